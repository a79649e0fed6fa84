/*
 * Builds the iTOUGH2 menu with one command. It offers a save file named after the document with a
 * dat extension, then writes the current document, cast to iTOUGHDoc, as iTOUGH2 input.
 */
package obvalio.itough;

import java.io.File;

import javax.swing.Action;
import javax.swing.JMenu;

import obvalio.gui.Actions;
import obvalio.gui.ObvaLio;

import melvotra.io.FilenameManager;

/**
 * The iTOUGH2 menu and its commands.
 */
@SuppressWarnings("serial")
public class iTOUGH {
	public static final Action WRITE_ITOUGH2_FILE = new Actions.ObvaLioAction("Write iTOUGH2 File...") {
		public void run() {
			ObvaLio app = ObvaLio.getApp();
			String name = app.getFilename();
			File file = app.getFilenameManager().getSaveFile(app.getMainFrame(),
					name == null ? null : new File(FilenameManager.changeExtension(name, "dat")), "DAT", "TOUGH2 Input File");
			// A cancelled dialog returns null, and nothing is written.
			if (file != null)
				((iTOUGHDoc) app.getDocument()).writeITOUGH2File(file.getPath());
		}
	};

	public static JMenu getMenu(ObvaLio app) {
		JMenu menu = new JMenu("iTOUGH2");
		app.addMenuItem(menu, WRITE_ITOUGH2_FILE);
		return menu;
	}
}
