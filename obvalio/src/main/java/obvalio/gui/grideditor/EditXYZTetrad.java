package obvalio.gui.grideditor;

import obvalio.gui.ObvaLioColors;
import obvalio.gui.TetradDoc;

/**
 * Grid spacing editor for a TETRAD document.
 */
@SuppressWarnings("serial")
public class EditXYZTetrad extends EditXYZ {
	public EditXYZTetrad(TetradDoc doc, ObvaLioColors colors) {
		throw new UnsupportedOperationException("gap");
	}
}
