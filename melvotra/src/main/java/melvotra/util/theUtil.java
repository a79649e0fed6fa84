package melvotra.util;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * Small helpers: comparisons within a tolerance, hashing, collections.
 */
public class theUtil {
	/** 0 when a and b differ by at most tol, else the sign of a - b. */
	public static int compare(double a, double b, double tol) {
		return eq(a, b, tol) ? 0 : Double.compare(a, b);
	}

	public static boolean eq(double a, double b, double tol) {
		return Math.abs(a - b) <= tol;
	}

	public static boolean eq0(double a, double tol) {
		return Math.abs(a) <= tol;
	}

	public static boolean gt0(double a, double tol) {
		return a > tol;
	}

	public static boolean ge(double a, double b, double tol) {
		return a >= b - tol;
	}

	public static boolean le(double a, double b, double tol) {
		return a <= b + tol;
	}

	public static boolean equal(Object a, Object b) {
		return Objects.equals(a, b);
	}

	public static int hashCode(double value) {
		return Double.hashCode(value);
	}

	public static int hashCode(boolean value) {
		return Boolean.hashCode(value);
	}

	public static int hashCode(Object obj) {
		return Objects.hashCode(obj);
	}

	/** The elements of c that are instances of type, in c's order. */
	public static <T> Collection<T> filter(Collection<?> c, Class<T> type) {
		List<T> out = new ArrayList<T>();
		for (Object o : c) {
			if (type.isInstance(o))
				out.add(type.cast(o));
		}
		return out;
	}

	public static <T> Collection<T> filter(Collection<T> c, Predicate<? super T> filter) {
		throw new UnsupportedOperationException("gap");
	}

	/** A sorted copy of c. */
	public static <T> List<T> sort(Comparator<? super T> cmp, Collection<T> c) {
		List<T> out = new ArrayList<T>(c);
		out.sort(cmp);
		return out;
	}

	public static double[] toDoubleArray(Collection<Double> c) {
		double[] out = new double[c.size()];
		int i = 0;
		for (Double d : c)
			out[i++] = d;
		return out;
	}

	@SuppressWarnings("unchecked")
	public static <T> T[] toArray(Collection<? extends T> c, Class<T> type) {
		return c.toArray((T[]) Array.newInstance(type, c.size()));
	}
}
