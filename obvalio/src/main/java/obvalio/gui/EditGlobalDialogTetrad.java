package obvalio.gui;

import javax.swing.JFrame;

import melvotra.gui.guiDialog;

/**
 * Dialog for the global properties of a Tetrad model.
 */
@SuppressWarnings("serial")
public class EditGlobalDialogTetrad extends guiDialog {
	private TetradDoc d_doc;

	public EditGlobalDialogTetrad(JFrame parent, TetradDoc doc) {
		super(parent, "Global Properties", 9);
		d_doc = doc;
		createContents();
	}

	private void createContents() {
		throw new UnsupportedOperationException("gap");
	}
}
