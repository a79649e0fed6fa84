/*
 * Helpers that put actions into menus and toolbars and register each resulting component with
 * StatusBarTips, plus an icon loader that looks up names under the program's graphics folder.
 */
package obvalio.gui;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JToolBar;

import melvotra.gui.SelectableAction;
import melvotra.gui.StatusBarTips;

/**
 * The program's menu, toolbar and icon helpers, beside the shared ones it inherits.
 */
public class guiUtil extends melvotra.gui.guiUtil {
	public static Icon loadObvalioIcon(String name) {
		return Actions.getIcon("obvalio/gui/graphics/" + name);
	}

	public static void addMenuItem(JMenu menu, StatusBarTips tips, Action action) {
		// menu.add(action) returns the menu item it built for the action, and that item is what
		// gets the status tip.
		tips.addTrigger(menu.add(action));
	}

	public static JCheckBoxMenuItem addMenuItemCk(JMenu menu, StatusBarTips tips, SelectableAction action) {
		JCheckBoxMenuItem item = new JCheckBoxMenuItem(action);
		menu.add(item);
		tips.addTrigger(item);
		return item;
	}

	/**
	 * Unlike addMenuItemCk, this item is not registered with any StatusBarTips.
	 */
	public static void addSelectableMenuItem(JMenu menu, SelectableAction action) {
		menu.add(new JCheckBoxMenuItem(action));
	}

	public static void addToolbarItem(JToolBar toolbar, StatusBarTips tips, SelectableAction action) {
		javax.swing.JToggleButton btn = new javax.swing.JToggleButton(action);
		// An action that has a small icon gets an icon-only button; one without an icon keeps its
		// text so the button is not blank.
		btn.setHideActionText(action.getValue(Action.SMALL_ICON) != null);
		toolbar.add(btn);
		tips.addTrigger(btn);
	}

	/** The check box follows the action's selected state. */
	public static void attachActionListener(JCheckBox checkBox, SelectableAction action) {
		// Only SELECTED_KEY changes are copied, and only from the action to the box; clicking the
		// box does not set the action.
		action.addPropertyChangeListener(e -> {
			if (Action.SELECTED_KEY.equals(e.getPropertyName()))
				checkBox.setSelected(action.isSelected());
		});
	}
}
