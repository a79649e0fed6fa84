/*
 * Tests TOUGH2 input import and SAVE-file loading by writing small fixed-column files and running
 * the import actions on them. setUp attaches a mode-1 EOS1 document to an anonymous ObvaLio whose
 * setDocument only swaps the document, so an import that replaces the document leaves the new one
 * reachable. answer arms a timer that picks the file in any showing chooser and confirms every
 * message box, keeping the last message in d_message; it must be called before the action. elem
 * and the String.format calls lay out each record in the column widths the importer reads.
 */
package obvalio.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.Timer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import obvalio.core.Attributes;
import obvalio.gui.ActionsTough;
import obvalio.gui.EOSInfo;
import obvalio.gui.ObvaLio;
import obvalio.gui.ObvaLioDoc;
import obvalio.gui.ToughDoc;
import obvalio.mesh.LayeredMesh;
import obvalio.mesh.UnstructuredMesh;
import obvalio.value.ValueConst;

import melvotra.gui.Application;

/** File > Import of a TOUGH2 input file, File > Load Initial Conditions from a SAVE file. */
public class ImportTest {
	private ToughDoc d_doc;
	private Timer d_timer;
	private String d_message;

	@Before
	public void setUp() {
		Application.loadLib("obvalio_jni");
		final ToughDoc doc = (ToughDoc) ObvaLio.newDocument(1, EOSInfo.createEOS(EOSInfo.eosIDFor("EOS1"), true));
		new ObvaLio() {
			{
				d_document = doc;
			}

			@Override
			public void setDocument(ObvaLioDoc newDoc) {
				d_document = newDoc;
			}
		};
		d_doc = doc;
	}

	@After
	public void tearDown() {
		if (d_timer != null)
			d_timer.stop();
	}

	/** Picks the file in the next chooser and closes message boxes, keeping the last message. */
	private void answer(File file) {
		// Keeps running for the rest of the test until tearDown stops it, so it also answers boxes
		// raised after the chooser.
		d_timer = new Timer(100, e -> {
			for (Window w : Window.getWindows())
				if (w.isShowing())
					for (Component c : all(w))
						if (c instanceof JFileChooser) {
							((JFileChooser) c).setSelectedFile(file);
							((JFileChooser) c).approveSelection();
						} else if (c instanceof JOptionPane) {
							// String.valueOf also copes with a non-string message; setting the
							// value closes a dialog built from the pane, and each box overwrites
							// the previous text.
							d_message = String.valueOf(((JOptionPane) c).getMessage());
							((JOptionPane) c).setValue(JOptionPane.OK_OPTION);
						}
		});
		d_timer.start();
	}

	/**
	 * Lists every descendant depth-first, each parent before its children.
	 */
	private static java.util.List<Component> all(Container c) {
		java.util.List<Component> list = new java.util.ArrayList<Component>();
		for (Component k : c.getComponents()) {
			list.add(k);
			if (k instanceof Container)
				list.addAll(all((Container) k));
		}
		return list;
	}

	/**
	 * A fresh temporary directory per call lets fixed names such as SAVE be reused.
	 */
	private static File write(String name, String... lines) throws Exception {
		File f = new File(Files.createTempDirectory("t2").toFile(), name);
		Files.write(f.toPath(), Arrays.asList(lines));
		return f;
	}

	/**
	 * Fields, in order: name (5), two 5-wide sequence numbers, material (5), volume (10.3e), then
	 * five 10-wide fields: blank, pmx (blank when 0), blank, blank and z with two decimals; a
	 * volume of 10 prints as 1.000e+01.
	 */
	private static String elem(String name, int nseq, String mat, double vol, double pmx, double z) {
		return String.format("%-5s%5d%5d%-5s%10.3e%10s%10s%10s%10s%10.2f", name, nseq, nseq, mat, vol, "", pmx == 0 ? "" : pmx, "", "", z);
	}

