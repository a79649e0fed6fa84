/*
 * Writes VOC entries with VOCFileEntry into a voc.dat on the class path, then checks
 * VOCFileManager against them. The manager must list them after its built-in entries, read them
 * back unchanged, keep them when one number is malformed, and write them to a newly made data
 * folder. Both tests share the document that setUp makes the application's document.
 */
package obvalio.eos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;
import static obvalio.gui.Components.find;

import java.awt.Window;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;

import javax.swing.JOptionPane;
import javax.swing.Timer;

import org.junit.Before;
import org.junit.Test;

import obvalio.gui.EOSInfo;
import obvalio.gui.ObvaLio;
import obvalio.gui.ToughDoc;

import melvotra.gui.Application;

/** VOCFileManager reads back the entries VOCFileEntry writes, after the built-in ones. */
public class VOCFileTest {
	@Before
	public void setUp() {
		Application.loadLib("obvalio_jni");
		final ToughDoc doc = (ToughDoc) ObvaLio.newDocument(1, EOSInfo.createEOS(0, false));
		new ObvaLio() {
			{
				d_document = doc;
			}
		};
	}

	@Test
	public void managerReadsWrittenEntries() throws Exception {
		VOCFileEntry entry = new VOCFileEntry();
		entry.setID(40);
		entry.setName("Test VOC");
		entry.setTCRIT(562.2);
		entry.setVPA(-6.98);
		StringWriter text = new StringWriter();
		PrintWriter pw = new PrintWriter(text);
		pw.println("VOC:COUNT = 1");
		// The expected counts are the built-in entries plus those written: one entry here gives
		// 26, and two in the second test give 27.
		entry.writeEntry(pw, 25);
		pw.close();
		// The manager finds the file as a class-path resource when the data folder has none.
		File file = new File(new File(getClass().getResource("/").toURI()), "voc.dat");
		try (PrintWriter out = new PrintWriter(file)) {
			out.print(text);
		}
		try {
			VOCFileManager mgr = new VOCFileManager();
			assertEquals(26, mgr.getNumVOCs());
			assertEquals("Benzene", mgr.getVOCEntry(0).getName());
			assertTrue(mgr.getVOCEntry(0).isDefault());
			// The lookup by name is expected to ignore case, since "test voc" finds the entry
			// named "Test VOC".
			VOCFileEntry read = mgr.getVOCEntry("test voc");
			assertEquals(40, read.getID());
			StringWriter again = new StringWriter();
			pw = new PrintWriter(again);
			pw.println("VOC:COUNT = 1");
			read.writeEntry(pw, 25);
			pw.close();
			// Writing the entry that was read back must give the original text, so every field set
			// above survives a round trip.
			assertEquals(text.toString(), again.toString());
		} finally {
			// Removing the file in finally keeps it from reaching later tests that read voc.dat
			// from the class path.
			file.delete();
		}
	}

	/** A number mistyped in one entry keeps both entries, and a save makes the missing data folder and writes them. */
	@Test
	public void badNumberKeepsEntriesThroughSave() throws Exception {
		// If ALLUSERSPROFILE is unset, String.valueOf yields "null", and top becomes a relative
		// folder of that name.
		File top = new File(String.valueOf(System.getenv("ALLUSERSPROFILE")));
		File dir = new File(new File(top, "Application Data"), ObvaLio.getApp().getAppName());
		// The test is skipped when top already exists, so the deletions in finally only remove
		// folders the save itself made.
		assumeFalse(top.exists());
		StringWriter text = new StringWriter();
		PrintWriter pw = new PrintWriter(text);
		pw.println("VOC:COUNT = 2");
		for (int i = 0; i < 2; i++) {
			VOCFileEntry entry = new VOCFileEntry();
			entry.setID(25 + i);
			entry.setName("VOC " + i);
			entry.setTCRIT(562.2);
			entry.writeEntry(pw, 25 + i);
		}
		pw.close();
		File file = new File(new File(getClass().getResource("/").toURI()), "voc.dat");
		// Only the first 562.2 becomes 562,2, so one entry carries a number that cannot parse
		// while the other stays valid.
		Files.write(file.toPath(), text.toString().replaceFirst("562\\.2", "562,2").getBytes());
		// Every 100 ms, any JOptionPane showing in any window is answered OK, so the message about
		// the bad number does not hold up the manager's constructor.
		Timer boxes = new Timer(100, e -> {
			for (Window w : Window.getWindows())
				for (JOptionPane p : find(w, JOptionPane.class))
					p.setValue(JOptionPane.OK_OPTION);
		});
		boxes.start();
		try {
			VOCFileManager mgr = new VOCFileManager();
			assertEquals(27, mgr.getNumVOCs());
			// With the class-path file gone, the next manager has to read the entries from the
			// file that writeFile makes in the data folder.
			file.delete();
			mgr.writeFile();
			assertEquals(27, new VOCFileManager().getNumVOCs());
		} finally {
			boxes.stop();
			file.delete();
			// File.delete removes only empty folders, so the file goes first, then each folder
			// from the innermost outward.
			new File(dir, "voc.dat").delete();
			dir.delete();
			dir.getParentFile().delete();
			top.delete();
		}
	}
}
