package obvalio.gui;

import java.util.Map;

import javax.swing.JFrame;

import obvalio.mesh.ElemEncoder;
import obvalio.results.Data3D;

/**
 * Frame plotting results per item (cell, connection, line point, source, statistics region or
 * well) over time, from the data and its extra data.
 */
@SuppressWarnings("serial")
public class CellResultsFrame2 extends JFrame {
	private static final String[] TITLES = { "Cell History Plots", "Connection Plots", "Line Plot",
			"Source/Sink Plots", "Statistics Region Plots", "Well Plots" };
	private final CellResultsView2 d_view;

	public CellResultsFrame2(Data3D data, Data3D extraData, Map<Integer, String> names,
			CellResultsView2.Mode mode, ElemEncoder encoder) {
		super(Intl.intl(TITLES[mode.ordinal()]));
		d_view = new CellResultsView2(data, extraData, names, mode, encoder);
		setContentPane(d_view);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setSize(800, 550);
	}

	public void setSelectedVar(int var) {
		d_view.setSelectedVar(var);
	}

	public void setSelectedTime(int time) {
		d_view.setSelectedTime(time);
	}

	public void setMarkStyle(int style) {
		d_view.setMarkStyle(style);
	}
}
