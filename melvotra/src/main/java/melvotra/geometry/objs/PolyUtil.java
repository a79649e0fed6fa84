/*
 * Reads polygon loops as arrays, wraps point arrays as polygons and triangulates simple polygons
 * by ear clipping. triangulate returns a triangle Mesh that shares the input point array;
 * PlanarSurface and the private Poly type both pass their points to it.
 */
package melvotra.geometry.objs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import melvotra.geometry.Util3D;

/**
 * Polygon helpers.
 */
public class PolyUtil {
	/**
	 * The polygon's loops as point arrays.
	 */
	public static Point3d[][] getLoops(IPolygon poly, boolean closed) {
		Point3d[][] loops = new Point3d[poly.getNumLoops()][];
		for (int ii = 0; ii < loops.length; ii++) {
			int num = poly.getNumPoints(ii);
			// Closing repeats the first point: 4 points give 5 entries, the last read as index 4 %
			// 4 = 0. An empty loop stays empty, which also keeps the modulo off zero.
			loops[ii] = new Point3d[closed && num > 0 ? num + 1 : num];
			for (int jj = 0; jj < loops[ii].length; jj++)
				loops[ii][jj] = poly.getPoint(ii, jj % num);
		}
		return loops;
	}

	/**
	 * New single-loop polygon through pts.
	 */
	public static IPolygon newPoly(Point3d[] pts) {
		// The array is copied, but the points are shared.
		return new Poly(Arrays.copyOf(pts, pts.length));
	}

	/**
	 * Triangles (by ear clipping) of the simple polygon pts, in its orientation.
	 */
	static Mesh triangulate(Point3d[] pts) {
		Vector3d n = Util3D.simplePolygonNormal(Arrays.asList(pts));
		List<Integer> ix = new ArrayList<Integer>();
		// A degenerate polygon has no normal, so it gets no indices and no triangles.
		for (int i = 0; n != null && i < pts.length; i++)
			ix.add(i);
		// n vertices give at most n - 2 triangles, a count that both the clipping and the final
		// fan stay within.
		int[] tri = new int[3 * Math.max(ix.size() - 2, 0)];
		int nt = 0;
		// miss counts failed tries since the last ear; a full round of misses stops clipping and
		// leaves the remaining vertices to the fan.
		for (int k = 0, miss = 0; ix.size() > 3 && miss < ix.size();) {
			int m = ix.size(), a = ix.get((k + m - 1) % m), b = ix.get(k), c = ix.get((k + 1) % m);
			// An ear turns counterclockwise about n at b and has no other remaining vertex inside
			// it or on its edges.
			boolean ear = side(n, pts[a], pts[b], pts[c]) > 0;
			for (int q = 0; ear && q < m; q++) {
				Point3d p = pts[ix.get(q)];
				if (q != k && q != (k + 1) % m && q != (k + m - 1) % m)
					ear = !(side(n, pts[a], pts[b], p) >= 0 && side(n, pts[b], pts[c], p) >= 0 && side(n, pts[c], pts[a], p) >= 0);
			}
			if (ear) {
				tri[nt++] = a;
				tri[nt++] = b;
				tri[nt++] = c;
				ix.remove(k);
				// After the removal, k already names the next vertex; it wraps to 0 past the end.
				k = k < ix.size() ? k : 0;
				miss = 0;
			} else {
				k = (k + 1) % m;
				miss++;
			}
		}
		// Three vertices left give one triangle; more, left when clipping gets stuck, are fanned
		// from the first. Square 0,1,2,3: the first ear is 3,0,1, then the fan adds 1,2,3.
		for (int q = 1; q + 1 < ix.size(); q++) {
			tri[nt++] = ix.get(0);
			tri[nt++] = ix.get(q);
			tri[nt++] = ix.get(q + 1);
		}
		return new Mesh(pts, Arrays.copyOf(tri, nt), (byte) 2, 0);
	}

	/**
	 * Positive when a, b, c turn counterclockwise as seen looking down n.
	 */
	private static double side(Vector3d n, Point3d a, Point3d b, Point3d c) {
		Vector3d v = new Vector3d();
		v.cross(Util3D.vector(a, b), Util3D.vector(a, c));
		return v.dot(n);
	}

	private static class Poly implements IPolygon {
		private final Point3d[] d_pts;

		Poly(Point3d[] pts) {
			d_pts = pts;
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
	}
}
