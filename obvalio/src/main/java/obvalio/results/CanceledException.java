package obvalio.results;

/**
 * Thrown when the user cancels reading or building results.
 */
public class CanceledException extends Exception {
	public CanceledException() {
	}
}
