package obvalio.gui.react;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import obvalio.core.Attributes;
import obvalio.eos.IEOS;
import obvalio.eos.react.T2React;
import obvalio.eos.react.ThermoDB;

import melvotra.gui.GridBagUtil;
import melvotra.gui.guiCheckBox;
import melvotra.gui.guiDialog;
import melvotra.gui.guiPanel;
import melvotra.gui.table.guiTable;
import melvotra.gui.table.guiTableEditor;
import melvotra.gui.table.guiTableUtil;

/**
 * Dialog for the chemical components of a TOUGHREACT model, taken from its thermodynamic database. The chosen
 * component last clicked shows its properties that the input file writers read, one name/value row each; a mineral
 * also shows its additional dissolution mechanisms (IDEP 2), one row each.
 */
@SuppressWarnings("serial")
public class ChemCompsDlg extends guiDialog {
	private static final String[] TABS = { "Primary Species", "Aqueous Complexes", "Minerals", "Gases" };
	private static final String PREFIX = "T2REACT_ChemComp_";
	/** The properties of a component, by its type: Kd, decay and exchange of a primary species, a mineral's rate laws. */
	private static final String[][] KEYS = { { "KD_ENABLE", "DECAYC", "CATXG_ENABLE", "IMS", "EKX" }, {},
			{ "IKIN", "IDSPRE", "ISS", "M1", "RFK", "IDEP", "CK1", "CK2", "EA", "ACFDISS", "BCFDISS", "CCFDISS", "PH1",
					"SLOPE1", "PH2", "SLOPE2", "RKPREC", "IDEPREC", "CK1PREC", "CK2PREC", "EAPREC", "ACFPREC", "BCFPREC",
					"CCFPREC", "RNUCL", "NPLAW", "SS_ENABLE", "SSQK0", "SSTK1", "SSTK2" },
			{} };
	/** The properties that are whole numbers (flags and options); the others are real. */
	private static final List<String> INTS = Arrays.asList("KD_ENABLE", "CATXG_ENABLE", "IMS", "IKIN", "IDSPRE", "ISS",
			"M1", "IDEP", "IDEPREC", "NPLAW", "SS_ENABLE");
	private IEOS d_eos;
	private ThermoDB d_tdb;
	private final List<List<guiCheckBox>> d_boxes = new ArrayList<>();
	private final List<guiPanel> d_props = new ArrayList<>();
	private final List<Map<String, guiTable>> d_tables = new ArrayList<>();
	private final Map<String, guiTable> d_mechs = new HashMap<>();

	public ChemCompsDlg(JFrame parent, IEOS eos, ThermoDB tdb) {
		super(parent, "Chemical Components", 9);
		d_eos = eos;
		d_tdb = tdb;
		createContents();
	}

	private void createContents() {
		if (isDBNull())
			return;
		T2React react = d_eos.getT2React();
		JTabbedPane tabs = new JTabbedPane();
		for (int type = 0; type < 4; type++) {
			final int t = type;
			guiPanel p = new guiPanel(new GridBagLayout());
			guiPanel props = new guiPanel(new BorderLayout());
			List<guiCheckBox> boxes = new ArrayList<>();
			List<String> names = new ArrayList<>(d_tdb.getNames(type));
			for (Attributes cc : react.getChemComps(type))
				if (!names.contains(cc.getString("T2REACT_ChemComp_NAME")))
					names.add(cc.getString("T2REACT_ChemComp_NAME"));
			for (String name : names) {
				guiCheckBox cb = new guiCheckBox(name);
				cb.setSelected(react.getChemCompByName(type, name) != null);
				GridBagUtil.add(p, cb, 0, boxes.size(), 1, 1, 2, 12, 2, 12);
				boxes.add(cb);
				if (KEYS[type].length == 0)
					continue;
				cb.addActionListener(e -> showProps(t, cb));
				cb.addFocusListener(new FocusAdapter() {
					public void focusGained(FocusEvent e) {
						showProps(t, cb);
					}
				});
			}
			GridBagUtil.addGlue(p);
			d_boxes.add(boxes);
			d_props.add(props);
			d_tables.add(new HashMap<>());
			JScrollPane sp = new JScrollPane(p);
			sp.setPreferredSize(new Dimension(360, 300));
			guiPanel tab = new guiPanel(new BorderLayout());
			tab.add(sp, BorderLayout.CENTER);
			if (KEYS[type].length > 0) {
				props.setPreferredSize(new Dimension(340, 300));
				tab.add(props, BorderLayout.EAST);
			}
			tabs.addTab(TABS[type], tab);
		}
		getDialogPane().add(tabs, BorderLayout.CENTER);
	}

