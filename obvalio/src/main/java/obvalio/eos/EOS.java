/*
 * A generic equation of state driven by one table row per id. The row gives the component names,
 * their GENER aliases, the phase count and the initial-condition formats. From these the class
 * derives the boundary-condition types, their attribute keys, the MULTI record and the primary
 * variables. Boundary-condition types are 0-based: three base types, then one per component, whose
 * code is COM1, COM2 and so on. The nested panel edits one set's format and variables and carries
 * matching values across format changes.
 */
package obvalio.eos;

import java.awt.Window;
import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.jscience.physics.units.Unit;

import obvalio.core.Attributes;
import obvalio.eos.react.T2React;
import obvalio.gui.EOSInfo;
import obvalio.unitsystem.UnitSystem;
import obvalio.unitsystem.UnitType;
import obvalio.unitsystem.Units;

import melvotra.gui.GridBagHelper;
import melvotra.gui.ValueField;
import melvotra.gui.ValueFields;
import melvotra.gui.guiComboBox;
import melvotra.gui.guiDialog;
import melvotra.gui.guiDoubleField;
import melvotra.gui.guiPanel;
import melvotra.units.UnitDouble;

/**
 * An equation of state known by its id; its name comes from EOSInfo's table, its components,
 * phases and initial-condition formats from the table below.
 */
public class EOS implements IEOS {
	/**
	 * The base boundary-condition types 0 to 2; BASE_NAMES gives their labels at the same index.
	 */
	private static final String[] BASE_TYPES = {"HEAT", "MASS", "DELV"};
	private static final String[] BASE_NAMES = {"Heat", "Mass", "Deliverability"};
	/**
	 * These are shared prefixes for the format strings; the "+ 10" suffix of SG makes var()
	 * default that variable to 10.
	 */
	private static final String SP = "Single Phase|Pressure|", TP = "Two Phase|Gas Pressure|";
	private static final String SG = "Gas Saturation + 10|", T = "Temperature";

	/** Per EOS id: component names, their GENER aliases, NPH, then the formats (name|variables). */
	private static final String[][] TABLE = {
		{"Water", "WATE", "2", "Single Phase|Pressure|" + T, "Two Phase|Pressure|Gas Saturation + 10"},
		{"Water,CO2", "WATE,CO2", "2", SP + T + "|CO2 Partial Pressure", TP + SG + "CO2 Partial Pressure"},
		{"Water,Air", "WATE,AIR", "2", SP + "Air Mass Fraction|" + T, TP + SG + T},
		{"Water,Air", "WATE,AIR", "2", SP + "Air Mass Fraction|" + T, TP + SG + T},
		{"Water,Hydrogen", "WATE,H2", "2", SP + "Hydrogen Mass Fraction|" + T, TP + SG + T},
		{"Water,Brine,Air", "WATE,BRIN,AIR", "2", SP + "Brine Mass Fraction|Air Mass Fraction|" + T,
			TP + "Brine Mass Fraction|" + SG + T},
		{"Water,Brine,Rn1,Rn2,Air", "WATE,BRIN,RN1,RN2,AIR", "2",
			SP + "Brine Mass Fraction|Rn1 Mass Fraction|Rn2 Mass Fraction|Air Mass Fraction|" + T,
			TP + "Brine Mass Fraction|Rn1 Mass Fraction|Rn2 Mass Fraction|" + SG + T},
		{"Water,Brine,NCG,Tracer,CH4", "WATE,BRIN,NCG,TRAC,CH4", "2",
			SP + "Brine Mass Fraction|NCG Mass Fraction|Tracer Mass Fraction|CH4 Mass Fraction|" + T,
			TP + "Brine Mass Fraction|NCG Mass Fraction|Tracer Mass Fraction|" + SG + T},
		{"Water", "WATE", "2", "Saturated|Pressure", "Unsaturated|Liquid Saturation"},
		{"Water,Salt,NCG", "WATE,NACL,CO2", "3", SP + "Salt Mass Fraction|NCG Partial Pressure|" + T,
			TP + "Salt Mass Fraction|" + SG + T},
		{"Water,Air,VOC", "WATE,AIR,VOC", "3", "Aqueous|Pressure|Air Mass Fraction|VOC Mass Fraction|" + T,
			"Gas|Pressure|Air Mass Fraction|VOC Mass Fraction|" + T,
			"Aqueous-Gas|Gas Pressure|Gas Saturation|VOC Mass Fraction|" + T,
			"Aqueous-NAPL|Pressure|Air Mass Fraction|NAPL Saturation|" + T,
			"Aqueous-Gas-NAPL|Gas Pressure|Water Saturation|NAPL Saturation|" + T},
		{"Water", "WATE", "3"},
		{"Water,Salt,CO2", "WATE,NACL,CO2", "3", SP + "Salt Mass Fraction|CO2 Mass Fraction|" + T,
			TP + "Salt Mass Fraction|" + SG + T},
		{"Water,Methane", "WATE,MTHN", "4", "Aqueous|Pressure|Methane Mass Fraction|" + T,
			"Gas|Pressure|Water Vapor Mass Fraction|" + T, "Aqueous-Gas|Gas Pressure|Aqueous Saturation|" + T,
			"Aqueous-Hydrate|Pressure|Aqueous Saturation|" + T, "Ice-Gas|Gas Pressure|Ice Saturation|" + T},
		{"Water,Salt,CO2", "WATE,NACL,CO2", "4", "Aqueous|Pressure|Salt Mass Fraction|CO2 Mass Fraction|" + T,
			"Aqueous-Liquid CO2|Pressure|Salt Mass Fraction|Liquid Saturation + 10|" + T,
			"Aqueous-Gas|Pressure|Salt Mass Fraction|" + SG + T,
			"Three Phase|Aqueous Saturation|Salt Mass Fraction|" + SG + T},
		{"Water,Oil,Gas", "WATE,OIL,GAS", "3", "Water-Oil|Pressure|Gas Mass Fraction|Oil Saturation|" + T,
			"Water-Oil-Gas|Gas Pressure|" + SG + "Oil Saturation|" + T}};

