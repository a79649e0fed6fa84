package melvotra.gui;

import java.io.File;

import javax.swing.JFileChooser;

import melvotra.io.ExampleFileFilter;

@SuppressWarnings("serial")
public class guiFileChooser extends JFileChooser {
	public guiFileChooser() {
	}

	/** A chooser showing files with the extension. */
	public guiFileChooser(String extension, String description) {
		setFileFilter(new ExampleFileFilter(extension, description));
	}

	/** The path of the chosen file, or null. */
	public String getFilename() {
		File f = getSelectedFile();
		return f == null ? null : f.getPath();
	}
}
