/*
 * A segment between two points; its bounding box takes both ends.
 */
package melvotra.geometry.objs;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;

import melvotra.geometry.AABox;

/**
 * A line segment.
 */
public class LineSeg implements IGeom {
	private final Point3d d_p1;
	private final Point3d d_p2;

	public LineSeg(Point3d p1, Point3d p2) {
		d_p1 = p1;
		d_p2 = p2;
	}

	@Override
	public AABox getBoundingBox(AABox box) {
		// add returns the box, so the calls chain and the result is the caller's own box grown by
		// both ends.
		return box.add(d_p1).add(d_p2);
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
