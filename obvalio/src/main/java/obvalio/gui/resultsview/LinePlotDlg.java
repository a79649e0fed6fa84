/*
 * Collects a start point, an end point and a sample count for a straight line. The ends default to
 * the minimum and maximum corners of the given bounds, so the line first spans the box diagonal.
 * validateData only checks that the entries parse and that there are at least two samples;
 * getLinePlotData then reads the fields again and builds the sampled line from the mesh and the
 * results.
 */
package obvalio.gui.resultsview;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.vecmath.Point3d;

import obvalio.mesh.IMesh;
import obvalio.results.Data3D;
import obvalio.results.LineData;

import melvotra.geometry.AABox;
import melvotra.gui.GridBagUtil;
import melvotra.gui.guiDialog;
import melvotra.gui.guiDoubleField;
import melvotra.gui.guiIntField;
import melvotra.gui.guiPanel;

/**
 * Dialog for the end points of a line through the results grid, and the data sampled along it.
 */
@SuppressWarnings("serial")
public class LinePlotDlg extends guiDialog {
	private AABox d_bounds;
	// start x, y, z, then end x, y, z
	private final guiDoubleField[] d_ends = new guiDoubleField[6];
	private guiIntField d_samples;

	public LinePlotDlg(JFrame parent, AABox bounds) {
		super(parent, "Line Plot", 9);
		d_bounds = bounds;
		createContents();
	}

	private void createContents() {
		guiPanel p = getDialogPane();
		p.setLayout(new GridBagLayout());
		Point3d min = d_bounds.getMin(), max = d_bounds.getMax();
		double[] defs = {min.x, min.y, min.z, max.x, max.y, max.z};
		String[] heads = {"X", "Y", "Z"};
		for (int a = 0; a < 3; a++)
			GridBagUtil.add(p, new JLabel(heads[a]), a + 1, 0, 1, 1, 12, 6, 0, 0);
		for (int i = 0; i < 6; i++) {
			d_ends[i] = new guiDoubleField(defs[i]);
			d_ends[i].setColumns(8);
			// The column is the axis plus one and the row is the end plus one; for example, i = 4
			// is the end point's Y, at column 2, row 2.
			GridBagUtil.add(p, d_ends[i], i % 3 + 1, i / 3 + 1, 1, 1, 6, 6, 0, i % 3 == 2 ? 12 : 0, GridBagConstraints.HORIZONTAL, 1, 0);
		}
		GridBagUtil.add(p, new JLabel("Start:"), 0, 1, 1, 1, 6, 12, 0, 0);
		GridBagUtil.add(p, new JLabel("End:"), 0, 2, 1, 1, 6, 12, 0, 0);
		d_samples = new guiIntField(100);
		GridBagUtil.add(p, new JLabel("Samples:"), 0, 3, 1, 1, 6, 12, 12, 0);
		GridBagUtil.add(p, d_samples, 1, 3, 1, 1, 6, 6, 12, 0, GridBagConstraints.HORIZONTAL, 1, 0);
	}

	private Point3d point(int first) {
		return new Point3d(d_ends[first].getValue(), d_ends[first + 1].getValue(), d_ends[first + 2].getValue());
	}

	@Override
	public boolean validateData(boolean showErrors, boolean commit) {
		String msg = null;
		try {
			// The points are built only so that a bad entry throws here; the values are discarded.
			point(0);
			point(3);
			if (d_samples.getValue() < 2)
				msg = "There must be at least 2 samples.";
		} catch (RuntimeException e) {
			msg = "Each entry must be a number.";
		}
		if (msg != null && showErrors)
			showInvalidEntryMessage(this, msg);
		return msg == null && super.validateData(showErrors, commit);
	}

	/**
	 * Reads the fields without checking them, so it relies on a successful validateData
	 * beforehand.
	 */
	public LineData getLinePlotData(IMesh mesh, Data3D data) {
		return new LineData(mesh, data, point(0), point(3), d_samples.getValue());
	}
}
