/*
 * Maps each tab key from getOptions to a FieldsPanel bound to the model's TOUGHREACT global
 * attributes. create trims the key, so " Options " and "Options" both match, and it throws
 * IllegalArgumentException for an unknown key. A FieldsPanel shows a labelled text field for each
 * listed constant the globals define. In validateData it checks that every entry parses to the
 * stored value's type, and in saveData it writes the parsed values back under the same keys.
 */
package obvalio.gui.react;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;

import obvalio.core.Attributes;
import obvalio.eos.IEOS;
import obvalio.eos.react.T2React;
import obvalio.gui.SavePanel;

import melvotra.gui.GridBagUtil;
import melvotra.gui.guiDialog;
import melvotra.gui.guiLabel;
import melvotra.gui.guiTextField;

/**
 * Gives the tabs of the solution parameters dialog: their keys and a panel for each key.
 */
public class SolnParamPanelFactory {
	private final IEOS d_eos;

	public SolnParamPanelFactory(IEOS eos) {
		d_eos = eos;
	}

	protected T2React getReact() {
		return d_eos.getT2React();
	}

	/**
	 * The padding spaces stay in the keys, and SolnParamDlg shows them in the tab titles.
	 */
	public Object[] getOptions() {
		return new Object[] { " Options ", " Convergence ", " Weighting Factors ", " Diffusion Coefficients ",
				" Cation Exchange " };
	}

	public SavePanel create(Object key) {
		String k = key.toString().trim();
		if (k.equals("Options"))
			return new FieldsPanel(getReact(), "ISPIA", "Iteration Scheme", "INIBOUND", "Initial/Boundary Water Speciation",
					"ISOLVC", "Linear Solver", "NGAS1", "Gaseous Species Flag", "KCPL", "Porosity-Permeability Coupling",
					"ICO2H20", "CO2/H2O Reaction Effects", "NUMDR", "Numerical Derivatives", "SL1MIN", "Minimum Liquid Saturation",
					"D1MIN", "Minimum Distance", "STIMAX", "Maximum Ionic Strength", "CNFACT", "Weighting Factor (CNFACT)");
		if (k.equals("Convergence"))
			return new FieldsPanel(getReact(), "MAXITPTR", "Max. Transport Iterations", "TOLTR", "Transport Tolerance",
					"MAXITPCH", "Max. Chemistry Iterations", "TOLCH", "Chemistry Tolerance", "MAXITPAD", "Max. Adsorption Iterations",
					"TOLAD", "Adsorption Tolerance", "TOLDC", "Concentration Change Tolerance", "TOLDR", "Dissolution Rate Tolerance");
		if (k.equals("Weighting Factors"))
			return new FieldsPanel(getReact(), "WTIME", "Time Weighting", "WUPC", "Upstream Weighting");
		if (k.equals("Diffusion Coefficients"))
			return new FieldsPanel(getReact(), "DIFUN", "Aqueous Diffusion Coefficient (m2/s)", "DIFUNG",
					"Gas Diffusion Coefficient (m2/s)");
		if (k.equals("Cation Exchange"))
			return new FieldsPanel(getReact(), "IEX", "Exchange Convention (IEX)");
		throw new IllegalArgumentException(k);
	}

	/**
	 * One field for each pair (key suffix after T2REACT_ReactConstants_, label) the globals define; the field keeps
	 * the value's type (Integer, Double or String).
	 */
	@SuppressWarnings("serial")
	public static class FieldsPanel extends SavePanel {
		private final Attributes d_globals;
		private final List<String> d_keys = new ArrayList<>();
		private final List<String> d_labels = new ArrayList<>();
		private final List<JTextField> d_fields = new ArrayList<>();

		public FieldsPanel(T2React react, String... keysAndLabels) {
			d_globals = react.getGlobals();
			setLayout(new GridBagLayout());
			for (int i = 0; i < keysAndLabels.length; i += 2) {
				String key = "T2REACT_ReactConstants_" + keysAndLabels[i];
				// Constants the globals lack get no row, and each row number is taken from
				// d_keys.size(), so rows stay contiguous: if the first listed key is undefined,
				// the second takes row 0 and the row-0 spacing.
				if (!d_globals.isDefined(key))
					continue;
				int row = d_keys.size();
				JTextField f = new guiTextField();
				f.setColumns(10);
				// The text starts as the stored value's string form, e.g. an Integer 50 shows as
				// "50".
				f.setText(String.valueOf(d_globals.get(key)));
				f.setName(keysAndLabels[i]);
				d_keys.add(key);
				d_labels.add(keysAndLabels[i + 1]);
				d_fields.add(f);
				GridBagUtil.add(this, new guiLabel(keysAndLabels[i + 1] + " - " + keysAndLabels[i] + ":"), 0, row, 1, 1,
						row == 0 ? 12 : 0, 12, 5, 12);
				GridBagUtil.add(this, f, 1, row, 1, 1, row == 0 ? 12 : 0, 0, 5, 12, GridBagConstraints.HORIZONTAL, 0, 0);
			}
			GridBagUtil.addGlue(this);
		}

		/**
		 * The stored value's class picks the parse. An old Integer 100 with text " 250 " gives
		 * Integer 250, and an old Double accepts "1e-6". Any other type keeps the trimmed text,
		 * while "2.5" against an Integer throws NumberFormatException.
		 */
		private Serializable value(int i) {
			String text = d_fields.get(i).getText().trim();
			Serializable old = d_globals.get(d_keys.get(i));
			if (old instanceof Integer)
				return Integer.valueOf(text);
			if (old instanceof Double)
				return Double.valueOf(text);
			return text;
		}

		@Override
		public boolean validateData(boolean showErrors, boolean commit) {
			for (int i = 0; i < d_fields.size(); i++) {
				try {
					// Only the parse is checked and its result is dropped; the first failing field
					// ends the loop, so at most one message is shown.
					value(i);
				} catch (NumberFormatException e) {
					if (showErrors)
						guiDialog.showInvalidEntryMessage(this, d_labels.get(i) + ": please enter a number.");
					return false;
				}
			}
			return true;
		}

		@Override
		public void saveData() {
			// Each field is parsed again by value(i); unlike in validateData, a
			// NumberFormatException here is not caught.
			for (int i = 0; i < d_fields.size(); i++)
				d_globals.add(d_keys.get(i), value(i));
		}
	}
}
