package melvotra.geometry.objs;

import javax.vecmath.Point3d;

/**
 * A polygon face made of point loops.
 */
public interface IPolygon extends IFace {
	int getNumLoops();

	int getNumPoints(int loop);

	Point3d getPoint(int loop, int index);

	Mesh triangulate(double tol);
}