	private final int d_id;
	private T2React d_t2React;

	public EOS(int id) {
		d_id = id;
	}

	@Override
	public int getID() {
		return d_id;
	}

	@Override
	public String getEOSName() {
		return EOSInfo.nameForEOS(d_id);
	}

	@Override
	public T2React getT2React() {
		return d_t2React;
	}

	@Override
	public void setT2React(T2React t2React) {
		d_t2React = t2React;
	}

	/** The names of the mass components, in order. */
	protected String[] getComponents() {
		return TABLE[d_id][0].split(",");
	}

	@Override
	public AICGlobalPanel getICGlobalPanel(Attributes attrs) {
		return new ICGlobalPanel(this);
	}

	@Override
	public int getNumBCTypes() {
		// Example: id 5 (Water,Brine,Air) has 3 + 3 = 6 types, numbered 0 to 5.
		return BASE_TYPES.length + getComponents().length;
	}

	@Override
	public int[] getInjectionIndicies() {
		// The ids are 1-based, as parseType returns them; two components give {4, 5}, which
		// SourceSinkPanel turns back into types 3 and 4.
		int[] ids = new int[getComponents().length];
		for (int i = 0; i < ids.length; i++)
			ids[i] = BASE_TYPES.length + i + 1;
		return ids;
	}

	@Override
	public int parseType(String type) {
		// Null reads as the empty string, which matches no type; case and surrounding spaces are
		// ignored.
		String t = type == null ? "" : type.trim().toUpperCase();
		// Type i matches its own code (HEAT, MASS, DELV, COM1 ...), and a component type also
		// matches its alias; the result is i + 1, or 0 when nothing matches. For id 1, "co2" is
		// alias 1, so i = 4 and the result is 5, the same as for "COM2".
		String[] aliases = TABLE[d_id][1].split(",");
		for (int i = 0; i < getNumBCTypes(); i++) {
			int c = i - BASE_TYPES.length;
			if (t.equals(decodeWellType(i)) || (c >= 0 && c < aliases.length && t.equals(aliases[c])))
				return i + 1;
		}
		return 0;
	}

	@Override
	public int parseWellType(String type) {
		// This is the 0-based form of parseType; it gives -1 when nothing matches.
		return parseType(type) - 1;
	}

	@Override
	public Serializable decodeWellType(int type) {
		// Component types are numbered from 1: type 3 gives COM1 and type 4 gives COM2. A negative
		// type throws.
		return type < BASE_TYPES.length ? BASE_TYPES[type] : "COM" + (type - BASE_TYPES.length + 1);
	}

