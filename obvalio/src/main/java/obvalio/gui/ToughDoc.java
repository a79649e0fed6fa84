/*
 * A model for TOUGH simulators whose settings and cell data live in attribute sets, with the EOS
 * deciding defaults, component types and reaction support. Cells are numbered with mesh cells
 * first and extra cells after them. Each extra cell's attributes sit at the same index in a
 * parallel list, which getCell, getId, getAttributes and the counts rely on. Static loaders put
 * initial conditions, well data and flow rates onto a document. getOutputFilenames derives a run's
 * file names, which the results methods use to find mesh.csv.
 */
package obvalio.gui;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import obvalio.core.Attributes;
import obvalio.eos.HYDRATE;
import obvalio.eos.IEOS;
import obvalio.eos.react.T2React;
import obvalio.gui.react.T2ReactActions;
import obvalio.io.Import;
import obvalio.io.wells.WellReader;
import obvalio.mesh.ElemEncoder;
import obvalio.mesh.ExtraCell;
import obvalio.mesh.ICell;
import obvalio.mesh.IConnection;
import obvalio.model.Material;
import obvalio.results.CanceledException;
import obvalio.results.Data3D;
import obvalio.results.ToughFxResultsReader;

import melvotra.gui.Application;
import melvotra.io.FilenameManager;
import melvotra.util.CSVLineParser;

/**
 * A model document for the TOUGH family of simulators, built around an equation of state.
 */
public class ToughDoc extends ObvaLioDoc {
	/**
	 * d_ecAttrs.get(i) belongs to d_extraCells.get(i); addEC and removeExtraCell change both lists
	 * together.
	 */
	private IEOS d_eos;
	private final List<ExtraCell> d_extraCells = new ArrayList<ExtraCell>();
	private final List<Attributes> d_ecAttrs = new ArrayList<Attributes>();

	public ToughDoc(IEOS eos) {
		d_eos = eos;
		getGlobalAttributes().add("TOUGH_SimulatorVersion", 20);
		getGlobalAttributes().add("TOUGH_HysteresisRestart", 0);
		getDefaultAttributes().add("TOUGH_TSTART", 0.0);
		getDefaultAttributes().add("TOUGH_TIMAX", 0.0);
		getDefaultAttributes().add("TOUGH_MCYC", 9999);
		// The starting material ROCK1 is both listed in the materials and set as the default cell
		// material.
		Attributes material = Material.create("ROCK1");
		getMaterials().add(material);
		getDefaultAttributes().add("Material", material);
		getDefaultAttributes().add("Active", Boolean.TRUE);
		getDefaultAttributes().add("TOUGH_FixedThermo", Boolean.FALSE);
		getDefaultAttributes().add("TOUGH_PrintCell", 0);
		// Whatever keys the EOS and reaction model add to the defaults here is what isSupported
		// later reports as supported.
		eos.initDefaults(getDefaultAttributes());
		T2React react = eos.getT2React();
		if (react != null) {
			react.initModelAttributes(getDefaultAttributes());
			getDefaultAttributes().add("TOUGH_MINC", 0);
			// The thermodynamic database is set up only when the application and its main frame
			// exist, so documents made without a window skip it.
			if (ObvaLio.getApp() != null && ObvaLio.getApp().getMainFrame() != null)
				react.initThermoDB();
		}
		// Documents with a reaction model get T2React actions; the others get the plain TOUGH
		// actions.
		d_actions = react != null ? new T2ReactActions(this) : new ActionsTough(this);
	}

	/**
	 * Loads TOUGH FX results files on demand.
	 */
	public class ResultsFileLoaderToughFx {
		public Data3D loadData() throws CanceledException, IOException {
			return get3DResultsData();
		}

		public ToughFxResultsReader constructResultsReader() throws IOException {
			return new ToughFxResultsReader(getElemeEncoder());
		}
	}

	public static ToughDoc getToughDoc() {
		return (ToughDoc) Application.getApp().getDocument();
	}

	public IEOS getEOS() {
		return d_eos;
	}

	/** A setting is supported when the document's defaults define it. */
	public boolean isSupported(String key) {
		return getDefaultAttributes().isDefined(key);
	}

	/** Mesh cells first, then the extra cells. */
	public ICell getCell(int id) {
		int n = getMesh() == null ? 0 : getMesh().getCellCount();
		// With 100 mesh cells, id 99 is the last mesh cell and id 100 is extra cell 0; with no
		// mesh, ids index the extra cells directly.
		return id < n ? getMesh().getCell(id) : d_extraCells.get(id - n);
	}

	@Override
	public Attributes getAttributes(ICell cell) {
		// indexOf finds the cell by equals; cells not among the extra cells fall back to the base
		// lookup.
		int i = d_extraCells.indexOf(cell);
		return i < 0 ? super.getAttributes(cell) : d_ecAttrs.get(i);
	}

