/*
 * Combines member objects: the bounding box grows by each member in turn, and the primitive count
 * is the members' sum.
 */
package melvotra.geometry.objs;

import java.util.List;

import javax.vecmath.Matrix4d;

import melvotra.geometry.AABox;

/**
 * A group of geometry objects.
 */
public class GeomGroup implements IGeom {
	/**
	 * Holds the list passed in, not a copy; GeomUtil.explode reads it directly.
	 */
	final List<IGeom> d_geoms;

	public GeomGroup(List<IGeom> geoms) {
		d_geoms = geoms;
	}

	@Override
	public AABox getBoundingBox(AABox box) {
		for (IGeom g : d_geoms)
			g.getBoundingBox(box);
		return box;
	}

	@Override
	public int getNumPrims(int mask) {
		int n = 0;
		for (IGeom g : d_geoms)
			n += g.getNumPrims(mask);
		return n;
	}

	@Override
	public IGeom transform(Matrix4d xform, XformOp op) {
		throw new UnsupportedOperationException("gap");
	}
}
