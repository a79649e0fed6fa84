package melvotra.gui;

import javax.swing.AbstractAction;

/**
 * An action with a selected state, shown by check boxes and toggle buttons.
 */
@SuppressWarnings("serial")
public abstract class SelectableAction extends AbstractAction {
	/** Starts unselected, so that a button's tick reaches the action; a subclass may set another state. */
	public SelectableAction() {
		setSelected(false);
	}

	public boolean isSelected() {
		return Boolean.TRUE.equals(getValue(SELECTED_KEY));
	}

	public void setSelected(boolean selected) {
		putValue(SELECTED_KEY, selected);
	}
}
