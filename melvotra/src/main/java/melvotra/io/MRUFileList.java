/*
 * Keeps the list in memory and copies it to and from TeciProps, using the keys MRU.0, MRU.1, and
 * so on, with MRU.max holding the limit.
 */
package melvotra.io;

import java.util.ArrayList;
import java.util.List;

import melvotra.util.TeciProps;

/**
 * The most recently used files, kept in the preferences, the most recent first.
 */
public class MRUFileList {
	private static final String PREFIX = "MRU.";
	private static final TeciProps.Prop<Integer> MAX_ENTRIES = new TeciProps.Prop<Integer>(PREFIX + "max", 4);

	private int d_maxEntries = MAX_ENTRIES.defVal;
	private final List<String> d_files = new ArrayList<String>();

	public int getMaxEntries() {
		return d_maxEntries;
	}

	public void setMaxEntries(int maxEntries) {
		d_maxEntries = maxEntries;
	}

	public List<String> getFiles() {
		return d_files;
	}

	public void load(TeciProps props) {
		d_maxEntries = props.getInt(MAX_ENTRIES);
		d_files.clear();
		// Reading stops at the first missing index, so a gap in the numbering drops every entry
		// after it.
		for (int i = 0; props.getProperty(PREFIX + i) != null; i++)
			d_files.add(props.getProperty(PREFIX + i));
	}

	/** Writes up to the maximum number of entries. */
	public void store(TeciProps props) {
		// Removing the old keys first keeps stale entries from remaining. For example, with five
		// stored and a limit of three, only MRU.0 to MRU.2 remain.
		for (int i = 0; props.getProperty(PREFIX + i) != null; i++)
			props.remove(PREFIX + i);
		props.set(MAX_ENTRIES, d_maxEntries);
		for (int i = 0; i < d_files.size() && i < d_maxEntries; i++)
			props.setProperty(PREFIX + i, d_files.get(i));
	}
}
