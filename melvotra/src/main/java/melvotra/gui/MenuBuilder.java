package melvotra.gui;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JPopupMenu;

/**
 * Collects actions and separators and builds a popup menu from them.
 */
public class MenuBuilder {
	/** The actions in order; null stands for a separator. */
	private final List<Action> d_items = new ArrayList<Action>();

	public void add(Action action) {
		d_items.add(action);
	}

	public void addSeparator() {
		d_items.add(null);
	}

	/** The enabled actions, with one separator between groups and none at either end. */
	public JPopupMenu buildPopupMenu() {
		JPopupMenu menu = new JPopupMenu();
		boolean sep = false;
		for (Action a : d_items) {
			if (a == null) {
				sep = menu.getComponentCount() > 0;
			} else if (a.isEnabled()) {
				if (sep)
					menu.addSeparator();
				menu.add(a);
				sep = false;
			}
		}
		return menu;
	}
}
