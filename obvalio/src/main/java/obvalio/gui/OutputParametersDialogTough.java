/*
 * Wraps a guiDialog with fields for three output controls and a button that edits additional print
 * times. The fields are built and checked through the SolutionControlsDialogTough helpers. Print
 * times are edited in a sub-dialog and held in d_times. Nothing is written to the document until
 * doModal is accepted, when the fields and times go into the default attributes.
 */
package obvalio.gui;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFrame;

import obvalio.core.Attributes;

import melvotra.gui.GridBagHelper;
import melvotra.gui.guiDialog;
import melvotra.gui.guiLabel;
import melvotra.gui.guiPanel;
import melvotra.gui.guiTextField;

/**
 * Dialog for the output controls of a TOUGH model.
 */
public class OutputParametersDialogTough {
	private final ToughDoc d_doc;
	private final guiDialog d_dlg;
	/**
	 * Insertion order is kept, so the fields are handled in the order they were added.
	 */
	private final Map<String, guiTextField> d_fields = new LinkedHashMap<String, guiTextField>();
	private final guiLabel d_timesLab = new guiLabel();
	private double[] d_times;

	@SuppressWarnings("serial")
	public OutputParametersDialogTough(JFrame parent, ToughDoc doc) {
		d_doc = doc;
		d_dlg = new guiDialog(parent, "Output Controls", 9) {
			@Override
			public boolean validateData(boolean showErrors, boolean commit) {
				// The base checks run first, and the field checks only if those pass.
				return super.validateData(showErrors, commit) && SolutionControlsDialogTough.check(this, d_fields, showErrors);
			}
		};
		Attributes a = doc.getDefaultAttributes();
		// A missing TOUGH_TIS starts with no times, so the label reads "0 print times".
		d_times = a.isDefined("TOUGH_TIS") ? (double[]) a.get("TOUGH_TIS") : new double[0];
		guiPanel panel = new guiPanel();
		GridBagHelper h = new GridBagHelper(panel, true);
		SolutionControlsDialogTough.addField(h, d_fields, a, "Printout level (KDATA 1-4):", "TOUGH_KDATA", Integer.class);
		SolutionControlsDialogTough.addField(h, d_fields, a, "Print every n time steps (MCYPR):", "TOUGH_MCYPR", Integer.class);
		SolutionControlsDialogTough.addField(h, d_fields, a, "Element for short printout (ELST):", "TOUGH_ELST", String.class);
		JButton times = new JButton("Print Times...");
		times.addActionListener(e -> {
			AdditionalPrintTimesDialogTough d = new AdditionalPrintTimesDialogTough(parent, d_times);
			// The times are replaced only when the sub-dialog returns 1; cancelling keeps the
			// earlier list.
			if (d.doModal() == 1) {
				d_times = d.getData();
				showTimes();
			}
		});
		// Sets the label text before the dialog is first shown.
		showTimes();
		h.addRow(times, d_timesLab);
		h.finalizeRows();
		d_dlg.getDialogPane().add(panel);
	}

	private void showTimes() {
		d_timesLab.setText(d_times.length + " print times");
	}

	/**
	 * Shows the dialog; true when the user accepted it and the document was changed.
	 */
	public boolean doModal() {
		// Any result other than 1 writes nothing, and edited print times are dropped.
		if (d_dlg.doModal() != 1)
			return false;
		Attributes a = d_doc.getDefaultAttributes();
		SolutionControlsDialogTough.save(a, d_fields);
		// An empty list removes the key instead of storing an empty array, which the constructor
		// reads back as no times.
		if (d_times.length > 0)
			a.add("TOUGH_TIS", d_times);
		else
			a.remove("TOUGH_TIS");
		return true;
	}
}
