/*
 * Encodes a cell id as a five-character name: id / 100 written as three base-36 characters, then
 * id % 100 as two digits, padded with zeros or with spaces. decode trims the last two characters,
 * so it reverses either form.
 */
package obvalio.mesh;

/**
 * Five-character element names: three characters counting the hundreds, then two digits.
 */
public class LegacyEncoder extends ElemEncoder {
	private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
	private static final int BASE = CHARS.length();

	@Override
	public String encodeWithZeros(int id) {
		return prefix(id) + String.format("%02d", id % 100);
	}
	@Override
	public String encodeFormatted(int id) {
		return prefix(id) + String.format("%2d", id % 100);
	}
	@Override
	public Integer decode(String name) {
		if (name == null || name.length() != 5)
			return null;
		int hundreds = 0;
		for (int i = 0; i < 3; i++) {
			int c = CHARS.indexOf(name.charAt(i));
			if (c < 0)
				return null;
			hundreds = hundreds * BASE + c;
		}
		try {
			return hundreds * 100 + Integer.parseInt(name.substring(3).trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}
	@Override
	public int getFormat() {
		return 0;
	}
	public int getMaxNumCells() {
		return BASE * BASE * BASE * 100;
	}

	/**
	 * Example: for id 12345, h = 123 = 3 * 36 + 15, which gives A, D and P, so encodeWithZeros
	 * returns ADP45; id 12305 formats as "ADP 5".
	 */
	private static String prefix(int id) {
		int h = id / 100;
		return "" + CHARS.charAt(h / (BASE * BASE) % BASE) + CHARS.charAt(h / BASE % BASE) + CHARS.charAt(h % BASE);
	}
}
