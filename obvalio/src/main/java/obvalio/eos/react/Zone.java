package obvalio.eos.react;

import obvalio.core.Attributes;

/**
 * Zone types: 0 initial water, 1 boundary water, 2 mineral, 3 gas, 4 permeability-porosity,
 * 5 surface adsorption, 6 linear Kd, 7 cation exchange.
 */
public class Zone {
	private static final String[] s_zoneConsts = {
		ReactConstants.ZONE_INIT_WATER,
		ReactConstants.ZONE_BC_WATER,
		ReactConstants.ZONE_MINERAL,
		ReactConstants.ZONE_GAS,
		ReactConstants.ZONE_PERM_POR,
		ReactConstants.ZONE_SURFACE,
		ReactConstants.ZONE_LINEARKD,
		ReactConstants.ZONE_CATION
	};

	/**
	 * The global attribute key holding the zone of the given type.
	 */
	public static String constForZone(int zoneType) {
		return s_zoneConsts[zoneType];
	}

	private static final String[] s_zoneNames = { "Initial Water", "Boundary Water", "Mineral", "Gas",
		"Permeability/Porosity", "Surface Adsorption", "Linear Kd", "Cation Exchange" };

	public static String getZoneName(int zoneType) {
		return s_zoneNames[zoneType];
	}

	/** The values of one component in one zone of the type, at their defaults. */
	public static Attributes createMapEntry(int zoneType, Attributes chemComp) {
		Attributes e = new Attributes(null);
		e.add("T2REACT_Zone_BASIS", chemComp);
		if (zoneType <= 1) {
			e.add("T2REACT_Zone_ICON", 1);
			e.add("T2REACT_Zone_CGUESS", 1.0e-10);
			e.add("T2REACT_Zone_CTOT", 1.0e-10);
			e.add("T2REACT_Zone_NAMEQ", "");
			e.add("T2REACT_Zone_QKSAT", 0.0);
		} else if (zoneType == 2) {
			e.add("T2REACT_Zone_VOL", 0.0);
			e.add("T2REACT_Zone_RAD", 0.0);
			e.add("T2REACT_Zone_AMIN", 0.0);
			e.add("T2REACT_Zone_IMFLG", 0);
		} else if (zoneType == 3) {
			e.add("T2REACT_Zone_VOLG", 0.0);
		} else if (zoneType == 6) {
			e.add("T2REACT_Zone_SDEN2", 0.0);
			e.add("T2REACT_Zone_VKD2", 0.0);
		}
		return e;
	}

	/** A new zone of the type with its default values. */
	public static Attributes create(int zoneType, String name) {
		Attributes z = new Attributes(null);
		z.add("T2REACT_Zone_ZONE_NAME", name);
		z.add("T2REACT_Zone_TYPE", zoneType);
		if (zoneType <= 1) {
			z.add("T2REACT_Zone_TC2", 25.0);
			z.add("T2REACT_Zone_PT", 1.0);
		} else if (zoneType == 4) {
			z.add("T2REACT_Zone_IPPTYP", 0);
			z.add("T2REACT_Zone_APPPAR", 0.0);
			z.add("T2REACT_Zone_BPPPAR", 0.0);
		} else if (zoneType == 7) {
			z.add("T2REACT_Zone_CEC", 0.0);
		}
		return z;
	}

	/** The component type whose components have map entries in zones of the type, or -1. */
	public static int compTypeFor(int zoneType) {
		return zoneType <= 1 || zoneType == 6 ? 0 : zoneType == 2 ? 2 : zoneType == 3 ? 3 : -1;
	}
}
