/*
 * Static lookups over an AttributeSet for its wells, a well's name and the Z face values; as
 * shown, each method throws UnsupportedOperationException and none returns a value.
 */
package obvalio.core;

import obvalio.legacy.nmt.AttributeSet;
import obvalio.legacy.value.Value;

public class TetradConstants {
	public static int getNumWells(AttributeSet attrs) {
		throw new UnsupportedOperationException("gap");
	}

	public static AttributeSet getWell(AttributeSet attrs, int index) {
		throw new UnsupportedOperationException("gap");
	}

	public static String getNAMEW(AttributeSet well) {
		throw new UnsupportedOperationException("gap");
	}

	public static Value getMaxZFace(AttributeSet attrs) {
		throw new UnsupportedOperationException("gap");
	}

	public static Value getMinZFace(AttributeSet attrs) {
		throw new UnsupportedOperationException("gap");
	}
}
