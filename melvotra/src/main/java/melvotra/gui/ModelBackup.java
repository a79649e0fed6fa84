package melvotra.gui;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.Timer;

import org.jscience.physics.units.NonSI;

import melvotra.io.FilenameManager;
import melvotra.units.UnitDouble;

/**
 * Autosaves the model at a set period and backs up the model file on open. The autosave goes to
 * NAME_autosave.EXT beside the model file (APPNAME_autosave.EXT in the home folder for a model
 * without a file) while the model is modified; the backup copies a newly set model file to
 * NAME_backup.EXT.
 */
public class ModelBackup {
	/** The application's saver of the model. */
	public interface Handler {
		/** Writes the open model to the file; false when it fails. */
		boolean save(String filename);
	}

	public static final UnitDouble DEF_AUTOSAVE_PERIOD = new UnitDouble(10, NonSI.MINUTE);

	private final String d_appName;
	private final String d_extension;
	private final Handler d_handler;
	private final Timer d_timer = new Timer(0, e -> autosave());
	private String d_filename;
	private UnitDouble d_autosavePeriod = DEF_AUTOSAVE_PERIOD;
	private boolean d_autosaveEnabled;
	private boolean d_backupEnabled;
	private boolean d_modified;

	public ModelBackup(String appName, String extension, Handler handler) {
		d_appName = appName;
		d_extension = extension;
		d_handler = handler;
	}

	/** A new existing file is backed up when backups are enabled. */
	public void setFilename(String filename) {
		if (d_backupEnabled && filename != null && !filename.equals(d_filename) && new File(filename).isFile()) {
			try {
				Files.copy(new File(filename).toPath(), new File(sibling(filename, "backup")).toPath(),
						StandardCopyOption.REPLACE_EXISTING);
			} catch (IOException e) {
				System.err.println("Could not back up " + filename + ": " + e);
			}
		}
		d_filename = filename;
	}

	public void setAutosavePeriod(UnitDouble period) {
		d_autosavePeriod = period;
		restart();
	}

	public void setAutosaveEnabled(boolean enabled) {
		d_autosaveEnabled = enabled;
		restart();
	}

	public void setBackupEnabled(boolean enabled) {
		d_backupEnabled = enabled;
	}

	public void setModified(boolean modified) {
		d_modified = modified;
	}

	private String getAutosaveFilename() {
		if (d_filename == null)
			return new File(System.getProperty("user.home"), d_appName + "_autosave." + d_extension).getPath();
		return sibling(d_filename, "autosave");
	}

	private String sibling(String filename, String suffix) {
		return FilenameManager.splitFilename(filename)[0] + "_" + suffix + "." + d_extension;
	}

	private void restart() {
		d_timer.stop();
		int ms = (int) Math.max(1000, d_autosavePeriod.getValue(NonSI.MINUTE) * 60000);
		d_timer.setInitialDelay(ms);
		d_timer.setDelay(ms);
		if (d_autosaveEnabled)
			d_timer.start();
	}

	private void autosave() {
		if (d_modified && !d_handler.save(getAutosaveFilename()))
			System.err.println("Autosave to " + getAutosaveFilename() + " failed");
	}
}
