package obvalio.gui;

import java.awt.EventQueue;

import javax.swing.JOptionPane;

import melvotra.gui.CrashCatcher;

/**
 * Handles a crash caught by the crash catcher: shows the report in an error dialog.
 */
public class CrashHandler implements CrashCatcher.Handler {
	public static final CrashHandler INSTANCE = new CrashHandler();

	@Override
	public void crashed(final String report, Throwable t) {
		Runnable r = () -> JOptionPane.showMessageDialog(null, report, "ObvaLio Error",
				JOptionPane.ERROR_MESSAGE);
		if (EventQueue.isDispatchThread())
			r.run();
		else
			EventQueue.invokeLater(r);
	}
}
