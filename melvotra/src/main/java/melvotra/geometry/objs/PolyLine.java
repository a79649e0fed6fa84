/*
 * Holds a chain of points as a geometry object; its extent is found by adding each vertex to a box
 * the caller passes in.
 */
package melvotra.geometry.objs;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;

import melvotra.geometry.AABox;

/**
 * A connected run of line segments through verts.
 */
public class PolyLine implements IGeom {
	public final Point3d[] verts;

	/**
	 * The array is kept as passed, not copied, so later changes by the caller show up here.
	 */
	public PolyLine(Point3d[] verts) {
		this.verts = verts;
	}

	@Override
	public AABox getBoundingBox(AABox box) {
		// An empty array leaves box unchanged.
		for (Point3d p : verts)
			box.add(p);
		return box;
	}

	@Override
	public int getNumPrims(int mask) {
		throw new UnsupportedOperationException("gap");
	}

	@Override
	public IGeom transform(Matrix4d xform, XformOp op) {
		throw new UnsupportedOperationException("gap");
	}
}
