package obvalio.value;

/**
 * A polynomial; the coefficient at index i is that of power i.
 */
public class PolyFunc {
	private final double[] d_coeffs;

	public PolyFunc(double[] coeffs) {
		d_coeffs = coeffs;
	}

	public int getSize() {
		return d_coeffs.length;
	}

	public double getCoeff(int i) {
		return d_coeffs[i];
	}
}
