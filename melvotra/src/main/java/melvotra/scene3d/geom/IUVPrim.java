package melvotra.scene3d.geom;

import java.util.List;

import javax.vecmath.Point2d;

import melvotra.geometry.objs.IFace;
import melvotra.geometry.objs.IPolygon;
import melvotra.geometry.objs.Mesh;

/**
 * Generates texture coordinates per primitive.
 */
public interface IUVPrim {
	/**
	 * Origin of a generator's coordinates.
	 */
	interface Src {
	}

	Src getSource();

	/**
	 * Adds one coordinate per polygon point, loop by loop.
	 */
	void generate(IPolygon poly, IPrimProps props, List<Point2d> texCoordsOut);

	void generate(IFace meshFace, IPrimProps props, Mesh mesh, List<Point2d> texCoordsOut);
}
