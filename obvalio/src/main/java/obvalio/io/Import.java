/*
 * Reads fixed-column TOUGH2 input into a ToughDoc, creating one when doc is null. Non-fatal
 * problems are collected in rpt, while bad numbers or a file that ends mid-record throw
 * ImportException. importTOUGH2 first notes the first line of each known block, then visits the
 * blocks in a fixed order. ROCKS comes before ELEME so material references resolve, and ELEME
 * comes before CONNE, INCON and GENER so element names resolve to cells. All readers share the
 * cursor d_ix over d_lines: more steps to the next record, next to a continuation line, and fld
 * and raw cut columns from the current line.
 */
package obvalio.io;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.vecmath.Point3d;

import obvalio.core.Attributes;
import obvalio.eos.IEOS;
import obvalio.gui.EOSInfo;
import obvalio.gui.ImportWarning;
import obvalio.gui.ImportWarningReport;
import obvalio.gui.ObvaLio;
import obvalio.gui.ToughDoc;
import obvalio.mesh.UnstructuredMesh;
import obvalio.model.Material;
import obvalio.value.ValueConst;

/**
 * Imports TOUGH2 and TOUGHREACT input files into a new model.
 */
public class Import {
	/**
	 * A line starting with any of these ends the current block in more, and only these are
	 * recorded as blocks.
	 */
	private static final List<String> KEYWORDS = Arrays.asList("ROCKS", "MULTI", "START", "PARAM", "TIMES", "ELEME",
			"CONNE", "INCON", "GENER", "ENDCY", "ENDFI", "SOLVR", "FOFT", "COFT", "GOFT", "MOMOP", "DIFFU", "SELEC",
			"RPCAP", "INDOM", "MESHM", "LINEQ", "OUTPU", "NOVER", "TIMBC");
	/**
	 * Recorded blocks outside this list are reported as not imported.
	 */
	private static final List<String> READ = Arrays.asList("ROCKS", "MULTI", "START", "PARAM", "TIMES", "ELEME",
			"CONNE", "INCON", "GENER");

	/**
	 * Public so a caller can supply an existing document; otherwise the first import creates one.
	 */
	public ToughDoc doc;
	public ImportWarningReport rpt = new ImportWarningReport();

	private final int d_eosID;
	private final boolean d_react;
	private List<String> d_lines;
	/**
	 * Cursor on the line last read; at starts it on a block's keyword line.
	 */
	private int d_ix;

	public Import(int eosID, boolean react) {
		d_eosID = eosID;
		d_react = react;
	}

	public boolean importTOUGH2(File file) throws ImportException {
		d_lines = readLines(file);
		Map<String, Integer> blocks = new LinkedHashMap<String, Integer>();
		for (int i = 1; i < d_lines.size(); i++) {
			String key = keyword(d_lines.get(i));
			if (key.equals("ENDCY") || key.equals("ENDFI"))
				break;
			if (blocks.containsKey(key))
				warn(i, "Repeated " + key + " block ignored.");
			else if (KEYWORDS.contains(key))
				blocks.put(key, i);
		}
		// With no known block, false is returned before any document is created.
		if (blocks.isEmpty())
			return false;
		if (doc == null)
			doc = (ToughDoc) ObvaLio.newDocument(d_react ? 4 : 1, EOSInfo.createEOS(d_eosID, !d_react));
		Attributes defs = doc.getDefaultAttributes();
		defs.add("TOUGH_TITLE", d_lines.get(0).trim());
		if (at(blocks, "ROCKS"))
			rocks();
		if (at(blocks, "MULTI")) {
			next();
			fields(defs, "NK:5:i NEQ:5:i NPH:5:i NB:5:i");
		}
		if (at(blocks, "PARAM"))
			param(defs);
		if (at(blocks, "TIMES")) {
			next();
			// ITI is read before fields parses the same line; it sizes the table of output times
			// that follows, eight to a line, so 10 times take two lines.
			int iti = toInt(fld(0, 5));
			fields(defs, "-:5 ITE:5:i DELAF:10 TINTER:10");
			defs.add("TOUGH_TIS", table(iti, 8, 10));
		}
		if (at(blocks, "ELEME"))
			eleme();
		if (at(blocks, "CONNE"))
			conne();
		if (at(blocks, "INCON"))
			incon();
		if (at(blocks, "GENER"))
			gener();
		for (Map.Entry<String, Integer> b : blocks.entrySet())
			if (!READ.contains(b.getKey()))
				warn(b.getValue(), "The " + b.getKey() + " block is not imported.");
		return true;
	}

