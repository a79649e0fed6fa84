/*
 * Builds a small TOUGHREACT model, writes its solute.inp and chemical.inp, and checks fields at
 * fixed offsets. It also saves a V1 model and brings it back through the V2.0 import. Both tests
 * make a document the application's document through an anonymous ObvaLio, then add a zone,
 * species and a zone-species map entry through T2React before writing or saving. Lines of the
 * written files are located with line, which finds a record's header, and fields are read at
 * offsets below it.
 */
package obvalio.eos.react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static obvalio.gui.Components.find;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.Timer;
import javax.swing.JFileChooser;
import java.awt.Window;

import org.junit.Test;

import obvalio.core.Attributes;
import obvalio.gui.Actions;
import obvalio.gui.EOSInfo;
import obvalio.gui.ObvaLio;
import obvalio.gui.ObvaLioDoc;
import obvalio.gui.ObvaLioColors;
import obvalio.gui.ToughDoc;
import obvalio.gui.modelview.ModelView;

import melvotra.gui.Application;
import melvotra.gui.guiDialog;
import melvotra.gui.guiIntField;

/** solute.inp and chemical.inp of a two-cell TOUGHREACT V3 model with one primary species, one mineral and one zone. */
public class ReactInputFilesTest {
	/**
	 * Returns a chemical component with the given name and type and each of the ten listed flags
	 * set to 0. Callers change single flags afterwards, as with calcite's IWCOM.
	 */
	private static Attributes comp(String name, int type) {
		Attributes c = new Attributes(null);
		c.add("T2REACT_ChemComp_NAME", name);
		c.add("T2REACT_ChemComp_TYPE", type);
		for (String k : new String[] { "T2REACT_ReactConstants_IWCOM", "T2REACT_ReactConstants_IWAQ", "T2REACT_ChemComp_KD_ENABLE",
				"T2REACT_ChemComp_CATXG_ENABLE", "T2REACT_ChemComp_IMS", "T2REACT_ChemComp_IKIN", "T2REACT_ChemComp_IDSPRE",
				"T2REACT_ChemComp_ISS", "T2REACT_ChemComp_M1", "T2REACT_ChemComp_SS_ENABLE" })
			c.add(k, 0);
		return c;
	}

	/**
	 * Returns the index of the first line that starts with start. A missing header fails the test
	 * with the prefix as its message instead of returning -1.
	 */
	private static int line(List<String> lines, String start) {
		for (int i = 0; i < lines.size(); i++)
			if (lines.get(i).startsWith(start))
				return i;
		throw new AssertionError(start);
	}

