package obvalio.gui.resultsview.data;

import obvalio.gui.modelview.util.ScalarProps;
import obvalio.results.Data3D;

import vtk.vtkDataSet;

/**
 * Cells colored by the value of one variable at one time step.
 */
public class ColorblockPlot extends ResultsObj {
	private final ScalarProps d_scalarProps;
	private final Data3D d_data;
	private ResultsGrid d_grid;
	private int d_timeStep, d_varIndex = -1;

	public ColorblockPlot(ScalarProps scalarProps, Data3D data) {
		d_scalarProps = scalarProps;
		d_data = data;
	}

	public void setSource(int timeStep, int varIndex) {
		d_timeStep = timeStep;
		d_varIndex = varIndex;
	}

	public ScalarProps getScalarProps() {
		return d_scalarProps;
	}

	/** The cells with the source's values as cell scalars; null before a source is set. */
	public vtkDataSet getData() {
		return d_grid == null ? null : d_grid.getGridData();
	}

	public void update() {
		if (d_varIndex < 0)
			return;
		if (d_grid == null)
			d_grid = new ResultsGrid(d_data.getMesh(), d_data);
		d_grid.setData(d_timeStep, d_varIndex);
		changedEvt();
	}
}
