/*
 * Holds a single number that every value query returns, ignoring any position and time arguments.
 */
package obvalio.value;

import melvotra.geometry.objs.IGeom;

/**
 * A value that is the same everywhere and at all times.
 */
public class ValueConst extends AValue {
	private static final long serialVersionUID = 1L;

	private final double d_value;

	public ValueConst(double value) {
		d_value = value;
	}

	public double getValue() {
		return d_value;
	}

	public double getValue(double systemUnitPoint) {
		return d_value;
	}

	public double getValue(double systemUnitPoint, double systemUnitTime) {
		return d_value;
	}

	public double getValue(double x, double y, double z) {
		return d_value;
	}

	/**
	 * Both ends of the range are the constant, so the range has zero width.
	 */
	public double[] getRange() {
		return new double[] { d_value, d_value };
	}

	public IGeom getGeometry() {
		throw new UnsupportedOperationException("gap");
	}

	public Value offset(double offset, double multiplier) {
		throw new UnsupportedOperationException("gap");
	}
}
