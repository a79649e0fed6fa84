package melvotra.gui.colorscheme;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;

/**
 * A menu of the color schemes of a ColorMgr; choosing one makes it current.
 */
@SuppressWarnings("serial")
public class ColorMgrMenu extends JMenu {
	public ColorMgrMenu(String title, final ColorMgr mgr) {
		super(title);
		ButtonGroup group = new ButtonGroup();
		for (final ColorScheme s : mgr.getSchemes()) {
			JRadioButtonMenuItem item =
					new JRadioButtonMenuItem(s.getName(), s == mgr.getCurrentColorScheme());
			item.addActionListener(e -> mgr.setCurrentColorScheme(s));
			group.add(item);
			add(item);
		}
	}
}
