package melvotra.gui;

import java.awt.Component;

import javax.swing.JToolBar;

public class Utils {
	/** Makes the toolbar's items unfocusable, so a click leaves the focus where it was. */
	public static void noToolBarFocus(JToolBar toolbar) {
		for (Component c : toolbar.getComponents())
			c.setFocusable(false);
	}
}
