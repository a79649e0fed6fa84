/*
 * Axis-aligned box kept as a min and a max corner, grown point by point and compared with other
 * boxes during spatial search. A box made with no arguments starts inverted, so the first add sets
 * both corners to that point. test reports whether another box lies wholly outside, partly inside
 * or wholly inside this one.
 */
package melvotra.geometry;

import javax.vecmath.Point3d;

import melvotra.geometry.search.Containment;
import melvotra.geometry.search.ITest;

/**
 * Axis-aligned box. The empty box (no-arg constructor) is invalid until a point is added.
 */
public class AABox implements ITest {
	private final Point3d d_min;
	private final Point3d d_max;

	public AABox() {
		// Inverted infinite corners: the first added point replaces every coordinate of both, and
		// isValid is false until then.
		d_min = new Point3d(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY);
		d_max = new Point3d(Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY);
	}

	public AABox(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
		d_min = new Point3d(minX, minY, minZ);
		d_max = new Point3d(maxX, maxY, maxZ);
	}

	/**
	 * Grows the box to hold the point; returns this box.
	 */
	public AABox add(Point3d p) {
		d_min.set(Math.min(d_min.x, p.x), Math.min(d_min.y, p.y), Math.min(d_min.z, p.z));
		d_max.set(Math.max(d_max.x, p.x), Math.max(d_max.y, p.y), Math.max(d_max.z, p.z));
		return this;
	}

	public boolean isValid() {
		return d_min.x <= d_max.x && d_min.y <= d_max.y && d_min.z <= d_max.z;
	}

	public Point3d getMin() {
		// Returns the box's own corner object, so changing it changes the box.
		return d_min;
	}

	public Point3d getMax() {
		return d_max;
	}

	public double getMinX() {
		return d_min.x;
	}

	public double getMinY() {
		return d_min.y;
	}

	public double getMinZ() {
		return d_min.z;
	}

	public double getMaxX() {
		return d_max.x;
	}

	public double getMaxY() {
		return d_max.y;
	}

	public double getMaxZ() {
		return d_max.z;
	}

	/** Extent along x. */
	public double getWidth() {
		return d_max.x - d_min.x;
	}

	/** Extent along y. */
	public double getDepth() {
		return d_max.y - d_min.y;
	}

	public Containment test(AABox box) {
		return test(box, 0);
	}

	/** How box relates to this box grown by tol. */
	Containment test(AABox box, double tol) {
		// The corners are copied into arrays so the three axes can share one loop.
		double[] lo = new double[3], hi = new double[3], blo = new double[3], bhi = new double[3];
		d_min.get(lo);
		d_max.get(hi);
		box.d_min.get(blo);
		box.d_max.get(bhi);
		boolean in = true;
		for (int i = 0; i < 3; i++) {
			// One disjoint axis is enough for OUTSIDE. Example: this x range is [0,10] and box's
			// is [8,12]; tol 0 gives PARTIAL since 12 > 10, while tol 2 widens the range to
			// [-2,12] and gives INSIDE if the other axes agree.
			if (blo[i] > hi[i] + tol || bhi[i] < lo[i] - tol)
				return Containment.OUTSIDE;
			in &= blo[i] >= lo[i] - tol && bhi[i] <= hi[i] + tol;
		}
		return in ? Containment.INSIDE : Containment.PARTIAL;
	}
}
