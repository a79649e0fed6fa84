/*
 * Set backed by an IdentityHashMap, so membership uses == and identity hash codes instead of
 * equals and hashCode.
 */
package melvotra.util;

import java.util.AbstractSet;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * A set that compares its elements by reference.
 */
public class IdentityHashSet<E> extends AbstractSet<E> {
	/**
	 * newSetFromMap wraps the map, and every operation below delegates to it.
	 */
	private final Set<E> d_set = Collections.newSetFromMap(new IdentityHashMap<E, Boolean>());

	@Override
	public boolean add(E e) {
		// Two equal but distinct objects can both be held.
		return d_set.add(e);
	}

	@Override
	public boolean contains(Object o) {
		return d_set.contains(o);
	}

	@Override
	public boolean remove(Object o) {
		return d_set.remove(o);
	}

	@Override
	public Iterator<E> iterator() {
		return d_set.iterator();
	}

	@Override
	public int size() {
		return d_set.size();
	}
}
