/*
 * Drives Help > Register against a LicenseServerStandIn that refuses, and Remove License with no
 * licence, counting the LICENSE change events the application fires. setUp points user.home at a
 * temporary folder before the ObvaLio is built. tearDown restores it and disposes the main frame.
 */
package obvalio.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static obvalio.gui.Components.find;

import java.awt.Window;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import melvotra.gui.guiTextField;
import standin.LicenseServerStandIn;

/** Help > Register and Remove License against the refusing licence server: nothing becomes licensed. */
public class LicenseCommandsTest {
	@Rule
	public TemporaryFolder d_tmp = new TemporaryFolder();
	private String d_home;
	private ObvaLio d_app;

	@Before
	public void setUp() {
		d_home = System.getProperty("user.home");
		System.setProperty("user.home", d_tmp.getRoot().getPath());
		d_app = new ObvaLio();
	}

	@After
	public void tearDown() {
		System.setProperty("user.home", d_home);
		d_app.getMainFrame().dispose();
	}

	/** Waits for the showing dialog of the type, as the user sees it. */
	private static <T extends JDialog> T dialog(Class<T> type) throws InterruptedException {
		// Polls every 100 ms for up to 100 tries, about ten seconds, and fails with the type's
		// name if no dialog of it shows.
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing())
					return type.cast(w);
			Thread.sleep(100);
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	@Test
	public void refused() throws Exception {
		AtomicInteger licenseEvents = new AtomicInteger();
		d_app.getEvents().addObserver(e -> {
			if (e.getEvents(ObvaLio.class).hasChangedObjs(ObvaLio.LICENSE))
				licenseEvents.incrementAndGet();
		});
		// Port 0 lets the server take a free port, which getPort then reports for the address
		// typed into the dialog.
		try (LicenseServerStandIn server = new LicenseServerStandIn(0)) {
			new Thread(server).start();
			// invokeLater returns at once, so the test thread can poll for the dialog while the
			// command runs.
			SwingUtilities.invokeLater(() -> Actions.REGISTER.actionPerformed(null));
			ActivationDlg dlg = dialog(ActivationDlg.class);
			SwingUtilities.invokeAndWait(() -> {
				find(dlg, guiTextField.class).get(0).setText("localhost:" + server.getPort());
				dlg.getButton(1).doClick();
			});
			// After the refused registration, the dialog stays open and the manager stays
			// unauthorized, with a description naming the refusal.
			assertTrue(dlg.isShowing());
			assertFalse(d_app.getLicenseManager().isAuthorized());
			assertTrue(d_app.getLicenseManager().getDescription().contains("refused"));
			SwingUtilities.invokeAndWait(() -> dlg.getButton(8).doClick());
			// The empty invokeAndWait lets events queued by closing the dialog run before the
			// count is read.
			SwingUtilities.invokeAndWait(() -> {});
		}
		// Exactly one LICENSE event is expected, from the register attempt.
		assertEquals(1, licenseEvents.get());

		SwingUtilities.invokeLater(() -> Actions.REMOVE_LICENSE.actionPerformed(null));
		JDialog msg = dialog(JDialog.class);
		JOptionPane pane = find(msg, JOptionPane.class).get(0);
		assertTrue(String.valueOf(pane.getMessage()), String.valueOf(pane.getMessage()).contains("No license to remove."));
		SwingUtilities.invokeAndWait(() -> msg.dispose());
		SwingUtilities.invokeAndWait(() -> {});
		// Reporting that there is no licence to remove fires no further LICENSE event, so the
		// count stays 1.
		assertEquals(1, licenseEvents.get());
	}
}
