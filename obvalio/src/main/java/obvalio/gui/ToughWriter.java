/*
 * Writes a ToughDoc as a fixed-column TOUGH2 input file. The constructor gathers the active mesh
 * cells and the active extra cells into one list. write() then emits ROCKS, MULTI, the optional
 * REACT, HYDRATE, SOLVR and TIMES blocks, PARAM, and the FOFT, ELEME, CONNE, INCON and GENER
 * blocks in that order, ending with ENDCY. Every field passes through the small formatters at the
 * end, which pad to a fixed width and leave the field blank when its attribute is undefined.
 * Volumes, connection distances and plan areas come from face geometry when the mesh does not
 * store them.
 */
package obvalio.gui;

import java.io.PrintWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import obvalio.core.Attributes;
import obvalio.eos.HYDRATE;
import obvalio.eos.HYDRATEDlg;
import obvalio.eos.IEOS;
import obvalio.io.IOUtil;
import obvalio.mesh.ElemEncoder;
import obvalio.mesh.ICell;
import obvalio.mesh.IConnection;
import obvalio.mesh.IMesh;
import obvalio.mesh.LegacyEncoder;
import obvalio.mesh.UnstructuredMesh;
import obvalio.mesh.WellEncoder;
import obvalio.model.Well;
import obvalio.value.Value;

/**
 * Writing of TOUGH cell names, and of a document as a TOUGH2 input file (fixed columns).
 */
public class ToughWriter {
	/**
	 * Attribute suffixes for the two 70-column lines of each ROCKS record; array order is column
	 * order, seven 10-column fields per line.
	 */
	private static final String[] ROCK1 = { "DROK", "POR", "PER1", "PER2", "PER3", "CWET", "SPHT" };
	private static final String[] ROCK2 = { "COM", "EXPAN", "CDRY", "TORTX", "GK", "XKD3", "XKD4" };

	private final ToughDoc d_doc;
	private final PrintWriter d_pw;
	private final Attributes d_defs;
	private final IMesh d_mesh;
	private final ElemEncoder d_enc;
	/**
	 * Cells written to ELEME, INCON and GENER and named in FOFT: active mesh cells first, then
	 * active extra cells, so this order is the row order of those blocks.
	 */
	private final List<ICell> d_cells;

	ToughWriter(ToughDoc doc, PrintWriter pw) {
		d_doc = doc;
		d_pw = pw;
		d_defs = doc.getDefaultAttributes();
		d_mesh = doc.getMesh();
		d_enc = doc.getElemeEncoder();
		// A new list, so extra cells can be appended below.
		d_cells = new ArrayList<ICell>(d_mesh.getCells(doc.getCellFilterActive()));
		// Extra cells pass through the same active filter as mesh cells.
		for (ICell ec : doc.getExtraCells())
			if (doc.getCellFilterActive().test(ec))
				d_cells.add(ec);
	}

	/**
	 * The character that stands for MINC continuum number num in a cell name.
	 */
	public static char mincNumToChar(int num) {
		throw new UnsupportedOperationException("gap");
	}

	/**
	 * Writes the name of cell id with its first character replaced by first.
	 */
	public static void writeCellIdRepFirstChar(PrintWriter pw, boolean b1, int id, boolean b2,
			char first, ElemEncoder encoder) {
		throw new UnsupportedOperationException("gap");
	}

	/**
	 * NEQ (multi[1]) sizes both the PARAM default primary variables and the INCON rows, so multi()
	 * is computed once and passed to both.
	 */
	void write() {
		// The title is padded or cut to 80 characters, then its padding is trimmed.
		d_pw.println(str(d_defs, "TOUGH_TITLE", 80).trim());
		writeRocks();
		int[] multi = multi();
		// NK, NEQ, NPH and NB are each right-aligned in 5 columns; for example 2, 3, 2, 6 gives "
		// 2    3    2    6".
		d_pw.printf("MULTI%n%5d%5d%5d%5d%n", multi[0], multi[1], multi[2], multi[3]);
		if (d_doc.getEOS().getT2React() != null)
			d_doc.getEOS().getT2React().writeREACT(d_pw);
		if (d_doc.getEOS() instanceof HYDRATE)
			writeHydrate();
		writeParam(multi[1]);
		// SOLVR is written only when a matrix solver is set: MATSLV in 1 column, ZPROCS and OPROCS
		// in 2 each, then RITMAX and CLOSUR in 10 each.
		if (d_defs.isDefined("TOUGH_MATSLV"))
			d_pw.println("SOLVR\n" + num(d_defs, "TOUGH_MATSLV", 1) + "  " + str(d_defs, "TOUGH_ZPROCS", 2) + "   "
					+ str(d_defs, "TOUGH_OPROCS", 2) + dbl(d_defs, "TOUGH_RITMAX", 10) + dbl(d_defs, "TOUGH_CLOSUR", 10));
		writeTimes();
		List<String> foft = new ArrayList<String>();
		// FOFT lists the cells that pass the print filter, in d_cells order; writeBlock omits the
		// block when none do.
		for (ICell c : d_cells)
			if (ActionsTough.PrintCellFilter.INSTANCE.test(c))
				foft.add(name(c));
		writeBlock("FOFT", foft);
		writeEleme();
		writeConne();
		writeIncon(multi[1]);
		writeGener();
		d_pw.println("ENDCY");
	}

