package obvalio.mesh;

/**
 * Well source names, and their decoding into a well id and a completion index: base-36 letters and a digit giving
 * well id + 1 as letters * 10 + digit, then the completion digit (well 0, completion 1: "11"; well 12, completion 3:
 * "133").
 */
public class WellEncoder {
	/** The source name of well wellId's completion compIx (its last digit). */
	public static String encode(int wellId, int compIx) {
		return ((wellId + 1) / 10 > 0 ? Integer.toString((wellId + 1) / 10, 36) : "") + (wellId + 1) % 10 + compIx % 10;
	}
	/** The well id, -1 when the name is not a well source name. */
	public static int decodeWellId(String name) {
		int n = name.length();
		if (n < 2 || decodeCompIx(name) < 0 || !Character.isDigit(name.charAt(n - 2)))
			return -1;
		try {
			return (n > 2 ? Integer.parseInt(name.substring(0, n - 2), 36) * 10 : 0) + name.charAt(n - 2) - '0' - 1;
		} catch (NumberFormatException e) {
			return -1;
		}
	}
	/** The completion index, -1 when the name does not end in a digit. */
	public static int decodeCompIx(String name) {
		return name.isEmpty() || !Character.isDigit(name.charAt(name.length() - 1)) ? -1 : name.charAt(name.length() - 1) - '0';
	}
}
