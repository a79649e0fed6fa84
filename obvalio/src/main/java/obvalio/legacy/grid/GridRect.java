package obvalio.legacy.grid;

/**
 * A rectilinear grid of the legacy model format.
 */
public class GridRect {
	public int getNumGridlines(int axis) {
		throw new UnsupportedOperationException("gap");
	}
}
