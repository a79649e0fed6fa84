package obvalio.gui;

import melvotra.gui.guiPanel;

/**
 * Panel whose edits are written back to the data only when saved.
 */
@SuppressWarnings("serial")
public abstract class SavePanel extends guiPanel {
	public abstract void saveData();
}
