/*
 * Flattens groups into parts of one type and turns polygon faces into triangles.
 */
package melvotra.geometry.objs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Geometry helpers.
 */
public class GeomUtil {
	/**
	 * The parts of geom that are of the given type.
	 */
	public static <T> List<T> explode(IGeom geom, Class<T> type) {
		List<T> list = new ArrayList<T>();
		// A match is kept whole, even a matching group; a group that does not match is searched
		// recursively, and any other object is dropped.
		if (type.isInstance(geom))
			list.add(type.cast(geom));
		else if (geom instanceof GeomGroup)
			for (IGeom g : ((GeomGroup) geom).d_geoms)
				list.addAll(explode(g, type));
		return list;
	}

	/**
	 * Triangulation of the faces, within tolerance tol.
	 */
	public static List<Triangle> getTriangles(double tol, List<IFace> faces) {
		List<Triangle> list = new ArrayList<Triangle>();
		for (IFace f : faces) {
			// Faces that are not polygons give no triangles.
			if (!(f instanceof IPolygon))
				continue;
			Mesh m = ((IPolygon) f).triangulate(tol);
			// Each three indices make one triangle; a trailing incomplete triple is skipped.
			for (int i = 0; i + 2 < m.indices.length; i += 3)
				list.add(new Triangle(m.vertices[m.indices[i]], m.vertices[m.indices[i + 1]], m.vertices[m.indices[i + 2]]));
		}
		return list;
	}

	public static IGeom group(IGeom[] geoms) {
		// Arrays.asList is backed by the array, so later writes to that array show in the group.
		return new GeomGroup(Arrays.asList(geoms));
	}
}
