package obvalio.gui;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import melvotra.gui.Application;

/** -script FILE: the commands run in order against the program; the first that fails ends the script with 1. */
public class ScriptApiTest {
	@Rule
	public TemporaryFolder d_tmp = new TemporaryFolder();
	private String d_home;
	private ObvaLio d_app;

	@Before
	public void setUp() {
		Application.loadLib("obvalio_jni");
		d_home = System.getProperty("user.home");
		System.setProperty("user.home", d_tmp.getRoot().getPath());
		final ObvaLioDoc doc = ObvaLio.newDocument(6, EOSInfo.createEOS(EOSInfo.eosIDFor("HYDRATE"), false));
		d_app = new ObvaLio() {
			{
				d_document = doc;
			}
		};
	}

	@After
	public void tearDown() {
		System.setProperty("user.home", d_home);
		d_app.getMainFrame().dispose();
	}

	private int script(String text) throws Exception {
		File f = d_tmp.newFile();
		Files.write(f.toPath(), text.getBytes());
		return ScriptApi.runScript(d_app, f.getPath());
	}

	@Test
	public void runsCommandsUntilOneFails() throws Exception {
		assertEquals(0, script("# nothing to do\n\n"));
		// HydrateResSim has no parallel run: runMpi is refused, and the run after it is not reached
		assertEquals(1, script("runMpi\nrun\n"));
		assertEquals(1, script("simulate\n"));
	}
}
