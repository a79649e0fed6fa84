/*
 * Keeps the cell references that wells and statistics regions store in attribute sets, and finds
 * the mesh cells a well path crosses. A well stores a count under TOUGH_WellNumCells and one
 * numbered TOUGH_WellCellID key per cell. Deleting a well's names removes those numbered keys and
 * sets the count to zero. getWellCells walks every segment of the pieces and asks the mesh for
 * candidate cells near the segment. It clips the segment against each candidate's faces to find
 * where the segment enters, then orders the cells by the path length at that first entry.
 */
package obvalio.gui;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import obvalio.core.Attributes;
import obvalio.mesh.ICell;
import obvalio.mesh.IMesh;

import melvotra.geometry.AABox;
import melvotra.geometry.AABoxTest;
import melvotra.geometry.Util3D;
import melvotra.geometry.objs.PolyLine;

/**
 * Helpers keeping the cell names of wells and statistics regions.
 */
public class GridHelpersTough {
	public static void deleteWellCellNames(Attributes well) {
		Integer n = well.getInt("TOUGH_WellNumCells");
		// A missing count removes nothing.
		for (int i = 0; n != null && i < n; i++)
			well.remove("TOUGH_WellCellID" + i);
		// The count is written as 0 even when it was absent.
		well.add("TOUGH_WellNumCells", 0);
	}

	public static void deleteStatCellNames(Attributes region) {
		ObvaLioDoc doc = ObvaLio.document();
		Object name = region.get("TOUGH_StatisticsRegionName");
		// Without a mesh nothing changes, and a region with no name matches no cell.
		if (doc.getMesh() != null)
			for (ICell c : doc.getMesh().getCells())
				if (name != null && name.equals(doc.getAttributes(c).get("TOUGH_StatisticsRegion")))
					deleteStatCellName(doc.getAttributes(c));
	}

	public static void deleteStatCellName(Attributes cell) {
		cell.remove("TOUGH_StatisticsRegion");
	}

	/** The cells the pieces pass through, in the order the path enters them. */
	static List<ICell> getWellCells(IMesh mesh, PolyLine[] pieces) {
		// The map keeps the path distance of each cell's first entry, so a cell crossed again by a
		// later segment keeps its earlier distance.
		Map<ICell, Double> entry = new LinkedHashMap<ICell, Double>();
		// s is the length of all earlier segments, summed across pieces, so the pieces count as
		// one continuous path.
		double s = 0;
		for (PolyLine pl : pieces)
			for (int i = 0; i + 1 < pl.verts.length; i++) {
				Point3d a = pl.verts[i], b = pl.verts[i + 1];
				double len = a.distance(b);
				// The 1e-9 tolerance lets a segment parallel to an axis, whose box is flat, still
				// find candidate cells.
				for (ICell c : mesh.findCells(new AABoxTest(new AABox().add(a).add(b), 1e-9))) {
					double t = enter(mesh, c, a, b);
					if (!Double.isNaN(t) && !entry.containsKey(c))
						entry.put(c, s + t * len);
				}
				s += len;
			}
		List<ICell> cells = new ArrayList<ICell>(entry.keySet());
		// Cells are ordered by first-entry distance. For example, after a first segment of length
		// 10, a cell entered at t = 0.25 on a second segment of length 4 sorts at 11.
		cells.sort((x, y) -> Double.compare(entry.get(x), entry.get(y)));
		return cells;
	}

	/** Where segment a-b enters the convex cell (0 to 1), or NaN when it does not pass through it. */
	private static double enter(IMesh mesh, ICell c, Point3d a, Point3d b) {
		// The interval [t0, t1] of the segment that lies inside the cell shrinks face by face.
		double t0 = 0, t1 = 1;
		for (int f = 0; f < c.getFaces().size(); f++) {
			int[] v = c.getFaces().get(f);
			Point3d p = mesh.getVert(v[0]);
			Vector3d n = new Vector3d();
			// The face normal comes from the face's first three vertices.
			n.cross(Util3D.vector(p, mesh.getVert(v[1])), Util3D.vector(p, mesh.getVert(v[2])));
			n.normalize();
			// The normal is flipped so it points away from the cell's node, making a positive dot
			// product mean outside the face.
			if (n.dot(Util3D.vector(p, c.getNode())) > 0)
				n.negate();
			// da and db are the signed distances of a and b outside this face's plane.
			double da = n.dot(Util3D.vector(p, a)), db = n.dot(Util3D.vector(p, b));
			// If both ends are outside any one face, the segment misses the convex cell.
			if (da > 1e-9 && db > 1e-9)
				return Double.NaN;
			// If a is outside and b inside, the crossing raises t0; the reverse lowers t1. For
			// example, da = 2 and db = -2 give 0.5.
			if (da > 1e-9)
				t0 = Math.max(t0, da / (da - db));
			else if (db > 1e-9)
				t1 = Math.min(t1, da / (da - db));
		}
		// Only an interval longer than 1e-9 counts. A segment that starts inside the cell returns
		// 0.
		return t1 - t0 > 1e-9 ? t0 : Double.NaN;
	}
}
