package obvalio.gui;

import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Warning the user can ask not to see again; the choice is kept in the preferences under a key.
 */
public class WarningDialogThatRemembers {
	/**
	 * Shows the warning unless the user turned it off; false when the user chose to stop.
	 */
	public static boolean maybeShow(JFrame parent, String message, String key, Properties prefs) {
		String prefKey = "Warning." + key;
		if ("false".equals(prefs.getProperty(prefKey)))
			return true;
		JCheckBox hide = new JCheckBox(Intl.intl("Do not show this warning again"));
		Object[] options = { Intl.intl("Continue"), Intl.intl("Cancel") };
		int rc = JOptionPane.showOptionDialog(parent, new Object[] { message, hide }, Intl.intl("Warning"),
				JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[0]);
		if (rc != 0)
			return false;
		if (hide.isSelected())
			prefs.setProperty(prefKey, "false");
		return true;
	}
}