	@Override
	public String getBCTypeName(int type) {
		return type < BASE_TYPES.length ? BASE_NAMES[type] : getComponents()[type - BASE_TYPES.length];
	}

	private String bcKey(int type) {
		// This gives keys such as TOUGH_BC_HEAT or TOUGH_BC_COM1; all four BC members below use
		// it, so a set stored by setCompBCAttr is found by the others.
		return "TOUGH_BC_" + decodeWellType(type);
	}

	@Override
	public boolean isCompBCDefined(Attributes attrs, int type) {
		// A key that is defined but holds null counts as no BC.
		return attrs.isDefined(bcKey(type)) && attrs.get(bcKey(type)) != null;
	}

	@Override
	public Attributes getCompBCAttr(Attributes attrs, int type) {
		return attrs.getAttr(bcKey(type));
	}

	@Override
	public void setCompBCAttr(Attributes attrs, int type, Attributes bcAttrs) {
		attrs.add(bcKey(type), bcAttrs);
	}

	@Override
	public void removeCompBC(Attributes attrs, int type) {
		attrs.remove(bcKey(type));
	}

	@Override
	public int[] getMulti() {
		int nk = getComponents().length;
		// NEQ is the number of format 0's variables and NPH is column 2; for id 1 this gives {2,
		// 3, 2, 6}. Row 11 lists no formats; TMVOC, built with id 11, overrides this method and
		// the two below.
		return new int[] {nk, getPrimaryVars(0).length, Integer.parseInt(TABLE[d_id][2]), 6};
	}

	@Override
	public String[] getVarFormats() {
		// Columns 3 onward are the formats; each format's label is its text before the first bar.
		String[] formats = new String[TABLE[d_id].length - 3];
		for (int i = 0; i < formats.length; i++)
			formats[i] = TABLE[d_id][i + 3].split("\\|")[0];
		return formats;
	}

	@Override
	public PrimaryVar[] getPrimaryVars(int format) {
		// Field 0 is the label and the rest become X1, X2 ... in order. For example, id 0 format 1
		// "Two Phase|Pressure|Gas Saturation + 10" gives X1 Pressure with default 1.0e5 and X2 Gas
		// Saturation + 10 with default 10.
		String[] names = TABLE[d_id][format + 3].split("\\|");
		PrimaryVar[] vars = new PrimaryVar[names.length - 1];
		for (int i = 0; i < vars.length; i++)
			vars[i] = var(i + 1, names[i + 1]);
		return vars;
	}

	/** The variable X<slot>; its unit type and default follow from its name. */
	protected static PrimaryVar var(int slot, String name) {
		// Any name ending in Pressure is a pressure, a partial pressure included; only the exact
		// name Temperature is a temperature.
		UnitType type = name.endsWith("Pressure") ? UnitType.PRESSURE
				: name.equals(T) ? UnitType.TEMPERATURE : UnitType.NONE;
		// Only a pressure in slot 1 defaults to 1.0e5; a pressure in a later slot, such as X3 CO2
		// Partial Pressure, defaults to 0, the temperature to 20 and a "+ 10" variable to 10.
		double def = name.equals(T) ? 20.0 : name.endsWith("+ 10") ? 10.0
				: type == UnitType.PRESSURE && slot == 1 ? 1.0e5 : 0.0;
		return new PrimaryVar("TOUGH_X" + slot, name, type, def);
	}

	@Override
	public void initDefaults(Attributes defaults) {
		// init fills only keys not yet defined, so values already set are kept.
		defaults.init("TOUGH_VarFormat", 0);
		for (PrimaryVar v : getPrimaryVars(0))
			defaults.init(v.key, v.def);
	}

	/**
	 * Edits the format and the initial primary variables of one set; a variable keeps its value
	 * across format changes while its name stays the same.
	 */
	private static class ICGlobalPanel extends AICGlobalPanel {
		private static final long serialVersionUID = 1L;
		private final EOS d_eos;
		private final guiComboBox<String> d_format;
		private final guiPanel d_fields = new guiPanel();
		/**
		 * These are the last values seen per key plus name, so X2 Temperature and X2 Gas
		 * Saturation + 10 keep separate values.
		 */
		private final Map<String, Double> d_values = new HashMap<String, Double>();
		/**
		 * These are the fields now shown, in row order; validateData and saveData walk only these.
		 */
		private final Map<PrimaryVar, JComponent> d_shown = new LinkedHashMap<PrimaryVar, JComponent>();

