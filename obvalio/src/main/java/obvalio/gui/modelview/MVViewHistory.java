package obvalio.gui.modelview;

import java.util.ArrayList;
import java.util.List;

import melvotra.scene3d.nativebuffered.CameraRecord;

/**
 * Camera views visited in a model view, for stepping back and forth.
 */
public class MVViewHistory {
	private final IModelView d_view;
	private final List<CameraRecord> d_views = new ArrayList<CameraRecord>();

	public MVViewHistory(IModelView view) {
		d_view = view;
	}

	public void captureView() {
		d_views.add(d_view.getCore().getCamera().capture());
	}

	public void clear() {
		d_views.clear();
	}

	public Runnable getCaptureTask() {
		return this::captureView;
	}
}
