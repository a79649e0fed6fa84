/*
 * Holds the cell count and size growth factor for each axis of a regular grid, and builds a form
 * to edit them. getPanel fills one integer field and one double field per axis from the current
 * values and lays them out under X, Y and Z headers. The protected fields change only when the
 * panel validates with commit set.
 */
package obvalio.gui;

import java.awt.GridBagLayout;

import melvotra.gui.GridBagUtil;
import melvotra.gui.guiDialog;
import melvotra.gui.guiDoubleField;
import melvotra.gui.guiIntField;
import melvotra.gui.guiLabel;
import melvotra.gui.guiPanel;

/**
 * Base of the regular grid creators: the number of cells along each axis and the factor by which
 * cell sizes grow along it.
 */
public class RegularGridCreator {
	protected int d_numX;
	protected int d_numY;
	protected int d_numZ;
	protected double d_factX;
	protected double d_factY;
	protected double d_factZ;

	/**
	 * Panel editing the cell numbers and factors; they are taken when the panel validates.
	 */
	@SuppressWarnings("serial")
	public guiPanel getPanel() {
		guiIntField[] nums = { new guiIntField(d_numX), new guiIntField(d_numY), new guiIntField(d_numZ) };
		guiDoubleField[] facts = { new guiDoubleField(d_factX), new guiDoubleField(d_factY), new guiDoubleField(d_factZ) };
		guiPanel p = new guiPanel(new GridBagLayout()) {
			public boolean validateData(boolean showErrors, boolean commit) {
				try {
					// All three axes are checked before anything is stored. A count below 1, or a
					// factor not above 0 (the negated comparison also rejects NaN), is turned into
					// the same exception as a parse failure, so both cases show one message.
					for (int i = 0; i < 3; i++)
						if (nums[i].getValue() < 1 || !(facts[i].getValue() > 0))
							throw new NumberFormatException();
				} catch (RuntimeException e) {
					if (showErrors)
						guiDialog.showInvalidEntryMessage(this, "Cell numbers must be at least 1 and factors above 0.");
					return false;
				}
				// Without commit this only reports whether the entries are valid.
				if (commit) {
					d_numX = nums[0].getValue();
					d_numY = nums[1].getValue();
					d_numZ = nums[2].getValue();
					d_factX = facts[0].getValue();
					d_factY = facts[1].getValue();
					d_factZ = facts[2].getValue();
				}
				return true;
			}
		};
		String[] axes = { "X", "Y", "Z" };
		GridBagUtil.add(p, new guiLabel("Number of Cells:"), 0, 1, 1, 1, 4, 0, 4, 8);
		GridBagUtil.add(p, new guiLabel("Size Factor:"), 0, 2, 1, 1, 4, 0, 4, 8);
		for (int i = 0; i < 3; i++) {
			nums[i].setColumns(6);
			facts[i].setColumns(6);
			// Row 0 holds the axis headers and rows 1 and 2 hold the count and factor fields.
			// Column 0 is left for the row labels added above.
			GridBagUtil.add(p, new guiLabel(axes[i]), i + 1, 0, 1, 1, 0, 4, 0, 0);
			GridBagUtil.add(p, nums[i], i + 1, 1, 1, 1, 4, 4, 4, 0);
			GridBagUtil.add(p, facts[i], i + 1, 2, 1, 1, 4, 4, 4, 0);
		}
		return p;
	}
}
