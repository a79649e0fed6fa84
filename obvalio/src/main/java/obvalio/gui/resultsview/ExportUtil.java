package obvalio.gui.resultsview;

import java.util.Locale;
import java.util.function.Function;

/**
 * Formatting helpers for exported results data.
 */
public class ExportUtil {
	public static final Function<Double, String> fmtEn = ExportUtil::formatEn;

	/** Scientific notation with a point as decimal mark, whatever the locale. */
	private static String formatEn(Double value) {
		return String.format(Locale.ENGLISH, "%.6e", value);
	}

	/** "m<sup>3</sup>" becomes "m^3". */
	public static String fixHtmlSup(String name) {
		return name.replace("<sup>", "^").replace("</sup>", "");
	}
}
