package melvotra.geometry;

import java.util.Arrays;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * Intersection tests in 3D.
 */
public class Inter3D {
	/**
	 * True if the two convex faces (vertex arrays) intersect, within tolerance tol.
	 */
	public static boolean faceFaceIsect(Point3d[] a, Point3d[] b, double tol) {
		return edgeFaceIsect(a, b, tol) || edgeFaceIsect(b, a, tol);
	}

	/** True if an edge of a meets the convex face f. */
	private static boolean edgeFaceIsect(Point3d[] a, Point3d[] f, double tol) {
		Vector3d n = Util3D.simplePolygonNormal(Arrays.asList(f));
		if (n == null)
			return false;
		double d = n.dot(new Vector3d(f[0]));
		for (int i = 0; i < a.length; i++) {
			Point3d p = a[i], q = a[(i + 1) % a.length];
			double dp = n.dot(new Vector3d(p)) - d, dq = n.dot(new Vector3d(q)) - d;
			if ((dp > tol && dq > tol) || (dp < -tol && dq < -tol))
				continue;
			Point3d x = Math.abs(dp - dq) <= tol ? p : Util3D.linesegPoint(p, q, dp / (dp - dq));
			boolean in = true;
			for (int j = 0; j < f.length && in; j++) {
				Vector3d c = new Vector3d();
				c.cross(Util3D.vector(f[j], f[(j + 1) % f.length]), Util3D.vector(f[j], x));
				in = c.dot(n) >= -tol;
			}
			if (in)
				return true;
		}
		return false;
	}

	/**
	 * Parameter t at which the line p + t*dir meets the plane Z = z; NaN if the line is parallel to it.
	 */
	public static double lineZPlaneIsect(Point3d p, Vector3d dir, double z, double tol) {
		return Math.abs(dir.z) <= tol ? Double.NaN : (z - p.z) / dir.z;
	}
}
