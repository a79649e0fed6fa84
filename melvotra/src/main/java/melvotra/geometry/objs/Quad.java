package melvotra.geometry.objs;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;

import melvotra.geometry.AABox;

/**
 * A four-cornered face.
 */
public class Quad {
	private final Point3d[] d_pts;

	public Quad(Point3d p1, Point3d p2, Point3d p3, Point3d p4) {
		d_pts = new Point3d[]{p1, p2, p3, p4};
	}

	/**
	 * New quad with the corners transformed by xform.
	 */
	public Quad transform(Matrix4d xform) {
		Point3d[] t = new Point3d[4];
		for (int i = 0; i < 4; ++i) {
			t[i] = new Point3d(d_pts[i]);
			xform.transform(t[i]);
		}
		return new Quad(t[0], t[1], t[2], t[3]);
	}

	/**
	 * Adds the corners to box and returns box.
	 */
	public AABox getBoundingBox(AABox box) {
		for (Point3d p : d_pts)
			box.add(p);
		return box;
	}
}
