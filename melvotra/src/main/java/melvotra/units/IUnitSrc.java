package melvotra.units;

import org.jscience.physics.units.Unit;

/**
 * A source of the unit used for one kind of value.
 */
public interface IUnitSrc {
	/** The unit values are shown in now; null when there is none yet. */
	Unit getUnit();
}