	private void writeRocks() {
		d_pw.println("ROCKS----1----*----2----*----3----*----4----*----5----*----6----*----7----*----8");
		for (Attributes m : d_doc.getMaterials()) {
			// NAD is 2 when either a relative permeability or a capillary pressure function is
			// defined. Both the RP and CP lines then follow, with an undefined function number or
			// parameter left blank.
			boolean caps = m.isDefined("TOUGH_IRP") || m.isDefined("TOUGH_ICP");
			d_pw.print(str(m, "TOUGH_MATNAME", 5) + String.format("%5d", caps ? 2 : 1));
			for (String k : ROCK1)
				d_pw.print(dbl(m, "TOUGH_" + k, 10));
			d_pw.println();
			for (String k : ROCK2)
				d_pw.print(dbl(m, "TOUGH_" + k, 10));
			d_pw.println();
			for (String t : caps ? new String[] { "RP", "CP" } : new String[0]) {
				// Each function line has its number in 5 columns, 5 blanks, then seven 10-column
				// parameters.
				d_pw.print(num(m, t.equals("RP") ? "TOUGH_IRP" : "TOUGH_ICP", 5) + "     ");
				for (int i = 1; i <= 7; i++)
					d_pw.print(dbl(m, "TOUGH_" + t + i, 10));
				d_pw.println();
			}
		}
		// The blank line closes the ROCKS block.
		d_pw.println();
	}

	/**
	 * HydrateResSim's hydrate data: one CH4 hydrate of the hydration number, a constant thermal conductivity,
	 * specific heat and density, no inhibitor, the reaction (for a kinetic one its activation energy, intrinsic
	 * rate constant and area adjustment factor).
	 */
	private void writeHydrate() {
		// Hydrate values are read from HYDRATEDlg.withDefaults(d_defs), not from d_defs directly.
		Attributes h = HYDRATEDlg.withDefaults(d_defs);
		d_pw.println("HYDRATE--1----*----2----*----3----*----4----*----5----*----6----*----7----*----8\n    1\n"
				+ IOUtil.addTicks("CH4") + " " + f10(dbl(h, "HYDRATE_N")) + " " + f10(1));
		// Each property is a constant: a count line "    1" followed by its single value.
		for (String k : new String[] { "Cond", "SpHeat", "Density" })
			d_pw.println("    1\n" + f10(dbl(h, "HYDRATE_" + k)));
		boolean kinetic = h.getBool("HYDRATE_Kinetic");
		// The reaction keyword is quoted. Only the kinetic case is followed by a line of three
		// parameters.
		d_pw.println(".FALSE.\n0\n" + IOUtil.addTicks(kinetic ? "KINETIC" : "EQUILIBRIUM"));
		if (kinetic)
			d_pw.println(f10(dbl(h, "HYDRATE_ActEnergy")) + " " + f10(dbl(h, "HYDRATE_RateConst")) + " "
					+ f10(dbl(h, "HYDRATE_AreaFactor")));
	}

	/** NK, NEQ, NPH, NB: the document's own, else the EOS's. */
	private int[] multi() {
		// Cloned so the overrides below do not alter the EOS's own array.
		int[] m = d_doc.getEOS().getMulti().clone();
		String[] keys = { "TOUGH_NK", "TOUGH_NEQ", "TOUGH_NPH", "TOUGH_NB" };
		// Isothermal sets NEQ to NK; for example, EOS values {2,3,2,6} become {2,2,2,6}. An
		// explicit TOUGH_NEQ still wins because the overrides are applied afterwards.
		if (d_defs.isDefined("TOUGH_Isothermal") && d_defs.getBool("TOUGH_Isothermal"))
			m[1] = m[0];
		for (int i = 0; i < 4; i++)
			if (d_defs.isDefined(keys[i]))
				m[i] = d_defs.getInt(keys[i]);
		return m;
	}

