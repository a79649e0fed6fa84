/*
 * A FieldsPanel of five V2 constants, including the Courant number limit and its on/off flag; only
 * constants the globals define get a row.
 */
package obvalio.gui.react.v2;

import obvalio.eos.react.T2ReactV2;
import obvalio.gui.react.SolnParamPanelFactory.FieldsPanel;

/**
 * Validation parameters of a TOUGHREACT V2 model.
 */
@SuppressWarnings("serial")
public class ValidationPanel extends FieldsPanel {
	public ValidationPanel(T2ReactV2 react) {
		super(react, "SL1MIN", "Minimum Liquid Saturation", "RCOUR_FLAG", "Limit Courant Number (0/1)",
				"RCOUR", "Courant Number", "STIMAX", "Maximum Ionic Strength", "CNFACT", "Weighting Factor (CNFACT)");
	}
}
