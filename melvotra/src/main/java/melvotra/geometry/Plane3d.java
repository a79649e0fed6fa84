package melvotra.geometry;

import java.io.Serializable;
import java.util.Objects;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * Plane x*X + y*Y + z*Z + w = 0.
 */
public class Plane3d implements Serializable {
	private static final long serialVersionUID = 1L;

	public double x;
	public double y;
	public double z;
	public double w;

	public Plane3d(double x, double y, double z, double w) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.w = w;
	}

	/**
	 * Value of the plane equation at p: zero on the plane, its sign tells the side.
	 */
	public double dot(Point3d p) {
		return x * p.x + y * p.y + z * p.z + w;
	}

	public Vector3d getNormal() {
		return new Vector3d(x, y, z);
	}

	/**
	 * The point of the plane nearest the origin.
	 */
	public Point3d getPointOnPlane() {
		double s = -w / (x * x + y * y + z * z);
		return new Point3d(x * s, y * s, z * s);
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Plane3d))
			return false;
		Plane3d p = (Plane3d) obj;
		return x == p.x && y == p.y && z == p.z && w == p.w;
	}

	@Override
	public int hashCode() {
		return Objects.hash(x, y, z, w);
	}
}