	private void writeParam(int neq) {
		// Record 1: NOITE and KDATA in 2 columns, MCYC, MSEC and MCYPR in 4 columns, then 24
		// one-column MOP switches, 10 blanks, TEXP and BE.
		d_pw.print("PARAM\n" + num(d_defs, "TOUGH_NOITE", 2) + num(d_defs, "TOUGH_KDATA", 2) + num(d_defs, "TOUGH_MCYC", 4)
				+ num(d_defs, "TOUGH_MSEC", 4) + num(d_defs, "TOUGH_MCYPR", 4));
		for (int i = 1; i <= 24; i++)
			d_pw.print(num(d_defs, "TOUGH_MOP" + i, 1));
		d_pw.println(blank(10) + dbl(d_defs, "TOUGH_TEXP", 10) + dbl(d_defs, "TOUGH_BE", 10));
		for (String k : new String[] { "TSTART", "TIMAX", "DELTEN", "DELTMX" })
			d_pw.print(dbl(d_defs, "TOUGH_" + k, 10));
		d_pw.println(str(d_defs, "TOUGH_ELST", 5) + blank(5) + dbl(d_defs, "TOUGH_GF", 10) + dbl(d_defs, "TOUGH_REDLT", 10)
				+ dbl(d_defs, "TOUGH_SCALE", 10));
		double[] dlt = (double[]) d_defs.get("TOUGH_DLT");
		// The DLT step table is written only when DELTEN is defined and negative and a table
		// exists, eight 10-column values per line.
		if (d_defs.isDefined("TOUGH_DELTEN") && d_defs.getDouble("TOUGH_DELTEN") < 0 && dlt != null)
			writeTable(dlt, 10, 8);
		for (String k : new String[] { "RE1", "RE2", "U", "WUP", "WNR", "DFAC" })
			d_pw.print(dbl(d_defs, "TOUGH_" + k, 10));
		d_pw.println();
		// Default primary variables, four 20-column values per line. Unlike most fields, undefined
		// ones print as 0, not blank.
		writeTable(primaryVars(d_defs, neq), 20, 4);
	}

	private void writeTimes() {
		double[] tis = (double[]) d_defs.get("TOUGH_TIS");
		if (tis == null || tis.length == 0)
			return;
		// ITE is the larger of the time count and TOUGH_ITE; for example, 3 times with ITE 2 gives
		// 3, and with ITE 5 gives 5.
		d_pw.println("TIMES\n" + String.format("%5d", tis.length)
				+ String.format("%5d", Math.max(tis.length, d_defs.isDefined("TOUGH_ITE") ? d_defs.getInt("TOUGH_ITE") : 0))
				+ dbl(d_defs, "TOUGH_DELAF", 10) + dbl(d_defs, "TOUGH_TINTER", 10));
		writeTable(tis, 10, 8);
	}

	private void writeEleme() {
		d_pw.println("ELEME----1----*----2----*----3----*----4----*----5----*----6----*----7----*----8");
		for (ICell c : d_cells) {
			Attributes a = d_doc.getAttributes(c);
			// Mesh cells get a geometric volume; extra cells use VOLX, or 0 when it is unset.
			double vol = c.isMeshCell() ? volume(c) : dbl(a, "TOUGH_VOLX");
			if (a.isDefined("TOUGH_VolFactor"))
				vol *= a.getDouble("TOUGH_VolFactor");
			// A fixed thermodynamic state is written as volume 1e50, which replaces any volume
			// factor applied above.
			if (a.isDefined("TOUGH_FixedThermo") && a.getBool("TOUGH_FixedThermo"))
				vol = 1e50;
			Point3d p = c.isMeshCell() ? c.getNode() : null;
			// PMX is evaluated at the cell's node; extra cells have no node and take the value's
			// constant form.
			String pmx = a.isDefined("TOUGH_PMX") ? IOUtil.formatDouble(at(a.getValue("TOUGH_PMX"), p), 10) : blank(10);
			// Name in 5 columns, 10 blanks, material name in 5, volume, AHTX for unstructured
			// cells (else blank), PMX, then the node's x, y, z, or 30 blanks for an extra cell.
			d_pw.println(name(c) + blank(10) + str(a.getAttr("Material"), "TOUGH_MATNAME", 5) + f10(vol)
					+ (c instanceof UnstructuredMesh.Cell ? f10(((UnstructuredMesh.Cell) c).getAhtx()) : blank(10)) + pmx
					+ (p == null ? blank(30) : f10(p.x) + f10(p.y) + f10(p.z)));
		}
		d_pw.println();
	}

