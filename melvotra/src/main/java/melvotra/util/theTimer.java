package melvotra.util;

/**
 * Measures the time since it was made.
 */
public class theTimer {
	private final long d_start = System.nanoTime();

	/** Seconds since the timer was made. */
	public double curr() {
		return (System.nanoTime() - d_start) / 1e9;
	}
}
