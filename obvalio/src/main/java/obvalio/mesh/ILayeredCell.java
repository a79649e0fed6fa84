/*
 * A cell of a layered mesh that also exposes its footprint corners, bounding box, geometry and a
 * point-inside test.
 */
package obvalio.mesh;

import javax.vecmath.Point2d;
import javax.vecmath.Point3d;

import melvotra.geometry.AABox;
import melvotra.geometry.objs.IGeom;

public interface ILayeredCell extends ICell {
	Point2d[] getLayerVerts();
	AABox getBounds();
	IGeom getGeom();
	boolean contains(Point3d pt);
}
