/*
 * Edits the rate and enthalpy of one source or sink, read from TOUGH_GX and TOUGH_EX. It records
 * whether the user changed a field and commits constant values without a table.
 */
package obvalio.eos;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import obvalio.core.Attributes;

import melvotra.gui.GridBagHelper;
import melvotra.gui.guiDialog;
import melvotra.gui.guiDoubleField;
import melvotra.gui.guiPanel;

/**
 * Edits the rate and enthalpy of a source or sink: kind 1 a heat rate (W), 2 a mass rate out
 * (kg/s), 3 an injection rate (kg/s) with its enthalpy (J/kg).
 */
public class RateEnthalpyPanel extends guiPanel implements DocumentListener {
	private static final long serialVersionUID = 1L;
	private final guiDoubleField d_rate;
	private final guiDoubleField d_enthalpy;
	private boolean d_modified;

	public RateEnthalpyPanel(int kind, Attributes bc) {
		// A missing BC set or key starts the field at 0.0.
		d_rate = new guiDoubleField(bc != null && bc.isDefined("TOUGH_GX") ? bc.getDouble("TOUGH_GX") : 0.0);
		// Only kind 3 has an enthalpy field; for the other kinds d_enthalpy stays null and every
		// use checks for that.
		d_enthalpy = kind == 3 ? new guiDoubleField(bc != null && bc.isDefined("TOUGH_EX") ? bc.getDouble("TOUGH_EX") : 0.0) : null;
		GridBagHelper gbh = new GridBagHelper(this);
		gbh.addRow(kind == 1 ? "Rate (W):" : "Rate (kg/s):", d_rate, 1.0);
		// The listeners are added after the fields get their starting values, so only later edits
		// set d_modified.
		d_rate.getDocument().addDocumentListener(this);
		if (d_enthalpy != null) {
			gbh.addRow("Enthalpy (J/kg):", d_enthalpy, 1.0);
			d_enthalpy.getDocument().addDocumentListener(this);
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		d_rate.setEnabled(enabled);
		if (d_enthalpy != null)
			d_enthalpy.setEnabled(enabled);
	}

	public boolean isModified() {
		return d_modified;
	}

	@Override
	public boolean validateData(boolean showErrors, boolean commit) {
		// A disabled panel always passes, whatever its text.
		if (!isEnabled())
			return true;
		try {
			// getValue throws on text that is not a number; its result is discarded.
			d_rate.getValue().doubleValue();
			if (d_enthalpy != null)
				d_enthalpy.getValue().doubleValue();
			return true;
		} catch (RuntimeException e) {
			if (showErrors)
				guiDialog.showInvalidEntryMessage(this, "Enter a number for the rate and enthalpy.");
			return false;
		}
	}

	public void commitData(Attributes attrs) {
		// This writes a constant rate: TOUGH_IsFlux false, and LTAB and ITAB 0, so sameBC compares
		// no table rows; without an enthalpy field EX is 0.0.
		attrs.add("TOUGH_IsFlux", false);
		attrs.add("TOUGH_LTAB", 0);
		attrs.add("TOUGH_ITAB", 0);
		attrs.add("TOUGH_GX", d_rate.getValue());
		attrs.add("TOUGH_EX", d_enthalpy == null ? 0.0 : d_enthalpy.getValue());
	}

	public void insertUpdate(DocumentEvent e) {
		d_modified = true;
	}

	public void removeUpdate(DocumentEvent e) {
		d_modified = true;
	}

	public void changedUpdate(DocumentEvent e) {
		d_modified = true;
	}
}
