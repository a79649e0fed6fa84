package melvotra.io;

import java.awt.FileDialog;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;

import melvotra.gui.guiFileChooser;

/**
 * Keeps the file types the program reads and writes and the folder the file choosers start in.
 */
public class FilenameManager {
	private final File d_startDir;
	private final Map<String, ExampleFileFilter> d_fileTypes = new HashMap<String, ExampleFileFilter>();
	private final Map<String, String> d_current = new HashMap<String, String>();

	public FilenameManager() {
		this(null);
	}

	public FilenameManager(File startDir) {
		d_startDir = startDir;
	}

	public void addFileType(String key, ExampleFileFilter filter) {
		d_fileTypes.put(key, filter);
	}

	public static String changeExtension(String filename, String extension) {
		return splitFilename(filename)[0] + "." + extension;
	}

	/** Returns the base name and the extension ("" when there is none). */
	public static String[] splitFilename(String filename) {
		int dot = filename.lastIndexOf('.');
		if (dot <= Math.max(filename.lastIndexOf('/'), filename.lastIndexOf('\\')))
			return new String[] { filename, "" };
		return new String[] { filename.substring(0, dot), filename.substring(dot + 1) };
	}

	/** The file of the given type last opened or saved; null when there is none. */
	public String getFilename(String key) {
		return d_current.get(key);
	}

	/** Keeps filename as the file last chosen of the type key. */
	public void setFilename(String key, String filename) {
		d_current.put(key, filename);
	}

	/**
	 * index 2 gives the current file of the type without asking; else mode FileDialog.LOAD (0) asks for a
	 * file to open and FileDialog.SAVE (1) for a file to save. Null when none is chosen.
	 */
	public String getFilename(String key, int index, int mode) {
		if (index == 2)
			return getFilename(key);
		ExampleFileFilter filter = d_fileTypes.get(key);
		guiFileChooser fc = getFileChooser(getFilename(key) == null ? null : new File(getFilename(key)));
		if (filter != null)
			fc.setFileFilter(filter);
		int ret = mode == FileDialog.LOAD ? fc.showOpenDialog(null) : fc.showSaveDialog(null);
		return ret == guiFileChooser.APPROVE_OPTION ? fc.getFilename() : null;
	}

	public guiFileChooser getFileChooser(File proposed) {
		guiFileChooser fc = new guiFileChooser();
		if (d_startDir != null)
			fc.setCurrentDirectory(d_startDir);
		if (proposed != null)
			fc.setSelectedFile(proposed);
		return fc;
	}

	/** typesAndDescriptions holds pairs: extension, description. */
	public guiFileChooser getFileChooser(String title, File proposed, String[] typesAndDescriptions) {
		guiFileChooser fc = getFileChooser(proposed);
		if (title != null)
			fc.setDialogTitle(title);
		for (int i = 0; i + 1 < typesAndDescriptions.length; i += 2)
			fc.addChoosableFileFilter(new ExampleFileFilter(typesAndDescriptions[i], typesAndDescriptions[i + 1]));
		if (typesAndDescriptions.length > 1)
			fc.setFileFilter(fc.getChoosableFileFilters()[1]);
		return fc;
	}

	public guiFileChooser getFileChooser(String[] typesAndDescriptions) {
		return getFileChooser(null, null, typesAndDescriptions);
	}

	public File getOpenFile(JFrame frame, String[] typesAndDescriptions) {
		guiFileChooser fc = getFileChooser(typesAndDescriptions);
		return fc.showOpenDialog(frame) == guiFileChooser.APPROVE_OPTION ? fc.getSelectedFile() : null;
	}

	public File getSaveFile(JFrame frame, File proposed) {
		guiFileChooser fc = getFileChooser(proposed);
		return fc.showSaveDialog(frame) == guiFileChooser.APPROVE_OPTION ? fc.getSelectedFile() : null;
	}

	public File getSaveFile(JFrame frame, File proposed, String type, String description) {
		guiFileChooser fc = getFileChooser(null, proposed, new String[] { type, description });
		return fc.showSaveDialog(frame) == guiFileChooser.APPROVE_OPTION ? fc.getSelectedFile() : null;
	}
}
