/*
 * Materials dialog for a Tetrad document; the constructor keeps the document and then builds the
 * contents.
 */
package obvalio.gui;

import javax.swing.JFrame;

import melvotra.gui.guiDialog;

/**
 * Dialog for the materials of a Tetrad model.
 */
@SuppressWarnings("serial")
public class EditMaterialDialogTetrad extends guiDialog {
	private TetradDoc d_doc;

	public EditMaterialDialogTetrad(JFrame parent, TetradDoc doc) {
		super(parent, "Materials", 9);
		d_doc = doc;
		createContents();
	}

	private void createContents() {
		throw new UnsupportedOperationException("gap");
	}
}
