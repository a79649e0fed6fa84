/*
 * Lays out one row per slice plane of the results view, with check boxes for scalar and vector
 * display and six number fields for the plane's normal and a point on it, filled from the plane's
 * current state. On validation the fields are read into new planes. All planes are configured at
 * once, and the view repainted, only when every row is valid and the dialog's base checks pass.
 */
package obvalio.gui.resultsview;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import obvalio.gui.resultsview.data.SlicePlane;

import melvotra.geometry.Plane3d;
import melvotra.gui.GridBagUtil;
import melvotra.gui.guiCheckBox;
import melvotra.gui.guiDialog;
import melvotra.gui.guiDoubleField;
import melvotra.gui.guiPanel;

/**
 * Modeless dialog to show, hide and place the slice planes of a results view.
 */
@SuppressWarnings("serial")
public class EditSlicePlaneDlg extends guiDialog {
	private static final String[] HEADS = {"Scalars", "Vectors", "Normal X", "Normal Y", "Normal Z", "Point X", "Point Y", "Point Z"};

	private ResultsView d_view;
	private int d_numPlanes;
	private guiCheckBox[] d_scalars, d_vectors;
	// per plane: normal x, y, z, then point x, y, z
	private guiDoubleField[][] d_fields;

	public EditSlicePlaneDlg(ResultsView view, int numPlanes) {
		// The owner is the frame that holds the view's component; getAncestorOfClass gives null
		// when there is none.
		super((JFrame) SwingUtilities.getAncestorOfClass(JFrame.class, view.asComponent()), "Slice Planes", 9);
		d_view = view;
		d_numPlanes = numPlanes;
		createContents();
	}

	private void createContents() {
		guiPanel p = getDialogPane();
		p.setLayout(new GridBagLayout());
		d_scalars = new guiCheckBox[d_numPlanes];
		d_vectors = new guiCheckBox[d_numPlanes];
		d_fields = new guiDoubleField[d_numPlanes][6];
		// Headers start at column 1 because column 0 holds the "Plane n:" labels; the check boxes
		// take columns 1 and 2 and the six fields columns 3 to 8.
		for (int c = 0; c < HEADS.length; c++)
			GridBagUtil.add(p, new JLabel(HEADS[c]), c + 1, 0, 1, 1, 12, 6, 0, 6);
		for (int i = 0; i < d_numPlanes; i++) {
			SlicePlane plane = d_view.getSlicePlane(i);
			Vector3d n = plane.getPlane().getNormal();
			Point3d pt = plane.getPlane().getPointOnPlane();
			// Adding 0.0 turns a coordinate of -0.0 into 0.0, so the field shows no minus sign.
			double[] vals = {n.x, n.y, n.z, pt.x + 0.0, pt.y + 0.0, pt.z + 0.0};
			d_scalars[i] = new guiCheckBox("");
			d_scalars[i].setSelected(plane.isScalarVisible());
			d_vectors[i] = new guiCheckBox("");
			d_vectors[i].setSelected(plane.isVectorVisible());
			GridBagUtil.add(p, new JLabel("Plane " + (i + 1) + ":"), 0, i + 1, 1, 1, 6, 12, 0, 0);
			GridBagUtil.add(p, d_scalars[i], 1, i + 1, 1, 1, 6, 6, 0, 6);
			GridBagUtil.add(p, d_vectors[i], 2, i + 1, 1, 1, 6, 6, 0, 6);
			for (int k = 0; k < 6; k++) {
				d_fields[i][k] = new guiDoubleField(vals[k]);
				d_fields[i][k].setColumns(7);
				GridBagUtil.add(p, d_fields[i][k], k + 3, i + 1, 1, 1, 6, 6, 0, k == 5 ? 12 : 0, GridBagConstraints.HORIZONTAL, 1, 0);
			}
		}
	}

	@Override
	public boolean validateData(boolean showErrors, boolean commit) {
		String msg = null;
		Plane3d[] planes = new Plane3d[d_numPlanes];
		try {
			for (int i = 0; i < d_numPlanes && msg == null; i++) {
				double[] v = new double[6];
				for (int k = 0; k < 6; k++)
					v[k] = d_fields[i][k].getValue();
				if (v[0] == 0 && v[1] == 0 && v[2] == 0)
					msg = "The normal of plane " + (i + 1) + " must not be zero.";
				// The last coefficient is minus the dot product of normal and point, so the point
				// satisfies a·x+b·y+c·z+d=0; for example, normal (0,0,1) and point (0,0,5) give
				// -5.
				planes[i] = new Plane3d(v[0], v[1], v[2], -(v[0] * v[3] + v[1] * v[4] + v[2] * v[5]));
			}
		} catch (RuntimeException e) {
			msg = "Each entry must be a number.";
		}
		if (msg != null && showErrors)
			showInvalidEntryMessage(this, msg);
		if (msg != null || !super.validateData(showErrors, commit))
			return false;
		if (commit) {
			for (int i = 0; i < d_numPlanes; i++)
				d_view.getSlicePlane(i).config(planes[i], d_scalars[i].isSelected(), d_vectors[i].isSelected());
			d_view.repaint();
		}
		return true;
	}

	public void doModeless() {
		setModalityType(ModalityType.MODELESS);
		pack();
		setLocationRelativeTo(getOwner());
		setVisible(true);
	}
}
