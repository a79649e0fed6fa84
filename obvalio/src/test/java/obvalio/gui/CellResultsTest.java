/*
 * Runs a two-cell EOS1 model through the simulators RunModel installs, then opens the Cell History
 * Plots or Well Plots frame. Its first graph's series is compared with the CSV files the run
 * leaves beside model.sim. setUp gives each test a fresh document, a temporary home folder and a
 * filename in the temporary folder. tearDown restores the home folder and disposes every window,
 * so dialogs left open do not reach the next test. Windows are found by polling with window.
 */
package obvalio.gui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static obvalio.gui.Components.find;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.TreeSet;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import obvalio.core.Attributes;
import obvalio.eos.IEOS;

import melvotra.gui.Application;
import melvotra.gui.Graph;
import melvotra.gui.Series;

/** Results > Cell History Plots and Well Plots after Run TOUGH2 or TOUGH2-MP through the simulator stand-in. */
public class CellResultsTest {
	@Rule
	public TemporaryFolder d_tmp = new TemporaryFolder();
	/**
	 * Captured when the test object is built, before setUp redirects user.home, so tearDown can
	 * restore it.
	 */
	private final String d_home = System.getProperty("user.home");
	private ToughDoc d_doc;
	private ActionsTough d_actions;

	@After
	public void tearDown() {
		System.setProperty("user.home", d_home);
		for (Window w : Window.getWindows())
			w.dispose();
	}

