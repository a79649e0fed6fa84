/*
 * Builds a menu from the files of an MRUFileList, numbered from 1 and capped at the list's maximum
 * entries, and tells the listener an entry's index and name when it is chosen. usedFile edits the
 * list that getFiles returns: it moves the file to the front, trims the list to the maximum, then
 * rebuilds every item.
 */
package melvotra.gui;

import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import melvotra.io.MRUFileList;

/**
 * Menu of the most recently used files.
 */
@SuppressWarnings("serial")
public class MRUMenu extends JMenu {
	private final MRUFileList d_list;
	private final MRUListener d_listener;

	public MRUMenu(String title, MRUFileList list, MRUListener listener) {
		super(title);
		d_list = list;
		d_listener = listener;
		build();
	}

	private void build() {
		removeAll();
		List<String> files = d_list.getFiles();
		for (int i = 0; i < files.size() && i < d_list.getMaxEntries(); i++) {
			final int index = i;
			final String file = files.get(i);
			JMenuItem item = new JMenuItem((i + 1) + " " + file);
			item.addActionListener(e -> d_listener.itemSelected(index, file));
			add(item);
		}
	}

	/** Puts the file first in the list, once. */
	public void usedFile(String filename) {
		List<String> files = d_list.getFiles();
		// Removes the file if it is already listed, so adding it at the front moves it rather than
		// listing it twice.
		files.remove(filename);
		files.add(0, filename);
		while (files.size() > d_list.getMaxEntries())
			files.remove(files.size() - 1);
		build();
	}
}
