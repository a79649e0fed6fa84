/*
 * Checks that preferences written by one Application are saved to a file and are read back by the
 * next Application started with the same name. user.home points to a temporary folder during the
 * test and is restored afterwards.
 */
package melvotra.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import melvotra.util.TeciProps;

/** The preferences an Application saves are read back by the next start. */
public class ApplicationPrefsTest {
	/**
	 * Its default of 10.0 is what the first start must report before anything is set.
	 */
	private static final TeciProps.Prop<Double> INTERVAL = new TeciProps.Prop<Double>("Test.interval", 10.0);
	private static final TeciProps.Prop<String> NAME = new TeciProps.Prop<String>("Test.name", "none");

	@Rule
	public TemporaryFolder d_tmp = new TemporaryFolder();
	private String d_home;
	private Application d_app;

	@Before
	public void setUp() {
		d_home = System.getProperty("user.home");
		// Redirected before any Application is built, so the properties file lands in the
		// temporary folder.
		System.setProperty("user.home", d_tmp.getRoot().getPath());
	}

	@After
	public void tearDown() {
		System.setProperty("user.home", d_home);
		// Only the second Application is kept in a field, because the first is disposed inside the
		// test.
		if (d_app != null)
			d_app.getMainFrame().dispose();
	}

	@Test
	public void savedPreferencesAreReadBack() {
		Application first = new Application("PrefsTest", new String[0]);
		assertEquals(10.0, first.getPrefs().get(INTERVAL), 0);
		first.getPrefs().set(INTERVAL, 2.5);
		first.getPrefs().set(NAME, "model a.sim");
		first.savePreferences();
		first.getMainFrame().dispose();
		// The expected file name is a dot, the application name, then .properties.
		assertTrue(new File(d_tmp.getRoot(), ".PrefsTest.properties").isFile());

		d_app = new Application("PrefsTest", new String[0]);
		assertEquals(2.5, d_app.getPrefs().get(INTERVAL), 0);
		// The string is read back through the raw key lookup, not through the typed Prop.
		assertEquals("model a.sim", d_app.getPreference(NAME.key));
	}
}
