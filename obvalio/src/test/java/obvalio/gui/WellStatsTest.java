/*
 * Each test makes a new EOS1 document current and meshes it 2 x 2 x 2 through Create Mesh before
 * adding wells or a statistics region. The answer helper's Swing timer keeps answering every
 * showing dialog until it is replaced or stopped in tearDown, so one call serves all dialogs of a
 * command. Cells are compared through the document's ids, and output through the GENER rates of a
 * written TOUGH2 file.
 */
package obvalio.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static obvalio.gui.Components.find;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.Timer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import obvalio.core.Attributes;
import obvalio.eos.IEOS;
import obvalio.gui.modelview.ModelView;
import obvalio.io.wells.WellRenderer;
import obvalio.mesh.ICell;
import obvalio.model.Labels;
import obvalio.model.StatRegion;
import obvalio.model.Well;
import obvalio.value.ValueConst;

import melvotra.gui.Application;
import melvotra.gui.guiComboBox;
import melvotra.gui.guiDialog;
import melvotra.gui.guiDoubleField;
import melvotra.gui.guiIntField;
import melvotra.gui.guiTextField;
import melvotra.gui.table.guiTable;

/** Model > Add Well and Add Statistics Region on a 2 x 2 x 2 mesh; the well's Properties; Write Well Data read back by Load Well Data. */
public class WellStatsTest {
	private ToughDoc d_doc;
	private ActionsTough d_actions;
	private Timer d_timer;

	@Before
	public void setUp() {
		Application.loadLib("obvalio_jni");
		final ToughDoc doc = (ToughDoc) ObvaLio.newDocument(1, EOSInfo.createEOS(EOSInfo.eosIDFor("EOS1"), true));
		new ObvaLio() {
			{
				d_document = doc;
			}
		};
		d_doc = doc;
		d_actions = (ActionsTough) doc.getActions();
		new ModelView(null, new ObvaLioColors(), false, null);
	}

	@After
	public void tearDown() {
		// Stops the last answering timer so it cannot fire into the next test.
		if (d_timer != null)
			d_timer.stop();
	}

	/** Answers each dialog that shows: a file into a chooser, else the text, numbers and table rows into its fields, then OK. */
	private void answer(Object... input) {
		// Only one answering timer runs at a time.
		if (d_timer != null)
			d_timer.stop();
		d_timer = new Timer(100, e -> {
			for (Window w : Window.getWindows()) {
				if (!w.isShowing())
					continue;
				// A window holding a file chooser is answered with input[0], which must then be a
				// File.
				List<JFileChooser> choosers = find(w, JFileChooser.class);
				if (!choosers.isEmpty()) {
					choosers.get(0).setSelectedFile((File) input[0]);
					choosers.get(0).approveSelection();
				} else if (w instanceof guiDialog) {
					// Int fields win: text and double fields are filled only in dialogs without
					// int fields. Fields take inputs from index 0 in component order, so answer(2,
					// 2, 2) sets three int fields to 2.
					List<Component> fields = new ArrayList<Component>(find(w, guiIntField.class));
					if (fields.isEmpty()) {
						fields.addAll(find(w, guiTextField.class));
						fields.addAll(find(w, guiDoubleField.class));
					}
					int i = 0;
					for (Component f : fields)
						if (f instanceof guiIntField)
							((guiIntField) f).setValue((Integer) input[i++]);
						else
							((javax.swing.JTextField) f).setText(input[i++].toString());
					// Inputs left over fill each table row by row, three cells per row, adding
					// rows when the table is short; the end is checked only between rows, so the
					// leftover count must be a multiple of three.
					for (guiTable t : find(w, guiTable.class))
						for (int r = 0; i < input.length; r++)
							for (int c = 0; c < 3; c++) {
								if (r >= t.getRowCount())
									((javax.swing.table.DefaultTableModel) t.getModel()).addRow(new Object[3]);
								t.getModel().setValueAt(input[i++], r, c);
							}
					((guiDialog) w).getButton(1).doClick();
				}
			}
		});
		d_timer.start();
	}

	private List<Integer> ids(List<ICell> cells) {
		List<Integer> ids = new ArrayList<Integer>();
		for (ICell c : cells)
			ids.add(d_doc.getId(c));
		return ids;
	}