	@Test
	public void importInputFile() throws Exception {
		// ELEME lists only A1 1 and BND 1, while CONNE also names A1 2 and XYZ 9; the assertions
		// expect A1 2 to become a cell and the XYZ 9 line to be dropped.
		File f = write("model.dat", "Two cells and a boundary",
				"ROCKS----1----*----2----*----3----*----4",
				String.format("%-5s%5d%10s%10s%10s%10s%10s", "SAND", 2, 2650.0, 0.35, 1e-12, 1e-12, 1e-13),
				"",
				String.format("%5d%5s%10s%10s", 3, "", 0.3, 0.05),
				String.format("%5d%5s%10s", 1, "", 0.0),
				String.format("%-5s%5d%10s%10s", "BOUND", 0, 2600.0, 0.1),
				"",
				"PARAM----1----*----2----*----3----*----4",
				" 8 1 100   0   0100000000000000000000000",
				String.format("%10s%10s%10s", 0.0, 1e6, 1000.0),
				"",
				String.format("%20s%20s", 1e5, 20.0),
				"ELEME",
				elem("A1  1", 1, "SAND", 10, 0, -5),
				elem("BND 1", 0, "BOUND", 1e50, 0.5, 0),
				"",
				"CONNE",
				String.format("%-5s%-5s%15s%5d%10s%10s%10s%10s", "A1  1", "A1  2", "", 3, 0.5, 0.5, 2.0, -1.0),
				String.format("%-5s%-5s%15s%5d%10s%10s%10s", "A1  2", "BND 1", "", 1, 0.5, 1e-9, 2.0),
				String.format("%-5s%-5s%15s%5d%10s%10s%10s", "A1  2", "XYZ 9", "", 1, 0.5, 0.5, 2.0),
				"",
				"INCON",
				String.format("%-5s%10s%15s", "A1  1", "", 0.3),
				String.format("%20s%20s", 2e5, 25.0),
				"",
				"FOFT",
				"A1  1",
				"",
				"ENDCY");
		answer(f);
		((ActionsTough) d_doc.getActions()).IMPORT.actionPerformed(null);
		ToughDoc doc = (ToughDoc) ObvaLio.getApp().getDocument();
		// Import replaces the document, and the overridden setDocument makes the replacement
		// visible here.
		assertNotSame(d_doc, doc);
		UnstructuredMesh mesh = (UnstructuredMesh) doc.getMesh();
		// Three cells: A1 1 and BND 1 from ELEME, plus A1 2, named only in CONNE; with the XYZ 9
		// line gone, two connections remain.
		assertEquals(3, mesh.getCellCount());
		assertEquals("A1  2", mesh.getEncoder().encodeFormatted(1));
		// The 1e40 tolerance accepts any volume close to the 1e50 given for BND 1.
		assertEquals(1e50, ((UnstructuredMesh.Cell) mesh.getCell(2)).getVolume(), 1e40);
		assertEquals(2, doc.getNumberOfConnections());
		UnstructuredMesh.Connection c = (UnstructuredMesh.Connection) mesh.getConnections(x -> true).get(0);
		assertEquals(3, c.getIsot());
		assertEquals(-1.0, c.getBeta(), 0);
		assertEquals(1.0, mesh.getCell(0).getDzAtCenter(), 0);
		Attributes sand = doc.getMaterials().get(0);
		assertEquals(2, doc.getMaterials().size());
		assertEquals(Integer.valueOf(3), sand.getInt("TOUGH_IRP"));
		assertEquals(1e-12, sand.getDouble("TOUGH_PER1"), 0);
		// A1 2 must hold the very SAND instance, not an equal copy.
		assertSame(sand, doc.getAttributes(mesh.getCell(1)).getAttr("Material"));
		assertEquals(0.5, ((ValueConst) doc.getAttributes(mesh.getCell(2)).getValue("TOUGH_PMX")).getValue(), 0);
		assertEquals(1e6, doc.getDefaultAttributes().getDouble("TOUGH_TIMAX"), 0);
		assertEquals(Integer.valueOf(100), doc.getDefaultAttributes().getInt("TOUGH_MCYC"));
		Attributes a1 = doc.getAttributes(mesh.getCell(0));
		// INCON gives A1 1 an X1 of 2e5 and a porosity of 0.3, while A1 2, which has no INCON
		// record, keeps the default 1e5.
		assertEquals(2e5, a1.getDouble("TOUGH_X1"), 0);
		assertEquals(0.3, ((ValueConst) a1.getValue("TOUGH_PORX")).getValue(), 0);
		assertEquals(1e5, doc.getAttributes(mesh.getCell(1)).getDouble("TOUGH_X1"), 0);
	}

	@Test
	public void invalidNumberAbortsWithItsLine() throws Exception {
		File f = write("bad.dat", "title", "ELEME", elem("A1  1", 0, "", 10, 0, 0).replace("1.000e+01", "1.0x+01  "), "");
		try {
			new Import(0, false).importTOUGH2(f);
			fail();
		} catch (Import.ImportException e) {
			assertEquals(3, e.lineNumber);
		}
	}

	@Test
	public void loadSaveFileOntoMesh() throws Exception {
		LayeredMesh mesh = new LayeredMesh(new double[] { 0, 1, 2 }, new double[] { 0, 1 }, new double[][] { { -1, -1, -1, -1, -1, -1 }, { 0, 0, 0, 0, 0, 0 } });
		Attributes parent = d_doc.getModelMgr().getLayerRegions().get(0).getAttributes();
		// One attribute set per cell, each with layer region 0's attributes as parent.
		d_doc.setMesh(mesh, Arrays.asList(new Attributes(parent), new Attributes(parent)));
		d_doc.getMaterials().get(0).add("TOUGH_IRP", 3);
		d_doc.getMaterials().get(0).add("TOUGH_ICP", 12);
		// One INCON record for AAA 1, with porosity 0.25 and values 1.5e5 and 20.5, followed by a
		// +++ line and a trailing line; the assertions read it back from mesh cell 1.
		File f = write("SAVE", "INCON -- INITIAL CONDITIONS FOR   2 ELEMENTS AT TIME  0.100000E+07",
				String.format("%-5s%10s%15s", "AAA 1", "", 0.25),
				String.format("%20s%20s", 1.5e5, 20.5),
				"+++",
				"    2    10  0.100000E+07");
		answer(f);
		((ActionsTough) d_doc.getActions()).LOAD_INITIAL_CONDITIONS.actionPerformed(null);
		assertEquals("SAVE file data loaded.", d_message);
		Attributes a = d_doc.getAttributes(mesh.getCell(1));
		assertEquals(20.5, a.getDouble("TOUGH_X2"), 0);
		// A porosity given in the record sets TOUGH_PORX_FLAG.
		assertTrue(a.getBool("TOUGH_PORX_FLAG"));
		assertEquals(Integer.valueOf(1), d_doc.getGlobalAttributes().getInt("TOUGH_HysteresisRestart"));
		// The raw INCON text is also kept in the global attributes.
		assertTrue(d_doc.getGlobalAttributes().getString("TOUGH_INCON_Data").contains("AAA 1"));
	}
}
