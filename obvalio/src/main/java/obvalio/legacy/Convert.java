package obvalio.legacy;

import obvalio.core.Attributes;
import obvalio.gui.ObvaLioDoc;
import obvalio.legacy.nmt.AttributeSet;

/**
 * Converts legacy model data to the current form.
 */
public class Convert {
	public static void transferAttributes(ObvaLioDoc doc, AttributeSet from, Attributes to) {
		throw new UnsupportedOperationException("gap");
	}
}
