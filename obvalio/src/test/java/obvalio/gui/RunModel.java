package obvalio.gui;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import obvalio.core.Attributes;
import obvalio.mesh.ICell;
import obvalio.mesh.LayeredMesh;
import standin.sim.ToughStandIn;

import melvotra.gui.Application;

/** What the run and results tests share: the app of a document, a two-cell mesh, the simulator stand-in installed. */
public class RunModel {
	/** The program's app holding the document, without its main window's views and recent files. */
	public static ObvaLio app(ObvaLioDoc doc) {
		return new ObvaLio() {
			{
				d_document = doc;
			}

			public void usedFile(String filename) {
			}
		};
	}

	/** Meshes the document with two cells side by side, 500 x 1000 x 100 each, in its first layer region. */
	public static void twoCells(ObvaLioDoc doc) {
		LayeredMesh mesh = new LayeredMesh(new double[] { 0, 500, 1000 }, new double[] { 0, 1000 },
				new double[][] { { -100, -100, -100, -100, -100, -100 }, { 0, 0, 0, 0, 0, 0 } });
		List<Attributes> attrs = new ArrayList<Attributes>();
		for (ICell c : mesh.getCells())
			attrs.add(new Attributes(doc.getModelMgr().getLayerRegions().get(0).getAttributes()));
		doc.setMesh(mesh, attrs);
	}

	/** The project's install step puts the stand-in where PetraPrefs looks (beside the program's classes). */
	public static void installSimulators(Application app) throws Exception {
		File root = new File(System.getProperty("user.dir")).getAbsoluteFile();
		while (!new File(root, "stubs/install-simulators.sh").isFile())
			root = root.getParentFile();
		File classes = new File(ToughStandIn.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		assertEquals(0, new ProcessBuilder("sh", "stubs/install-simulators.sh", app.getInstallDir().getPath(),
				classes.getPath()).directory(root).inheritIO().start().waitFor());
	}
}
