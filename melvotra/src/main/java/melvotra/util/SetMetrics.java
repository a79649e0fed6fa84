package melvotra.util;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Answers questions about the kinds of objects a set holds, e.g. a selection.
 */
public class SetMetrics {
	protected final Set<Object> d_objs = new LinkedHashSet<Object>();

	public boolean contains(Object obj) {
		return d_objs.contains(obj);
	}

	/** True when the set holds only objects of the given type, at least one. */
	public boolean isExclusive(Class<?> type) {
		return !d_objs.isEmpty() && filter(type).size() == d_objs.size();
	}

	/** True when the set holds exactly one object, of the given type. */
	public boolean isExclusiveSingle(Class<?> type) {
		return d_objs.size() == 1 && isExclusive(type);
	}

	/** The objects of the given type, in the set's order. */
	public <T> Collection<T> filter(Class<T> type) {
		Set<T> out = new LinkedHashSet<T>();
		for (Object o : d_objs)
			if (type.isInstance(o))
				out.add(type.cast(o));
		return out;
	}
}