	/** Reads the REACT block's MOPR options (one digit a column) into a TOUGHREACT model; false when there is none. */
	public boolean importTOUGHREACT(File file) throws ImportException {
		List<String> lines = readLines(file);
		int i = 1;
		// Scans for the REACT keyword, whose next line holds the options.
		while (i < lines.size() && !keyword(lines.get(i)).equals("REACT"))
			i++;
		// The i + 1 test covers both a file with no REACT line and one where REACT is the last
		// line.
		if (!d_react || i + 1 >= lines.size())
			return false;
		if (doc == null)
			doc = (ToughDoc) ObvaLio.newDocument(4, EOSInfo.createEOS(d_eosID, false));
		Attributes g = doc.getEOS().getT2React().getGlobals();
		String mopr = lines.get(i + 1);
		// Only the first 20 columns are read, and only digits for options the globals already
		// define: "012" sets MOPR1 to 0, MOPR2 to 1 and MOPR3 to 2.
		for (int k = 0; k < Math.min(mopr.length(), 20); k++) {
			String key = "T2REACT_ReactConstants_MOPR" + (k + 1);
			if (Character.isDigit(mopr.charAt(k)) && g.isDefined(key))
				g.add(key, mopr.charAt(k) - '0');
		}
		return true;
	}

	/** Reads the records of a SAVE or INCON file onto doc's cells; returns how many cells were set. */
	public int loadIncon(File file) throws ImportException {
		d_lines = readLines(file);
		d_ix = !d_lines.isEmpty() && keyword(d_lines.get(0)).equals("INCON") ? 0 : -1;
		return incon();
	}

	private void rocks() throws ImportException {
		List<Attributes> mats = doc.getMaterials();
		// Existing materials are replaced, and the first imported one becomes the default
		// material.
		mats.clear();
		while (more()) {
			Attributes m = Material.create(fld(0, 5));
			// With NAD 1 one extra line follows, and with 2 or more three lines follow: the extra
			// properties line, then the relative permeability and capillary pressure lines.
			int nad = toInt(fld(5, 5));
			fields(m, "MATNAME:5:s -:5 DROK:10 POR:10 PER1:10 PER2:10 PER3:10 CWET:10 SPHT:10");
			if (nad >= 1) {
				next();
				fields(m, "COM:10 EXPAN:10 CDRY:10 TORTX:10 GK:10 XKD3:10 XKD4:10");
			}
			if (nad >= 2) {
				next();
				fields(m, "IRP:5:i -:5 RP1:10 RP2:10 RP3:10 RP4:10 RP5:10 RP6:10 RP7:10");
				next();
				fields(m, "ICP:5:i -:5 CP1:10 CP2:10 CP3:10 CP4:10 CP5:10 CP6:10 CP7:10");
			}
			mats.add(m);
		}
		if (!mats.isEmpty())
			doc.getDefaultAttributes().add("Material", mats.get(0));
	}

	private void param(Attributes defs) throws ImportException {
		next();
		StringBuilder mops = new StringBuilder();
		// The 24 MOP options take one column each, a 24-character run right after MCYPR.
		for (int i = 1; i <= 24; i++)
			mops.append(" MOP").append(i).append(":1:i");
		fields(defs, "NOITE:2:i KDATA:2:i MCYC:4:i MSEC:4:i MCYPR:4:i" + mops + " -:10 TEXP:10 BE:10");
		next();
		fields(defs, "TSTART:10 TIMAX:10 DELTEN:10 DELTMX:10 ELST:5:s -:5 GF:10 REDLT:10 SCALE:10");
		// A negative DELTEN of -n means n lines of eight time steps follow, so -2 reads 16 values.
		if (defs.getDouble("TOUGH_DELTEN") < 0)
			defs.add("TOUGH_DLT", table(8 * (int) -defs.getDouble("TOUGH_DELTEN"), 8, 10));
		next();
		fields(defs, "RE1:10 RE2:10 U:10 WUP:10 WNR:10 DFAC:10");
		next();
		// next has moved to the line of default primary variables.
		primaries(defs);
	}

