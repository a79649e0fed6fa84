package melvotra.gui;

/**
 * A view of a Document.
 */
public interface View {
	void update(Document doc);

	/** Returns false if the view refuses to close. */
	boolean close();
}
