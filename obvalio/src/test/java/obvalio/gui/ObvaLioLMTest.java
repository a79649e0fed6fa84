/*
 * Starts ObvaLioLM from preferences naming either a LicenseServerStandIn that refuses or an empty
 * licence folder. It checks the manager's description and that no product of any listed mode can
 * be acquired.
 */
package obvalio.gui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import melvotra.util.TeciProps;
import standin.LicenseServerStandIn;

/** The licence manager stays unauthorized without a valid licence. */
public class ObvaLioLMTest {
	@Rule
	public TemporaryFolder d_tmp = new TemporaryFolder();

	/**
	 * Each listed mode's product must be refused, and closing the manager must still leave it
	 * unauthorized.
	 */
	private static void assertNothingLicensed(ObvaLioLM lm) {
		assertFalse(lm.isAuthorized());
		for (int mode : new int[] { 1, 3, 4, 21, 22, 23, 7 })
			assertFalse(lm.acquireLicense(lm.getProductName(mode)));
		lm.closeLM();
		assertFalse(lm.isAuthorized());
	}

	@Test
	public void serverRefuses() throws Exception {
		// Port 0 gives the server a free port, read back with getPort for the LICENSE_SERVER
		// preference.
		try (LicenseServerStandIn server = new LicenseServerStandIn(0)) {
			new Thread(server).start();
			TeciProps prefs = new TeciProps();
			prefs.set(PetraPrefs.LICENSE_SERVER, "localhost:" + server.getPort());
			ObvaLioLM lm = new ObvaLioLM();
			assertFalse(lm.startFromPrefs(prefs, PetraPrefs.LICENSE_DIR, PetraPrefs.LICENSE_SERVER));
			assertTrue(lm.getDescription(), lm.getDescription().contains("refused: DENIED"));
			assertNothingLicensed(lm);
		}
	}

	@Test
	public void emptyLicenseFolder() {
		TeciProps prefs = new TeciProps();
		prefs.set(PetraPrefs.LICENSE_DIR, d_tmp.getRoot().getPath());
		ObvaLioLM lm = new ObvaLioLM();
		assertFalse(lm.startFromPrefs(prefs, PetraPrefs.LICENSE_DIR, PetraPrefs.LICENSE_SERVER));
		assertTrue(lm.getDescription(), lm.getDescription().startsWith("No license found"));
		assertNothingLicensed(lm);
	}
}
