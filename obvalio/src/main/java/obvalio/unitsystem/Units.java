/*
 * Fixes the units in which pressure, time, volume and temperature values are stored.
 */
package obvalio.unitsystem;

import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

/**
 * The units values are stored in.
 */
public class Units {
	public static final Unit PRESSURE = SI.PASCAL;
	public static final Unit TIME = SI.SECOND;
	public static final Unit VOLUME = SI.METER.pow(3);
	public static final Unit TEMPERATURE = SI.CELSIUS;
}
