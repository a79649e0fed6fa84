/*
 * Exercises region, cell and extra-cell editing on a meshed EOS1 document, opening each dialog
 * through an ActionsTough action and answering it from a timer. setUp builds a mode-1 document,
 * attaches it to an anonymous ObvaLio, takes its actions and creates the mesh, so tests have layer
 * region 0 and cells 0 to 4 to work on. answer must be armed before the action runs, because the
 * action blocks while its dialog shows. Its timer edits the first showing guiDialog and presses
 * button 1, which applies the edits as the assertions show. Each test then reads the cell
 * attributes or EOS boundary records the dialog wrote.
 */
package obvalio.gui.region;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static obvalio.gui.Components.find;

import java.awt.Window;
import java.util.ArrayList;
import java.util.function.Consumer;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.Timer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import obvalio.core.Attributes;
import obvalio.eos.IEOS;
import obvalio.eos.RateEnthalpyPanel;
import obvalio.gui.ActionsTough;
import obvalio.gui.CreateMeshDialog;
import obvalio.gui.EOSInfo;
import obvalio.gui.ObvaLio;
import obvalio.gui.ToughDoc;
import obvalio.mesh.ICell;
import obvalio.model.LayerRegion;
import obvalio.model.Material;

import melvotra.gui.Application;
import melvotra.gui.ValueField;
import melvotra.gui.guiCheckBox;
import melvotra.gui.guiComboBox;
import melvotra.gui.guiDialog;
import melvotra.gui.guiDoubleField;