	/** The value at the point; extra cells (null) have none. */
	private static double at(Value v, Point3d p) {
		// With no point, the value is taken without coordinates.
		return p == null ? v.getValue() : v.getValue(p.x, p.y, p.z);
	}

	private void writeConne() {
		d_pw.println("CONNE----1----*----2----*----3----*----4----*----5----*----6----*----7----*----8");
		for (IConnection cxn : d_mesh.getConnections(d_doc.getCxnFilterActive())) {
			// Unstructured connections carry their own ISOT, distances, area and BETAX; the others
			// are computed from the face the two cells share.
			double[] g = cxn instanceof UnstructuredMesh.Connection ? given((UnstructuredMesh.Connection) cxn) : geometry(cxn);
			// Two 5-column names, 15 blanks, ISOT truncated to int in 5 columns, then D1, D2,
			// AREAX and BETAX.
			d_pw.println(name(cxn.getCellA()) + name(cxn.getCellB()) + blank(15) + String.format("%5d", (int) g[0]) + f10(g[1])
					+ f10(g[2]) + f10(g[3]) + f10(g[4]));
		}
		d_pw.println();
	}

	private static double[] given(UnstructuredMesh.Connection c) {
		return new double[] { c.getIsot(), c.getD1(), c.getD2(), c.getArea(), c.getBeta() };
	}

	/** ISOT, D1, D2, AREAX, BETAX from the face the cells share. */
	private double[] geometry(IConnection cxn) {
		Point3d pa = cxn.getCellA().getNode(), pb = cxn.getCellB().getNode();
		int[] face = sharedFace(cxn.getCellA(), cxn.getCellB());
		// The area vector's length is the face area, so it is read before normalizing.
		Vector3d n = areaVector(face);
		double area = n.length();
		n.normalize();
		Point3d fc = centroid(face);
		Vector3d da = new Vector3d(), db = new Vector3d();
		// D1 and D2 are the node-to-face-centroid offsets projected on the unit normal, taken as
		// absolute values so face winding does not change them.
		da.sub(fc, pa);
		db.sub(pb, fc);
		// ISOT is the axis where the normal is largest, with ties going to x, then y; for example,
		// n = (0.6, 0.8, 0) gives 2.
		int isot = Math.abs(n.x) >= Math.max(Math.abs(n.y), Math.abs(n.z)) ? 1 : Math.abs(n.y) >= Math.abs(n.z) ? 2 : 3;
		// BETAX is (zA - zB) over the node distance; for example, A 5 units straight above B gives
		// 1. Coincident nodes give NaN.
		return new double[] { isot, Math.abs(da.dot(n)), Math.abs(db.dot(n)), area, (pa.z - pb.z) / pa.distance(pb) };
	}

	/** Cells whose initial state or porosity differs from the defaults. */
	private void writeIncon(int neq) {
		double[] dep = primaryVars(d_defs, neq);
		List<String> rows = new ArrayList<String>();
		for (ICell c : d_cells) {
			Attributes a = d_doc.getAttributes(c);
			double[] x = primaryVars(a, neq);
			// A cell is skipped only when it has no PORX flag and its primary variables exactly
			// equal the defaults; the double comparison is exact.
			boolean porx = a.isDefined("TOUGH_PORX_FLAG") && a.getBool("TOUGH_PORX_FLAG");
			if (!porx && Arrays.equals(x, dep))
				continue;
			Point3d p = c.isMeshCell() ? c.getNode() : null;
			StringBuilder sb = new StringBuilder(name(c) + blank(10)
					+ (porx ? IOUtil.formatDouble(at(a.getValue("TOUGH_PORX"), p), 15) : blank(15)));
			for (int i = 0; i < x.length; i++)
				sb.append(i % 4 == 0 ? "\n" : "").append(IOUtil.formatDouble(x[i], 20));
			rows.add(sb.toString());
		}
		// START is printed only when INCON will be written, since writeBlock skips an empty list.
		if (!rows.isEmpty())
			d_pw.println("START");
		writeBlock("INCON", rows);
	}

