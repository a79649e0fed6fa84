/*
 * Edits one well of a TOUGH document: its name, its open interval (top in TOUGH_WellMaxZOpen,
 * bottom in TOUGH_WellMinZOpen), a print-cell flag and its sources and sinks through a
 * SourceSinkPanel. validateData accepts a trimmed name that no other well uses and a top at or
 * above the bottom. isModified compares each field with the stored values, and saveData writes
 * them all back, the name through the Well itself.
 */
package obvalio.gui;

import java.awt.BorderLayout;

import javax.swing.JFrame;

import obvalio.core.Attributes;
import obvalio.eos.REPWellFactory;
import obvalio.eos.SourceSinkPanel;
import obvalio.model.Well;

import melvotra.gui.GridBagHelper;
import melvotra.gui.TitleSeparator;
import melvotra.gui.guiCheckBox;
import melvotra.gui.guiDialog;
import melvotra.gui.guiDoubleField;
import melvotra.gui.guiPanel;
import melvotra.gui.guiTextField;

/**
 * Dialog for the properties of a well.
 */
@SuppressWarnings("serial")
public class EditWellDialogTough extends guiDialog {
	private Well d_well;
	private ToughDoc d_doc;
	private guiTextField d_name;
	private guiDoubleField d_top, d_bottom;
	private guiCheckBox d_print;
	private SourceSinkPanel d_ss;

	public EditWellDialogTough(JFrame parent, Well well, ToughDoc doc) {
		super(parent, "Edit Well", 9);
		d_well = well;
		d_doc = doc;
		createContents();
	}

	private void createContents() {
		Attributes a = d_well.getAttributes();
		d_name = new guiTextField();
		d_name.setText(a.getString("TOUGH_WellName"));
		d_top = new guiDoubleField(a.getDouble("TOUGH_WellMaxZOpen"));
		d_bottom = new guiDoubleField(a.getDouble("TOUGH_WellMinZOpen"));
		d_print = new guiCheckBox(" Print cell data");
		// TOUGH_PrintCell is an int: any non-zero value checks the box, and saveData writes back 1
		// or 0.
		d_print.setSelected(a.getInt("TOUGH_PrintCell") != 0);
		d_ss = new SourceSinkPanel(new REPWellFactory(d_doc, a), d_doc);
		guiPanel p = new guiPanel();
		GridBagHelper h = new GridBagHelper(p, true);
		h.addRow("Name:", d_name, 1.0);
		h.addFilledRow(new TitleSeparator("Completion"));
		h.addRow("Open interval top (z):", d_top, 1.0);
		h.addRow("Open interval bottom (z):", d_bottom, 1.0);
		h.addRow(d_print);
		getDialogPane().add(p, BorderLayout.NORTH);
		getDialogPane().add(d_ss, BorderLayout.CENTER);
	}

	@Override
	public boolean validateData(boolean showErrors, boolean commit) {
		String name = d_name.getText().trim();
		// Other wells are told apart from this one by the identity of their attribute objects, and
		// a name clash blanks the name, so one emptiness test below rejects both empty and
		// duplicate names.
		for (Attributes w : d_doc.getWells())
			if (w != d_well.getAttributes() && name.equals(w.getString("TOUGH_WellName")))
				name = "";
		// A field that throws while its value is read falls through to the message, as an invalid
		// entry does.
		try {
			// A top equal to the bottom is accepted.
			if (!name.isEmpty() && d_top.getValue() >= d_bottom.getValue())
				return super.validateData(showErrors, commit);
		} catch (RuntimeException e) {
		}
		showInvalidEntryMessage(this, "Please give the well a name no other well has, and an open interval top at or above its bottom.");
		return false;
	}

	public boolean isModified() {
		Attributes a = d_well.getAttributes();
		// Any difference in name, interval, print flag or the source/sink panel counts as a
		// change.
		return !d_name.getText().trim().equals(a.getString("TOUGH_WellName"))
				|| !d_top.getValue().equals(a.getDouble("TOUGH_WellMaxZOpen"))
				|| !d_bottom.getValue().equals(a.getDouble("TOUGH_WellMinZOpen"))
				|| d_print.isSelected() != (a.getInt("TOUGH_PrintCell") != 0) || d_ss.isModified();
	}

	public void saveData() {
		Attributes a = d_well.getAttributes();
		// Only the name goes through the Well; the other fields are written straight into its
		// attributes.
		d_well.setName(d_name.getText().trim());
		a.add("TOUGH_WellMaxZOpen", d_top.getValue());
		a.add("TOUGH_WellMinZOpen", d_bottom.getValue());
		a.add("TOUGH_PrintCell", d_print.isSelected() ? 1 : 0);
		d_ss.saveData();
	}
}