	public int getId(ICell cell) {
		if (cell.isMeshCell())
			return getMesh().getId(cell);
		return (getMesh() == null ? 0 : getMesh().getCellCount()) + d_extraCells.indexOf(cell);
	}

	public int getTotalNumCells() {
		return (getMesh() == null ? 0 : getMesh().getCellCount()) + getECCount();
	}

	public int getNumberOfActiveElements() {
		int n = 0;
		// Counts active cells across both mesh and extra cells, while getNumberOfConnections
		// counts only mesh connections between two active cells.
		for (int id = 0; id < getTotalNumCells(); id++)
			if (getCellFilterActive().test(getCell(id)))
				n++;
		return n;
	}

	public int getNumberOfConnections() {
		return getMesh() == null ? 0 : getMesh().getConnections(getCxnFilterActive()).size();
	}

	/** Connections between two active cells. */
	public Predicate<IConnection> getCxnFilterActive() {
		return c -> getCellFilterActive().test(c.getCellA()) && getCellFilterActive().test(c.getCellB());
	}

	/** The element name of each cell id. */
	public Map<Integer, String> getNameMap() {
		Map<Integer, String> names = new LinkedHashMap<Integer, String>();
		for (int id = 0; id < getTotalNumCells(); id++)
			names.put(id, getElemeEncoder().encodeWithZeros(id));
		return names;
	}

	public List<ExtraCell> getExtraCells() {
		return d_extraCells;
	}

	public int getECCount() {
		return d_extraCells.size();
	}

	/** The extra cell of a cell id (ids after the mesh cells). */
	public ExtraCell getEC(int id) {
		return (ExtraCell) getCell(id);
	}

	public void addEC(ExtraCell ec, Attributes attrs) {
		d_extraCells.add(ec);
		d_ecAttrs.add(attrs);
		setModified();
		updateViews();
	}

	public void removeExtraCell(ExtraCell ec) {
		d_ecAttrs.remove(d_extraCells.indexOf(ec));
		d_extraCells.remove(ec);
	}

	public void removeMaterial(Material mat) {
		getMaterials().remove(mat.getAttributes());
	}

	public void addWell(Attributes well) {
		getWells().add(well);
		setModified();
	}

	public boolean isMPAvailable() {
		return d_eos.getT2React() == null && !(d_eos instanceof HYDRATE);
	}

