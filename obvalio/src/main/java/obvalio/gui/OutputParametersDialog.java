package obvalio.gui;

import javax.swing.JFrame;

import melvotra.gui.guiDialog;

/**
 * Dialog for the output controls of a Tetrad model.
 */
@SuppressWarnings("serial")
public class OutputParametersDialog extends guiDialog {
	private TetradDoc d_doc;

	public OutputParametersDialog(JFrame parent, TetradDoc doc) {
		super(parent, "Output Controls", 9);
		d_doc = doc;
		createContents();
	}

	private void createContents() {
		throw new UnsupportedOperationException("gap");
	}
}
