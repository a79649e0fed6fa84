/*
 * Offers the V2 factory's tabs plus a final " V3 Options " tab. create builds that tab itself and
 * hands every other key to the V2 factory, so those keys are resolved there rather than by the
 * inherited create.
 */
package obvalio.gui.react.v3;

import obvalio.eos.IEOS;
import obvalio.gui.SavePanel;

/**
 * Solution parameter tabs of a TOUGHREACT V3 model.
 */
public class SolnParamPanelFactory extends obvalio.gui.react.SolnParamPanelFactory {
	private final obvalio.gui.react.v2.SolnParamPanelFactory d_v2;

	public SolnParamPanelFactory(IEOS eos) {
		super(eos);
		d_v2 = new obvalio.gui.react.v2.SolnParamPanelFactory(eos);
	}

	@Override
	public SavePanel create(Object key) {
		// The key must match exactly, padding included, because it is not trimmed here.
		if (" V3 Options ".equals(key))
			return new FieldsPanel(getReact(), "MOPR9", "MOPR9", "MOPR12", "MOPR12", "MOPR13", "MOPR13", "MOPR14", "MOPR14",
					"IGASFLAG", "Gas Output Flag");
		return d_v2.create(key);
	}

	@Override
	public Object[] getOptions() {
		Object[] v2 = d_v2.getOptions();
		Object[] all = java.util.Arrays.copyOf(v2, v2.length + 1);
		all[v2.length] = " V3 Options ";
		return all;
	}
}
