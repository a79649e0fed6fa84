/*
 * Lets the user choose between coloring vectors by their magnitude and using one solid color,
 * starting from the given properties. The chosen color is held in the dialog and is written to the
 * properties only when validation commits.
 */
package obvalio.gui.resultsview;

import java.awt.Color;
import java.awt.GridBagLayout;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JFrame;

import obvalio.gui.resultsview.data.VectorProps;

import melvotra.gui.GridBagUtil;
import melvotra.gui.guiDialog;
import melvotra.gui.guiPanel;
import melvotra.gui.guiRadioButton;

/**
 * Dialog for how flux vectors are sized and colored.
 */
@SuppressWarnings("serial")
public class EditVectorPropsDlg extends guiDialog {
	private VectorProps d_props;
	private guiRadioButton d_byMagnitude, d_solid;
	private JButton d_colorBtn;
	private Color d_color;

	public EditVectorPropsDlg(JFrame parent, VectorProps props) {
		super(parent, "Vector Properties", 9);
		d_props = props;
		createContents();
	}

	private void createContents() {
		guiPanel p = getDialogPane();
		p.setLayout(new GridBagLayout());
		d_color = d_props.getSolidColor();
		d_byMagnitude = new guiRadioButton("Color by magnitude", !d_props.isSolidColor());
		d_solid = new guiRadioButton("Solid color", d_props.isSolidColor());
		ButtonGroup group = new ButtonGroup();
		group.add(d_byMagnitude);
		group.add(d_solid);
		d_colorBtn = new JButton("      ");
		d_colorBtn.setBackground(d_color);
		// A cancelled chooser returns null and leaves everything unchanged; picking a color also
		// selects the solid option, because the color is only used with that option.
		d_colorBtn.addActionListener(e -> {
			Color c = JColorChooser.showDialog(this, "Vector Color", d_color);
			if (c != null) {
				d_color = c;
				d_colorBtn.setBackground(c);
				d_solid.setSelected(true);
			}
		});
		GridBagUtil.add(p, d_byMagnitude, 0, 0, 2, 1, 12, 12, 0, 12);
		GridBagUtil.add(p, d_solid, 0, 1, 1, 1, 6, 12, 12, 0);
		GridBagUtil.add(p, d_colorBtn, 1, 1, 1, 1, 6, 6, 12, 12);
	}

	@Override
	public boolean validateData(boolean showErrors, boolean commit) {
		if (!super.validateData(showErrors, commit))
			return false;
		if (commit) {
			// When magnitude coloring is chosen, the held color is not passed to the properties,
			// so a color picked in this session is dropped.
			if (d_solid.isSelected())
				d_props.setSolidColor(d_color);
			else
				d_props.colorByMagnitude();
		}
		return true;
	}
}
