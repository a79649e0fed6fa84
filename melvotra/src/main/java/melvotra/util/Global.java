package melvotra.util;

public class Global {
	/** Formats a number for display. */
	public static String format(double value) {
		double a = Math.abs(value);
		return new java.text.DecimalFormat(a == 0 || (a >= 1e-3 && a < 1e6) ? "0.######" : "0.#####E0").format(value);
	}
}
