/*
 * Opens File > Preferences, fills in or reads its fields and closes it with OK or Cancel, then
 * checks the stored preferences and the MRU list. setUp points user.home at a temporary folder
 * before the ObvaLio is built. tearDown restores it and disposes the main frame. Fields are picked
 * by their order in the dialog pane and buttons by their exact text.
 */
package obvalio.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static obvalio.gui.Components.find;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.Timer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import melvotra.gui.Application;
import melvotra.gui.colorscheme.ColorScheme;
import melvotra.util.TeciProps;

/** File > Preferences: the values entered are stored after OK and shown again; Cancel keeps them. */
public class PreferencesDlgTest {
	@Rule
	public TemporaryFolder d_tmp = new TemporaryFolder();
	private String d_home;
	private ObvaLio d_app;

	@Before
	public void setUp() {
		Application.loadLib("obvalio_jni");
		d_home = System.getProperty("user.home");
		System.setProperty("user.home", d_tmp.getRoot().getPath());
		d_app = new ObvaLio();
	}

	@After
	public void tearDown() {
		System.setProperty("user.home", d_home);
		d_app.getMainFrame().dispose();
	}

	/** Runs the command; when its dialog shows, edit fills it in and the button with the flag closes it. */
	private void withDialog(java.util.function.Consumer<PreferencesDlg> edit, int button) {
		// The timer acts on each showing PreferencesDlg; once the button closes it, later ticks
		// find nothing. Stopping after PREFERENCES returns ends the polling.
		Timer t = new Timer(100, e -> {
			for (Window w : Window.getWindows())
				if (w instanceof PreferencesDlg && w.isShowing()) {
					edit.accept((PreferencesDlg) w);
					((PreferencesDlg) w).getButton(button).doClick();
				}
		});
		t.start();
		Actions.PREFERENCES.actionPerformed(null);
		t.stop();
	}

	/**
	 * Matches the text exactly and fails with that text when no button in the dialog pane has it.
	 */
	private static AbstractButton button(PreferencesDlg dlg, String text) {
		for (AbstractButton b : find(dlg.getDialogPane(), AbstractButton.class))
			if (b.getText().equals(text))
				return b;
		throw new AssertionError(text);
	}

	@Test
	public void savedValuesAreStoredAndShownAgain() {
		TeciProps prefs = d_app.getPrefs();
		withDialog(dlg -> {
			List<JTextField> fields = find(dlg.getDialogPane(), JTextField.class);
			fields.get(0).setText("6"); // recent files
			fields.get(1).setText("2.5"); // autosave minutes
			// Unchecking Autosave while entering 2.5 checks that the interval is stored even with
			// autosave off.
			button(dlg, "Autosave:").setSelected(false);
			button(dlg, "At Most:").setSelected(true);
			fields.get(2).setText("3"); // processes
		}, 1);
		assertEquals(6, d_app.getMRUList().getMaxEntries());
		assertFalse(prefs.getBoolean(PetraPrefs.BACKUP_AUTOSAVE));
		assertEquals(2.5, prefs.get(PetraPrefs.BACKUP_AUTOSAVE_INTERVAL), 0);
		assertEquals(3, prefs.getInt(PetraPrefs.PREF_MAXMPPROCESSES));

		List<String> shown = new ArrayList<String>();
		withDialog(dlg -> {
			for (JTextField f : find(dlg.getDialogPane(), JTextField.class))
				shown.add(f.getText());
			// Choosing Number of Processors before Cancel must not change the stored maximum,
			// still 3 afterwards.
			button(dlg, "Number of Processors").setSelected(true);
		}, 8);
		assertEquals("[6, 2.5, 3]", shown.toString());
		assertEquals(3, prefs.getInt(PetraPrefs.PREF_MAXMPPROCESSES));
	}

	/** Storing the color settings keeps every scheme to choose from. */
	@Test
	public void colorSchemesStayAfterStore() {
		ObvaLioColors colors = d_app.getColorManager();
		// Storing into an empty Properties must not drop any scheme: all four names are still
		// listed, in order.
		colors.store(new Properties());
		List<String> names = new ArrayList<String>();
		for (ColorScheme s : colors.getSchemes())
			names.add(s.getName());
		assertEquals("[Default, Black Background, White Background, Custom]", names.toString());
	}

	/** Number of Recent Files that is no number, or empty, is refused with a message and the dialog stays open. */
	@Test
	public void recentFilesThatIsNoNumberIsRefused() {
		int before = d_app.getMRUList().getMaxEntries();
		List<String> titles = new ArrayList<String>();
		// Each message box is recorded by its title and disposed, as a user would close it.
		Timer closer = new Timer(100, e -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && !find((JDialog) w, JOptionPane.class).isEmpty()) {
					titles.add(((JDialog) w).getTitle());
					w.dispose();
				}
		});
		closer.start();
		withDialog(dlg -> {
			// Each OK press on a refused value shows a message box, and the dialog stays open.
			// That lets the second value, and finally Cancel, be tried.
			for (String text : new String[] { "abc", "" }) {
				find(dlg.getDialogPane(), JTextField.class).get(0).setText(text);
				dlg.getButton(1).doClick();
			}
		}, 8);
		closer.stop();
		// Two refusals, one per value, and the MRU list keeps its size.
		assertEquals("[Invalid Entry, Invalid Entry]", titles.toString());
		assertEquals(before, d_app.getMRUList().getMaxEntries());
	}
}
