/*
 * A menu that takes its title and adds nothing to JMenu.
 */
package melvotra.gui;

import javax.swing.JMenu;

@SuppressWarnings("serial")
public class CmdMenu extends JMenu {
	public CmdMenu(String title) {
		super(title);
	}
}
