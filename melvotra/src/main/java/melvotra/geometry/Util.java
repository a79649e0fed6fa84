/*
 * Builds 4x4 matrices starting from identity: scaleMat replaces the first three diagonal entries
 * with the factors, and translateMat sets the fourth column to the offset.
 */
package melvotra.geometry;

import javax.vecmath.Matrix4d;
import javax.vecmath.Vector3d;

/**
 * Transform matrix helpers.
 */
public class Util {
	public static Matrix4d scaleMat(double sx, double sy, double sz) {
		Matrix4d m = new Matrix4d();
		m.setIdentity();
		m.m00 = sx;
		m.m11 = sy;
		m.m22 = sz;
		return m;
	}

	public static Matrix4d translateMat(double tx, double ty, double tz) {
		Matrix4d m = new Matrix4d();
		m.setIdentity();
		m.setTranslation(new Vector3d(tx, ty, tz));
		return m;
	}
}