	private void mesh() {
		answer(2, 2, 2);
		Actions.CREATE_MESH.actionPerformed(null);
	}

	@Test
	public void wellCellsInPathOrder() {
		mesh();
		// down column 0 to z -75, then along x into column 1
		answer("W1", 250.0, 250.0, 0.0, 250.0, 250.0, -75.0, 750.0, 250.0, -75.0);
		((javax.swing.Action) d_actions.ADD_WELL).actionPerformed(null);
		Well w = new Well(d_doc.getWells().get(0));
		assertEquals("W1", w.getName());
		// Cells are listed in path order, giving ids 4, 0, 1.
		assertEquals(Arrays.asList(4, 0, 1), ids(w.getCells(d_doc.getMesh(), true)));
		assertEquals("W1", Labels.getLabel(d_doc, 0).text);
		// renaming renames every label that shows the old name
		Labels.addLabel(d_doc, "W1", 0, 0, 0);
		w.setName("W2");
		assertEquals("W2", Labels.getLabel(d_doc, 0).text);
		assertEquals("W2", Labels.getLabel(d_doc, 1).text);
	}

	/** Well > Properties: a well on deliverability switched from the well to its cells (Edit... accepted) keeps the switch. */
	@Test
	public void wellDeliverabilityByCells() {
		mesh();
		answer("W1", 250.0, 250.0, 0.0, 250.0, 250.0, -75.0);
		((javax.swing.Action) d_actions.ADD_WELL).actionPerformed(null);
		Attributes well = d_doc.getWells().get(0);
		IEOS eos = d_doc.getEOS();
		Attributes delv = new Attributes(null);
		delv.add("TOUGH_GX", 1e-12);
		delv.add("TOUGH_EX", 1e5);
		delv.add("TOUGH_WellGradientType", 0);
		delv.add("TOUGH_DELIVERABILITY_SPEC", "TOUGH_DELIVERABILITY_BYWELL");
		eos.setCompBCAttr(well, eos.parseWellType("DELV"), delv);
		d_doc.getSelection().add(new Well(well));
		// The answering timer from the mesh and well steps is replaced by one that looks only for
		// the Edit Well dialog.
		d_timer.stop();
		d_timer = new Timer(100, e -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof guiDialog && ((guiDialog) w).getTitle().equals("Edit Well")) {
					// Stops itself first: clicking Edit... opens a dialog from inside this
					// handler, and the outer timer must not handle Edit Well again meanwhile.
					d_timer.stop();
					// A second timer clicks button 1 of the Well on Deliverability dialog that
					// Edit... opens.
					Timer cells = new Timer(100, c -> {
						for (Window d : Window.getWindows())
							if (d.isShowing() && d instanceof guiDialog && ((guiDialog) d).getTitle().startsWith("Well on Deliverability"))
								((guiDialog) d).getButton(1).doClick();
					});
					cells.start();
					// The combo box whose first item is By Well is set to its second item.
					find(w, guiComboBox.class).stream().filter(b -> "By Well".equals(b.getItemAt(0))).findFirst().get().setSelectedIndex(1);
					find(w, JButton.class).stream().filter(b -> b.getText().equals("Edit...")).findFirst().get().doClick();
					cells.stop();
					((guiDialog) w).getButton(1).doClick();
				}
		});
		d_timer.start();
		((javax.swing.Action) d_actions.EDIT_WELL).actionPerformed(null);
		assertEquals("TOUGH_DELIVERABILITY_BYCELL", eos.getCompBCAttr(well, eos.parseWellType("DELV")).getString("TOUGH_DELIVERABILITY_SPEC"));
	}

	@Test
	public void statisticsRegionBoxCells() {
		mesh();
		// A box named West; its cells are ids 0, 2, 4 and 6.
		answer("West", 0.0, 500.0, 0.0, 1000.0, -100.0, 0.0);
		d_actions.ADD_STATISTICS.actionPerformed(null);
		StatRegion r = new StatRegion(d_doc.getStatRegions().get(0));
		assertEquals(Arrays.asList(0, 2, 4, 6), ids(r.getCells(d_doc.getMesh(), true)));
	}

	/** The GENER rates written by File > Write TOUGH2 File. */
	private List<Double> generRates() throws Exception {
		File f = File.createTempFile("model", ".dat");
		answer(f);
		d_actions.WRITE_TOUGH2_FILE.actionPerformed(null);
		List<String> lines = Files.readAllLines(f.toPath());
		List<Double> rates = new ArrayList<Double>();
		// Rates are read from the lines after GENER up to the first empty one, characters 40 to 49
		// of each.
		for (int i = lines.indexOf("GENER") + 1; !lines.get(i).isEmpty(); i++)
			rates.add(Double.parseDouble(lines.get(i).substring(40, 50)));
		return rates;
	}

	/** The rate of a well without an apportion type is split by kh, before the round trip as after it. */
	@Test
	public void wellDataRoundTrip() throws Exception {
		mesh();
		// Cell 4 gets TOUGH_PMX 3 while the other cells keep their value.
		d_doc.getAttributes(d_doc.getMesh().getCell(4)).add("TOUGH_PMX", new ValueConst(3));
		IEOS eos = d_doc.getEOS();
		Attributes prod = new Attributes(null);
		prod.add("TOUGH_GX", -2.5);
		// Both wells run from z 0 to -90 at x 10, y 20, open between -30 and -60.
		for (String name : new String[] { "P1", "P2" }) {
			Attributes w = new Attributes(null);
			w.add("TOUGH_WellName", name);
			w.add("TOUGH_WellNumCoords", 2);
			w.add("TOUGH_WellX0", 10.0); w.add("TOUGH_WellY0", 20.0); w.add("TOUGH_WellZ0", 0.0);
			w.add("TOUGH_WellX1", 10.0); w.add("TOUGH_WellY1", 20.0); w.add("TOUGH_WellZ1", -90.0);
			w.add("TOUGH_WellMaxZOpen", -30.0);
			w.add("TOUGH_WellMinZOpen", -60.0);
			w.add("TOUGH_PrintCell", 1);
			d_doc.addWell(w);
		}
		// P1 produces at a constant rate; P2, last in the file, has no production or injection
		eos.setCompBCAttr(d_doc.getWells().get(0), eos.parseWellType("MASS"), prod);
		d_doc.updateWells();
		// -2.5 split 3 to 1 gives -1.875 and -0.625.
		assertEquals(Arrays.asList(-1.875, -0.625), generRates());
		File f = File.createTempFile("wells", ".txt");
		answer(f);
		// written where the default locale has a decimal comma
		Locale locale = Locale.getDefault();
		// Set only around the write, and restored in finally even if the write throws.
		Locale.setDefault(Locale.GERMANY);
		try {
			d_actions.WRITE_WELL_DATA.actionPerformed(null);
		} finally {
			Locale.setDefault(locale);
		}
		// The answering timer still gives f, so Load Well Data reads back the file just written.
		d_doc.getWells().clear();
		d_actions.LOAD_WELL_DATA.actionPerformed(null);
		assertEquals(2, d_doc.getWells().size());
		for (int i = 0; i < 2; i++) {
			Attributes w = d_doc.getWells().get(i);
			assertEquals("P" + (i + 1), w.getString("TOUGH_WellName"));
			assertEquals("[(10.0, 20.0, 0.0), (10.0, 20.0, -90.0)]", Arrays.toString(new Well(w).getContinuousGeometry().verts));
			assertEquals(-30.0, w.getDouble("TOUGH_WellMaxZOpen"), 0);
			assertEquals(-60.0, w.getDouble("TOUGH_WellMinZOpen"), 0);
			assertEquals(1, (int) w.getInt("TOUGH_PrintCell"));
		}
		assertEquals(-2.5, eos.getCompBCAttr(d_doc.getWells().get(0), eos.parseWellType("MASS")).getDouble("TOUGH_GX"), 0);
		assertEquals(false, eos.isCompBCDefined(d_doc.getWells().get(1), eos.parseWellType("MASS")));
		assertEquals(Arrays.asList(-1.875, -0.625), generRates());
		// a full disk fails the write
		try {
			// Writing to /dev/full must throw IOException; reaching fail() fails the test.
			WellRenderer.writeWellFile("/dev/full");
			fail();
		} catch (IOException e) {
		}
	}
}
