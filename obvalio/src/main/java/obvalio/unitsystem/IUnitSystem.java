/*
 * Gives the unit this system uses for a kind of quantity.
 */
package obvalio.unitsystem;

import org.jscience.physics.units.Unit;

public interface IUnitSystem {
	Unit getUnit(UnitType type);
}