	/** Shows the properties of the component of the box when it is chosen, else none. */
	private void showProps(int type, guiCheckBox cb) {
		guiPanel props = d_props.get(type);
		props.validateData(false, true); // ends the edit of the table shown
		props.removeAll();
		if (cb.isSelected()) {
			props.add(new HeaderLabel(" Properties: " + cb.getText()), BorderLayout.NORTH);
			props.add(new guiTableEditor(table(type, cb.getText()), 0), BorderLayout.CENTER);
			if (type == 2) {
				guiPanel mechs = new guiPanel(new BorderLayout());
				mechs.add(new HeaderLabel(" Additional mechanisms (IDEP 2):"), BorderLayout.NORTH);
				mechs.add(new guiTableEditor(mechTable(cb.getText()), 0), BorderLayout.CENTER);
				mechs.setPreferredSize(new Dimension(340, 110));
				props.add(mechs, BorderLayout.SOUTH);
			}
		}
		props.revalidate();
		props.repaint();
	}

	/** The name/value table of the component, made from its stored properties (0 where none) on first use. */
	private guiTable table(int type, String name) {
		guiTable t = d_tables.get(type).get(name);
		if (t == null) {
			String[] keys = KEYS[type];
			t = guiTableUtil.fixedColumnTable(new String[] { "Property", "Value" },
					new Class<?>[] { String.class, Object.class }, keys.length, keys.length, 0);
			t.setName(name);
			t.setAllowPopup(false);
			t.setColumnEditable(0, false);
			Attributes cc = d_eos.getT2React().getChemCompByName(type, name);
			for (int r = 0; r < keys.length; r++) {
				t.setValueAt(keys[r], r, 0);
				t.setValueAt(cc != null && cc.isDefined(PREFIX + keys[r]) ? cc.get(PREFIX + keys[r])
						: INTS.contains(keys[r]) ? "0" : "0.0", r, 1);
			}
			d_tables.get(type).put(name, t);
		}
		return t;
	}

	/** The mechanism table of the mineral, one row each with rate, activation energy and species/exponent pairs. */
	private guiTable mechTable(String name) {
		guiTable t = d_mechs.get(name);
		if (t == null) {
			Attributes cc = d_eos.getT2React().getChemCompByName(2, name);
			List<Attributes> mechs = cc != null ? d_eos.getT2React().getAddMechs(cc) : new ArrayList<Attributes>();
			int pairs = 2; // species/exponent pairs: two, or as many as a stored mechanism has
			for (Attributes m : mechs)
				pairs = Math.max(pairs, m.getInt(PREFIX + "NSPDS"));
			String[] cols = new String[2 + 2 * pairs];
			cols[0] = "RKDS";
			cols[1] = "EADS";
			for (int i = 1; i <= pairs; i++) {
				cols[2 * i] = "NADIS" + i;
				cols[2 * i + 1] = "EXPDSP" + i;
			}
			Class<?>[] classes = new Class<?>[cols.length];
			Arrays.fill(classes, Object.class);
			t = guiTableUtil.fixedColumnTable(cols, classes);
			t.setName(name + " mechanisms");
			for (int r = 0; r < mechs.size(); r++)
				for (int c = 0; c < 2 + 2 * mechs.get(r).getInt(PREFIX + "NSPDS"); c++)
					t.setValueAt(mechs.get(r).get(PREFIX + cols[c]), r, c);
			d_mechs.put(name, t);
		}
		return t;
	}

