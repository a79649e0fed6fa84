/*
 * Wraps the attribute set of a well: a named path stored as numbered X/Y/Z coordinates, plus a
 * numbered list of mesh cell IDs. getContinuousGeometry rebuilds the path, divide cuts it where it
 * crosses the z planes bounding the open interval, and getGeometry sorts each piece into open or
 * closed. setName renames the well and then keeps the document consistent: it clears the cell
 * names, refreshes the well when a mesh exists, renames labels that carried the old name, and
 * redraws the views.
 */
package obvalio.model;

import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import obvalio.core.Attributes;
import obvalio.gui.GridHelpersTough;
import obvalio.gui.ObvaLio;
import obvalio.gui.ObvaLioDoc;
import obvalio.mesh.ICell;
import obvalio.mesh.IMesh;

import melvotra.geometry.Inter3D;
import melvotra.geometry.Util3D;
import melvotra.geometry.objs.PolyLine;
import melvotra.util.Pair;
import melvotra.util.theUtil;

public class Well extends WrapperObj {
	public Well(Attributes attrs) {
		super(attrs);
	}

	public void setName(String name) {
		String oldName = getAttributes().getString("TOUGH_WellName");
		// Renaming to the current name does nothing; name must be non-null because equals is
		// called on it.
		if (name.equals(oldName)) return;

		GridHelpersTough.deleteWellCellNames(getAttributes());
		getAttributes().add("TOUGH_WellName", name);

		ObvaLioDoc doc = ObvaLio.document();

		if (doc.getMesh() != null) {
			int index = doc.getWells().indexOf(getAttributes());
			if (index >= 0)
				ObvaLio.document().updateWell(index);
		}

		for (int i = 0; i < doc.getLabels().size(); ++i) {
			Labels.Entry entry = Labels.getLabel(doc, i);
			if (oldName.equals(entry.text)) {
				// The i-- makes up for the removal, so the label that shifts into slot i is not
				// skipped.
				Labels.removeLabel(doc, i--);
				Labels.addLabel(doc, name, entry.x, entry.y, entry.z);
			}
		}

		doc.updateViews();
	}

	public List<ICell> getCells(IMesh mesh, boolean onlySatsCells) {
		int numCells = getAttributes().getInt("TOUGH_WellNumCells");
		List<ICell> cells = new ArrayList<ICell>(numCells);
		for (int i = 0; i < numCells; ++i) {
			// Cell IDs are stored as doubles and truncated to int. IDs the mesh does not resolve
			// are skipped, so the list can be shorter than TOUGH_WellNumCells.
			ICell cell = mesh.getCell((int)getAttributes().getDouble("TOUGH_WellCellID" + i).doubleValue());
			if (cell != null)
				cells.add(cell);
		}
		return cells;
	}

	public String getName() {
		Attributes ats = getAttributes();
		// A generic Name attribute wins over TOUGH_WellName. If neither is defined, the assert
		// fires when assertions are enabled; otherwise null is returned.
		for (String nm : new String[] {"Name", "TOUGH_WellName"})
			if (ats.isDefined(nm))
				return ats.getString(nm);
		assert false;
		return null;
	}

