package obvalio.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

import obvalio.gui.ObvaLio;

import melvotra.util.SetMetrics;

/**
 * The document's selected objects: cells, layers, layer regions, wells, materials and the rest.
 */
public class Selection extends SetMetrics {
	public void add(Object obj) {
		if (d_objs.add(obj))
			changed(obj);
	}
	public void select(Object obj) {
		add(obj);
	}
	public void removeAll(Collection<?> objs) {
		ObvaLio.getApp().pauseEvents();
		for (Object obj : objs)
			if (d_objs.remove(obj))
				changed(obj);
		ObvaLio.getApp().resumeEvents();
	}
	public void clear() {
		removeAll(new ArrayList<Object>(d_objs));
	}
	/** Tells the observers that obj was selected or deselected. */
	private static void changed(Object obj) {
		ObvaLio.getApp().getEvents().changed(obj, ObvaLio.SELECTION);
	}
	/** The number of selected objects of any of the given types. */
	public int getNum(Class<?>... types) {
		int n = 0;
		for (Object obj : d_objs)
			for (Class<?> type : types)
				if (type.isInstance(obj)) {
					n++;
					break;
				}
		return n;
	}
	@Override
	public <T> Set<T> filter(Class<T> type) {
		return (Set<T>) super.filter(type);
	}
}
