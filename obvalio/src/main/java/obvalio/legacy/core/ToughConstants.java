/*
 * Static helper that T2React.initModelAttributes calls with a legacy attribute set and a title.
 */
package obvalio.legacy.core;

import obvalio.legacy.nmt.AttributeSet;

public class ToughConstants {
	public static void setTITLE(AttributeSet attrs, String title) {
		throw new UnsupportedOperationException("gap");
	}
}
