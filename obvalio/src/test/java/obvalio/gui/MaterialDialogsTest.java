/*
 * Drives material editing, copying materials from a model file and cell material assignment
 * through their dialogs. The EOS1 document is made the application's document in setUp, and
 * tearDown disposes the main frame. Modal commands go through run, whose timer finds the dialog
 * and acts on it while the command waits. Components are found by name with the local find.
 */
package obvalio.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.function.Consumer;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.Timer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import obvalio.core.Attributes;
import obvalio.model.LayerRegion;
import obvalio.model.Material;

import melvotra.gui.Application;

/** Properties > Edit Materials, Model > Copy Materials and Model > Set Cell Data. */
public class MaterialDialogsTest {
	@Rule
	public TemporaryFolder d_tmp = new TemporaryFolder();
	private ToughDoc d_doc;
	private ObvaLio d_app;

	@Before
	public void setUp() {
		Application.loadLib("obvalio_jni");
		final ToughDoc doc = (ToughDoc) ObvaLio.newDocument(1, EOSInfo.createEOS(EOSInfo.eosIDFor("EOS1"), true));
		d_app = new ObvaLio() {
			{
				d_document = doc;
			}
		};
		d_doc = doc;
	}

	@After
	public void tearDown() {
		d_app.getMainFrame().dispose();
	}

	/** Runs the modal action; once a dialog of the type shows, acts on it. */
	private static <T extends Window> void run(Runnable action, Class<T> type, Consumer<T> act) {
		// The timer stops itself before acting, so act runs once even if the dialog is still
		// showing at the next tick.
		Timer t = new Timer(100, e -> {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing()) {
					((Timer) e.getSource()).stop();
					act.accept(type.cast(w));
				}
		});
		t.start();
		// Stopping the timer after the action also covers the case where no dialog of the type
		// ever showed.
		action.run();
		t.stop();
	}

	/** The component of the type named name (or, for a button, labelled name). */
	private static <T> T find(Container c, Class<T> type, String name) {
		// Searches depth first and returns the first match. A null name matches any component of
		// the type, and a JButton also matches by its text. It returns null when nothing matches,
		// so a misnamed field surfaces as a NullPointerException in the caller.
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && (name == null || name.equals(child.getName())
					|| child instanceof JButton && name.equals(((JButton) child).getText())))
				return type.cast(child);
			T t = child instanceof Container ? find((Container) child, type, name) : null;
			if (t != null)
				return t;
		}
		return null;
	}

	@Test
	public void editedMaterialReachesItsRegion() {
		Attributes rock1 = d_doc.getMaterials().get(0);
		LayerRegion region = d_doc.getModelMgr().getLayerRegions().get(0);
		// Linking the region to rock1 and selecting that material lets the later asserts show that
		// edits reach the region through the same Attributes object.
		region.getAttributes().add("Material", rock1);
		d_doc.getSelection().add(new Material(rock1));
		ActionsTough actions = (ActionsTough) d_doc.getActions();
		run(() -> ((Action) actions.EDIT_MATERIAL).actionPerformed(null), EditMaterialDialogTough.class, d -> {
			find(d, JTextField.class, "TOUGH_DROK").setText("2000");
			find(d, JTextField.class, "TOUGH_PER3").setText("1e-15");
			d.getButton(1).doClick();
		});
		Attributes mat = region.getAttributes().getAttr("Material");
		// The region still holds the object that was edited, so the dialog changed rock1 in place
		// instead of replacing it.
		assertSame(rock1, mat);
		assertEquals(2000, mat.getDouble("TOUGH_DROK"), 0);
		assertEquals(1e-15, mat.getDouble("TOUGH_PER3"), 0);
		assertTrue(d_doc.isModified());
	}

	@Test
	public void duplicateNameRefused() {
		// New adds a material, and naming it rock1 clashes with the existing one. Validation
		// fails, and the list keeps its single material.
		EditMaterialDialogTough d = new EditMaterialDialogTough(null, d_doc, null);
		find(d, JButton.class, "New").doClick();
		find(d, JTextField.class, "TOUGH_MATNAME").setText("rock1");
		assertFalse(d.validateData(false, true));
		assertEquals(1, d_doc.getMaterials().size());
	}

	@Test
	public void copyMaterialsFromModelFile() throws Exception {
		ToughDoc other = (ToughDoc) ObvaLio.newDocument(1, EOSInfo.createEOS(EOSInfo.eosIDFor("EOS1"), true));
		// The source file differs from d_doc in the first material's porosity and in an extra SAND
		// material.
		other.getMaterials().get(0).add("TOUGH_POR", 0.25);
		other.getMaterials().add(Material.create("SAND"));
		File file = new File(d_tmp.getRoot(), "lib.sim");
		SimFile.write(other, file.getPath());
		Attributes rock1 = d_doc.getMaterials().get(0);
		run(() -> Actions.COPY_MATERIALS.actionPerformed(null), JDialog.class, w -> {
			JFileChooser fc = find(w, JFileChooser.class, null);
			fc.setSelectedFile(file);
			fc.approveSelection();
		});
		assertEquals(2, d_doc.getMaterials().size());
		// The copy updates the existing first material in place with the file's porosity of 0.25
		// and appends SAND, giving two materials.
		assertSame(rock1, d_doc.getMaterials().get(0));
		assertEquals(0.25, rock1.getDouble("TOUGH_POR"), 0);
		assertEquals("SAND", new Material(d_doc.getMaterials().get(1)).getName());
		assertTrue(d_doc.isModified());
	}

	/** Answering No to clearing the names for Perm. Mod keeps the Materials table, whose names are then set. */
	@Test
	public void setCellDataKeepsMaterialsWhenSwitchRefused() {
		RunModel.twoCells(d_doc);
		AssignCellMatsDialog d = new AssignCellMatsDialog(null, d_doc);
		// Row 1, column 1 gets the lowercase name; that row's assign is expected upper-cased as
		// ROCK1.
		find(d, JTable.class, null).setValueAt("rock1", 1, 1);
		JRadioButton permMod = Components.find(d, JRadioButton.class).get(1);
		// The second radio button asks whether to clear the names. Answering No must leave the
		// dialog in MODE_MATERIALS with its table kept.
		run(() -> permMod.doClick(), JDialog.class, w -> find(w, JButton.class, "No").doClick());
		assertEquals(AssignCellMatsDialog.MODE_MATERIALS, d.getMode());
		assertTrue(d.validateData(false, true));
		assertEquals("ROCK1", d.getAssigns()[1]);
	}
}
