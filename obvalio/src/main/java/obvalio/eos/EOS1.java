/*
 * The water-only equation of state, table row 0, with a static name lookup.
 */
package obvalio.eos;

import obvalio.gui.EOSInfo;

public class EOS1 extends EOS {
	public EOS1() {
		super(0);
	}

	public static String getName() {
		return EOSInfo.nameForEOS(0);
	}
}
