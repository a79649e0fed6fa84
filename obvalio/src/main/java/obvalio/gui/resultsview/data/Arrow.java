/*
 * Hands out the output port of one arrow source, built on first request and shared by every
 * caller.
 */
package obvalio.gui.resultsview.data;

import vtk.vtkAlgorithmOutput;
import vtk.vtkArrowSource;

/**
 * The arrow glyph drawn for vectors.
 */
public class Arrow {
	private static vtkArrowSource s_arrow;

	public static vtkAlgorithmOutput getData() {
		if (s_arrow == null)
			s_arrow = new vtkArrowSource();
		return s_arrow.GetOutputPort();
	}
}
