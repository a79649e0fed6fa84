/*
 * Holds a vertex array and an index array in which each primitive takes primtype + 1 indices.
 */
package melvotra.geometry.objs;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;

import melvotra.geometry.AABox;

/**
 * Indexed primitives over a vertex array. primtype 1 = lines, 2 = triangles, 3 = quads.
 */
public class Mesh implements IGeom {
	public final Point3d[] vertices;
	public final int[] indices;
	public final byte primtype;
	private final int d_flags;

	public Mesh(Point3d[] vertices, int[] indices, byte primtype, int flags) {
		this.vertices = vertices;
		this.indices = indices;
		this.primtype = primtype;
		d_flags = flags;
	}

	@Override
	public AABox getBoundingBox(AABox box) {
		// Every vertex counts, even one that no index refers to.
		for (Point3d p : vertices)
			box.add(p);
		return box;
	}

	@Override
	/** Mask bit 1 << (primtype - 1) selects this mesh's primitives. */
	public int getNumPrims(int mask) {
		// Example: mask 2 selects triangles; a primtype 2 mesh with 9 indices gives 9 / 3 = 3,
		// while a primtype 1 mesh gives 0.
		return (mask & (1 << (primtype - 1))) != 0 ? indices.length / (primtype + 1) : 0;
	}

	@Override
	public IGeom transform(Matrix4d xform, XformOp op) {
		throw new UnsupportedOperationException("gap");
	}
}