	private void eleme() throws ImportException {
		UnstructuredMesh mesh = new UnstructuredMesh();
		List<Attributes> attrs = new ArrayList<Attributes>();
		Attributes parent = doc.getModelMgr().getLayerRegions().get(0).getAttributes();
		while (more()) {
			// Each record stands for NSEQ further elements, numbered NADD apart, which share its
			// volume, material, PMX and position.
			int rec = d_ix, nseq = toInt(fld(5, 5)), nadd = toInt(fld(10, 5));
			Attributes mat = material(fld(15, 5));
			double vol = toDouble(fld(20, 10)), ahtx = toDouble(fld(30, 10)), pmx = toDouble(fld(40, 10));
			Point3d node = new Point3d(toDouble(fld(50, 10)), toDouble(fld(60, 10)), toDouble(fld(70, 10)));
			for (int k = 0; k <= nseq; k++) {
				String name = seqName(raw(0, 5), k, nadd);
				// A repeated name is not added, and attrs gets an entry only for cells that were
				// added.
				if (!mesh.addCell(name, new Point3d(node), vol, ahtx)) {
					warn(rec, "Repeated element " + name + " ignored.");
					continue;
				}
				Attributes a = new Attributes(parent);
				if (mat != null)
					a.add("Material", mat);
				// A zero PMX is not stored on the cell.
				if (pmx != 0)
					a.add("TOUGH_PMX", new ValueConst(pmx));
				attrs.add(a);
			}
		}
		doc.setMesh(mesh, attrs);
	}

	/**
	 * Matches by name first, then by a number from 1 to the material count as a position; "2"
	 * picks the second material unless one is named "2". A blank field gives null, meaning the
	 * default.
	 */
	private Attributes material(String ma) throws ImportException {
		List<Attributes> mats = doc.getMaterials();
		if (ma.isEmpty())
			return null;
		for (Attributes m : mats)
			if (m.getString("TOUGH_MATNAME").trim().equals(ma))
				return m;
		if (ma.matches("\\d+") && toInt(ma) >= 1 && toInt(ma) <= mats.size())
			return mats.get(toInt(ma) - 1);
		warn(d_ix, "Unknown material " + ma + "; the default material is used.");
		return null;
	}

	private void conne() throws ImportException {
		// Without an unstructured mesh, every connection is warned about and dropped.
		UnstructuredMesh mesh = doc.getMesh() instanceof UnstructuredMesh ? (UnstructuredMesh) doc.getMesh() : null;
		while (more()) {
			int nseq = toInt(fld(10, 5)), nad1 = toInt(fld(15, 5)), nad2 = toInt(fld(20, 5)), isot = toInt(fld(25, 5));
			double d1 = toDouble(fld(30, 10)), d2 = toDouble(fld(40, 10)), area = toDouble(fld(50, 10)), beta = toDouble(fld(60, 10));
			for (int k = 0; k <= nseq; k++) {
				// Each end's name is stepped by its own increment, NAD1 or NAD2.
				Integer a = cellId(seqName(raw(0, 5), k, nad1)), b = cellId(seqName(raw(5, 5), k, nad2));
				if (a == null || b == null || mesh == null)
					warn(d_ix, "Connection to an unknown element ignored.");
				else
					mesh.addConnection(mesh.getCell(a), mesh.getCell(b), isot, d1, d2, area, beta);
			}
		}
	}