	/** The entry as the property's number (Integer for a whole one, else Double), or null if it is no such number. */
	private static Serializable number(String key, Object value) {
		try {
			String s = String.valueOf(value).trim();
			if (INTS.contains(key))
				return Integer.valueOf(s);
			return Double.valueOf(s);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static boolean blank(Object value) {
		return value == null || value.toString().trim().isEmpty();
	}

	/**
	 * Puts the component's table entries in cc and, when its mechanism table was shown, its mechanisms in mechs;
	 * returns the first entry that is no number ("component, property"), or null.
	 */
	private String read(int type, String name, Attributes cc, List<Attributes> mechs) {
		if (KEYS[type].length == 0)
			return null;
		guiTable t = table(type, name);
		for (int r = 0; r < t.getRowCount(); r++) {
			Serializable v = number((String) t.getValueAt(r, 0), t.getValueAt(r, 1));
			if (v == null)
				return name + ", " + t.getValueAt(r, 0);
			cc.add(PREFIX + t.getValueAt(r, 0), v);
		}
		guiTable m = d_mechs.get(name);
		if (type != 2 || m == null)
			return null;
		mechs.clear();
		for (int r = 0; r < m.getRowCount(); r++) {
			boolean empty = true;
			for (int c = 0; c < m.getColumnCount(); c++)
				empty &= blank(m.getValueAt(r, c));
			if (empty)
				continue;
			Attributes mech = new Attributes(null);
			int n = 0;
			// RKDS and EADS, then the species/exponent pairs; a pair without a species is left out
			for (int c = 0; c < m.getColumnCount(); c++) {
				String col = m.getColumnName(c);
				Object v = m.getValueAt(r, c);
				if (col.startsWith("NADIS")) {
					if (!blank(v))
						mech.add(PREFIX + "NADIS" + ++n, v.toString().trim());
				} else if (c < 2 || !blank(m.getValueAt(r, c - 1))) {
					Serializable d = number(col, v);
					if (d == null)
						return name + ", mechanism " + (r + 1) + " " + col;
					mech.add(PREFIX + (c < 2 ? col : "EXPDSP" + n), d);
				}
			}
			mech.add(PREFIX + "NSPDS", n);
			mechs.add(mech);
		}
		return null;
	}

	/** Refuses a chosen component's property or mechanism entry that is no number. */
	@Override
	public boolean validateData(boolean showErrors, boolean commit) {
		if (!super.validateData(showErrors, commit))
			return false;
		for (int type = 0; type < 4; type++)
			for (guiCheckBox cb : d_boxes.get(type)) {
				String err = cb.isSelected() ? read(type, cb.getText(), new Attributes(null), new ArrayList<>()) : null;
				if (err != null) {
					if (showErrors)
						showInvalidEntryMessage(this, err + ": a number is needed.");
					return false;
				}
			}
		return true;
	}

	public boolean isDBNull() {
		return d_tdb == null;
	}

	/** Adds the checked components the model lacks, removes the unchecked ones it has and stores their properties. */
	public void saveData() {
		T2React react = d_eos.getT2React();
		for (int type = 0; type < 4; type++) {
			for (guiCheckBox cb : d_boxes.get(type)) {
				Attributes cc = react.getChemCompByName(type, cb.getText());
				if (cb.isSelected() && cc == null) {
					cc = new Attributes(null);
					cc.add("T2REACT_ChemComp_NAME", cb.getText());
					cc.add("T2REACT_ChemComp_TYPE", type);
					cc.add("T2REACT_ReactConstants_IWCOM", 0);
					cc.add("T2REACT_ReactConstants_IWAQ", 0);
					react.addSpecies(cc);
				} else if (!cb.isSelected() && cc != null)
					react.removeSpecies(cc);
				if (cb.isSelected())
					read(type, cb.getText(), cc, react.getAddMechs(cc));
			}
		}
	}
}