	/** A TOUGH2-MP executable is mapped for the EOS (installed or not). */
	public boolean isMPEosSupported() {
		// FileNotFoundException is caught before its superclass and returns true, matching the
		// rule above; any other IOException returns false.
		try {
			PetraPrefs.getTough2MPExe(d_eos);
			return true;
		} catch (java.io.FileNotFoundException e) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public boolean isMPEosLicensed() {
		return ObvaLio.getApp().getLicenseManager().isAuthorized();
	}

	public boolean writeToughFile(String filename, boolean mp) {
		if (getMesh() == null) {
			Application.getApp().error("The model has no mesh to write.");
			return false;
		}
		try (PrintWriter pw = new PrintWriter(filename)) {
			new ToughWriter(this, pw).write();
			// PrintWriter does not throw on write failures, so checkError is needed. Failures from
			// it and from opening the file both reach the single message below.
			if (!pw.checkError())
				return true;
		} catch (IOException e) {
		}
		Application.getApp().error("Error writing " + filename);
		return false;
	}

	public static void writeCellId5(PrintWriter out, int id, ElemEncoder enc) {
		obvalio.io.IOUtil.writeXa(out, enc.encodeFormatted(id), 5);
	}

	public void importIntersimFileJava(String filename) throws IOException {
		throw new UnsupportedOperationException("gap");
	}

	/** Reads a SAVE or INCON file's initial conditions onto the cells; warnings are shown over parent. */
	public static boolean loadInitCond(JFrame parent, ToughDoc doc, String filename) {
		Import imp = new Import(doc.getEOS().getID(), doc.getEOS().getT2React() != null);
		imp.doc = doc;
		try {
			// Success needs at least one read entry, and the report is shown either way. An
			// ImportException returns false without showing it.
			int n = imp.loadIncon(new File(filename));
			imp.rpt.showWarnings(parent, true);
			return n > 0;
		} catch (Import.ImportException e) {
			return false;
		}
	}

	public static void loadWellData(JFrame parent, ToughDoc doc, String filename) {
		WellReader reader = null;
		try (InputStream in = new FileInputStream(filename)) {
			// reader stays null when the file cannot be opened or the reader is not constructed,
			// which selects the generic message. Otherwise the last line the reader reached is
			// reported.
			reader = new WellReader(in);
			reader.run();
			doc.setModified();
		} catch (Exception e) {
			JOptionPane.showMessageDialog(parent, reader == null ? "Could not read " + filename
					: "Error at line " + reader.getLastLineN() + ": " + reader.getLastLine() + "\n" + e,
					"Load Well Data", JOptionPane.ERROR_MESSAGE);
		}
	}

	/** Reads lines "cell, type, rate[, enthalpy]" into the cells' source/sink sets; 1 when read. */
	public static int loadWellFlowRates(JFrame parent, ToughDoc doc, String filename) {
		ImportWarningReport warnings = new ImportWarningReport();
		int n = 0;
		try {
			for (String line : Files.readAllLines(Paths.get(filename))) {
				n++;
				List<String> tok = CSVLineParser.parse(line.trim(), " ,", "\"");
				// Skipped lines are still counted, so n stays the file line number used in
				// warnings.
				if (tok.isEmpty() || line.trim().startsWith("#"))
					continue;
				try {
					// A token count other than 3 or 4 gives type 0, which, like a parsed 0,
					// becomes the ignore-line warning.
					int type = tok.size() < 3 || tok.size() > 4 ? 0 : doc.getEOS().parseType(tok.get(1));
					if (type == 0)
						throw new IllegalArgumentException();
					// Any RuntimeException from decoding, cell lookup or number parsing becomes a
					// warning for this line, and reading goes on.
					ICell cell = doc.getMesh().getCell(doc.getElemeEncoder().decode(tok.get(0)));
					Attributes bc = new Attributes(null);
					bc.add("TOUGH_TYPE", tok.get(1));
					bc.add("TOUGH_IsFlux", false);
					bc.add("TOUGH_LTAB", 0);
					bc.add("TOUGH_ITAB", 0);
					bc.add("TOUGH_GX", Double.parseDouble(tok.get(2)));
					bc.add("TOUGH_EX", tok.size() > 3 ? Double.parseDouble(tok.get(3)) : 0.0);
					// Types are counted from 1, but the index passed is one less; a type parsed as
					// 2 is stored at index 1.
					doc.getEOS().setCompBCAttr(doc.getAttributes(cell), type - 1, bc);
				} catch (RuntimeException e) {
					warnings.addWarning(new ImportWarning(n, "Expected cell, type, rate[, enthalpy]: Ignoring line.", line));
				}
			}
		} catch (IOException e) {
			JOptionPane.showMessageDialog(parent, "Could not read " + filename, "Load Cell Flow Rates", JOptionPane.ERROR_MESSAGE);
			return 0;
		}
		warnings.showWarnings(parent, true);
		doc.updateViews();
		// Returns 1 even if every line was ignored; 0 only when the file cannot be read.
		return 1;
	}

	/** The files a run of the model saved as saveFile reads and writes (the simulators' names), by key. */
	public Map<String, String> getOutputFilenames(String saveFile) {
		// input and output add .dat and .out to the base name split off saveFile. The fixed pairs
		// (key, then file name) resolve in saveFile's absolute parent folder.
		File dir = new File(saveFile).getAbsoluteFile().getParentFile();
		String base = FilenameManager.splitFilename(saveFile)[0];
		Map<String, String> names = new LinkedHashMap<String, String>();
		names.put("input", base + ".dat");
		names.put("output", base + ".out");
		String[] fixed = { "input_mp", "INFILE", "output_mp", "OUTFILE", "csv_mesh", "mesh.csv", "csv_mesh_conn",
				"conn.csv", "csv_extra_flow", "foft.csv", "csv_extra_conn", "coft.csv", "csv_sourcesink", "goft.csv" };
		for (int i = 0; i < fixed.length; i += 2)
			names.put(fixed[i], new File(dir, fixed[i + 1]).getPath());
		return names;
	}

	public String getResultsFilename(String key) {
		return getOutputFilenames(ObvaLio.getApp().getFilename()).get(key);
	}

	/** The simulator type of the last run (0 TOUGH2, 1 HydrateResSim, 2 TOUGH2-MP); fm gets its files' names. */
	public int getPrevSimType(FilenameManager fm) {
		// Every output name is recorded in fm under its key first; with no document file name, fm
		// is unchanged.
		String sim = ObvaLio.getApp().getFilename();
		if (sim != null)
			for (Map.Entry<String, String> e : getOutputFilenames(sim).entrySet())
				fm.setFilename(e.getKey(), e.getValue());
		Integer type = getGlobalAttributes().getInt("TOUGH_PrevSimType");
		// An unset TOUGH_PrevSimType counts as 0.
		return type == null ? 0 : type;
	}

	/** The last run's cell results (mesh.csv, with the fluxes of conn.csv) on the document's mesh. */
	public Data3D get3DResultsData() throws CanceledException, IOException {
		// Reads the csv_mesh file of the current document file, then attaches the document's mesh
		// to the data.
		Data3D data = new obvalio.results.CSV3DResultsReader(this, getResultsFilename("csv_mesh"), getMesh()).readData();
		data.setMesh(getMesh());
		return data;
	}

	public ResultsFileLoaderToughFx get3DResultsLoaderTOUGHFX() {
		return new ResultsFileLoaderToughFx();
	}
}
