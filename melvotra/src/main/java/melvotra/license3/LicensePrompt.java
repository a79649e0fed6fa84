package melvotra.license3;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import melvotra.gui.SplashScreen;

/**
 * Prompts the user when the licence is about to expire.
 */
public class LicensePrompt {
	/** Within days of the expiry, tells the user and offers the register action. */
	public static void checkRenewPrompt(JFrame frame, LicenseManager lm, String product, String url, Icon icon,
			Action registerAction, int days, SplashScreen splash) {
		int left = lm.getDaysLeft();
		if (!lm.isAuthorized() || left > days)
			return;
		if (splash != null)
			splash.hideSplash();
		String msg = String.format("Your %s license expires in %d days.%nRenew it at %s, then register the new license.",
				product, left, url);
		Object[] options = { registerAction.getValue(Action.NAME), "Later" };
		int answer = JOptionPane.showOptionDialog(frame, msg, product + " License", JOptionPane.DEFAULT_OPTION,
				JOptionPane.WARNING_MESSAGE, icon, options, options[1]);
		if (answer == 0)
			registerAction.actionPerformed(new ActionEvent(frame, ActionEvent.ACTION_PERFORMED, "register"));
	}
}
