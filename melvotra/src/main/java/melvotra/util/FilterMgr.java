package melvotra.util;

import java.util.HashSet;
import java.util.Set;

/**
 * Manages the display filters; its class is the key of filter change events. A filter is
 * visible until set otherwise.
 */
public class FilterMgr {
	private final Set<Class<?>> d_hidden = new HashSet<Class<?>>();

	public boolean isVisible(Class<?> filter) {
		return !d_hidden.contains(filter);
	}

	public void setVisible(Class<?> filter, boolean visible) {
		if (visible)
			d_hidden.remove(filter);
		else
			d_hidden.add(filter);
	}

	/** Puts every filter back to its initial state. */
	public void reset() {
		d_hidden.clear();
	}
}
