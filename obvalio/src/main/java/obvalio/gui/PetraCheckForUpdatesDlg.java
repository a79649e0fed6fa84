/*
 * Shows an update-check dialog with an image column next to the panel from VersionUtil.buildPanel,
 * then moves the inherited button panel into a bottom row shared with the check-on-start checkbox.
 */
package obvalio.gui;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;

import javax.swing.Box;

import melvotra.gui.GridBagUtil;
import melvotra.gui.guiLabel;
import melvotra.gui.guiPanel;
import melvotra.util.VersionUtil;

public class PetraCheckForUpdatesDlg extends VersionUtil.ACheckForUpdatesDlg
{
	public PetraCheckForUpdatesDlg(Window parent, boolean checkOnStart) {
		super(parent, "Check For Updates", checkOnStart);
	}

	/**
	 * Fills the inherited d_updates and d_checkOnStartCB fields and lays out the dialog pane and a
	 * new bottom row, with the checkbox on the left and the buttons on the right.
	 */
	protected void init(boolean checkOnStart) {
		d_updates = VersionUtil.buildPanel(
			ObvaLio.getApp().getLicenseManager(),
			"2017.1.0828",
			new VersionUtil.URLVersionSource("http://www.melvotra.net/version.json", "ObvaLio")
		);
		d_checkOnStartCB.setSelected(checkOnStart);
		
		guiPanel dialogPane = getDialogPane();
		dialogPane.setLayout(new GridBagLayout());
		GridBagUtil.add(dialogPane, new guiLabel(guiUtil.loadObvalioIcon("petra_vert.png")),
			0, 0, 1, 1, 0, 0, 0, 18,
			0, 0.0, 0.0, GridBagConstraints.NORTHWEST);
		GridBagUtil.add(dialogPane, d_updates, 1, 0, 1, 1, 0, 0, 0, 0,
			GridBagConstraints.BOTH, 0.0, 0.0, GridBagConstraints.NORTHWEST);
		GridBagUtil.addGlue(dialogPane);
		
		// The button panel is taken out of the content pane and re-added inside the new row, which
		// is placed at BorderLayout.SOUTH.
		getContentPane().remove(getButtonPanel());
		guiPanel panel = new guiPanel(new GridBagLayout());
		GridBagUtil.add(panel, d_checkOnStartCB, 0, 0, 1, 1, 6, 12, 0, 12, 0, 0.0, 0.0);
		// The glue column is the only one with horizontal weight (1.0), so it takes up the spare
		// width.
		GridBagUtil.add(panel, Box.createGlue(), 1, 0, 1, 1, 0, 0, 0, 0, GridBagConstraints.HORIZONTAL, 1.0, 0.0);
		GridBagUtil.add(panel, getButtonPanel(), 2, 0, 1, 1, 0, 12, 0, 0, 0, 0.0, 0.0);
		getContentPane().add(panel, BorderLayout.SOUTH);
	}
}
