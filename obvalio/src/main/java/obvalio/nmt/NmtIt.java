/*
 * Adapts an INmtIterator to Iterable. Every iterator() call shares the one wrapped cursor without
 * resetting it, so the elements can be walked only once.
 */
package obvalio.nmt;

import java.util.Iterator;

public class NmtIt<T> implements Iterable<T> { // for using object-level iterators in Java for-each loops
	private final INmtIterator<T> d_it;

	public NmtIt(INmtIterator<T> it) {
		d_it = it;
	}

	@Override
	public Iterator<T> iterator() {
		return new Iterator<T>() {
			public boolean hasNext() {
				return d_it.isValid();
			}
			public T next() {
				// The current element is read before advancing, so next returns the element that
				// hasNext just checked.
				T t = d_it.getCurrent();
				d_it.next();
				return t;
			}
			public void remove() {
				throw new UnsupportedOperationException();
			}
		};
	}
}
