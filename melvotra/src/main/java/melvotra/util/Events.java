package melvotra.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Gathers change notifications and passes them to the registered observers. While paused the
 * changes are gathered and passed on at the last resume.
 */
public class Events {
	/** Change key for a change with no more specific key. */
	public static final Object EVT_GENERAL = new Object();

	private final boolean d_flag;
	private final List<IEventObserver> d_observers = new ArrayList<IEventObserver>();
	private Map<Object, Set<Object>> d_pending = new IdentityHashMap<Object, Set<Object>>();
	private Map<Object, Set<Object>> d_current = new IdentityHashMap<Object, Set<Object>>();
	private int d_paused;
	private boolean d_notifying;

	public Events(boolean flag) {
		d_flag = flag;
	}

	public void addObserver(IEventObserver observer) {
		d_observers.add(observer);
	}

	public void removeObserver(IEventObserver observer) {
		d_observers.remove(observer);
	}

	/** Records that obj changed with the given change keys. */
	public void changed(Object obj, Object... changes) {
		Set<Object> set = d_pending.computeIfAbsent(obj, k -> new HashSet<Object>());
		set.addAll(changes.length == 0 ? Arrays.asList(EVT_GENERAL) : Arrays.asList(changes));
		notifyObservers();
	}

	/** Holds notifications back until resume. */
	public void pause() {
		d_paused++;
	}

	public void resume() {
		if (d_paused > 0 && --d_paused == 0)
			notifyObservers();
	}

	/** Changes made by an observer are passed on after the current round. */
	private void notifyObservers() {
		if (d_paused > 0 || d_notifying)
			return;
		d_notifying = true;
		try {
			while (!d_pending.isEmpty()) {
				d_current = d_pending;
				d_pending = new IdentityHashMap<Object, Set<Object>>();
				for (IEventObserver o : new ArrayList<IEventObserver>(d_observers))
					o.update(this);
			}
		} finally {
			d_current = new IdentityHashMap<Object, Set<Object>>();
			d_notifying = false;
		}
	}

	/** The changes of the objects of the given type, leaving out those of the excluded types. */
	public IEventRecord getEvents(Class<?> type, Class<?>... excluded) {
		Map<Object, Set<Object>> sel = new IdentityHashMap<Object, Set<Object>>();
		for (Map.Entry<Object, Set<Object>> e : d_current.entrySet()) {
			boolean ok = type.isInstance(e.getKey());
			for (Class<?> c : excluded)
				ok &= !c.isInstance(e.getKey());
			if (ok)
				sel.put(e.getKey(), e.getValue());
		}
		return new Record(sel);
	}

	public boolean isAffected(Class<?> type) {
		return getEvents(type).isModified();
	}

	private static class Record implements IEventRecord {
		private final Map<Object, Set<Object>> d_changes;

		Record(Map<Object, Set<Object>> changes) {
			d_changes = changes;
		}

		public boolean isModified() {
			return !d_changes.isEmpty();
		}

		public boolean containsChange(Object change) {
			return hasChangedObjs(change);
		}

		public boolean hasChangedObjs(Object... changes) {
			return !getChangedObjs(changes).isEmpty();
		}

		public boolean areChangesExclusiveTo(Object... changes) {
			return getChangedNotOfType(changes).isEmpty();
		}

		/** The objects changed with any of the given keys. */
		public Collection<?> getChangedObjs(Object... changes) {
			return select(changes, false);
		}

		/** The objects changed with some key other than the given ones. */
		public Collection<?> getChangedNotOfType(Object... changes) {
			return select(changes, true);
		}

		private Set<Object> select(Object[] changes, boolean other) {
			List<Object> keys = Arrays.asList(changes);
			Set<Object> objs = new IdentityHashSet<Object>();
			for (Map.Entry<Object, Set<Object>> e : d_changes.entrySet()) {
				Set<Object> rest = new HashSet<Object>(e.getValue());
				rest.removeAll(keys);
				if (other ? !rest.isEmpty() : rest.size() < e.getValue().size())
					objs.add(e.getKey());
			}
			return objs;
		}
	}
}
