package obvalio.unitsystem;

import java.util.HashMap;
import java.util.Map;

import org.jscience.physics.units.NonSI;
import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

/**
 * A unit system whose units are chosen per type. The arrays list the units offered for each
 * type; the first entry is the one used when a saved choice is not offered.
 */
public class CustomizedUS implements IUnitSystem {
	public static final Unit[] time = { SI.SECOND, NonSI.DAY, NonSI.YEAR };
	public static final Unit[] length = { SI.METER };
	public static final Unit[] temperature = { SI.CELSIUS };
	public static final Unit[] pressure = { SI.PASCAL };
	public static final Unit[] density = { SI.KILOGRAM.divide(SI.METER.pow(3)) };
	public static final Unit[] permeability = { SI.METER.pow(2) };
	public static final Unit[] therm_conduct = { SI.WATT.divide(SI.METER).divide(SI.KELVIN) };
	public static final Unit[] specific_heat = { SI.JOULE.divide(SI.KILOGRAM.multiply(SI.KELVIN)) };
	public static final Unit[] gravity = { SI.METER.divide(SI.SECOND.pow(2)) };
	public static final Unit[] compressibility = { Unit.ONE.divide(SI.PASCAL) };
	public static final Unit[] expansivity = { Unit.ONE.divide(SI.KELVIN) };

	private static final UnitType[] TYPES = { UnitType.SHORT_TIME, UnitType.LONG_TIME, UnitType.LENGTH,
			UnitType.TEMPERATURE, UnitType.PRESSURE, UnitType.DENSITY, UnitType.PERMEABILITY,
			UnitType.CONDUCTIVITY, UnitType.SPECIFIC_HEAT, UnitType.ACCELERATION, UnitType.COMPRESSIBILITY,
			UnitType.EXPANSIVITY };
	private static final Unit[][] OFFERED = { time, time, length, temperature, pressure, density,
			permeability, therm_conduct, specific_heat, gravity, compressibility, expansivity };

	public static final IUnitSystem INSTANCE = new CustomizedUS(true);

	private final Map<UnitType, Unit> d_units = new HashMap<UnitType, Unit>();

	/** With withDefaults, every type gets the first unit offered for it. */
	public CustomizedUS(boolean withDefaults) {
		if (!withDefaults)
			return;
		addUnit(UnitType.NONE, Unit.ONE, true);
		for (int i = 0; i < TYPES.length; i++)
			addUnit(TYPES[i], OFFERED[i][0], true);
		addDefaultUnits(this);
	}

	/** Adds the units of the types that have no choice. */
	public static void addDefaultUnits(CustomizedUS us) {
		us.addUnit(UnitType.VOLUME, Units.VOLUME, true);
	}

	/** With map, the unit is also mapped to the type in UnitSystem. */
	public void addUnit(UnitType type, Unit unit, boolean map) {
		d_units.put(type, unit);
		if (map)
			UnitSystem.mapUnitToType(unit, type);
	}

	@Override
	public Unit getUnit(UnitType type) {
		return d_units.get(type);
	}
}
