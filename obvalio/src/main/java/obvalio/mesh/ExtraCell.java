/*
 * A cell that no mesh builds, holding only the id passed to its constructor; isMeshCell answers
 * false so callers can tell it apart from mesh cells.
 */
package obvalio.mesh;

import javax.vecmath.Point3d;

/**
 * A cell that is not part of the model mesh.
 */
public class ExtraCell implements ICell {
	private final int d_id;

	public ExtraCell(int id) {
		d_id = id;
	}

	@Override
	public Point3d getNode() {
		throw new UnsupportedOperationException("gap");
	}
	@Override
	public double getDzAtCenter() {
		throw new UnsupportedOperationException("gap");
	}
	@Override
	public IFaces getFaces() {
		throw new UnsupportedOperationException("gap");
	}
	@Override
	public boolean isMeshCell() {
		return false;
	}
}
