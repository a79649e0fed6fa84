/*
 * Checks the results window in two flows: plotting a material property on a freshly meshed EOS1
 * document and exporting it as CSV, and opening 3D results after running the document's simulator.
 * Each flow attaches the document to an application with an active ModelViewTough and triggers the
 * menu action on the event thread. It then flushes the event queue, finds the ResultsFrame among
 * the open windows and inspects its ResultsView. Dialogs and file choosers raised by the actions
 * are answered by 100 ms timers, which are stopped after the blocking call returns.
 */
package obvalio.gui.resultsview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static obvalio.gui.Components.find;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.Test;

import obvalio.gui.Actions;
import obvalio.gui.ActionsTough;
import obvalio.gui.EOSInfo;
import obvalio.gui.ObvaLio;
import obvalio.gui.ObvaLioColors;
import obvalio.gui.RunModel;
import obvalio.gui.ToughDoc;
import obvalio.gui.modelview.LegendView;
import obvalio.gui.modelview.ModelView;
import obvalio.gui.modelview.tough.ModelViewTough;
import obvalio.gui.resultsview.displays.IsosurfDisp;
import obvalio.gui.resultsview.data.SlicePlane;
import obvalio.gui.resultsview.displays.SliceDisp;
import obvalio.mesh.ICell;

import melvotra.gui.Application;

