package obvalio.legacy.value;

/**
 * A value of the legacy model format.
 */
public class Value {
	public double getValue(double x, double y) {
		throw new UnsupportedOperationException("gap");
	}
}
