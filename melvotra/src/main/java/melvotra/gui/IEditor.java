package melvotra.gui;

import java.awt.Component;

/**
 * An editor panel for a value of type T.
 */
public interface IEditor<T> {
	void init(T data);

	T commit(T data);

	T preview(T data);

	Component getEditorPanel();
}
