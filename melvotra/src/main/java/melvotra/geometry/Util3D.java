package melvotra.geometry;

import java.util.List;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * Point and vector helpers.
 */
public class Util3D {
	/** Vector from a to b. */
	public static Vector3d vector(Point3d a, Point3d b) {
		Vector3d v = new Vector3d();
		v.sub(b, a);
		return v;
	}

	/** Point p + t*dir. */
	public static Point3d linePoint(Point3d p, Vector3d dir, double t) {
		Point3d r = new Point3d();
		r.scaleAdd(t, dir, p);
		return r;
	}

	/** Point a + t*(b - a). */
	public static Point3d linesegPoint(Point3d a, Point3d b, double t) {
		Point3d r = new Point3d();
		r.interpolate(a, b, t);
		return r;
	}

	/**
	 * Unit normal of a simple polygon; null if the polygon is degenerate.
	 */
	public static Vector3d simplePolygonNormal(List<Point3d> pts) {
		Vector3d n = new Vector3d();
		for (int i = 0; i < pts.size(); i++) { // Newell's method
			Point3d a = pts.get(i), b = pts.get((i + 1) % pts.size());
			n.x += (a.y - b.y) * (a.z + b.z);
			n.y += (a.z - b.z) * (a.x + b.x);
			n.z += (a.x - b.x) * (a.y + b.y);
		}
		if (n.length() == 0)
			return null;
		n.normalize();
		return n;
	}
}
