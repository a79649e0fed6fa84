package melvotra.gui;

import org.jscience.physics.units.Unit;

import melvotra.units.IUnitSrc;
import melvotra.units.UnitDouble;
import melvotra.util.DoubleVR;

/**
 * Factories of value fields.
 */
public class ValueFields {
	/** A field for a value held in unit, shown in the unit the source gives. */
	public static ValueField<UnitDouble> udFld(double value, Unit unit, IUnitSrc displayUnits) {
		final Unit shown = displayUnits.getUnit() == null ? unit : displayUnits.getUnit();
		ValueField<UnitDouble> f = new ValueField<UnitDouble>(s -> new UnitDouble(Double.parseDouble(s), shown),
				ud -> Double.toString(ud.get(shown)));
		f.add(new guiLabel(" " + shown), java.awt.BorderLayout.EAST);
		f.setValue(new UnitDouble(value, unit));
		return f;
	}

	/** A field for a value in unit, limited to the range. */
	public static ValueField<UnitDouble> udFld(DoubleVR range, Unit unit) {
		return new ValueField<UnitDouble>(s -> {
			double v = Double.parseDouble(s);
			return range.contains(v) ? new UnitDouble(v, unit) : null;
		}, ud -> Double.toString(ud.getValue(unit)));
	}
}
