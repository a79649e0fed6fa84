package obvalio.gui.modelview.displays;

import obvalio.gui.ObvaLioDoc;
import obvalio.gui.modelview.ModelView;
import obvalio.model.BackgroundImage;

import melvotra.scene3d.nativebuffered.IDisplayable;
import melvotra.util.Events;

/**
 * Shows the document's background images. The manager's class is the filter that shows or
 * hides them all.
 */
public class BGImageMgr extends ADispMgr {
	private final ModelView d_mv;
	private BGImageDisp d_disp;

	public BGImageMgr(ModelView mv) {
		d_mv = mv;
	}

	/**
	 * Shows the document's top image, if it has one, in place of the one shown.
	 */
	public void updateBGImage(ObvaLioDoc doc) {
		removeFromScene(d_mv);
		BackgroundImage img = doc.getTopImg();
		d_disp = img == null ? null : new BGImageDisp(img);
		updateVisSel(doc);
		addToScene(d_mv);
	}

	private void updateVisSel(ObvaLioDoc doc) {
		if (d_disp != null)
			d_disp.setVisSel(d_disp.getSelectionObj().isVisible() && d_mv.isVisible(BGImageMgr.class),
					doc.getSelection().contains(d_disp.getSelectionObj()));
	}

	@Override
	public void addToScene(ModelView view) {
		if (d_disp != null)
			view.getMainScene().addObjects(new IDisplayable[] { d_disp });
	}

	@Override
	public void removeFromScene(ModelView view) {
		if (d_disp != null)
			view.getMainScene().removeObjects(new IDisplayable[] { d_disp });
	}

	@Override
	public void update(ModelView view, ObvaLioDoc doc) {
		updateBGImage(doc);
	}

	@Override
	public void update(ModelView view, Events events) {
		if (view.filterChanged(events, BGImageMgr.class) || events.isAffected(BackgroundImage.class))
			updateVisSel(view.getDocument());
	}
}
