package obvalio.gui.modelview.displays;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.vecmath.Point3d;

import melvotra.geometry.objs.IGeom;
import melvotra.geometry.objs.Mesh;

/**
 * Collects triangles, or lines when built for lines, with shared vertices, and builds one
 * geometry from them. A unique builder keeps one copy of each element, whatever its direction.
 */
public class MeshBuilder {
	private final boolean d_unique;
	private final List<Point3d> d_verts = new ArrayList<Point3d>();
	private final Map<Point3d, Integer> d_vertIx = new HashMap<Point3d, Integer>();
	private final List<Integer> d_indices = new ArrayList<Integer>();
	private final Map<List<Integer>, Integer> d_elems = new HashMap<List<Integer>, Integer>();

	public MeshBuilder(boolean unique) {
		d_unique = unique;
	}

	/** The element's index: the element count before the call when it is new. */
	public int add(Point3d a, Point3d b) {
		return addElem(a, b);
	}

	public int add(Point3d a, Point3d b, Point3d c) {
		return addElem(a, b, c);
	}

	/** Adds the mesh's elements; returns the index of the first. */
	public int add(Mesh mesh, boolean smooth) {
		int per = mesh.primtype + 1, first = getNumElements(per);
		for (int i = 0; i + per <= mesh.indices.length; i += per) {
			Point3d[] pts = new Point3d[per];
			for (int v = 0; v < per; v++)
				pts[v] = mesh.vertices[mesh.indices[i + v]];
			addElem(pts);
		}
		return first;
	}

	public int getNumElements(int vertsPerElement) {
		return d_indices.size() / vertsPerElement;
	}

	public IGeom build(byte type, boolean smooth) {
		return new Mesh(d_verts.toArray(new Point3d[d_verts.size()]),
				d_indices.stream().mapToInt(Integer::intValue).toArray(), type, smooth ? 1 : 0);
	}

	private int addElem(Point3d... pts) {
		Integer[] ix = new Integer[pts.length];
		for (int v = 0; v < pts.length; v++) {
			ix[v] = d_vertIx.get(pts[v]);
			if (ix[v] == null) {
				d_vertIx.put(new Point3d(pts[v]), ix[v] = d_verts.size());
				d_verts.add(new Point3d(pts[v]));
			}
		}
		int elem = getNumElements(pts.length);
		if (d_unique) {
			Integer[] key = ix.clone();
			Arrays.sort(key);
			Integer old = d_elems.putIfAbsent(Arrays.asList(key), elem);
			if (old != null)
				return old;
		}
		d_indices.addAll(Arrays.asList(ix));
		return elem;
	}
}
