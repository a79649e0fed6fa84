package obvalio.gui;

import java.util.Map;

import javax.swing.JFrame;

import obvalio.results.Data3D;

/**
 * Frame plotting the time history of cells of a Tetrad model.
 */
@SuppressWarnings("serial")
public class CellResultsFrame extends JFrame {
	public CellResultsFrame(ObvaLioDoc doc, Data3D data, Map<Integer, String> names) {
		throw new UnsupportedOperationException("gap");
	}
}
