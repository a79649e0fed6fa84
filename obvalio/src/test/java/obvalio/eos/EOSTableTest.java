/*
 * Checks, through EOSInfo and IEOS, that boundary-condition type codes round-trip, that component
 * boundary conditions set on a parent attribute set are seen from a child and can be removed, and
 * that primary variables and their defaults follow the format arrays of two equations of state.
 */
package obvalio.eos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import obvalio.core.Attributes;
import obvalio.gui.EOSInfo;
import obvalio.unitsystem.UnitType;

/** The boundary-condition types and primary variables of two EOS from the table. */
public class EOSTableTest {
	@Test
	public void bcTypesRoundTripThroughTheirCodes() {
		for (String name : new String[] {"EOS1", "ECO2N"}) {
			IEOS eos = EOSInfo.createEOS(EOSInfo.eosIDFor(name), false);
			int nk = eos.getMulti()[0];
			// The number of boundary-condition types is 3 plus the first getMulti entry: a first
			// entry of 1 gives 4 types.
			assertEquals(3 + nk, eos.getNumBCTypes());
			for (int t = 0; t < eos.getNumBCTypes(); t++) {
				// parseType numbers types from 1, leaving 0 for unknown codes, while parseWellType
				// numbers them from 0.
				assertEquals(t + 1, eos.parseType((String) eos.decodeWellType(t)));
				assertEquals(t, eos.parseWellType((String) eos.decodeWellType(t)));
			}
			assertEquals(4, eos.getInjectionIndicies()[0]);
			// A code with a leading blank, in lower case, is expected to parse to the same type as
			// the first injection index.
			assertEquals(4, eos.parseType(" wate"));
			assertEquals(0, eos.parseType("XXXX"));
		}
		IEOS eco2n = EOSInfo.createEOS(12, false);
		// The same code can be known to one EOS and unknown, giving 0, to another.
		assertEquals(5, eco2n.parseType("NACL"));
		assertEquals(0, EOSInfo.createEOS(0, false).parseType("NACL"));
	}

	@Test
	public void compBCIsSeenThroughParentsAndRemoved() {
		IEOS eos = EOSInfo.createEOS(0, false);
		Attributes region = new Attributes(null), cell = new Attributes(region), bc = new Attributes(null);
		eos.setCompBCAttr(region, eos.parseWellType("MASS"), bc);
		// The cell's parent is the region, so a boundary condition set on the region is found from
		// the cell.
		assertTrue(eos.isCompBCDefined(cell, 1));
		assertSame(bc, eos.getCompBCAttr(cell, 1));
		assertFalse(eos.isCompBCDefined(cell, 0));
		eos.removeCompBC(region, 1);
		assertFalse(eos.isCompBCDefined(cell, 1));
	}

	@Test
	public void primaryVariablesPerFormat() {
		IEOS eos1 = EOSInfo.createEOS(0, false);
		assertArrayEquals(new int[] {1, 2, 2, 6}, eos1.getMulti());
		IEOS.PrimaryVar[] twoPhase = eos1.getPrimaryVars(1);
		assertEquals(UnitType.PRESSURE, twoPhase[0].type);
		assertEquals("TOUGH_X2", twoPhase[1].key);
		assertEquals(10.0, twoPhase[1].def, 0);
		IEOS eco2n = EOSInfo.createEOS(12, false);
		assertArrayEquals(new int[] {3, 4, 3, 6}, eco2n.getMulti());
		assertEquals(UnitType.TEMPERATURE, eco2n.getPrimaryVars(0)[3].type);
		Attributes defaults = new Attributes(null);
		eco2n.initDefaults(defaults);
		// initDefaults stores format 0 and defaults for the primary variables of that format.
		assertEquals(0, (int) defaults.getInt("TOUGH_VarFormat"));
		assertEquals(1.0e5, defaults.getDouble("TOUGH_X1"), 0);
		assertEquals(20.0, defaults.getDouble("TOUGH_X4"), 0);
	}
}
