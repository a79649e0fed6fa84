/*
 * Cuts a plane with a box to get a convex polygon and serves it both as a one-loop face and as
 * geometry. The constructor finds where the plane crosses the box edges, drops near duplicates,
 * then orders the points by angle about their centroid. Later calls only read that fixed array.
 */
package melvotra.geometry.objs;

import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import melvotra.geometry.AABox;
import melvotra.geometry.Plane3d;
import melvotra.geometry.Util3D;

/**
 * A face lying in a plane: the part of the plane inside a box, counterclockwise about the plane's normal.
 */
public class PlanarSurface implements IPolygon, IGeom {
	public Plane3d plane;
	private final Point3d[] d_pts;

	public PlanarSurface(Plane3d plane, AABox box) {
		this.plane = plane;
		List<Point3d> pts = new ArrayList<Point3d>();
		// The merge distance scales with the box diagonal: a diagonal of 10 gives 1.1e-8.
		double tol = 1e-9 * (1 + box.getMin().distance(box.getMax()));
		// Eight corners, each paired through its unset bits, visit every one of the twelve edges
		// exactly once.
		for (int k = 0; k < 8; k++) // each box edge joins corner k to corner k | bit
			for (int bit = 1; bit < 8; bit <<= 1)
				if ((k & bit) == 0) {
					Point3d p = corner(box, k), q = corner(box, k | bit);
					double dp = plane.dot(p), dq = plane.dot(q);
					// An end lying on the plane is taken as is, so a corner on the plane is found
					// by up to three edges and merged by add; a sign change gives the crossing at
					// t = dp / (dp - dq).
					if (dp == 0 || dq == 0 || dp * dq < 0)
						add(pts, dp == 0 ? p : dq == 0 ? q : Util3D.linesegPoint(p, q, dp / (dp - dq)), tol);
				}
		Vector3d n = plane.getNormal(), u = new Vector3d(), w = new Vector3d();
		double ax = Math.abs(n.x), ay = Math.abs(n.y), az = Math.abs(n.z);
		// u is built from the axis where the normal is smallest, so the cross product stays well
		// away from zero; w = n x u makes u, w, n right-handed, so angle increases
		// counterclockwise about n.
		u.cross(n, ax <= ay && ax <= az ? new Vector3d(1, 0, 0) : ay <= az ? new Vector3d(0, 1, 0) : new Vector3d(0, 0, 1));
		w.cross(n, u);
		Point3d c = new Point3d();
		for (Point3d p : pts)
			c.add(p);
		// Max avoids dividing by zero when the plane misses the box and no points were found.
		c.scale(1.0 / Math.max(1, pts.size()));
		pts.sort((p, q) -> Double.compare(angle(c, p, u, w), angle(c, q, u, w)));
		d_pts = pts.toArray(new Point3d[pts.size()]);
	}

	private static Point3d corner(AABox box, int k) {
		Point3d lo = box.getMin(), hi = box.getMax();
		// Bit 1 picks x, bit 2 picks y and bit 4 picks z from the max corner; k = 5 gives (max.x,
		// min.y, max.z).
		return new Point3d((k & 1) == 0 ? lo.x : hi.x, (k & 2) == 0 ? lo.y : hi.y, (k & 4) == 0 ? lo.z : hi.z);
	}

	private static void add(List<Point3d> pts, Point3d p, double tol) {
		for (Point3d q : pts)
			if (q.distance(p) <= tol)
				return;
		pts.add(p);
	}

	private static double angle(Point3d c, Point3d p, Vector3d u, Vector3d w) {
		Vector3d d = Util3D.vector(c, p);
		return Math.atan2(d.dot(w), d.dot(u));
	}

	public int getNumLoops() {
		return 1;
	}

	public int getNumPoints(int loop) {
		return d_pts.length;
	}

	public Point3d getPoint(int loop, int index) {
		return d_pts[index];
	}

	public Mesh triangulate(double tol) {
		return PolyUtil.triangulate(d_pts);
	}

	public AABox getBoundingBox(AABox box) {
		for (Point3d p : d_pts)
			box.add(p);
		return box;
	}

	/** Its triangles, like a triangle Mesh. */
	public int getNumPrims(int mask) {
		// n points give n - 2 triangles, counted under mask bit 2 as for a triangle Mesh.
		return (mask & 2) != 0 ? Math.max(d_pts.length - 2, 0) : 0;
	}

	public IGeom transform(Matrix4d xform, XformOp op) {
		throw new UnsupportedOperationException("gap");
	}
}
