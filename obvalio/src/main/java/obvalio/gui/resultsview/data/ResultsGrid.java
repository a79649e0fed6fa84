package obvalio.gui.resultsview.data;

import obvalio.mesh.IMesh;
import obvalio.mesh.VtkUtil;
import obvalio.results.Data3D;

import melvotra.util.Pair;

import vtk.vtkCellDataToPointData;
import vtk.vtkDataSet;
import vtk.vtkDoubleArray;
import vtk.vtkUnstructuredGrid;

/**
 * VTK copy of a results mesh, holding the values of one variable at one time step as scalars.
 */
public class ResultsGrid {
	private IMesh d_mesh;
	private Data3D d_data;
	private vtkDataSet d_gridData;
	private int[] d_cellMap;

	public ResultsGrid(IMesh mesh, Data3D data) {
		d_mesh = mesh;
		d_data = data;
		Pair<vtkUnstructuredGrid, int[]> p = VtkUtil.createVtkGrid(mesh);
		d_gridData = p.v1;
		d_cellMap = p.v2;
	}

	public IMesh getMesh() {
		return d_mesh;
	}

	public Data3D getData3d() {
		return d_data;
	}

	public vtkDataSet getGridData() {
		return d_gridData;
	}

	/** Cell scalars from the data, and point scalars averaged from them at the cell corners. */
	public void setData(int timeStep, int varIndex) {
		vtkDoubleArray values = new vtkDoubleArray();
		values.SetNumberOfValues(d_cellMap.length);
		for (int c = 0; c < d_cellMap.length; c++)
			values.SetValue(c, d_data.getCellValue(d_cellMap[c], timeStep, varIndex));
		d_gridData.GetCellData().SetScalars(values);
		vtkCellDataToPointData toPoints = new vtkCellDataToPointData();
		toPoints.SetInputData(d_gridData);
		toPoints.Update();
		d_gridData.GetPointData().SetScalars(toPoints.GetOutput().GetPointData().GetScalars());
	}

	/** The least and greatest cell values (NaN left out); an even range is widened a little. */
	public double[] getDataBounds() {
		double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
		vtkDoubleArray values = (vtkDoubleArray) d_gridData.GetCellData().GetScalars();
		for (int c = 0; values != null && c < values.GetNumberOfTuples(); c++) {
			double v = values.GetValue(c);
			if (!Double.isNaN(v)) {
				min = Math.min(min, v);
				max = Math.max(max, v);
			}
		}
		if (min > max)
			return new double[] { 0, 1 };
		if (min == max) {
			double offset = min == 0 ? 1 : 0.001 * Math.abs(min);
			return new double[] { min - offset, max + offset };
		}
		return new double[] { min, max };
	}
}
