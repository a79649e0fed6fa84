/*
 * Preferences panel with three grouped radio buttons and an integer field for the maximum number
 * of processes. load turns the stored preference into a selection and a field value, and save
 * turns the selection back into a single stored number. The field is enabled only while "At Most"
 * is selected.
 */
package obvalio.gui;

import javax.swing.Box;
import javax.swing.ButtonGroup;

import melvotra.gui.GridBagHelper;
import melvotra.gui.guiDialog;
import melvotra.gui.guiIntField;
import melvotra.gui.guiPanel;
import melvotra.gui.guiRadioButton;
import melvotra.util.TeciProps;

/**
 * Preferences panel for the maximum number of TOUGH2-MP processes: all processors, all but one, or
 * at most a given number (PetraPrefs.PREF_MAXMPPROCESSES 0, -1 or the number).
 */
@SuppressWarnings("serial")
public class MPProcessesPnl extends guiPanel {
	private final guiRadioButton d_all = new guiRadioButton("Number of Processors");
	private final guiRadioButton d_allButOne = new guiRadioButton("Number of Processors Minus One");
	private final guiRadioButton d_atMost = new guiRadioButton("At Most:");
	private final guiIntField d_max = new guiIntField();

	public MPProcessesPnl() {
		ButtonGroup group = new ButtonGroup();
		group.add(d_all);
		group.add(d_allButOne);
		group.add(d_atMost);
		d_max.setColumns(5);
		// Keeps the field enabled exactly while "At Most" is selected.
		d_atMost.addChangeListener(e -> d_max.setEnabled(d_atMost.isSelected()));
		GridBagHelper gbh = new GridBagHelper(this);
		gbh.addRow("Maximum Number of Processes:");
		gbh.addRow(d_all);
		gbh.addRow(d_allButOne);
		gbh.addRow(d_atMost, d_max, Box.createHorizontalGlue(), 1.0);
	}

	public void load(TeciProps prefs) {
		int max = prefs.getInt(PetraPrefs.PREF_MAXMPPROCESSES);
		// A stored value below -1 falls back to "Number of Processors".
		d_all.setSelected(max == PetraPrefs.MAXMPPROC_NUMPROCESSORS || max < -1);
		d_allButOne.setSelected(max == PetraPrefs.MAXMPPROC_NUMPROCESSORS_MINUS_ONE);
		d_atMost.setSelected(max > 0);
		// When no positive number is stored, the field is prefilled with this machine's processor
		// count, ready for a switch to "At Most".
		d_max.setValue(max > 0 ? max : Runtime.getRuntime().availableProcessors());
		// Set directly, since the listener fires only on a change of selection state.
		d_max.setEnabled(max > 0);
	}

	public void save(TeciProps prefs) {
		// "At Most" wins, then "minus one"; with no button selected, the all-processors value is
		// saved.
		prefs.set(PetraPrefs.PREF_MAXMPPROCESSES, d_atMost.isSelected() ? d_max.getValue()
				: d_allButOne.isSelected() ? PetraPrefs.MAXMPPROC_NUMPROCESSORS_MINUS_ONE : PetraPrefs.MAXMPPROC_NUMPROCESSORS);
	}

	/** A number of at least 1 when at most a number is chosen. */
	public boolean validateData(boolean showErrors, boolean commit) {
		boolean ok;
		try {
			// The field is checked only when "At Most" is chosen; a blank field or 0 fails.
			ok = !d_atMost.isSelected() || (d_max.getValue() != null && d_max.getValue() >= 1);
		} catch (NumberFormatException e) {
			ok = false;
		}
		if (!ok && showErrors)
			guiDialog.showInvalidEntryMessage(this, "The maximum number of processes must be a whole number of at least 1.");
		return ok;
	}
}