	/** INCON records, each a line with name and porosity and a line of primary variables. */
	private int incon() throws ImportException {
		int n = 0;
		while (more()) {
			// rec is taken before next moves to the primary variables line, so warnings point at
			// the name line.
			int rec = d_ix, nseq = toInt(fld(5, 5)), nadd = toInt(fld(10, 5));
			double porx = toDouble(fld(15, 15));
			String name = raw(0, 5);
			next();
			for (int k = 0; k <= nseq; k++) {
				Integer id = cellId(seqName(name, k, nadd));
				if (id == null) {
					warn(rec, "Unknown element " + seqName(name, k, nadd) + " ignored.");
					continue;
				}
				Attributes a = doc.getAttributes(doc.getMesh().getCell(id));
				// A zero porosity is not stored, so the cell keeps its existing value.
				if (porx != 0) {
					a.add("TOUGH_PORX", new ValueConst(porx));
					a.add("TOUGH_PORX_FLAG", Boolean.TRUE);
				}
				primaries(a);
				// Only elements that were found are counted.
				n++;
			}
		}
		return n;
	}

	private void gener() throws ImportException {
		IEOS eos = doc.getEOS();
		while (more()) {
			int rec = d_ix, nseq = toInt(fld(10, 5)), nadd = toInt(fld(15, 5)), ltab = toInt(fld(25, 5));
			String name = raw(0, 5), type = fld(35, 4), itab = fld(39, 1);
			Attributes bc = new Attributes(null);
			bc.add("TOUGH_TYPE", type);
			bc.add("TOUGH_LTAB", ltab);
			// Any character in column 40 counts as ITAB being set, which adds a third table, F3.
			bc.add("TOUGH_ITAB", itab.isEmpty() ? 0 : 1);
			fields(bc, "-:40 GX:10 EX:10 HX:10");
			// Each table holds LTAB values, four to a line at 14 columns, stored one by one as
			// TOUGH_F10, TOUGH_F11 and so on.
			if (ltab > 1 && !type.equals("DELV")) {
				String[] tabs = itab.isEmpty() ? new String[] { "F1", "F2" } : new String[] { "F1", "F2", "F3" };
				for (String t : tabs) {
					double[] vals = table(ltab, 4, 14);
					for (int i = 0; i < ltab; i++)
						bc.add("TOUGH_" + t + i, vals[i]);
				}
			}
			// parseType counts from 1, and anything below 1 is unknown. The tables above are read
			// first, so a skipped source still leaves the cursor past its lines.
			int t = eos.parseType(type) - 1;
			if (t < 0) {
				warn(rec, "Unrecognized source type " + type + "; source ignored.");
				continue;
			}
			// The first element gets bc itself and each further element a clone, so no two
			// elements share one attribute set.
			for (int k = 0; k <= nseq; k++) {
				Integer id = cellId(seqName(name, k, nadd));
				if (id == null)
					warn(rec, "Source in an unknown element ignored.");
				else
					eos.setCompBCAttr(doc.getAttributes(doc.getMesh().getCell(id)), t, k == 0 ? bc : bc.clone());
			}
		}
	}

	/** The primary variables on the current line, 20 columns each: TOUGH_X1, TOUGH_X2... */
	private void primaries(Attributes a) throws ImportException {
		// Walks the whole line in 20-column fields and skips blank ones; field k sets
		// TOUGH_X(k+1).
		for (int k = 0; k * 20 < d_lines.get(d_ix).length(); k++)
			if (!fld(20 * k, 20).isEmpty())
				a.add("TOUGH_X" + (k + 1), toDouble(fld(20 * k, 20)));
	}

	/** n values, perLine to a line, each width columns wide. */
	private double[] table(int n, int perLine, int width) throws ImportException {
		double[] vals = new double[n];
		// A new line is read whenever i reaches a multiple of perLine: 10 values at 8 per line
		// read two lines, the second holding two values.
		for (int i = 0; i < n; i++) {
			if (i % perLine == 0)
				next();
			vals[i] = toDouble(fld(i % perLine * width, width));
		}
		return vals;
	}

	/** Reads the current line's fields into a; spec items are KEY:width[:type], type s, i or d (default), key - skips. */
	private void fields(Attributes a, String spec) throws ImportException {
		int col = 0;
		// Columns run on from field to field: "ITE:5:i DELAF:10" reads columns 0 to 4 as integer
		// TOUGH_ITE and 5 to 14 as double TOUGH_DELAF.
		for (String f : spec.split(" ")) {
			String[] p = f.split(":");
			int w = Integer.parseInt(p[1]);
			String s = fld(col, w);
			col += w;
			// A type other than i, such as s, stores the trimmed text.
			if (!p[0].equals("-"))
				a.add("TOUGH_" + p[0], p.length < 3 ? (Serializable) toDouble(s) : p[2].equals("i") ? (Serializable) toInt(s) : s);
		}
	}

