package obvalio.gui;

import javax.swing.JFrame;

import obvalio.gui.modelview.ModelView;

import melvotra.gui.guiDialog;

/**
 * Dialog creating the grid of a Tetrad model in a model view.
 */
@SuppressWarnings("serial")
public class CreateGridDialogTetrad extends guiDialog {
	private ModelView d_view;

	public CreateGridDialogTetrad(JFrame parent, ModelView view) {
		super(parent, "Create Grid", 9);
		d_view = view;
		createContents();
	}

	private void createContents() {
		throw new UnsupportedOperationException("gap");
	}
}
