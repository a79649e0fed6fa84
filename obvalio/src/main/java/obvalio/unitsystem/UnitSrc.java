package obvalio.unitsystem;

import org.jscience.physics.units.Unit;

import melvotra.units.IUnitSrc;
import melvotra.util.Events;
import melvotra.util.IEventObserver;

/**
 * The unit source for one unit type; it follows changes of the current unit system.
 */
public class UnitSrc implements IUnitSrc, IEventObserver {
	private final UnitType d_type;

	public UnitSrc(UnitType type) {
		d_type = type;
	}

	/** The current system's unit for the type, read at each call. */
	@Override
	public Unit getUnit() {
		return UnitSystem.current() == null ? null : UnitSystem.unit(d_type);
	}

	/** Nothing to do: getUnit always reads the current system. */
	@Override
	public void update(Events events) {
	}
}
