/*
 * Each test gets a new EOS1 document, made current by an app subclass whose initializer sets
 * d_document. One test deletes a material that a layer region uses and answers the replacement
 * dialog with a Swing timer; the other changes the selection step by step and checks the default
 * action after each change.
 */
package obvalio.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.util.Arrays;

import javax.swing.Timer;

import org.junit.Before;
import org.junit.Test;

import obvalio.core.Attributes;
import obvalio.model.LayerRegion;
import obvalio.model.Material;
import obvalio.model.Selection;
import obvalio.model.Well;

import melvotra.gui.Application;
import melvotra.gui.guiDialog;

/** Edit > Delete of a material in use, and the selection rules the default action rests on. */
public class SelectionDeleteTest {
	private ToughDoc d_doc;

	@Before
	public void setUp() {
		Application.loadLib("obvalio_jni");
		final ToughDoc doc = (ToughDoc) ObvaLio.newDocument(1, EOSInfo.createEOS(EOSInfo.eosIDFor("EOS1"), true));
		// Built only so its initializer sets d_document; the instance is not kept.
		new ObvaLio() {
			{
				d_document = doc;
			}
		};
		d_doc = doc;
	}

	@Test
	public void deletingMaterialInUseAsksForReplacement() {
		Attributes rock1 = d_doc.getMaterials().get(0);
		Attributes rock2 = new Attributes(null);
		rock2.add("TOUGH_MATNAME", "ROCK2");
		d_doc.getMaterials().add(rock2);
		LayerRegion region = d_doc.getModelMgr().getLayerRegions().get(0);
		// The region uses rock1, so deleting rock1 needs a replacement.
		region.getAttributes().add("Material", rock1);
		d_doc.getSelection().add(new Material(rock1));
		// Accept the replacement dialog's first choice (ROCK2) when it shows.
		Timer ok = new Timer(100, e -> {
			for (Window w : Window.getWindows())
				if (w instanceof guiDialog && w.isShowing())
					((guiDialog) w).getButton(1).doClick();
		});
		ok.start();
		// Runs on the test thread and returns once the replacement dialog is answered.
		Actions.DELETE.actionPerformed(null);
		ok.stop();
		// rock1 is gone, the region now holds rock2 itself, and nothing stays selected.
		assertEquals(Arrays.asList(rock2), d_doc.getMaterials());
		assertSame(rock2, region.getAttributes().get("Material"));
		assertEquals(0, d_doc.getSelection().getNum(Object.class));
	}

	@Test
	public void defaultActionFollowsSelection() {
		ActionsTough actions = (ActionsTough) d_doc.getActions();
		Selection sel = d_doc.getSelection();
		assertNull(actions.getDefaultAction());
		Well w1 = new Well(new Attributes(null)), w2 = new Well(new Attributes(null));
		sel.add(w1);
		assertTrue(sel.isExclusiveSingle(Well.class));
		assertSame(actions.EDIT_WELL, actions.getDefaultAction());
		// Two wells: exclusive but not single, so there is no default action.
		sel.add(w2);
		assertTrue(sel.isExclusive(Well.class) && !sel.isExclusiveSingle(Well.class));
		assertNull(actions.getDefaultAction());
		// Adding the materials tree node makes the selection mixed, and EDIT_MATERIALS becomes the
		// default.
		sel.add(TreeView.MATERIAL_NODE);
		assertTrue(!sel.isExclusive(Well.class));
		assertSame(actions.EDIT_MATERIALS, actions.getDefaultAction());
		sel.clear();
		// Every layer region selected gives EDIT_REGION.
		for (LayerRegion r : d_doc.getModelMgr().getLayerRegions())
			sel.add(r);
		assertSame(actions.EDIT_REGION, actions.getDefaultAction());
	}
}
