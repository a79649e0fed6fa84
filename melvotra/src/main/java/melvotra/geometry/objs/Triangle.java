package melvotra.geometry.objs;

import javax.vecmath.Point3d;

import melvotra.geometry.AABox;

/**
 * A triangle.
 */
public class Triangle {
	public Point3d p1;
	public Point3d p2;
	public Point3d p3;

	public Triangle(Point3d p1, Point3d p2, Point3d p3) {
		this.p1 = p1;
		this.p2 = p2;
		this.p3 = p3;
	}

	/**
	 * Adds the corners to box and returns box.
	 */
	public AABox getBoundingBox(AABox box) {
		return box.add(p1).add(p2).add(p3);
	}
}
