/*
 * Edits one statistics region: its name and an optional box of six doubles, the minimum x, y, z
 * and then the maximum x, y, z. The box fields start from the region's stored geometry, or else
 * from the bounds of the mesh's cell nodes. validateData requires a trimmed name that no other
 * region in the open document uses and, with the box in use, each minimum at or below its maximum.
 * Validation has to pass before getAttributes or saveValues, because both read the fields as they
 * stand.
 */
package obvalio.gui;

import java.util.ArrayList;

import javax.swing.JFrame;

import obvalio.core.Attributes;
import obvalio.mesh.ICell;
import obvalio.mesh.IMesh;

import melvotra.geometry.AABox;
import melvotra.gui.GridBagHelper;
import melvotra.gui.LinkStatus;
import melvotra.gui.guiCheckBox;
import melvotra.gui.guiDialog;
import melvotra.gui.guiDoubleField;
import melvotra.gui.guiTextField;

/**
 * Dialog for a statistics region. With null attributes it edits a new region. A region with a
 * box holds the cells whose nodes lie in it; one without is given cells by Set Statistics Region.
 */
@SuppressWarnings("serial")
public class EditStatsDlg extends guiDialog {
	private static final String[] AXES = { "X", "Y", "Z" };
	private Attributes d_attrs;
	private IMesh d_mesh;
	private guiTextField d_name;
	private guiCheckBox d_useBox;
	private final guiDoubleField[] d_box = new guiDoubleField[6];

	public EditStatsDlg(JFrame parent, Attributes attrs, IMesh mesh) {
		super(parent, "Statistics Region", 9);
		d_attrs = attrs;
		d_mesh = mesh;
		createContents();
	}

	private void createContents() {
		// Stored geometry uses the layout min x, y, z then max x, y, z, as the fields below read
		// it.
		double[] box = d_attrs == null ? null : (double[]) d_attrs.get("TOUGH_StatisticsRegionGeometry");
		AABox meshBounds = new AABox();
		for (ICell c : d_mesh == null ? new ArrayList<ICell>() : d_mesh.getCells())
			meshBounds.add(c.getNode());
		d_name = new guiTextField();
		d_name.setText(d_attrs == null ? "" : d_attrs.getString("TOUGH_StatisticsRegionName"));
		d_useBox = new guiCheckBox(" Cells with their node in the box:");
		// A new region starts with the box checked; an existing one does so only when it has
		// stored geometry.
		d_useBox.setSelected(d_attrs == null || box != null);
		GridBagHelper h = new GridBagHelper(getDialogPane(), true);
		h.addRow("Name:", d_name, 1.0);
		h.addRow(d_useBox);
		for (int i = 0; i < 3; i++) {
			// Indexes 0 to 2 are minima and 3 to 5 the matching maxima, so d_box[i] pairs with
			// d_box[i + 3].
			d_box[i] = new guiDoubleField(box != null ? box[i] : new double[] { meshBounds.getMinX(), meshBounds.getMinY(), meshBounds.getMinZ() }[i]);
			d_box[i + 3] = new guiDoubleField(box != null ? box[i + 3] : new double[] { meshBounds.getMaxX(), meshBounds.getMaxY(), meshBounds.getMaxZ() }[i]);
			h.addIdentRow("Min " + AXES[i] + ":", d_box[i], 1.0, "Max " + AXES[i] + ":", d_box[i + 3], 1.0);
		}
		LinkStatus.link(d_useBox, d_box);
		h.finalizeRows();
	}

	@Override
	public boolean validateData(boolean showErrors, boolean commit) {
		String name = d_name.getText().trim();
		boolean ok = !name.isEmpty();
		for (Attributes r : ObvaLio.document().getStatRegions())
			ok &= r == d_attrs || !name.equals(r.getString("TOUGH_StatisticsRegionName"));
		try {
			// Box checks run only while the check box is selected. Any RuntimeException thrown
			// while reading a field marks the entry invalid.
			for (int i = 0; i < 3 && d_useBox.isSelected(); i++)
				ok &= d_box[i].getValue() <= d_box[i + 3].getValue();
		} catch (RuntimeException e) {
			ok = false;
		}
		if (!ok)
			showInvalidEntryMessage(this, "Please give the region a name no other region has, and each box minimum at or below its maximum.");
		return ok && super.validateData(showErrors, commit);
	}

	public Attributes getAttributes() {
		// A new region's attributes are made and filled on the first call; later calls return that
		// same object.
		if (d_attrs == null) {
			d_attrs = new Attributes(null);
			saveValues();
		}
		return d_attrs;
	}

	public void saveValues() {
		d_attrs.add("TOUGH_StatisticsRegionName", d_name.getText().trim());
		// The old geometry is removed first, so unchecking the box leaves the region without one.
		d_attrs.remove("TOUGH_StatisticsRegionGeometry");
		if (!d_useBox.isSelected())
			return;
		double[] box = new double[6];
		for (int i = 0; i < 6; i++)
			box[i] = d_box[i].getValue();
		d_attrs.add("TOUGH_StatisticsRegionGeometry", box);
	}
}
