package obvalio.itough;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import obvalio.eos.IEOS;
import obvalio.gui.ToughDoc;

import melvotra.gui.Application;
import melvotra.io.FilenameManager;

/**
 * A TOUGH model document with inverse modelling (iTOUGH2) data.
 */
public class iTOUGHDoc extends ToughDoc {
	public iTOUGHDoc(IEOS eos) {
		super(eos);
	}

	/** Writes the TOUGH2 input to filename and a forward-run iTOUGH2 input beside it (extension itough2). */
	public boolean writeITOUGH2File(String filename) {
		if (!writeToughFile(filename, false))
			return false;
		String name = FilenameManager.changeExtension(filename, "itough2");
		try {
			Files.write(Paths.get(name), Arrays.asList("> COMPUTATION", ">> OPTION", ">>> FORWARD", "<<<", "<<", "<"));
			return true;
		} catch (IOException e) {
			Application.getApp().error("Error writing " + name);
			return false;
		}
	}
}
