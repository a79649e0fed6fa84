package melvotra.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComponent;

/**
 * Shows a component's tip in a slot of a status bar while the mouse is over the component.
 */
public class StatusBarTips {
	private final guiStatusBar d_statusBar;
	private final int d_slot;

	public StatusBarTips(guiStatusBar statusBar, int slot) {
		d_statusBar = statusBar;
		d_slot = slot;
	}

	/** The tip is the long description of the button's action, else its tool tip. */
	public void addTrigger(AbstractButton button) {
		Action a = button.getAction();
		Object tip = a == null ? null : a.getValue(Action.LONG_DESCRIPTION);
		addTrigger(button, tip != null ? tip.toString() : button.getToolTipText());
	}

	public void addTrigger(JComponent comp, final String tip) {
		comp.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				d_statusBar.setMessage(d_slot, tip == null ? "" : tip);
			}

			public void mouseExited(MouseEvent e) {
				d_statusBar.setMessage(d_slot, "");
			}
		});
	}
}
