package obvalio.unitsystem;

/**
 * The kinds of quantity a unit system gives a unit for.
 */
public enum UnitType {
	NONE,
	SHORT_TIME,
	LONG_TIME,
	LENGTH,
	TEMPERATURE,
	PRESSURE,
	DENSITY,
	PERMEABILITY,
	CONDUCTIVITY,
	SPECIFIC_HEAT,
	ACCELERATION,
	COMPRESSIBILITY,
	EXPANSIVITY,
	VOLUME
}
