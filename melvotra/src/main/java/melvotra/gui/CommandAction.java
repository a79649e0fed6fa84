/*
 * A named action whose icon loads as AbstractCommand's does, so an empty path gives no icon.
 */
package melvotra.gui;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
public abstract class CommandAction extends AbstractAction {
	public CommandAction(String name, String iconPath) {
		super(name, AbstractCommand.loadIcon(iconPath));
	}
}
