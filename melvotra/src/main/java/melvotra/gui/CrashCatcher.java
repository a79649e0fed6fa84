package melvotra.gui;

/**
 * Catches the exceptions that no code handles and reports them through a Handler.
 */
public class CrashCatcher {
	/** The application's handler of a crash. */
	public interface Handler {
		/** Shows a crash report to the user. */
		void crashed(String report, Throwable t);
	}

	private static int s_reports;

	/** Every uncaught exception is printed; the first maxReports go to the handler too. */
	public static void install(final String appName, final String version, final Handler handler,
			final int maxReports) {
		Thread.setDefaultUncaughtExceptionHandler((thread, t) -> {
			String report = String.format("%s %s: uncaught exception in thread \"%s\": %s", appName,
					version, thread.getName(), t);
			System.err.println(report);
			t.printStackTrace();
			if (s_reports++ < maxReports)
				handler.crashed(report, t);
		});
	}
}
