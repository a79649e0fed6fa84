/*
 * Dialog with three checkboxes choosing which Petrel arrays to read, and two numeric defaults for
 * cells the file leaves without a value. Callers read the choices through getReadOptions and
 * getDefaults. validateData rejects the dialog unless both defaults hold a number.
 */
package obvalio.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JFrame;

import obvalio.core.Attributes;

import melvotra.gui.GridBagUtil;
import melvotra.gui.guiCheckBox;
import melvotra.gui.guiDialog;
import melvotra.gui.guiDoubleField;
import melvotra.gui.guiLabel;
import melvotra.gui.guiPanel;

/**
 * Dialog choosing what to read from Petrel data and the defaults to use.
 */
@SuppressWarnings("serial")
public class LoadPetrelDlg extends guiDialog {
	/**
	 * The order of these boxes fixes the index order of getReadOptions.
	 */
	private final guiCheckBox[] d_options = { new guiCheckBox("Porosity (PORO)"), new guiCheckBox("Permeability (PERMX)"),
			new guiCheckBox("Active cells (ACTNUM)") };
	private final guiDoubleField d_porosity = new guiDoubleField(0.1);
	private final guiDoubleField d_permFactor = new guiDoubleField(1.0);

	public LoadPetrelDlg(JFrame parent) {
		super(parent, "Load Petrel Data", 9);
		createContents();
	}

	private void createContents() {
		guiPanel p = new guiPanel(new GridBagLayout());
		GridBagUtil.add(p, new guiLabel("Read:"), 0, 0, 2, 1, 6, 6, 0, 6);
		for (int i = 0; i < d_options.length; i++) {
			// Porosity and permeability start checked; active cells start unchecked.
			d_options[i].setSelected(i < 2);
			// The boxes take grid rows 1 to 3, below the "Read:" label in row 0 and above the
			// defaults heading in row 4.
			GridBagUtil.add(p, d_options[i], 0, 1 + i, 2, 1, 0, 18, 0, 6);
		}
		GridBagUtil.add(p, new guiLabel("Defaults for cells without a value:"), 0, 4, 2, 1, 12, 6, 0, 6);
		GridBagUtil.add(p, new guiLabel("Porosity:"), 0, 5, 1, 1, 6, 18, 0, 6);
		GridBagUtil.add(p, d_porosity, 1, 5, 1, 1, 6, 0, 0, 6, GridBagConstraints.HORIZONTAL, 1, 0);
		GridBagUtil.add(p, new guiLabel("Perm. Factor:"), 0, 6, 1, 1, 6, 18, 6, 6);
		GridBagUtil.add(p, d_permFactor, 1, 6, 1, 1, 6, 0, 6, 6, GridBagConstraints.HORIZONTAL, 1, 0);
		getDialogPane().add(p);
	}

	@Override
	public boolean validateData(boolean showErrors, boolean commit) {
		try {
			// A null value and a NumberFormatException from unparsable text both fall through to
			// the error message.
			if (d_porosity.getValue() != null && d_permFactor.getValue() != null)
				return true;
		} catch (NumberFormatException e) {
		}
		if (showErrors)
			showInvalidEntryMessage(this, "Enter a number for each default.");
		return false;
	}

	/** Porosity, permeability, active cells: true for each to read. */
	public boolean[] getReadOptions() {
		// Index 0 is porosity, 1 is permeability and 2 is active cells, matching d_options.
		boolean[] read = new boolean[d_options.length];
		for (int i = 0; i < read.length; i++)
			read[i] = d_options[i].isSelected();
		return read;
	}

	/** TOUGH_PORX and TOUGH_PMX (Double) for the cells the file gives no value. */
	public Attributes getDefaults() {
		// The result is a separate set holding only these two keys.
		Attributes a = new Attributes(null);
		// The values are taken as the fields return them, so call this after validation has
		// passed.
		a.add("TOUGH_PORX", d_porosity.getValue());
		a.add("TOUGH_PMX", d_permFactor.getValue());
		return a;
	}
}
