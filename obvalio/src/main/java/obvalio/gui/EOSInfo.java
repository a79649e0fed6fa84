/*
 * Maps EOS ids to names through NAMES, whose index is the id, and builds the IEOS object for an
 * id.
 */
package obvalio.gui;

import obvalio.eos.ECO2M;
import obvalio.eos.ECO2N;
import obvalio.eos.EOS;
import obvalio.eos.EOS1;
import obvalio.eos.EOS2;
import obvalio.eos.HYDRATE;
import obvalio.eos.IEOS;
import obvalio.eos.T2VOC;
import obvalio.eos.TMVOC;

/**
 * Names and ids of the equations of state, and their construction.
 */
public class EOSInfo {
	/** The EOS names, indexed by EOS id. */
	private static final String[] NAMES = {
		"EOS1", "EOS2", "EOS3", "EOS4", "EOS5", "EOS7", "EOS7R", "EOS7C",
		"EOS9", "EWASG", "T2VOC", "TMVOC", "ECO2N", "HYDRATE", "ECO2M", "EOS8"};

	public static IEOS createEOS(int eosID, boolean v21) {
		// Ids 0 to 15 pass. Those with a dedicated class get it (12 gives ECO2N), and the rest,
		// such as 3 (EOS4), get a generic EOS that holds the id.
		if (eosID < 0 || eosID >= NAMES.length)
			throw new IllegalArgumentException("Unknown EOS id: " + eosID);
		switch (eosID) {
		case 0: return new EOS1();
		case 1: return new EOS2();
		case 10: return new T2VOC();
		case 11: return new TMVOC();
		case 12: return new ECO2N();
		case 13: return new HYDRATE();
		case 14: return new ECO2M();
		default: return new EOS(eosID);
		}
	}

	/** Returns -1 for an unknown name. */
	public static int eosIDFor(String name) {
		// Exact, case-sensitive match; the first hit wins.
		for (int i = 0; i < NAMES.length; i++)
			if (NAMES[i].equals(name))
				return i;
		return -1;
	}

	/**
	 * No range check: an id outside 0 to 15 throws ArrayIndexOutOfBoundsException.
	 */
	public static String nameForEOS(int eosID) {
		return NAMES[eosID];
	}
}
