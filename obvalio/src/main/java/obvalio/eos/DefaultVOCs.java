package obvalio.eos;

/**
 * The VOCs built into the program: the 25 entries ahead of the user's in the VOC file, with ids 0
 * to 24 and their names; their property values are not held here.
 */
public class DefaultVOCs {
	private static final String[] NAMES = {"Benzene", "Toluene", "Ethylbenzene", "o-Xylene", "m-Xylene",
		"p-Xylene", "Trichloroethylene", "Tetrachloroethylene", "1,1,1-Trichloroethane", "1,1-Dichloroethane",
		"1,2-Dichloroethane", "cis-1,2-Dichloroethylene", "trans-1,2-Dichloroethylene", "Vinyl Chloride",
		"Chloroform", "Carbon Tetrachloride", "Dichloromethane", "Chlorobenzene", "Styrene", "n-Hexane",
		"n-Heptane", "n-Octane", "n-Decane", "Naphthalene", "MTBE"};

	public static VOCFileEntry[] getDefaultVOCEntries() {
		VOCFileEntry[] entries = new VOCFileEntry[NAMES.length];
		for (int i = 0; i < NAMES.length; i++) {
			entries[i] = new VOCFileEntry();
			entries[i].setID(i);
			entries[i].setDefault(true);
			entries[i].setName(NAMES[i]);
		}
		return entries;
	}
}
