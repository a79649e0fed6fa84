/*
 * For each listed mode, checks that the simulator name maps back to the mode and that a new
 * document of that mode reports it; only mode 1 passes true to createEOS.
 */
package obvalio.gui;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

import melvotra.gui.Application;

public class DocumentModeTest {
	@BeforeClass
	public static void loadNative() {
		Application.loadLib("obvalio_jni");
	}

	@Test
	public void newDocumentGivesItsMode() {
		for (int mode : new int[] {1, 3, 4, 21, 22, 23, 7}) {
			String name = ObvaLioOptions.getSimulatorName(mode);
			assertEquals(mode, ObvaLioOptions.getModeFromName(name));
			ObvaLioDoc doc = ObvaLio.newDocument(mode, EOSInfo.createEOS(EOSInfo.eosIDFor("EOS1"), mode == 1));
			assertEquals(name, mode, ObvaLio.getDocumentMode(doc));
		}
	}
}
