/*
 * A FieldsPanel of five V2 standard constants, shown in this order; a constant the model's globals
 * do not define gets no row.
 */
package obvalio.gui.react.v2;

import obvalio.eos.react.T2ReactV2;
import obvalio.gui.react.SolnParamPanelFactory.FieldsPanel;

/**
 * Standard solution parameters of a TOUGHREACT V2 model.
 */
@SuppressWarnings("serial")
public class StandardPanel extends FieldsPanel {
	public StandardPanel(T2ReactV2 react) {
		super(react, "ISOLVC", "Linear Solver", "INIBOUND", "Initial/Boundary Water Speciation",
				"ITERSFA", "Initial/Boundary Water Speciation", "NGAMM", "Activity Coefficient Model", "NGAS1", "Gaseous Species Flag");
	}
}
