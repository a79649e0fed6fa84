/*
 * Tests the reactive-transport dialogs. Each dialog is opened through a T2ReactActions action and
 * filled in from a timer that finds fields by component name or button text. The test then checks
 * what reached the T2React model, the written chemical.inp or a zone panel. setUp builds a mode-22
 * EOS1 document, attaches it to an anonymous ObvaLio and starts d_closer, which disposes every
 * option-pane dialog, so validation boxes never block a test. run relies on its action blocking
 * while the dialog shows, and its timer disposes that dialog. The zone tests share
 * zonesAndComponents for their zones and species.
 */
package obvalio.gui.react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.Timer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import obvalio.core.Attributes;
import obvalio.eos.react.T2React;
import obvalio.eos.react.ThermoDBParser;
import obvalio.eos.react.Zone;
import obvalio.gui.EOSInfo;
import obvalio.gui.ObvaLio;
import obvalio.gui.ToughDoc;

import melvotra.gui.Application;
import melvotra.gui.guiDoubleField;
import melvotra.gui.table.guiTable;

/** TOUGHREACT > Solution Parameters, Chemical Components and Zone Data on a V2 model. */
public class ReactParamDialogsTest {
	/**
	 * Small thermodynamic database text in which 'null' lines close each section; h+, calcite and
	 * co2(g), which it names, are the buttons the Chemical Components tests look for.
	 */
	private static final String DB = "'Temperature points:' 1 25.0\n'h2o' 3.0 0.0 18.015\n'h+' 9.0 1.0 1.008\n'null'\n"
			+ "'oh-' 17.007 3.5 -1.0 2 -1.0 'h+' 1.0 'h2o'\n'oh-' 13.99\n'null'\n'calcite' 100.087 36.934 3 -1.0 'h+'\n"
			+ "'calcite' 1.85\n'null'\n'co2(g)' 44.01 2.5\n'null'\n";
	private ToughDoc d_doc;
	private ObvaLio d_app;
	private T2ReactActions d_actions;
	/** Closes each message box shown, keeping its title. */
	private final List<String> d_messages = new ArrayList<String>();
	/**
	 * Ticks every 100 ms on the event thread; find with a null text matches an unnamed
	 * JOptionPane, so any dialog holding a plain option pane counts as a message box.
	 */
	private final Timer d_closer = new Timer(100, e -> {
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing() && find(w, JOptionPane.class, null) != null) {
				d_messages.add(((JDialog) w).getTitle());
				w.dispose();
			}
	});

	@Before
	public void setUp() {
		Application.loadLib("obvalio_jni");
		final ToughDoc doc = (ToughDoc) ObvaLio.newDocument(22, EOSInfo.createEOS(EOSInfo.eosIDFor("EOS1"), false));
		// The instance initializer sets the protected d_document, tying this application to the
		// new document; tearDown disposes the application's main frame.
		d_app = new ObvaLio() {
			{
				d_document = doc;
			}
		};
		d_doc = doc;
		d_actions = new T2ReactActions(doc);
		// Started only after the document exists, so it sees just the boxes the test bodies raise.
		d_closer.start();
	}

	@After
	public void tearDown() {
		d_closer.stop();
		d_app.getMainFrame().dispose();
	}

	/**
	 * Hands the first showing guiDialog to act, then disposes it so the blocked action returns.
	 * The timer stops itself before act, so a later tick cannot enter the same dialog while act
	 * runs. The finally disposes the dialog even when an assertion in act throws. t.stop() after
	 * action.run() matters only when no dialog ever appeared.
	 */
	private static void run(Runnable action, Consumer<Window> act) {
		Timer t = new Timer(100, e -> {
			for (Window w : Window.getWindows())
				if (w instanceof melvotra.gui.guiDialog && w.isShowing()) {
					((Timer) e.getSource()).stop();
					try {
						act.accept(w);
					} finally {
						w.dispose(); // a failing act ends the test instead of leaving the dialog open
					}
				}
		});
		t.start();
		action.run();
		t.stop();
	}

	/**
	 * Depth-first search returning the first component of type whose name equals text or, for
	 * buttons, whose label equals text; a parent is tested before its children. With a null text
	 * only unnamed components match, so find(w, AbstractButton.class, "OK") finds an unnamed
	 * button labelled OK.
	 */
	private static <T extends Component> T find(Container c, Class<T> type, String text) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && (Objects.equals(text, child.getName())
					|| text != null && child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())))
				return type.cast(child);
			// Recursing into every container child lets the search reach fields nested in panels
			// and scroll panes.
			T t = child instanceof Container ? find((Container) child, type, text) : null;
			if (t != null)
				return t;
		}
		return null;
	}

	@Test
	public void solutionParameterEditLandsInGlobals() {
		// The fields are named after the end of the global key they fill, so TOLTR lands in
		// T2REACT_ReactConstants_TOLTR.
		run(() -> d_actions.EDIT_SOLN_PARAMS.actionPerformed(null), w -> {
			find(w, JTextField.class, "TOLTR").setText("2.5E-5");
			find(w, JTextField.class, "DIFUN").setText("1e-9");
			find(w, AbstractButton.class, "OK").doClick();
		});
		Attributes g = d_doc.getEOS().getT2React().getGlobals();
		// A delta of 0 demands the exact double parsed from the typed text.
		assertEquals(2.5e-5, g.getDouble("T2REACT_ReactConstants_TOLTR"), 0);
		assertEquals(1e-9, g.getDouble("T2REACT_ReactConstants_DIFUN"), 0);
	}

	@Test
	public void chemicalComponentsComeFromTheDatabase() {
		T2React react = d_doc.getEOS().getT2React();
		// The database text goes into the globals before the dialog opens, because the dialog's
		// species buttons come from it.
		react.getGlobals().add("T2REACT_ReactConstants_THERMO_STR", DB);
		run(() -> d_actions.EDIT_CHEM_COMPS.actionPerformed(null), w -> {
			find(w, AbstractButton.class, "h+").doClick();
			find(w, AbstractButton.class, "calcite").doClick();
			// co2(g) is only checked to exist and is never clicked, so no gas is selected.
			assertNotNull(find(w, AbstractButton.class, "co2(g)"));
			find(w, AbstractButton.class, "OK").doClick();
		});
		// getChemComps takes the component type: h+ lands in type 0 and calcite in type 2, while
		// type 1 stays empty.
		assertEquals(1, react.getChemComps(0).size());
		assertNotNull(react.getChemCompByName(0, "h+"));
		assertNotNull(react.getChemCompByName(2, "calcite"));
		assertEquals(0, react.getChemComps(1).size());
	}

	/**
	 * Takes key, value pairs and writes each value into column 1 of every row whose column 0
	 * equals the key. Unknown keys are skipped silently; a trailing key without a value throws
	 * only if some row matches it.
	 */
	private static void set(guiTable t, String... keyValues) {
		for (int i = 0; i < keyValues.length; i += 2)
			for (int r = 0; r < t.getRowCount(); r++)
				if (keyValues[i].equals(t.getValueAt(r, 0)))
					t.setValueAt(keyValues[i + 1], r, 1);
	}

	@Test
	public void componentPropertiesReachChemicalInpAndKdZone() throws Exception {
		T2React react = d_doc.getEOS().getT2React();
		react.getGlobals().add("T2REACT_ReactConstants_THERMO_STR", DB);
		// A type-6 zone is added so that ZoneLinearKDPanel later has a zone to list Kd species
		// for.
		Attributes kdZone = Zone.create(6, "kd");
		react.getZones(6).add(kdZone);
		run(() -> d_actions.EDIT_CHEM_COMPS.actionPerformed(null), w -> {
			find(w, AbstractButton.class, "h2o").doClick();
			find(w, AbstractButton.class, "h+").doClick();
			set(find(w, guiTable.class, "h+"), "KD_ENABLE", "1", "DECAYC", "1e-9");
			find(w, AbstractButton.class, "calcite").doClick();
			set(find(w, guiTable.class, "calcite"), "IKIN", "1", "IDSPRE", "1", "RFK", "1.5e-6", "IDEP", "2", "EA", "23.5");
			// Row 0 of the mechanisms table is filled cell by cell with 0.5, 14.4, the species h+
			// and 1.0.
			guiTable mechs = find(w, guiTable.class, "calcite mechanisms");
			mechs.setValueAt("0.5", 0, 0);
			mechs.setValueAt("14.4", 0, 1);
			mechs.setValueAt("h+", 0, 2);
			mechs.setValueAt("1.0", 0, 3);
			find(w, AbstractButton.class, "OK").doClick();
		});
		// A fresh temporary directory per run keeps the fixed file name from clashing.
		File f = new File(Files.createTempDirectory("react").toFile(), "chemical.inp");
		react.writeChemicalFile(f.getPath(), d_doc);
		List<String> chem = Files.readAllLines(f.toPath());
		// After the '#'MINERALS'' header come calcite's flag line, its rate line, a line holding 1
		// and the mechanism line, at offsets 0 to 3.
		int m = chem.indexOf("#'MINERALS'") + 1;
		assertEquals("'calcite'           1 1 0 0", chem.get(m));
		// Trimming and splitting on runs of spaces makes rate[0] the first number, RFK 1.5e-6, and
		// rate[4] the fifth, EA 23.5.
		String[] rate = chem.get(m + 1).trim().split(" +");
		assertEquals(1.5e-6, Double.parseDouble(rate[0]), 0);
		assertEquals(23.5, Double.parseDouble(rate[4]), 0);
		assertEquals("1", chem.get(m + 2).trim());
		// Space runs are collapsed before comparing, so only the token order of the mechanism line
		// is checked.
		assertEquals("0.5 14.4 1 'h+' 1.", chem.get(m + 3).trim().replaceAll(" +", " "));
		// The Kd section lists h+ with its decay 1e-9, printed as 1.0E-9, and is closed by a '*'
		// line.
		int kd = chem.indexOf("#'SPECIES W/ Kd and DECAY        decay constant(1/s)'") + 1;
		assertTrue(chem.get(kd).startsWith("'h+'                1.0E-9"));
		assertTrue(chem.get(kd + 1).startsWith("'*'"));
		List<Object> listed = new ArrayList<>();
		guiTable kdTable = find(new ZoneLinearKDPanel(react, kdZone), guiTable.class, null);
		for (int r = 0; r < kdTable.getRowCount(); r++)
			if (kdTable.getValueAt(r, 0) != null)
				listed.add(kdTable.getValueAt(r, 0));
		// Only h+ had KD_ENABLE set, so it is the single species the Kd zone panel shows, once
		// empty rows are skipped.
		assertEquals(List.of("h+"), listed);
	}

	/** Two zones of each editable type, then h+, two minerals and two gases (each zone gets its entries). */
	private T2React zonesAndComponents() {
		T2React react = d_doc.getEOS().getT2React();
		// The zone type is i / 2, so the pairs fill types 0 to 7 in order; for example, k1 at i =
		// 12 goes to type 6, and the empty pair leaves type 5 without zones.
		String[] names = { "w1", "w2", "b1", "b2", "m1", "m2", "g1", "g2", "p1", "p2", "", "", "k1", "k2", "c1", "c2" };
		for (int i = 0; i < names.length; i++)
			if (!names[i].isEmpty())
				react.getZones(i / 2).add(Zone.create(i / 2, names[i]));
		// Indexed by component type 0 to 3, so type 1 gets no species.
		String[][] comps = { { "h+" }, {}, { "calcite", "quartz" }, { "co2(g)", "h2s(g)" } };
		for (int type = 0; type < 4; type++)
			for (String name : comps[type]) {
				// IKIN 0 leaves mineral units read-only in the zone table, which
				// mineralAndGasZonesKeepTypedValues depends on; KD_ENABLE 0 keeps the species out
				// of Kd listings.
				Attributes cc = new Attributes(null);
				cc.add("T2REACT_ChemComp_NAME", name);
				cc.add("T2REACT_ChemComp_TYPE", type);
				cc.add("T2REACT_ChemComp_KD_ENABLE", 0);
				cc.add("T2REACT_ChemComp_IKIN", 0);
				react.addSpecies(cc);
			}
		return react;
	}

	/** Selects the zone in the Zone Data dialog's tree. */
	private static void select(Window w, String zone) {
		JTree tree = find(w, JTree.class, null);
		Enumeration<?> e = ((DefaultMutableTreeNode) tree.getModel().getRoot()).depthFirstEnumeration();
		while (e.hasMoreElements()) {
			DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
			if (n.getLevel() == 2 && n.toString().equals(zone))
				tree.setSelectionPath(new TreePath(n.getPath()));
		}
	}

	/**
	 * Throws NullPointerException when the tree has no selection.
	 */
	private static String selected(Window w) {
		return find(w, JTree.class, null).getSelectionPath().getLastPathComponent().toString();
	}

	@Test
	public void mineralAndGasZonesKeepTypedValues() {
		T2React react = zonesAndComponents();
		// m2 is the second type-2 zone and g1 the first type-3 zone, in the order
		// zonesAndComponents adds them.
		Attributes m2 = react.getZones(2).get(1), g1 = react.getZones(3).get(0);
		// A preset IMFLG on calcite's entry must survive the edits made below.
		react.getMapEntry(m2, react.getChemCompByName(2, "calcite")).add("T2REACT_Zone_IMFLG", 2);
		List<Integer> rows = new ArrayList<Integer>();
		run(() -> d_actions.EDIT_ZONES.actionPerformed(null), w -> {
			select(w, "m2");
			guiTable t = find(w, guiTable.class, null);
			// Each zone shows one row per species of its type, so both m2 and g1 should report two
			// rows.
			rows.add(t.getRowCount());
			// Row 1 is quartz, the second mineral, and column 1 holds its VOL; calcite's VOL stays
			// 0.
			t.setValueAt(0.25, 1, 1);
			t.editCellAt(0, 4); // calcite's units, not editable without kinetics, left by selecting g1
			select(w, "g1");
			t = find(w, guiTable.class, null);
			rows.add(t.getRowCount());
			// g1's rows 0 and 1 are co2(g) and h2s(g) in the order they were added, with VOLG in
			// column 1.
			t.setValueAt(0.0123, 0, 1);
			t.setValueAt(0.0456, 1, 1);
			find(w, AbstractButton.class, "OK").doClick();
		});
		assertEquals("[2, 2]", rows.toString());
		assertEquals(2, react.getMapEntry(m2, react.getChemCompByName(2, "calcite")).getInt("T2REACT_Zone_IMFLG").intValue());
		assertEquals(0.25, react.getMapEntry(m2, react.getChemCompByName(2, "quartz")).getDouble("T2REACT_Zone_VOL"), 0);
		assertEquals(0.0, react.getMapEntry(m2, react.getChemCompByName(2, "calcite")).getDouble("T2REACT_Zone_VOL"), 0);
		assertEquals(0.0123, react.getMapEntry(g1, react.getChemCompByName(3, "co2(g)")).getDouble("T2REACT_Zone_VOLG"), 0);
		assertEquals(0.0456, react.getMapEntry(g1, react.getChemCompByName(3, "h2s(g)")).getDouble("T2REACT_Zone_VOLG"), 0);
	}

	/** A wrong entry keeps its zone shown: leaving it selects it again, OK leaves the dialog open. */
	@Test
	public void wrongWaterZoneEntryKeepsTheZoneShown() {
		// Fills w2 with an unparsable field value and an invalid NAMEQ, then corrects both,
		// checking that the dialog stays on w2 and stays open until both are valid.
		T2React react = zonesAndComponents();
		List<Object> seen = new ArrayList<Object>();
		run(() -> d_actions.EDIT_ZONES.actionPerformed(null), w -> {
			select(w, "w2");
			// The first unnamed guiDoubleField is the zone's temperature field, as the TC2
			// assertion below shows.
			find(w, guiDoubleField.class, null).setText("abc");
			select(w, "w1");
			seen.add(selected(w));
			// The switch to w1 was refused, so this 30 goes into w2's TC2.
			find(w, guiDoubleField.class, null).setText("30");
			guiTable t = find(w, guiTable.class, null);
			// Row 0 is h+, the only type-0 species. In column 4, NAMEQ 'xyz' is refused and brings
			// the Invalid NAMEQ Entry box, while quartz, a species added above, is accepted.
			t.setValueAt(2, 0, 1);
			t.setValueAt("xyz", 0, 4);
			find(w, AbstractButton.class, "OK").doClick();
			// Read right after the refused OK: the dialog must still be showing.
			seen.add(w.isShowing());
			t.setValueAt("quartz", 0, 4);
			find(w, AbstractButton.class, "OK").doClick();
		});
		assertEquals("[w2, true]", seen.toString());
		// The message titles arrive in the order d_closer closed the boxes.
		assertEquals("[Invalid Entry, Invalid NAMEQ Entry]", d_messages.toString());
		Attributes w2 = react.getZones(0).get(1);
		assertEquals(30.0, w2.getDouble("T2REACT_Zone_TC2"), 0);
		assertEquals("quartz", react.getMapEntry(w2, react.getChemCompByName(0, "h+")).getString("T2REACT_Zone_NAMEQ"));
	}

	@Test
	public void databaseWithoutPrimarySpeciesIsRefused() {
		assertFalse(ThermoDBParser.validate(null));
		// This text stops after the h2o line, with no 'null' line after it.
		assertFalse(ThermoDBParser.validate("'Temperature points:' 1 25.0\n'h2o' 3.0 0.0 18.015\n"));
		// An empty text makes load return null rather than an empty database.
		assertNull(ThermoDBParser.load(""));
	}
}