	private void writeGener() {
		IEOS eos = d_doc.getEOS();
		List<String> rows = new ArrayList<String>();
		// Each cell and each boundary type defined on it gives one row at full share, named by
		// sequence.
		for (ICell c : d_cells)
			for (int t = 0; t < eos.getNumBCTypes(); t++)
				if (eos.isCompBCDefined(d_doc.getAttributes(c), t))
					addSource(rows, c, eos.getCompBCAttr(d_doc.getAttributes(c), t), 1, null);
		for (Attributes w : d_doc.getWells()) {
			List<ICell> cells = new Well(w).getCells(d_mesh, false);
			// Only cells that are written count, so a well's rates are shared over its active
			// cells alone.
			cells.retainAll(d_cells);
			for (int t = 0; t < eos.getNumBCTypes(); t++) {
				if (!eos.isCompBCDefined(w, t))
					continue;
				Attributes bc = eos.getCompBCAttr(w, t);
				// An explicit apportion type 0 means shares by kh, and any other value means equal
				// shares; without one, kh applies unless the type is DELV.
				boolean kh = bc.isDefined("TOUGH_WellApportionType") ? bc.getInt("TOUGH_WellApportionType") == 0
						: !"DELV".equals(bc.getString("TOUGH_TYPE"));
				double[] share = new double[cells.size()];
				double sum = 0;
				for (int i = 0; i < share.length; i++)
					sum += share[i] = kh ? kh(cells.get(i)) : 1;
				for (int i = 0; i < share.length; i++)
					addSource(rows, cells.get(i), bc, sum > 0 ? share[i] / sum : 0,
							WellEncoder.encode(d_doc.getWells().indexOf(w), t));
			}
		}
		writeBlock("GENER", rows);
	}

	/** Permeability times thickness of a cell. */
	private double kh(ICell c) {
		Attributes a = d_doc.getAttributes(c);
		// Material PER1 times PMX at the node (1 when unset) times the cell's thickness at its
		// centre.
		Point3d p = c.getNode();
		return dbl(a.getAttr("Material"), "TOUGH_PER1") * (a.isDefined("TOUGH_PMX") ? at(a.getValue("TOUGH_PMX"), p) : 1)
				* c.getDzAtCenter();
	}

	/**
	 * A GENER row of cell c, its rates scaled by share (and by the cell's plan area for a flux). A well's row is named
	 * src (the well and its source type, see WellEncoder), other rows by their sequence.
	 */
	private void addSource(List<String> rows, ICell c, Attributes bc, double share, String src) {
		// A flux is multiplied by the plan area of mesh cells only; for example, share 0.5 on a
		// plan area of 100 scales GX by 50.
		double scale = share * (bc.isDefined("TOUGH_IsFlux") && bc.getBool("TOUGH_IsFlux") && c.isMeshCell() ? planArea(c) : 1);
		int ltab = bc.isDefined("TOUGH_LTAB") ? bc.getInt("TOUGH_LTAB") : 0;
		boolean itab = bc.isDefined("TOUGH_ITAB") && bc.getInt("TOUGH_ITAB") != 0;
		String type = bc.getString("TOUGH_TYPE");
		StringBuilder sb = new StringBuilder(name(c)
				+ (src != null ? String.format("%5s", src) : new LegacyEncoder().encodeFormatted(rows.size())) + blank(15)
				+ String.format("%5d", ltab) + blank(5) + String.format("%-4.4s", type) + (itab ? "E" : " ")
				+ f10(dbl(bc, "TOUGH_GX") * scale) + dbl(bc, "TOUGH_EX", 10) + dbl(bc, "TOUGH_HX", 10));
		// Tables are written only when LTAB > 1 and the type is not DELV: F1 and F2, plus F3 when
		// ITAB is set. Only the F2 values are scaled like GX, and each value takes 14 columns,
		// four per line.
		if (ltab > 1 && !"DELV".equals(type))
			for (int f = 1; f <= (itab ? 3 : 2); f++)
				for (int i = 0; i < ltab; i++)
					sb.append(i % 4 == 0 ? "\n" : "").append(IOUtil.formatDouble(dbl(bc, "TOUGH_F" + f + i) * (f == 2 ? scale : 1), 14));
		rows.add(sb.toString());
	}

