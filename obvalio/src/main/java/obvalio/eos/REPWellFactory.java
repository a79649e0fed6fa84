/*
 * A source/sink factory over the attribute set of a single well.
 */
package obvalio.eos;

import obvalio.core.Attributes;
import obvalio.gui.ToughDoc;

/**
 * The factory for a set of wells.
 */
public class REPWellFactory extends REPFactory {
	private final ToughDoc d_doc;
	private final Attributes d_well;

	public REPWellFactory(ToughDoc doc, Attributes well) {
		d_doc = doc;
		d_well = well;
	}

	@Override
	public IEOS getEOS() {
		return d_doc.getEOS();
	}

	@Override
	public int getAttributeSetCount() {
		return 1;
	}

	@Override
	public Attributes getAttributes(int index) {
		// Every index gives the one well set, matching the count of 1.
		return d_well;
	}
}
