package obvalio.gui.react;

import obvalio.gui.SavePanel;

/**
 * Gives the editor panel for an object selected in a tree editor, or null for none.
 */
public interface IEditorFactory {
	SavePanel getPanelFor(Object selObject);
}