	public PolyLine[] getOpenGeometry() {
		return getGeometry().v1;
	}
	public int getNumGeomPoints() {
		return getAttributes().getInt("TOUGH_WellNumCoords");
	}
	public PolyLine getContinuousGeometry() {
		Attributes wellAttrs = getAttributes();
		int numPoints = wellAttrs.getInt("TOUGH_WellNumCoords");
		Point3d[] pts = new Point3d[numPoints];
		for (int i = 0; i < pts.length; ++i) {
			pts[i] = new Point3d(   wellAttrs.getDouble("TOUGH_WellX" + i),
								wellAttrs.getDouble("TOUGH_WellY" + i),
								wellAttrs.getDouble("TOUGH_WellZ" + i));
		}
		return new PolyLine(pts);
	}
	public Pair<PolyLine[], PolyLine[]> getGeometry() {
		Attributes wellAttrs = getAttributes();
		double minZOpen = wellAttrs.getDouble("TOUGH_WellMinZOpen"),
			   maxZOpen = wellAttrs.getDouble("TOUGH_WellMaxZOpen");

		List<PolyLine> pieces = divide(getContinuousGeometry().verts, minZOpen, maxZOpen);

		List<PolyLine> open = new ArrayList<PolyLine>(pieces.size()), closed = new ArrayList<PolyLine>(pieces.size());
		for (PolyLine piece : pieces) {
			// divide has already split the path at the plane crossings, so the midpoint of a
			// piece's first segment classifies the whole piece, with a 1e-09 tolerance at the
			// bounds.
			Point3d mid = Util3D.linesegPoint(piece.verts[0], piece.verts[1], .5);
			(theUtil.ge(mid.z, minZOpen, 1e-09) && theUtil.le(mid.z, maxZOpen, 1e-09) ? open : closed).add(piece);
		}

		return new Pair(open.toArray(new PolyLine[open.size()]), closed.toArray(new PolyLine[closed.size()]));
	}

		// splits the well path wherever it crosses the z planes bounding the open interval
		private List<PolyLine> divide(Point3d[] pts, double minZOpen, double maxZOpen) {
			List<PolyLine> pieces = new ArrayList<PolyLine>();

			List<Point3d> cur = new ArrayList<Point3d>();
			// Needs at least one point, since pts[0] starts the first piece.
			cur.add(pts[0]);
			boolean entryWasAngled = false;
			for (int seg = 0; seg < pts.length-1; ++seg) {
				Point3d i, f;
				i = pts[seg];
				f = pts[seg+1];
	
				Vector3d dir = Util3D.vector(i, f);
	
				// Each t is the parameter along the segment where it meets a plane, with t=1 at f.
				// They are ordered so that the crossings are handled in path order.
				double tOpn = Inter3D.lineZPlaneIsect(i, dir, maxZOpen, 1e-09), tCls = Inter3D.lineZPlaneIsect(i, dir, minZOpen, 1e-09);
				if (tOpn > tCls) {
					double t = tOpn;
					tOpn = tCls;
					tCls = t;
				}
				for (double t : new double[] {tOpn, tCls}) {
					// A crossing in (0,1] closes the current piece at the crossing point and
					// starts the next piece there. For a segment from z=10 to z=0 with planes at 5
					// and 2, t is 0.5 and 0.8, giving breaks at z=5 and z=2.
					if (theUtil.gt0(t, 1e-09) && theUtil.le(t, 1, 1e-09)) {
						Point3d p = Util3D.linePoint(i, dir, t);
						cur.add(p);
						pieces.add(newPLine(cur));
						cur.clear();
						cur.add(p);
					}
					else if (theUtil.eq0(t, 1e-09) && entryWasAngled) {
						pieces.add(newPLine(cur));
						cur.clear();
						cur.add(i);
					}
				}

				// A crossing at t=1 has already added f as the break point, so f is not appended a
				// second time.
				if (!theUtil.eq(tOpn, 1, 1e-09) && !theUtil.eq(tCls, 1, 1e-09))
					cur.add(f);

				entryWasAngled = Double.isNaN(tOpn);
			}
			// A trailing piece with only one point is dropped.
			if (cur.size() > 1)
				pieces.add(newPLine(cur));
			return pieces;
		}
		private static PolyLine newPLine(List<Point3d> list) {
			return new PolyLine(list.toArray(new Point3d[list.size()]));
		}

	/**
	 * Wraps a double so that equality and ordering use a 1e-09 tolerance.
	 */
	private static class FuzzyDouble implements Comparable<FuzzyDouble> {
		public final double val;

		public FuzzyDouble(double val) {
			this.val = val;
		}

		@Override
		public boolean equals(Object obj) {
			return obj instanceof FuzzyDouble && theUtil.eq(val, ((FuzzyDouble)obj).val, 1e-09);
		}
		@Override
		public int compareTo(FuzzyDouble fd) {
			return theUtil.compare(val, fd.val, 1e-09);
		}
	}
}
