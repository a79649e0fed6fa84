package obvalio.gui.modelview.displays;

import obvalio.gui.ObvaLioDoc;
import obvalio.gui.modelview.ModelView;

import melvotra.util.Events;

/**
 * Manages one kind of display object in a ModelView's scene and keeps it in step with the
 * document and its events.
 */
public abstract class ADispMgr {
	public abstract void addToScene(ModelView view);

	public abstract void removeFromScene(ModelView view);

	public abstract void update(ModelView view, ObvaLioDoc doc);

	public abstract void update(ModelView view, Events events);

	/**
	 * Rebuilds the displays in the view's colors.
	 */
	public void updateColors(ModelView view) {
		if (view.getDocument() != null)
			update(view, view.getDocument());
	}
}
