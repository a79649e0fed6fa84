package melvotra.gui;

import java.awt.Component;

import javax.swing.AbstractButton;

/**
 * Links the enabled state of components to the selected state of a button.
 */
public class LinkStatus {
	/** The components are enabled while the button is selected. */
	public static void link(final AbstractButton button, final Component[] comps) {
		button.addItemListener(e -> setEnabled(comps, button.isSelected()));
		setEnabled(comps, button.isSelected());
	}

	/** As link, and buttons among the components then pass their own state on again to what they link. */
	public static void link2(AbstractButton button, Component[] comps) {
		button.addItemListener(e -> setEnabled2(comps, button.isSelected()));
		setEnabled2(comps, button.isSelected());
	}

	private static void setEnabled2(Component[] comps, boolean enabled) {
		setEnabled(comps, enabled);
		for (Component c : comps)
			if (enabled && c instanceof AbstractButton)
				for (java.awt.event.ItemListener l : ((AbstractButton) c).getItemListeners())
					l.itemStateChanged(new java.awt.event.ItemEvent((AbstractButton) c,
							java.awt.event.ItemEvent.ITEM_STATE_CHANGED, c, java.awt.event.ItemEvent.SELECTED));
	}

	private static void setEnabled(Component[] comps, boolean enabled) {
		for (Component c : comps)
			c.setEnabled(enabled);
	}
}
