package melvotra.gui;

/**
 * Told when an entry of an MRUMenu is chosen; returns false if the file was not opened.
 */
public interface MRUListener {
	boolean itemSelected(int index, String filename);
}
