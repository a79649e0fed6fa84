package obvalio.eos;

import obvalio.core.Attributes;
import obvalio.gui.ToughDoc;

public class HYDRATE extends EOS {
	public HYDRATE() {
		super(13);
	}

	/** True when the current document's defaults choose the three-component (mix3) simulator. */
	public boolean isMix3State() {
		Attributes defaults = ToughDoc.getToughDoc().getDefaultAttributes();
		return defaults.isDefined("TOUGH_HydrateMix3") && defaults.getBool("TOUGH_HydrateMix3");
	}
}