/** Properties > 3D Property Plots on a meshed model, then File > Export Data of the cell values. */
public class PropertyPlotTest {
	@Test
	public void plotAndExportPorosity() throws Exception {
		Application.loadLib("obvalio_jni");
		final ToughDoc doc = (ToughDoc) ObvaLio.newDocument(1, EOSInfo.createEOS(EOSInfo.eosIDFor("EOS1"), true));
		new ObvaLio() {
			{
				d_document = doc;
			}
		};
		ModelView mv = new ModelView(null, new ObvaLioColors(), false, null);
		// The legend view shares the model view's render component, background and display
		// properties.
		ModelViewTough view = new ModelViewTough(doc, mv, new LegendView(mv.getRenderComp(), mv.getBackground(), mv.getDisplayProps()));
		ObvaLio.getApp().setActiveView(view);
		// the view of a document without a mesh yet
		view.update(doc);
		// Clicks button 1 of every showing guiDialog, so the mesh dialog is confirmed with its
		// defaults.
		Timer t = new Timer(100, e -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof melvotra.gui.guiDialog)
					((melvotra.gui.guiDialog) w).getButton(1).doClick();
		});
		t.start();
		Actions.CREATE_MESH.actionPerformed(null);
		t.stop();
		ICell cell = doc.getMesh().getCell(1);
		// Only cell 1 gets its own material with porosity 0.25; the export shows the other cells
		// at 0.1.
		doc.getAttributes(cell).add("Material", obvalio.model.Material.create("ROCK2"));
		doc.getAttributes(cell).getAttr("Material").add("TOUGH_POR", 0.25);

		// on the event thread, as a menu runs it (the view then starts there, on the frames this adds)
		SwingUtilities.invokeAndWait(() -> Actions.PLOT_3D_PROPERTIES.actionPerformed(null));
		// An empty task queued after the action runs only once everything the action queued has
		// run, so the frame exists when it is searched for.
		SwingUtilities.invokeAndWait(() -> { });
		ResultsFrame frame = null;
		// The last ResultsFrame in the window list wins; without one, getView fails with
		// NullPointerException.
		for (Window w : Window.getWindows())
			if (w instanceof ResultsFrame)
				frame = (ResultsFrame) w;
		ResultsView rv = (ResultsView) frame.getView();
		assertEquals("Porosity", rv.getResults().varIndexToName(rv.getVarIndex()));

		File out = File.createTempFile("props", ".csv");
		// Fills in and approves any showing file chooser, aiming the export at out.
		Timer chooser = new Timer(100, e -> {
			for (Window w : Window.getWindows())
				for (JFileChooser fc : find(w, JFileChooser.class))
					if (fc.isShowing()) {
						fc.setSelectedFile(out);
						fc.approveSelection();
					}
		});
		chooser.start();
		rv.getActions().getExportData().actionPerformed(null);
		chooser.stop();
		List<String> lines = Files.readAllLines(out.toPath());
		assertTrue(lines.get(0).startsWith("\"X\", \"Y\", \"Z\", \"Porosity\""));
		// One header line plus one line per cell.
		assertEquals(doc.getMesh().getCellCount() + 1, lines.size());
		assertEquals("2.500000e-01", lines.get(2).split(", ")[3]);
		assertEquals("1.000000e-01", lines.get(1).split(", ")[3]);
	}

	/** Results > 3D Results after a run through the simulator stand-in: the frame shows the run's variables and its displays. */
	@Test
	public void results3DAfterRun() throws Exception {
		Application.loadLib("obvalio_jni");
		File dir = java.nio.file.Files.createTempDirectory("run").toFile();
		// user.home points at the temporary directory for the run and is restored in finally,
		// whatever the outcome.
		String home = System.getProperty("user.home");
		System.setProperty("user.home", dir.getPath());
		try {
			final ToughDoc doc = (ToughDoc) ObvaLio.newDocument(1, EOSInfo.createEOS(EOSInfo.eosIDFor("EOS1"), true));
			ObvaLio app = RunModel.app(doc);
			RunModel.installSimulators(app);
			RunModel.twoCells(doc);
			doc.getDefaultAttributes().add("TOUGH_MCYC", 3);
			// mesh.csv is later read from this same directory.
			app.setFilename(new File(dir, "model.sim").getPath());
			ModelView mv = new ModelView(null, new ObvaLioColors(), false, null);
			app.setActiveView(new ModelViewTough(doc, mv, new LegendView(mv.getRenderComp(), mv.getBackground(), mv.getDisplayProps())));
			javax.swing.Action run = ((ActionsTough) doc.getActions()).RUN_TOUGH2;
			SwingUtilities.invokeAndWait(() -> run.actionPerformed(null));
			Window done = null;
			// Polls for up to 60 s for the first showing JDialog, the sign that the run ended; if
			// none appears, done stays null and dispose throws.
			for (long end = System.currentTimeMillis() + 60000; done == null && System.currentTimeMillis() < end; Thread.sleep(100))
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing())
						done = w;
			done.dispose();

			// on the event thread, as a menu runs it (the view then starts there, on the frames this adds)
			SwingUtilities.invokeAndWait(() -> Actions.RESULTS_3D.actionPerformed(null));
			SwingUtilities.invokeAndWait(() -> { });
			ResultsFrame frame = null;
			for (Window w : Window.getWindows())
				if (w instanceof ResultsFrame)
					frame = (ResultsFrame) w;
			ResultsView rv = (ResultsView) frame.getView();
			List<String> csv = Files.readAllLines(new File(dir, "mesh.csv").toPath());
			String head = csv.get(0);
			// The variable names are the header fields after "INDEX,", whose 6 characters the
			// offset skips.
			String[] vars = head.substring(head.indexOf("INDEX,") + 6).split(",");
			List<String> names = new java.util.ArrayList<String>();
			for (int v = 0; v < rv.getResults().getNumVariables(); v++)
				names.add(rv.getResults().varIndexToName(v));
			// The results must list the CSV variables first and in the same order; they may add
			// others, such as FLOH X.
			assertEquals(java.util.Arrays.asList(vars), names.subList(0, vars.length));
			assertTrue(names.contains("FLOH X"));
			// no vector variable chosen: the vectors are left as they are
			rv.getVectors().update(-1, 0);
			// getCellValue(0, 0, 0) must equal the value in column 4 of the first data row.
			assertEquals(Double.parseDouble(csv.get(1).split(",")[4]), rv.getResults().getCellValue(0, 0, 0), 0);
			// a display shows only once its check box is ticked
			assertFalse(rv.getCore().isVisible(SliceDisp.SliceFilter.class));
			// The pattern ticks both Show Isosurfaces (Scalar) and Show Slice Planes.
			for (JCheckBox box : find(frame, JCheckBox.class))
				if (box.getText().matches("Show (Isosurfaces \\(Scalar\\)|Slice Planes)"))
					box.doClick();
			assertTrue(rv.getCore().isVisible(IsosurfDisp.IsosurfFilter.class));
			assertTrue(rv.getCore().isVisible(SliceDisp.SliceFilter.class));
			for (JCheckBox box : find(frame, JCheckBox.class))
				if (box.getText().equals("Color Slices by Cell"))
					box.doClick();
			// Color Slices by Cell switches slice 0 to per-cell scalars.
			assertEquals(SlicePlane.ScalarMode.CELL, rv.getSlicePlane(0).getScalarMode());
		} finally {
			System.setProperty("user.home", home);
			// Every window is disposed so that later tests start with none open.
			for (Window w : Window.getWindows())
				w.dispose();
		}
	}
}