/** Region Properties, the cell editor's Source/Sink tab and Model > Add Extra Cell. */
public class CellRegionEditTest {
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
		// Gives every test a mesh, so layer region 0 has cells.
		new CreateMeshDialog(null, doc).createMesh();
	}

	@After
	public void tearDown() {
		// Null when a test never armed a timer.
		if (d_timer != null)
			d_timer.stop();
	}

	/** Edits the next dialog that shows, then presses OK. */
	private void answer(Consumer<guiDialog> edit) {
		// The timer reads the d_timer field at tick time and stops itself on the first match, so
		// each dialog is edited once; edit runs on the event thread before button 1 is clicked.
		d_timer = new Timer(100, e -> {
			for (Window w : Window.getWindows())
				if (w instanceof guiDialog && w.isShowing()) {
					d_timer.stop();
					edit.accept((guiDialog) w);
					((guiDialog) w).getButton(1).doClick();
				}
		});
		d_timer.start();
	}

	@Test
	public void regionPropertiesReachItsCells() {
		// A second material gives the Properties combo box an index 1 to choose, which the
		// assertSame below expects to be rock2.
		Attributes rock2 = Material.create("ROCK2");
		d_doc.getMaterials().add(rock2);
		LayerRegion region = d_doc.getModelMgr().getLayerRegions().get(0);
		d_doc.getSelection().add(region);
		answer(d -> {
			PropertiesPanel p = find(d, PropertiesPanel.class).get(0);
			find(p, guiCheckBox.class).get(0).doClick();
			find(p, guiComboBox.class).get(0).setSelectedIndex(1);
		});
		((Action) d_actions.EDIT_REGION).actionPerformed(null);
		Attributes cell = d_doc.getAttributes(d_doc.getCell(0));
		assertFalse(cell.getBool("Active"));
		assertSame(rock2, cell.get("Material"));
		// Zero active elements shows the region's Active flag reached every cell of the mesh.
		assertEquals(0, d_doc.getNumberOfActiveElements());
	}

	@Test
	public void regionInitialConditionsReachItsCells() {
		d_doc.getSelection().add(d_doc.getModelMgr().getLayerRegions().get(0));
		answer(d -> {
			InconPanel p = find(d, InconPanel.class).get(0);
			find(p, guiComboBox.class).get(0).setSelectedIndex(1);
			// The first double field feeds X2; X1 is not typed, so 1e5 is the value the panel
			// already held for format 1.
			find(p, guiDoubleField.class).get(0).setText("10.3");
		});
		((Action) d_actions.EDIT_REGION).actionPerformed(null);
		Attributes cell = d_doc.getAttributes(d_doc.getCell(0));
		assertEquals(1, (int) cell.getInt("TOUGH_VarFormat"));
		assertEquals(1e5, cell.getDouble("TOUGH_X1"), 1e-6);
		assertEquals(10.3, cell.getDouble("TOUGH_X2"), 0);
	}

	@Test
	public void sourceSinkCellIsNotSetFixed() {
		ICell c = d_doc.getCell(3);
		IEOS eos = d_doc.getEOS();
		Attributes bc = new Attributes(null);
		bc.add("TOUGH_TYPE", "MASS");
		// The -1 turns parseType's result into the index setCompBCAttr takes, as every call in
		// this class does.
		eos.setCompBCAttr(d_doc.getAttributes(c), eos.parseType("MASS") - 1, bc);
		d_doc.getSelection().add(c);
		boolean[] shown = { false };
		// Presses the first button of every showing option pane; shown proves the action warned
		// about the source/sink cell.
		d_timer = new Timer(100, e -> {
			for (Window w : Window.getWindows())
				for (JOptionPane p : w.isShowing() ? find(w, JOptionPane.class) : new ArrayList<JOptionPane>()) {
					shown[0] = true;
					find(p, JButton.class).get(0).doClick();
				}
		});
		d_timer.start();
		((Action) d_actions.STATE_FIXED).actionPerformed(null);
		assertTrue(shown[0]);
		// Comparing with Boolean.TRUE lets an absent attribute pass as well.
		assertFalse(Boolean.TRUE.equals(d_doc.getAttributes(c).get("TOUGH_FixedThermo")));
	}

	@Test
	public void cellSourceSinkGivesGenerAttributes() {
		ICell c = d_doc.getCell(3);
		d_doc.getSelection().add(c);
		answer(d -> {
			// The box is chosen by its label because the tab holds several check boxes; get()
			// throws when none mentions Mass Out.
			guiCheckBox massOn = find(d, guiCheckBox.class).stream().filter(b -> b.getText().contains("Mass Out")).findFirst().get();
			massOn.doClick();
			// The second RateEnthalpyPanel belongs to the mass term, and its first double field is
			// the rate that becomes TOUGH_GX.
			RateEnthalpyPanel mass = find(d, RateEnthalpyPanel.class).get(1);
			find(mass, guiDoubleField.class).get(0).setText("-2.5");
		});
		d_actions.EDIT_SOURCE_SINK.actionPerformed(null);
		IEOS eos = d_doc.getEOS();
		int type = eos.parseType("MASS") - 1;
		Attributes bc = eos.getCompBCAttr(d_doc.getAttributes(c), type);
		assertEquals("MASS", bc.getString("TOUGH_TYPE"));
		assertEquals(-2.5, bc.getDouble("TOUGH_GX"), 0);
		// Cell 4 was not selected, so it must get no MASS record.
		assertFalse(eos.isCompBCDefined(d_doc.getAttributes(d_doc.getCell(4)), type));
		assertTrue(ActionsTough.SSCellFilter.INSTANCE.test(c));
	}

	/** A deliverability source as File > Import reads it (no by-well or by-cell spec) opens in the Source/Sink tab. */
	@Test
	public void importedDeliverabilityCellOpens() {
		ICell c = d_doc.getCell(3);
		IEOS eos = d_doc.getEOS();
		Attributes bc = new Attributes(null);
		bc.add("TOUGH_TYPE", "DELV");
		bc.add("TOUGH_GX", 2e-12);
		bc.add("TOUGH_EX", 3e5);
		eos.setCompBCAttr(d_doc.getAttributes(c), eos.parseType("DELV") - 1, bc);
		d_doc.getSelection().add(c);
		boolean[] on = { false };
		// Records whether the Deliv box is already ticked when the dialog opens; answer then
		// confirms the unchanged dialog.
		answer(d -> on[0] = find(d, guiCheckBox.class).stream().filter(b -> b.getText().contains("Deliv")).findFirst().get().isSelected());
		d_actions.EDIT_SOURCE_SINK.actionPerformed(null);
		assertTrue(on[0]);
	}

	@Test
	public void extraCellCountsAsActiveCell() {
		int n = d_doc.getTotalNumCells();
		// The first ValueField's text field takes the extra cell's volume, 1000.
		answer(d -> find(find(d, ValueField.class).get(0), JTextField.class).get(0).setText("1000"));
		d_actions.ADD_EXTRA_CELL.actionPerformed(null);
		assertEquals(n + 1, d_doc.getTotalNumCells());
		assertEquals(n + 1, d_doc.getNumberOfActiveElements());
		// The extra cell is reached by index n, the old cell count, because it follows every
		// earlier cell.
		assertEquals(1000, d_doc.getAttributes(d_doc.getEC(n)).getDouble("TOUGH_VOLX"), 0);
	}
}
