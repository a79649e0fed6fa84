/*
 * Builds a meshed model with a well and an inactive cell, saves it, opens it again through the
 * File actions and compares the two documents, then saves the opened one and compares both files
 * byte for byte. The app subclass sets d_document in its initializer and in setDocument and
 * records no recent files. A second test opens a file of plain text and checks that the current
 * document stays. user.home points at the temporary folder during each test.
 */
package obvalio.gui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.Timer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import obvalio.core.Attributes;
import obvalio.mesh.IMesh;

import melvotra.gui.Application;

/** File > Save and Open: a meshed model with a well saved and opened again is equal. */
public class SimFileTest {
	@Rule
	public TemporaryFolder d_tmp = new TemporaryFolder();
	private String d_home;
	private ObvaLio d_app;

	@Before
	public void setUp() {
		Application.loadLib("obvalio_jni");
		d_home = System.getProperty("user.home");
		System.setProperty("user.home", d_tmp.getRoot().getPath());
		final ToughDoc doc = (ToughDoc) ObvaLio.newDocument(1, EOSInfo.createEOS(EOSInfo.eosIDFor("EOS2"), true));
		// the main window's views and menus are left out: the document is only swapped
		d_app = new ObvaLio() {
			{
				d_document = doc;
			}

			public void setDocument(ObvaLioDoc doc) {
				d_document = doc;
			}

			public void usedFile(String filename) {
			}
		};
	}

	@After
	public void tearDown() {
		System.setProperty("user.home", d_home);
		// Disposes the main frame that getMainFrame gives, so no window outlives the test.
		d_app.getMainFrame().dispose();
	}

	@Test
	public void savedModelOpensEqual() throws Exception {
		ToughDoc doc = (ToughDoc) ObvaLio.document();
		CreateMeshDialog mesh = new CreateMeshDialog(null, doc);
		// Meshes with the dialog's own default values; nothing is typed into it.
		mesh.createMesh();
		Attributes well = new Attributes(null);
		well.add("TOUGH_WellName", "W1");
		well.add("TOUGH_WellX0", 500.0);
		doc.addWell(well);
		// Cell 7 is made inactive here and checked after reading back.
		doc.getAttributes(doc.getMesh().getCell(7)).add("Active", Boolean.FALSE);
		String file = new File(d_tmp.getRoot(), "model.sim").getPath();
		// The model is modified before the save and unmodified right after it.
		assertTrue(doc.isModified());
		assertTrue(Actions.save(file));
		assertFalse(doc.isModified());
		// The saved path is recorded in the filename manager under sim.
		assertEquals(file, d_app.getFilenameManager().getFilename("sim", 2, 0));

		// Opening returns true and makes a new document current, distinct from doc.
		assertTrue(Actions.openFile(d_app, file));
		ToughDoc read = (ToughDoc) ObvaLio.document();
		assertNotSame(doc, read);
		assertEquals("EOS2", read.getEOS().getEOSName());
		assertEquals(20, (int) read.getGlobalAttributes().getInt("TOUGH_SimulatorVersion"));
		IMesh m = read.getMesh();
		assertEquals(doc.getMesh().getCellCount(), m.getCellCount());
		// Cell 42's node must come back equal.
		assertEquals(doc.getMesh().getCell(42).getNode(), m.getCell(42).getNode());
		assertFalse(read.getAttributes(m.getCell(7)).getBool("Active"));
		// a cell inherits from its region, the region from its layer, the layer from the document's own defaults
		Attributes region = read.getModelMgr().getLayerRegions().get(0).getAttributes();
		assertSame(region, read.getAttributes(m.getCell(0)).getParent());
		assertSame(read.getDefaultAttributes(), region.getParent().getParent());
		assertSame(read.getMaterials().get(0), read.getAttributes(m.getCell(0)).get("Material"));
		assertEquals("W1", read.getWells().get(0).getString("TOUGH_WellName"));
		// Model bounds compared with zero tolerance.
		assertEquals(doc.getModelMgr().getBounds().getMaxX(), read.getModelMgr().getBounds().getMaxX(), 0);
		// written again, the opened model gives the same file
		assertTrue(Actions.save(file + "2"));
		// Both files must match byte for byte.
		assertArrayEquals(Files.readAllBytes(new File(file).toPath()), Files.readAllBytes(new File(file + "2").toPath()));
	}

	@Test
	public void unreadableFileIsNotOpened() throws Exception {
		File bad = d_tmp.newFile("bad.sim");
		Files.write(bad.toPath(), "not a model".getBytes());
		ObvaLioDoc doc = ObvaLio.document();
		// the error message is closed when it shows
		Timer ok = new Timer(100, e -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing())
					w.dispose();
		});
		ok.start();
		// Opening the bad file returns false and the document from before stays current.
		assertFalse(Actions.openFile(d_app, bad.getPath()));
		ok.stop();
		assertSame(doc, ObvaLio.document());
	}
}
