package obvalio.gui;

/**
 * Translates the program's user interface text.
 */
public class Intl {
	public static String intl(String text) {
		return melvotra.Intl.intl(text);
	}
}
