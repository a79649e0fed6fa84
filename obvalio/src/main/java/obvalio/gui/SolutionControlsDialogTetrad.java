package obvalio.gui;

import javax.swing.JFrame;

import melvotra.gui.guiDialog;

/**
 * Dialog for the solution controls of a Tetrad model.
 */
@SuppressWarnings("serial")
public class SolutionControlsDialogTetrad extends guiDialog {
	private TetradDoc d_doc;

	public SolutionControlsDialogTetrad(JFrame parent, TetradDoc doc) {
		super(parent, "Solution Controls", 9);
		d_doc = doc;
		createContents();
	}

	private void createContents() {
		throw new UnsupportedOperationException("gap");
	}
}
