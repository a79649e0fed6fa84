/*
 * Holds the program's title strings and reports whether the os.arch property contains "64".
 */
package obvalio.gui;

/**
 * The program's name and build.
 */
public class Version {
	public static final String BASE_TITLE = "ObvaLio";
	public static final String FULL_NAME = "ObvaLio 2017.1";
	public static final String BITS = is64Bit() ? "64-bit" : "32-bit";

	public static boolean is64Bit() {
		return System.getProperty("os.arch").contains("64");
	}
}
