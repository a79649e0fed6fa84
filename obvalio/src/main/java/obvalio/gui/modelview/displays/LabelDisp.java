/*
 * Keeps every model label in one TextRenderer, which goes into and out of the scene as a unit.
 * update(view, doc) rebuilds all the text along with its color and visibility, and update(view,
 * events) calls it only when this class's filter or the labels change.
 */
package obvalio.gui.modelview.displays;

import javax.vecmath.Point3d;

import obvalio.gui.ObvaLio;
import obvalio.gui.ObvaLioColors;
import obvalio.gui.ObvaLioDoc;
import obvalio.gui.modelview.ModelView;
import obvalio.model.Labels;

import melvotra.scene3d.nativebuffered.IDisplayable;
import melvotra.scene3d.nativebuffered.TextRenderer;
import melvotra.util.Events;

/**
 * Shows the text labels of the model. The manager's class is the filter that shows or hides
 * them.
 */
public class LabelDisp extends ADispMgr {
	private final TextRenderer d_text = new TextRenderer();

	@Override
	public void addToScene(ModelView view) {
		view.getMainScene().addObjects(new IDisplayable[] { d_text });
	}

	@Override
	public void removeFromScene(ModelView view) {
		view.getMainScene().removeObjects(new IDisplayable[] { d_text });
	}

	@Override
	public void update(ModelView view, ObvaLioDoc doc) {
		d_text.pauseUpdates();
		// Clearing first and refilling in index order means labels deleted from the document
		// vanish.
		d_text.clearText();
		for (int i = 0; i < doc.getLabels().size(); i++) {
			Labels.Entry label = Labels.getLabel(doc, i);
			d_text.addText(label.text, new Point3d(label.x, label.y, label.z));
		}
		d_text.setFontColor(view.getColors().getColor(ObvaLioColors.USER_TEXT_COLOR));
		d_text.setVisible(view.isVisible(LabelDisp.class));
		d_text.resumeUpdates();
	}

	/**
	 * Labels changes come as changes with the LABELS key.
	 */
	@Override
	public void update(ModelView view, Events events) {
		// A change to this class's filter or any change keyed by LABELS triggers a full rebuild
		// from the view's document, so the view must have a document set.
		if (view.filterChanged(events, LabelDisp.class) || events.getEvents(Object.class).containsChange(ObvaLio.LABELS))
			update(view, view.getDocument());
	}
}
