package obvalio.gui;

/**
 * Names of the simulator modes.
 */
public class ObvaLioOptions {
	private static final int[] MODES = {1, 21, 3, 4, 22, 23, 5, 6, 7};
	private static final String[] NAMES = {"TOUGH2", "TOUGH2 v2.1", "TMVOC", "TOUGHREACT",
		"TOUGHREACT 2.0", "TOUGHREACT 3.0", "Tetrad", "HydrateResSim", "iTOUGH2"};

	/** Returns -1 for an unknown name. */
	public static int getModeFromName(String name) {
		for (int i = 0; i < NAMES.length; i++)
			if (NAMES[i].equals(name))
				return MODES[i];
		return -1;
	}

	/** Returns an empty name for an unknown mode. */
	public static String getSimulatorName(int mode) {
		for (int i = 0; i < MODES.length; i++)
			if (MODES[i] == mode)
				return NAMES[i];
		return "";
	}
}
