/*
 * Accepts directories, so the chooser can still move between folders, and files whose names end in
 * a dot plus the extension.
 */
package melvotra.io;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter for one file extension.
 */
public class ExampleFileFilter extends FileFilter {
	private final String d_extension;
	private final String d_description;

	public ExampleFileFilter(String extension, String description) {
		d_extension = extension;
		d_description = description;
	}

	@Override
	public boolean accept(File f) {
		// The case is ignored, so for "CSV" the names "a.csv" and "B.Csv" pass, but a file named
		// just "csv" does not.
		return f.isDirectory() || f.getName().toLowerCase().endsWith("." + d_extension.toLowerCase());
	}

	@Override
	public String getDescription() {
		return d_description;
	}
}