	@Test
	public void writesSoluteAndChemical() throws Exception {
		Application.loadLib("obvalio_jni");
		ToughDoc doc = (ToughDoc) ObvaLio.newDocument(23, EOSInfo.createEOS(EOSInfo.eosIDFor("EOS1"), false));
		new ObvaLio() {
			{
				d_document = doc;
			}
		};
		new ModelView(null, new ObvaLioColors(), false, null);
		// While CREATE_MESH shows its dialog, this timer puts 2, 1 and 1 into the first three
		// integer fields and presses button 1. That gives the two cells the record 15 checks
		// expect.
		Timer t = new Timer(100, e -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof guiDialog) {
					int[] n = { 2, 1, 1 };
					for (int i = 0; i < 3; i++)
						find(w, guiIntField.class).get(i).setValue(n[i]);
					((guiDialog) w).getButton(1).doClick();
				}
		});
		t.start();
		Actions.CREATE_MESH.actionPerformed(null);
		// Stopping the timer here keeps it from acting on any later guiDialog.
		t.stop();

		T2React react = doc.getEOS().getT2React();
		Attributes zone = Zone.create(2, "granite");
		react.getZones(2).add(zone);
		Attributes calcite = comp("calcite", 2);
		calcite.add("T2REACT_ReactConstants_IWCOM", 1);
		react.addSpecies(comp("h2o", 0));
		react.addSpecies(calcite);
		react.getMapEntry(zone, calcite).add("T2REACT_Zone_VOL", 0.25);
		// Making the zone the default ZONE_MINERAL is what both cells' zone 1 in record 15 relies
		// on.
		doc.getDefaultAttributes().add(ReactConstants.ZONE_MINERAL, zone);

		File dir = Files.createTempDirectory("react").toFile();
		react.writeSoluteFile(new File(dir, "solute.inp").getPath(), doc);
		react.writeChemicalFile(new File(dir, "chemical.inp").getPath(), doc);
		List<String> sol = Files.readAllLines(new File(dir, "solute.inp").toPath());
		List<String> chem = Files.readAllLines(new File(dir, "chemical.inp").toPath());

		// record 7, the V3 form: NWTI, 0 blocks, 0 components, 1 mineral, 0, 0, 0, ICONFLAG, MINFLAG, IGASFLAG
		assertEquals("   10    0    0    1    0    0    0    0    2    0", sol.get(line(sol, "#RECORD 7") + 1));
		assertEquals("    1", sol.get(line(sol, "#RECORD 10") + 1));
		// record 15: both cells in mineral zone 1 (IMZONE, the fifth field after the name)
		int r15 = line(sol, "#RECORD 15");
		for (int i = 1; i <= 2; i++)
			assertEquals(1, Integer.parseInt(sol.get(r15 + i).substring(25, 30).trim()));
		assertTrue(chem.get(line(chem, "#'PRIMARY AQUEOUS SPECIES'") + 1).startsWith("'h2o'"));
		int mz = line(chem, "#'INITIAL MINERAL ZONES'");
		// One zone was added, so the line after the zone header reads 1.
		assertEquals("1", chem.get(mz + 1));
		assertTrue(chem.get(mz + 4).startsWith("'calcite'"));
		// The 0.25 volume set in the map entry is expected in columns 20 to 30 of the calcite
		// line, three lines below the zone count.
		assertEquals(0.25, Double.parseDouble(chem.get(mz + 4).substring(20, 30)), 0);
		// a file that cannot be written (its folder is missing) is reported as a failure
		File missing = new File(dir, "missing");
		assertEquals(-1, react.writeSoluteFile(new File(missing, "solute.inp").getPath(), doc));
		assertEquals(-1, react.writeChemicalFile(new File(missing, "chemical.inp").getPath(), doc));
	}

	/** File > Import TOUGHREACT as V2.0: a saved V1 model comes back as V2 with its zone, map entry, zone references and settings. */
	@Test
	public void importsV1AsV2KeepingZones() throws Exception {
		Application.loadLib("obvalio_jni");
		ToughDoc doc = (ToughDoc) ObvaLio.newDocument(4, EOSInfo.createEOS(EOSInfo.eosIDFor("EOS1"), false));
		ObvaLio app = new ObvaLio() {
			{
				d_document = doc;
			}

			// setDocument only replaces d_document and usedFile does nothing, so the import swaps
			// in its new document without the base methods' behaviour.
			public void setDocument(ObvaLioDoc d) {
				d_document = d;
			}

			public void usedFile(String filename) {
			}
		};
		T2React react = doc.getEOS().getT2React();
		Attributes zone = Zone.create(2, "granite");
		react.getZones(2).add(zone);
		Attributes calcite = comp("calcite", 2);
		react.addSpecies(calcite);
		react.getMapEntry(zone, calcite).add("T2REACT_Zone_VOL", 0.25);
		doc.getDefaultAttributes().add(ReactConstants.ZONE_MINERAL, zone);
		// A V1 setting is changed here so the check after the import can show the model's own
		// globals carried over.
		react.getGlobals().add("T2REACT_ReactConstants_SL1MIN", 1e-3);
		File f = new File(Files.createTempDirectory("react").toFile(), "v1.sim");
		// The model is saved first because importReactAs20 reads it from the file path.
		assertTrue(Actions.save(f.getPath()));

		Actions.importReactAs20(f.getPath());
		ToughDoc imported = (ToughDoc) ObvaLio.document();
		T2React v2 = imported.getEOS().getT2React();
		// The import opens a new document instead of changing doc, and leaves it without a
		// filename, so the V2 model is not tied to the V1 file.
		assertTrue(v2 instanceof T2ReactV2 && imported != doc && app.getFilename() == null);
		assertEquals(1, v2.getZones(2).size());
		Attributes z = v2.getZones(2).get(0);
		assertEquals("granite", z.getString("T2REACT_Zone_ZONE_NAME"));
		assertSame(z, imported.getDefaultAttributes().get(ReactConstants.ZONE_MINERAL));
		assertEquals(0.25, v2.getMapEntry(z, v2.getChemComps(2).get(0)).getDouble("T2REACT_Zone_VOL"), 0);
		// the zone's entry names the new component, whose properties Chemical Components edits
		assertSame(v2.getChemComps(2).get(0), v2.getMapEntry(z, v2.getChemComps(2).get(0)).get("T2REACT_Zone_BASIS"));
		// the model's own settings stay; the version becomes V2's
		assertEquals(1e-3, v2.getGlobals().getDouble("T2REACT_ReactConstants_SL1MIN"), 0);
		assertEquals(20, (int) v2.getGlobals().getInt("T2REACT_SimulatorVersion"));
		app.getMainFrame().dispose();
	}
}