		ICGlobalPanel(EOS eos) {
			d_eos = eos;
			d_format = new guiComboBox<String>(eos.getVarFormats());
			GridBagHelper gbh = new GridBagHelper(this, true);
			gbh.addRow("Phase state:", d_format, 1.0);
			gbh.addFilledRow(d_fields);
			gbh.finalizeRows();
			// Every selection change rebuilds the rows through showFormat.
			d_format.addActionListener(e -> showFormat());
		}

		@Override
		public void init(Attributes attrs) {
			// Values from a set loaded earlier are dropped so they cannot appear in this one.
			d_values.clear();
			// A set without TOUGH_VarFormat is shown in format 0.
			int format = attrs.isDefined("TOUGH_VarFormat") ? attrs.getInt("TOUGH_VarFormat") : 0;
			for (PrimaryVar v : d_eos.getPrimaryVars(format))
				if (attrs.isDefined(v.key))
					d_values.put(v.key + v.name, attrs.getDouble(v.key));
			// This is cleared before the selection changes, so a showFormat run by the combo box
			// cannot store the previous set's fields over the values just loaded.
			d_shown.clear();
			d_format.setSelectedIndex(format);
			// This builds the rows even if the selection change ran no showFormat.
			showFormat();
		}

		private void showFormat() {
			// This keeps the entries of the rows about to go; an unreadable field stores null, and
			// that variable then shows its default.
			for (Map.Entry<PrimaryVar, JComponent> e : d_shown.entrySet())
				d_values.put(e.getKey().key + e.getKey().name, read(e.getKey(), e.getValue()));
			d_shown.clear();
			d_fields.removeAll();
			GridBagHelper gbh = new GridBagHelper(d_fields);
			for (PrimaryVar v : d_eos.getPrimaryVars(d_format.getSelectedIndex())) {
				Double value = d_values.get(v.key + v.name);
				// Example: moving id 0 from format 0 to 1 keeps X1 Pressure but shows X2 Gas
				// Saturation + 10 at its default of 10, because the X2 of format 0 is Temperature.
				double x = value == null ? v.def : value;
				// Unitless variables get a plain number field, the others a unit field for
				// pressure or temperature.
				JComponent f = v.type == UnitType.NONE ? new guiDoubleField(x)
						: ValueFields.udFld(x, unit(v.type), UnitSystem.source(v.type));
				d_shown.put(v, f);
				gbh.addRow(v.name + ":", f, 1.0);
			}
			d_fields.revalidate();
			// The window is resized to the new row count; before the panel is in a window there is
			// nothing to pack.
			Window w = SwingUtilities.getWindowAncestor(this);
			if (w != null)
				w.pack();
		}

		private static Unit unit(UnitType type) {
			// Any type other than pressure maps to temperature; the callers pass only those two
			// types.
			return type == UnitType.PRESSURE ? Units.PRESSURE : Units.TEMPERATURE;
		}

		private static Double read(PrimaryVar v, JComponent f) {
			try {
				if (f instanceof guiDoubleField)
					return ((guiDoubleField) f).getValue();
				// This reads the value in the unit given by unit(), the same unit the field was
				// built with.
				return ((UnitDouble) ((ValueField<?>) f).getValue()).get(unit(v.type));
			} catch (RuntimeException e) {
				return null;
			}
		}

		@Override
		public boolean validateData(boolean showErrors, boolean commit) {
			// The check stops at the first unreadable field, in row order.
			for (Map.Entry<PrimaryVar, JComponent> e : d_shown.entrySet())
				if (read(e.getKey(), e.getValue()) == null) {
					if (showErrors)
						guiDialog.showInvalidEntryMessage(this, "Enter a number for " + e.getKey().name + ".");
					return false;
				}
			return true;
		}

		@Override
		public void saveData(Attributes attrs) {
			// Only the shown format's variables are written; keys used only by other formats stay
			// as they are in attrs.
			attrs.add("TOUGH_VarFormat", d_format.getSelectedIndex());
			for (Map.Entry<PrimaryVar, JComponent> e : d_shown.entrySet()) {
				Double x = read(e.getKey(), e.getValue());
				// An unreadable entry is saved as the variable's default.
				attrs.add(e.getKey().key, x == null ? e.getKey().def : x);
			}
		}
	}
}
