package obvalio.legacy.grid;

/**
 * A rectilinear grid whose cells are shifted in Z.
 */
public class GridShiftZ extends GridRect {
	public double getGridline(int axis, int index) {
		throw new UnsupportedOperationException("gap");
	}

	public double getMinX() {
		throw new UnsupportedOperationException("gap");
	}

	public double getMinY() {
		throw new UnsupportedOperationException("gap");
	}
}
