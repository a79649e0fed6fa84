package melvotra;

/**
 * Looks up the text shown to the user. No translations are held, so the text is returned as given.
 */
public class Intl {
	public static String intl(String text) {
		return text;
	}
}
