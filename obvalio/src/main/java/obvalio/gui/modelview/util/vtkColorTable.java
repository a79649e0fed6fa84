package obvalio.gui.modelview.util;

import vtk.vtkLookupTable;

/**
 * Color table of a VisualizationProps, as a VTK lookup table for the mappers.
 */
public class vtkColorTable {
	private final VisualizationProps d_props;
	private final vtkLookupTable d_table = new vtkLookupTable();

	vtkColorTable(VisualizationProps props) {
		d_props = props;
	}

	/** Blue (low) to red (high) in the props' number of colors, or their single color. */
	public vtkLookupTable getVtkTable() {
		double min = d_props.getMin(), max = d_props.getMax();
		double[] single = d_props.getSingleColor();
		d_table.SetNumberOfTableValues(single == null ? Math.max(1, d_props.getNumberOfColors()) : 1);
		d_table.SetTableRange(min, max > min ? max : min + 1);
		if (d_props.isLogarithmic() && min > 0)
			d_table.SetScaleToLog10();
		else
			d_table.SetScaleToLinear();
		d_table.SetHueRange(0.667, 0.0);
		d_table.ForceBuild();
		if (single != null)
			d_table.SetTableValue(0, single[0], single[1], single[2], 1.0);
		return d_table;
	}
}
