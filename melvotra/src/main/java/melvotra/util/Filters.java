/*
 * Builds small predicates: one accepting everything and a short-circuit conjunction.
 */
package melvotra.util;

import java.util.function.Predicate;

public class Filters {
	public static <T> Predicate<T> acceptAll(Class<T> type) {
		return t -> true;
	}

	public static <T> Predicate<T> and(Predicate<? super T> a, Predicate<? super T> b) {
		// b is tested only when a passes.
		return t -> a.test(t) && b.test(t);
	}
}
