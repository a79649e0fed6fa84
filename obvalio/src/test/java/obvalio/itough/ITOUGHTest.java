/*
 * Creates a mode-7 iTOUGH2 document with two cells, attaches it to an anonymous ObvaLio and runs
 * WRITE_ITOUGH2_FILE while a timer picks model.dat in any showing file chooser. The action writes
 * the TOUGH2 input, checked here for its ENDCY line, and model.itough2 beside it, checked line by
 * line for a forward-run command block.
 */
package obvalio.itough;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JFileChooser;
import javax.swing.Timer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import obvalio.gui.EOSInfo;
import obvalio.gui.ObvaLio;
import obvalio.gui.RunModel;

import melvotra.gui.Application;

/** A new iTOUGH2 (mode 7) document and File > Write iTOUGH2 File. */
public class ITOUGHTest {
	@Rule
	public TemporaryFolder d_tmp = new TemporaryFolder();

	/**
	 * Depth-first search returning the first JFileChooser under c, or null when there is none.
	 */
	private static JFileChooser chooser(java.awt.Container c) {
		for (java.awt.Component k : c.getComponents()) {
			JFileChooser fc = k instanceof JFileChooser ? (JFileChooser) k
					: k instanceof java.awt.Container ? chooser((java.awt.Container) k) : null;
			if (fc != null)
				return fc;
		}
		return null;
	}

	@Test
	public void writesTough2AndITough2Files() throws Exception {
		Application.loadLib("obvalio_jni");
		iTOUGHDoc doc = (iTOUGHDoc) ObvaLio.newDocument(7, EOSInfo.createEOS(EOSInfo.eosIDFor("EOS1"), false));
		assertEquals(7, ObvaLio.getDocumentMode(doc));
		new ObvaLio() {
			{
				d_document = doc;
			}
		};
		RunModel.twoCells(doc);
		File f = new File(d_tmp.getRoot(), "model.dat");
		// Never stops itself; it keeps approving choosers until timer.stop() runs after the
		// blocking action.
		Timer timer = new Timer(100, e -> {
			for (Window w : Window.getWindows()) {
				JFileChooser fc = w.isShowing() ? chooser(w) : null;
				if (fc != null) {
					fc.setSelectedFile(f);
					fc.approveSelection();
				}
			}
		});
		timer.start();
		iTOUGH.WRITE_ITOUGH2_FILE.actionPerformed(null);
		timer.stop();
		assertTrue(Files.readAllLines(f.toPath()).contains("ENDCY"));
		// model.itough2 is written in the same folder as model.dat.
		assertEquals(Arrays.asList("> COMPUTATION", ">> OPTION", ">>> FORWARD", "<<<", "<<", "<"),
				Files.readAllLines(new File(d_tmp.getRoot(), "model.itough2").toPath()));
	}
}
