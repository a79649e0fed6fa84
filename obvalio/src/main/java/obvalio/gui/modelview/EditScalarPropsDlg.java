/*
 * Edits a ScalarProps. The fields are filled from the props when the dialog is built, and
 * validateData checks the entries and, on commit, writes them back. The automatic-range box
 * disables the minimum and maximum fields, and the range is written only when that box is off.
 */
package obvalio.gui.modelview;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JFrame;
import javax.swing.JLabel;

import obvalio.gui.modelview.util.ScalarProps;

import melvotra.gui.GridBagUtil;
import melvotra.gui.guiCheckBox;
import melvotra.gui.guiDialog;
import melvotra.gui.guiDoubleField;
import melvotra.gui.guiIntField;
import melvotra.gui.guiPanel;

/**
 * Dialog for the range, spacing and colors of scalar results.
 */
@SuppressWarnings("serial")
public class EditScalarPropsDlg extends guiDialog {
	private ScalarProps d_props;
	private guiCheckBox d_auto, d_log;
	private guiDoubleField d_min, d_max;
	private guiIntField d_colors;

	public EditScalarPropsDlg(JFrame parent, ScalarProps props) {
		super(parent, "Scalar Properties", 9);
		d_props = props;
		createContents();
	}

	private void createContents() {
		guiPanel p = getDialogPane();
		p.setLayout(new GridBagLayout());
		d_auto = new guiCheckBox("Automatic range");
		d_auto.setSelected(d_props.isAuto());
		d_min = new guiDoubleField(d_props.getMin());
		d_max = new guiDoubleField(d_props.getMax());
		d_log = new guiCheckBox("Logarithmic spacing");
		d_log.setSelected(d_props.isLogarithmic());
		d_colors = new guiIntField(d_props.getNumberOfColors());
		// The listener keeps the fields in step with later clicks; the direct call sets their
		// state for the initial box value.
		d_auto.addActionListener(e -> updateEnabled());
		updateEnabled();
		GridBagUtil.add(p, d_auto, 0, 0, 2, 1, 12, 12, 0, 12);
		row(p, 1, "Minimum:", d_min);
		row(p, 2, "Maximum:", d_max);
		GridBagUtil.add(p, d_log, 0, 3, 2, 1, 6, 12, 0, 12);
		row(p, 4, "Number of colors:", d_colors);
	}

	private static void row(guiPanel p, int y, String label, Component c) {
		GridBagUtil.add(p, new JLabel(label), 0, y, 1, 1, 6, 12, 0, 0);
		GridBagUtil.add(p, c, 1, y, 1, 1, 6, 6, 0, 12, GridBagConstraints.HORIZONTAL, 1, 0);
	}

	private void updateEnabled() {
		d_min.setEnabled(!d_auto.isSelected());
		d_max.setEnabled(!d_auto.isSelected());
	}

	@Override
	public boolean validateData(boolean showErrors, boolean commit) {
		String msg = null;
		try {
			// The negated test also rejects NaN, and it rejects equal bounds: a minimum of 5 with
			// a maximum of 5 fails. These checks run even when the automatic range is selected.
			if (!(d_min.getValue() < d_max.getValue()))
				msg = "The minimum must be less than the maximum.";
			else if (d_colors.getValue() < 1)
				msg = "The number of colors must be at least 1.";
		} catch (RuntimeException e) {
			// Unboxing an empty field's null value, or a failed parse, lands here.
			msg = "Each entry must be a number.";
		}
		if (msg != null && showErrors)
			showInvalidEntryMessage(this, msg);
		// The base checks run only when this dialog's own checks pass, and nothing is written
		// unless both pass.
		if (msg != null || !super.validateData(showErrors, commit))
			return false;
		if (commit) {
			// With the automatic range on, setRange is skipped and the typed bounds are dropped.
			if (d_auto.isSelected())
				d_props.setAuto(true);
			else
				d_props.setRange(d_min.getValue(), d_max.getValue());
			d_props.setLogarithmic(d_log.isSelected());
			d_props.setNumberOfColors(d_colors.getValue());
		}
		return true;
	}
}
