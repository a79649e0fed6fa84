package melvotra.gui;

/**
 * Listener for the buttons of a guiDialog; the Apply button calls applyPressed.
 */
public abstract class AbstractDlgListener {
	public void applyPressed() {
	}
}
