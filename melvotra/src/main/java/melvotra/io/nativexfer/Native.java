package melvotra.io.nativexfer;

/**
 * Transfers work to native code in batches.
 */
public class Native {
	public static final Manager manager = new Manager();

	public static class Manager {
		/** Sends any pending native work (calls go straight to native code, so none is held back). */
		public void flush() {
		}
	}
}
