package melvotra.util;

/**
 * A range of valid double values.
 */
public class DoubleVR {
	private final double d_min;
	private final boolean d_inclusive;

	private DoubleVR(double min, boolean inclusive) {
		d_min = min;
		d_inclusive = inclusive;
	}

	/** The values above min, and min itself when inclusive. */
	public static DoubleVR above(double min, boolean inclusive) {
		return new DoubleVR(min, inclusive);
	}

	public boolean contains(double v) {
		return v > d_min || (d_inclusive && v == d_min);
	}
}
