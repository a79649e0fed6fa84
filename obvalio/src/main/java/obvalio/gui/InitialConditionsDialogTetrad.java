/*
 * Dialog titled Initial Conditions that stores the TetradDoc it edits and builds its contents
 * during construction.
 */
package obvalio.gui;

import javax.swing.JFrame;

import melvotra.gui.guiDialog;

/**
 * Dialog for the initial conditions of a Tetrad model.
 */
@SuppressWarnings("serial")
public class InitialConditionsDialogTetrad extends guiDialog {
	private TetradDoc d_doc;

	public InitialConditionsDialogTetrad(JFrame parent, TetradDoc doc) {
		super(parent, "Initial Conditions", 9);
		// The document is stored before createContents, so building the contents can use it.
		d_doc = doc;
		createContents();
	}

	private void createContents() {
		throw new UnsupportedOperationException("gap");
	}
}
