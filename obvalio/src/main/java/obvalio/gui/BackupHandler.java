package obvalio.gui;

import java.io.IOException;

import melvotra.gui.ModelBackup;

/**
 * Saves the open model for the model backup manager's autosave.
 */
public class BackupHandler implements ModelBackup.Handler {
	/** Writes the document without making the file its own. */
	public boolean save(String filename) {
		try {
			SimFile.write(ObvaLio.document(), filename);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
