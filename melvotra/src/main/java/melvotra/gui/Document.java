/*
 * Keeps the views that show a document and tells each to update or close.
 */
package melvotra.gui;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the documents; it keeps the views that show it.
 */
public class Document {
	private final List<View> d_views = new ArrayList<View>();

	public void addView(View view) {
		d_views.add(view);
	}

	public void removeView(View view) {
		d_views.remove(view);
	}

	public List<View> getViews() {
		return d_views;
	}

	public void updateViews() {
		// Walks a copy, so a view may remove itself while updating.
		for (View view : new ArrayList<View>(d_views))
			view.update(this);
	}

	public void removeAndCloseAllViews() {
		for (View view : new ArrayList<View>(d_views))
			view.close();
		// The list is emptied even when a view's close reports failure.
		d_views.clear();
	}
}
