/*
 * Checks that UnitDouble values convert between units and compare and add across compatible units,
 * and that they throw ConversionException across incompatible ones.
 */
package melvotra.units;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.jscience.physics.units.ConversionException;
import org.jscience.physics.units.NonSI;
import org.jscience.physics.units.SI;
import org.junit.Test;

public class UnitDoubleTest {
	@Test
	public void convertsAndComparesAcrossUnits() {
		UnitDouble minutes = new UnitDouble(90, NonSI.MINUTE);
		UnitDouble hours = new UnitDouble(1.5, NonSI.HOUR);
		// All three are the same duration: 90 min = 1.5 h = 5400 s.
		UnitDouble seconds = new UnitDouble(5400, SI.SECOND);

		assertEquals(1.5, minutes.get(NonSI.HOUR), 1e-12);
		assertEquals(5400, hours.convert(SI.SECOND).getRawValue(), 1e-9);
		assertEquals(minutes, hours);
		assertEquals(hours, seconds);
		assertEquals(0, seconds.compareTo(minutes));
		// 91 minutes exceeds 1.5 hours by one minute, so the result is positive.
		assertTrue(new UnitDouble(91, NonSI.MINUTE).compareTo(hours) > 0);
		// 90 min plus 1.5 h gives 3 h, checked within a tolerance.
		assertTrue(minutes.add(hours).eq(new UnitDouble(3, NonSI.HOUR), 1e-9));
	}

	@Test
	public void incompatibleUnitsThrow() {
		UnitDouble metres = new UnitDouble(5, SI.METER);
		UnitDouble seconds = new UnitDouble(5, SI.SECOND);

		// Quantities of different dimensions are just unequal, while get and compareTo throw.
		assertFalse(metres.equals(seconds));
		try {
			metres.get(SI.SECOND);
			fail("metres converted to seconds");
		} catch (ConversionException expected) {
		}
		try {
			metres.compareTo(seconds);
			fail("metres compared with seconds");
		} catch (ConversionException expected) {
		}
	}
}
