package obvalio.gui;

import javax.swing.JFrame;

/**
 * Dialog for the boundary conditions of the layer regions of a TOUGH model.
 */
public class BoundaryConditionsDialogTough {
	public BoundaryConditionsDialogTough(JFrame parent, ToughDoc doc) {
		throw new UnsupportedOperationException("gap");
	}

	/**
	 * Shows the dialog; true when the user accepted it and the document was changed.
	 */
	public boolean doModal() {
		throw new UnsupportedOperationException("gap");
	}
}