	private static <T extends Window> T window(Class<T> type) throws Exception {
		// Checks all windows every 100 ms for up to 60 seconds and returns the first showing one
		// of the type. A timeout returns null, which callers then fail on.
		for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; Thread.sleep(100))
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing())
					return type.cast(w);
		return null;
	}

	@Before
	public void setUp() throws Exception {
		Application.loadLib("obvalio_jni");
		// Points user.home at the temporary folder, so whatever the application writes under the
		// home folder stays in the test's folder.
		System.setProperty("user.home", d_tmp.getRoot().getPath());
		ToughDoc doc = (ToughDoc) ObvaLio.newDocument(1, EOSInfo.createEOS(EOSInfo.eosIDFor("EOS1"), true));
		ObvaLio app = RunModel.app(doc);
		RunModel.installSimulators(app);
		RunModel.twoCells(doc);
		// Cell 0 starts with X1 = 2.5e5 and MCYC is 5. The every-step checks turn these into six
		// points: t0 and five steps.
		doc.getAttributes(doc.getMesh().getCell(0)).add("TOUGH_X1", 2.5e5);
		doc.getDefaultAttributes().add("TOUGH_MCYC", 5);
		// The tests read the run's output, such as mesh.csv and foft_1.csv, from the folder of
		// this filename.
		app.setFilename(new File(d_tmp.getRoot(), "model.sim").getPath());
		d_doc = doc;
		d_actions = (ActionsTough) doc.getActions();
	}

	/** Runs the model by the run command on the simulator stand-in, then opens the plot command's frame. */
	private CellResultsFrame2 runAndPlot(Action run, Action plot) throws Exception {
		SwingUtilities.invokeAndWait(() -> run.actionPerformed(null));
		// The first showing JDialog after the run is disposed before the plot command runs. If
		// window returned null here, the dispose would throw a NullPointerException.
		window(JDialog.class).dispose();
		SwingUtilities.invokeAndWait(() -> plot.actionPerformed(null));
		return window(CellResultsFrame2.class);
	}

	@Test
	public void cellHistoryPlotsOneCellOverTheRunsTimes() throws Exception {
		CellResultsFrame2 frame = runAndPlot(d_actions.RUN_TOUGH2, d_actions.CELL_HISTORY_PLOTS);
		assertNotNull(frame);
		TreeSet<Double> times = new TreeSet<Double>();
		List<String> rows = Files.readAllLines(new File(d_tmp.getRoot(), "mesh.csv").toPath());
		// Skips the header row and collects column 1 of each row as a time. The TreeSet drops
		// repeats and sorts them, giving the x array the single series must have.
		for (String line : rows.subList(1, rows.size()))
			times.add(Double.valueOf(line.split(",")[1]));
		List<Series> series = find(frame, Graph.class).get(0).getSeries();
		assertEquals(1, series.size());
		// The series is named after the cell selected in the list, mapped through the document's
		// name map.
		assertEquals(d_doc.getNameMap().get(find(frame, JList.class).get(0).getSelectedValue()), series.get(0).getName());
		assertArrayEquals(times.stream().mapToDouble(Double::doubleValue).toArray(), series.get(0).getX(), 0);
	}

	/** The print cell's history of every step (FOFT) is a variable of its own beside the print-time X1. */
	@Test
	public void historyOfEveryStep() throws Exception {
		d_doc.getAttributes(d_doc.getMesh().getCell(0)).add("TOUGH_PrintCell", 1);
		assertEveryStep(runAndPlot(d_actions.RUN_TOUGH2, d_actions.CELL_HISTORY_PLOTS));
	}

	/** After Run TOUGH2-MP the print cell's process writes the history, the other one a header-only file. */
	@Test
	public void historyOfEveryStepAfterMP() throws Exception {
		d_doc.getAttributes(d_doc.getMesh().getCell(0)).add("TOUGH_PrintCell", 1);
		assertEveryStep(runAndPlot(d_actions.RUN_TOUGH2MP, d_actions.CELL_HISTORY_PLOTS));
		// The foft file of process 1 holds a single line, its header.
		assertEquals(1, Files.readAllLines(new File(d_tmp.getRoot(), "foft_1.csv").toPath()).size());
	}

	/** Choosing "X1 (every step)" plots the print cell's initial X1 at t0 and each of the five steps. */
	private static void assertEveryStep(CellResultsFrame2 frame) throws Exception {
		JComboBox<?> vars = find(frame, JComboBox.class).get(0);
		SwingUtilities.invokeAndWait(() -> vars.setSelectedItem("X1 (every step)"));
		assertEquals("X1 (every step)", vars.getSelectedItem());
		Series s = find(frame, Graph.class).get(0).getSeries().get(0);
		// Six x values are t0 plus the five steps of MCYC = 5. The last y, at index 5, is expected
		// to still be the initial 2.5e5.
		assertEquals(6, s.getX().length);
		assertEquals(2.5e5, s.getY()[5], 0);
	}

	/** Well Plots sum the well's own GENER rows (-0.1 in each of its two cells), not a cell's other source. */
	@Test
	public void wellPlotShowsTheWellsOwnRate() throws Exception {
		IEOS eos = d_doc.getEOS();
		Attributes inj = new Attributes(null);
		inj.add("TOUGH_TYPE", "MASS");
		inj.add("TOUGH_GX", 0.5);
		// Cell 1 gets a 0.5 source of its own, which the well plot must leave out.
		eos.setCompBCAttr(d_doc.getAttributes(d_doc.getMesh().getCell(1)), eos.parseWellType("MASS"), inj);
		Attributes w = new Attributes(null);
		w.add("TOUGH_WellName", "W1");
		w.add("TOUGH_WellNumCoords", 2);
		// The well runs from x 250 to 750 at y 500 and z -50, inside its open interval from 0 down
		// to -100.
		w.add("TOUGH_WellX0", 250.0); w.add("TOUGH_WellY0", 500.0); w.add("TOUGH_WellZ0", -50.0);
		w.add("TOUGH_WellX1", 750.0); w.add("TOUGH_WellY1", 500.0); w.add("TOUGH_WellZ1", -50.0);
		w.add("TOUGH_WellMaxZOpen", 0.0);
		w.add("TOUGH_WellMinZOpen", -100.0);
		w.add("TOUGH_PrintCell", 0);
		Attributes prod = new Attributes(null);
		prod.add("TOUGH_TYPE", "MASS");
		prod.add("TOUGH_GX", -0.2);
		// The well's -0.2 is expected as -0.1 in each of its two cells. Summed per time, they give
		// -0.2 at every point, checked to within 1e-9.
		eos.setCompBCAttr(w, eos.parseWellType("MASS"), prod);
		d_doc.addWell(w);
		d_doc.updateWells();
		Series s = find(runAndPlot(d_actions.RUN_TOUGH2, d_actions.WELL_PLOTS), Graph.class).get(0).getSeries().get(0);
		assertEquals("W1", s.getName());
		for (double y : s.getY())
			assertEquals(-0.2, y, 1e-9);
	}
}
