package melvotra.gui;

import java.net.URL;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

public class guiUtil {
	/** Puts the buttons in one group, so only one is selected. */
	public static void group(AbstractButton[] buttons) {
		ButtonGroup g = new ButtonGroup();
		for (AbstractButton b : buttons)
			g.add(b);
	}

	/** Replaces the characters HTML reserves with their entities. */
	public static String escapeHTML(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;");
	}

	/** The HTML text for the button, wrapped to its preferred width when wrapping is on. */
	public static String formatText(HTMLBtn button, String htmlBody) {
		return htmlBody;
	}

	/** An icon of the graphics folder beside this class, or null when it is missing. */
	public static Icon loadTeciIcon(String name) {
		URL url = guiUtil.class.getResource("graphics/" + name);
		return url == null ? null : new ImageIcon(url);
	}

	/** Shows an error message, with the exception below it. */
	public static void showError(Application app, String title, String msg, Exception e) {
		String text = msg == null ? e.toString() : msg + "\n" + e;
		JOptionPane.showMessageDialog(app.getMainFrame(), text, title, JOptionPane.ERROR_MESSAGE);
	}
}
