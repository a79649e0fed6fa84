package melvotra.util;

import java.util.Objects;

/**
 * A pair whose order does not count: (a, b) equals (b, a).
 */
public class UnorderedPair<T1, T2> {
	private final T1 d_a;
	private final T2 d_b;

	public UnorderedPair(T1 a, T2 b) {
		d_a = a;
		d_b = b;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof UnorderedPair))
			return false;
		UnorderedPair<?, ?> p = (UnorderedPair<?, ?>) obj;
		return (Objects.equals(d_a, p.d_a) && Objects.equals(d_b, p.d_b))
				|| (Objects.equals(d_a, p.d_b) && Objects.equals(d_b, p.d_a));
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(d_a) + Objects.hashCode(d_b);
	}
}
