package melvotra.geometry.objs;

import javax.vecmath.Matrix4d;

import melvotra.geometry.AABox;

/**
 * A geometry object.
 */
public interface IGeom {
	/**
	 * How transform treats the structure of the object.
	 */
	enum XformOp {
		EXPLODED
	}

	/**
	 * Adds this object's extent to box and returns box.
	 */
	AABox getBoundingBox(AABox box);

	/**
	 * Number of primitives of the kinds selected by the mask.
	 */
	int getNumPrims(int mask);

	IGeom transform(Matrix4d xform, XformOp op);
}
