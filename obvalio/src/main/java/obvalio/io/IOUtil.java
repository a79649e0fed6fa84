package obvalio.io;

import java.io.PrintWriter;
import java.math.BigDecimal;
import java.util.Locale;

/**
 * Writes values in the fixed-width fields of simulator input files.
 */
public class IOUtil {
	public static void write5i(PrintWriter pw, int value) {
		pw.print(String.format("%5d", value));
	}

	public static void writeInt1(PrintWriter pw, int value) {
		pw.print(String.format("%1d", value));
	}

	public static void writeDouble5(PrintWriter pw, double value) {
		pw.print(formatDouble(value, 5));
	}

	public static void writeDouble10(PrintWriter pw, double value) {
		pw.print(formatDouble(value, 10));
	}

	public static void write20a(PrintWriter pw, String value) {
		writeXa(pw, value, 20);
	}

	public static void writeXa(PrintWriter pw, String value, int width) {
		pw.print(String.format("%-" + width + "." + width + "s", value));
	}

	public static String addTicks(String value) {
		return "'" + value + "'";
	}

	/**
	 * The value right-aligned in width columns, with the most digits that fit and always a decimal
	 * point (a Fortran E field reads digits without one as scaled).
	 */
	public static String formatDouble(double value, int width) {
		String s = BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
		if (!s.contains("."))
			s += ".";
		for (int d = width; s.length() > width && d >= 0; d--) {
			s = String.format(Locale.ROOT, "%." + d + "E", value).replace("E+", "E").replaceAll("0+E", "E").replaceAll("E(-?)0+(\\d)", "E$1$2");
			if (d == 0)
				s = s.replace("E", ".E");
		}
		return String.format("%" + width + "s", s);
	}
}