	private Integer cellId(String name) {
		Integer id = doc.getMesh() == null ? null : doc.getElemeEncoder().decode(name);
		// A null decode or an id at or past the cell count both count as unknown.
		return id != null && id < doc.getMesh().getCellCount() ? id : null;
	}

	private String seqName(String name, int k, int add) throws ImportException {
		if (k == 0)
			return name;
		// Keeps the first three characters and replaces the last two with their number plus k
		// times add, right-aligned in two columns: "ABC 1" with add 2 and k 2 gives "ABC 5".
		return name.substring(0, 3) + String.format("%2d", toInt(name.substring(3)) + k * add);
	}

	private boolean at(Map<String, Integer> blocks, String key) {
		// The keyword line is the start, so the reader's first more or next reaches the block's
		// first record.
		d_ix = blocks.containsKey(key) ? blocks.get(key) : -1;
		return d_ix >= 0;
	}

	private void next() throws ImportException {
		if (++d_ix >= d_lines.size())
			throw new ImportException(d_ix, "Unexpected end of file.");
	}

	/** Moves to the next record of a block; false at its end (a blank, "+++" or keyword line). */
	private boolean more() {
		if (++d_ix >= d_lines.size())
			return false;
		String line = d_lines.get(d_ix);
		return !line.trim().isEmpty() && !line.startsWith("+++") && !KEYWORDS.contains(keyword(line));
	}

	private String raw(int from, int width) {
		// Padding with spaces turns columns past the end of a short line into blank fields instead
		// of an index error.
		String line = d_lines.get(d_ix) + " ".repeat(from + width);
		return line.substring(from, from + width);
	}

	private String fld(int from, int width) {
		return raw(from, width).trim();
	}

	private int toInt(String s) throws ImportException {
		try {
			return s.trim().isEmpty() ? 0 : Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			// Line numbers are reported counting from 1, hence d_ix + 1.
			throw new ImportException(d_ix + 1, "Invalid integer \"" + s + "\".");
		}
	}

	/** A Fortran real: blank is 0, D exponents and exponents without a letter are read. */
	private double toDouble(String s) throws ImportException {
		try {
			// D exponents become E, and a sign after a digit or point becomes an exponent: "1.5-3"
			// reads as 1.5E-3 and "2D4" as 2E4. A leading sign is left alone.
			String t = s.toUpperCase().replace('D', 'E');
			return t.isEmpty() ? 0 : Double.parseDouble(t.indexOf('E') < 0 ? t.replaceAll("(?<=[\\d.])([+-]\\d+)$", "E$1") : t);
		} catch (NumberFormatException e) {
			throw new ImportException(d_ix + 1, "Invalid number \"" + s + "\".");
		}
	}

	private void warn(int ix, String msg) {
		rpt.addWarning(new ImportWarning(ix + 1, msg, d_lines.get(ix)));
	}

	private static String keyword(String line) {
		// The first five columns, trimmed, so both "ROCKS" and "FOFT " are recognised.
		return line.substring(0, Math.min(5, line.length())).trim();
	}

	private static List<String> readLines(File file) throws ImportException {
		try {
			// ISO-8859-1 maps every byte to a character, so reading cannot fail on encoding.
			return Files.readAllLines(file.toPath(), StandardCharsets.ISO_8859_1);
		} catch (IOException e) {
			throw new ImportException(0, "Unable to read " + file.getName() + ".");
		}
	}

	/**
	 * A fault in an imported file, with the line it was found on.
	 */
	public static class ImportException extends Exception {
		private static final long serialVersionUID = 1L;

		public final int lineNumber;
		public final String message;

		public ImportException(int lineNumber, String message) {
			super(message);
			this.lineNumber = lineNumber;
			this.message = message;
		}
	}
}
