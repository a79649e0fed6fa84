/*
 * A FieldsPanel of six V2 iteration and tolerance constants, in this order; integers and doubles
 * keep their type when saved, and undefined constants get no row.
 */
package obvalio.gui.react.v2;

import obvalio.eos.react.T2ReactV2;
import obvalio.gui.react.SolnParamPanelFactory.FieldsPanel;

/**
 * Time step and convergence parameters of a TOUGHREACT V2 model.
 */
@SuppressWarnings("serial")
public class TimeStepPanel extends FieldsPanel {
	public TimeStepPanel(T2ReactV2 react) {
		super(react, "MAXITPTR", "Max. Transport Iterations", "TOLTR", "Transport Tolerance",
				"MAXITPCH", "Max. Chemistry Iterations", "TOLCH", "Chemistry Tolerance", "TOLDC", "Concentration Change Tolerance",
				"TOLDR", "Dissolution Rate Tolerance");
	}
}