	/**
	 * An empty list writes nothing, not even the keyword.
	 */
	private void writeBlock(String key, List<String> rows) {
		if (rows.isEmpty())
			return;
		d_pw.println(key);
		for (String r : rows)
			d_pw.println(r);
		d_pw.println();
	}

	private void writeTable(double[] values, int width, int perLine) {
		// A newline follows every perLine-th value and the last one; for example, 10 values at 8
		// per line give lines of 8 and 2.
		for (int i = 0; i < values.length; i++)
			d_pw.print(IOUtil.formatDouble(values[i], width) + (i % perLine == perLine - 1 || i == values.length - 1 ? "\n" : ""));
	}

	private static double[] primaryVars(Attributes a, int neq) {
		// Undefined X keys become 0, so cells without their own values match the defaults.
		double[] x = new double[neq];
		for (int i = 0; i < neq; i++)
			x[i] = dbl(a, "TOUGH_X" + (i + 1));
		return x;
	}

	// ---- geometry of the mesh cells ----

	/** The face of a whose vertexes are those of a face of b. */
	private static int[] sharedFace(ICell a, ICell b) {
		for (int i = 0; i < a.getFaces().size(); i++)
			for (int j = 0; j < b.getFaces().size(); j++) {
				// Sorted copies make the match independent of vertex order; the face is returned
				// in a's own order, so its normal follows a's winding.
				int[] fa = a.getFaces().get(i).clone(), fb = b.getFaces().get(j).clone();
				Arrays.sort(fa);
				Arrays.sort(fb);
				if (Arrays.equals(fa, fb))
					return a.getFaces().get(i);
			}
		throw new IllegalStateException("Connected cells share no face");
	}

	/** Newell's normal, its length the face's area. */
	private Vector3d areaVector(int[] face) {
		Vector3d n = new Vector3d(), x = new Vector3d();
		for (int i = 0; i < face.length; i++) {
			// Sums the cross products of consecutive vertex positions and halves them; for a unit
			// square wound counter-clockwise in the xy plane, this gives (0,0,1).
			x.cross(new Vector3d(d_mesh.getVert(face[i])), new Vector3d(d_mesh.getVert(face[(i + 1) % face.length])));
			n.add(x);
		}
		n.scale(0.5);
		return n;
	}

	private Point3d centroid(int[] face) {
		// Plain vertex average, which equals the area centroid for triangles and parallelograms.
		Point3d c = new Point3d();
		for (int v : face)
			c.add(d_mesh.getVert(v));
		c.scale(1.0 / face.length);
		return c;
	}

	/** Divergence theorem over the faces. */
	private double volume(ICell c) {
		if (c instanceof UnstructuredMesh.Cell)
			return ((UnstructuredMesh.Cell) c).getVolume();
		double v = 0;
		for (int i = 0; i < c.getFaces().size(); i++)
			v += areaVector(c.getFaces().get(i)).dot(new Vector3d(centroid(c.getFaces().get(i))));
		return Math.abs(v) / 3;
	}

	private double planArea(ICell c) {
		double a = 0;
		for (int i = 0; i < c.getFaces().size(); i++)
			a += Math.abs(areaVector(c.getFaces().get(i)).z);
		return a / 2;
	}

	// ---- fields ----

	private String name(ICell c) {
		// The encoded id is padded or cut to exactly 5 characters.
		return String.format("%-5.5s", d_enc.encodeFormatted(d_doc.getId(c)));
	}

	private static String blank(int width) {
		return String.format("%" + width + "s", "");
	}

	private static String f10(double v) {
		return IOUtil.formatDouble(v, 10);
	}

	private static double dbl(Attributes a, String key) {
		// Undefined gives 0; a defined value must be a Number.
		return a.isDefined(key) ? ((Number) a.get(key)).doubleValue() : 0;
	}

	/** The number right-aligned, blank when not set. */
	private static String dbl(Attributes a, String key, int width) {
		return a.isDefined(key) ? IOUtil.formatDouble(dbl(a, key), width) : blank(width);
	}

	private static String num(Attributes a, String key, int width) {
		return a.isDefined(key) ? String.format("%" + width + "d", a.getInt(key)) : blank(width);
	}

	private static String str(Attributes a, String key, int width) {
		// A null attribute set or value gives blanks; text is cut to width, so "SANDSTONE" at
		// width 5 gives "SANDS".
		Serializable s = a == null ? null : a.get(key);
		return String.format("%-" + width + "." + width + "s", s == null ? "" : s);
	}
}
