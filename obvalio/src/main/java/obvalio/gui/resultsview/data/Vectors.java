/*
 * Builds a VTK unstructured grid from the results mesh and fills it with one flux vector and one
 * glyph size per cell, then averages both onto the grid points. setGridData must run first because
 * update and updateVectorSizes read d_resultsGrid and d_cellMap. update also records the magnitude
 * range as the VectorProps data bounds. updateVectorSizes then maps each magnitude onto a size
 * between a base size and base times the magnitude ratio.
 */
package obvalio.gui.resultsview.data;

import javax.vecmath.Vector3d;

import obvalio.mesh.VtkUtil;
import obvalio.results.Data3D;
import obvalio.results.FluxUtil;
import obvalio.results.IFluxData3D;

import melvotra.util.Pair;

import vtk.vtkCellDataToPointData;
import vtk.vtkDataSet;
import vtk.vtkDoubleArray;
import vtk.vtkUnstructuredGrid;

public class Vectors extends ResultsObj {
	
	private final VectorProps d_vectorProps;
	private ResultsGrid d_resultsGrid;
	private vtkDataSet d_vectorDataSet;
	
	private double d_defSzVector;
	/**
	 * Entry c is the results cell index for VTK cell c; empty until setGridData runs.
	 */
	private int[] d_cellMap;
	
	public Vectors(VectorProps vectorProps) {
		d_vectorProps = vectorProps;
		d_vectorDataSet = new vtkUnstructuredGrid();
		d_defSzVector = 0;
		d_cellMap = new int[0];
	}
	
	public VectorProps getVectorProps() {
		return d_vectorProps;
	}
	
	public vtkDataSet getData() {
		return d_vectorDataSet;
	}
	
	public void setGridData(ResultsGrid grid) {
		d_resultsGrid = grid;
		Pair<vtkUnstructuredGrid, int[]> p = VtkUtil.createVtkGrid(grid.getMesh());
		d_vectorDataSet = p.v1;
		d_cellMap = p.v2;
		
		// Must follow the d_resultsGrid assignment, because getDefaultVectorSize reads it.
		d_defSzVector = getDefaultVectorSize();
		
		changedEvt();
	}
	
	/**
	 * Half the bounding-box diagonal of cell 0 only; for example, a 2 by 2 by 1 cell gives
	 * sqrt(9)/2 = 1.5.
	 */
	private double getDefaultVectorSize() {
		double dx = 0;
		double dy = 0;
		double dz = 0;
		
		double[] bnds = new double[6];
		d_resultsGrid.getGridData().GetCellBounds(0, bnds);
		dx=Math.abs(bnds[1]-bnds[0]);
		dy=Math.abs(bnds[3]-bnds[2]);
		dz=Math.abs(bnds[5]-bnds[4]);
		
		return Math.sqrt(dx*dx+dy*dy+dz*dz)/2.0;
	}
	
	
	public void update(int varIndex, int tsIndex) {
		Data3D d3 = d_resultsGrid.getData3d();
		pause();
		
		//Update vector data
		if(d3 instanceof IFluxData3D && varIndex >= 0) {
			IFluxData3D fd3 = (IFluxData3D)d3;
			int[] fluxIds = fd3.getFluxVarIndices();
			// The range starts inverted so the first magnitude sets both ends.
			double[] range = new double[] {Double.MAX_VALUE,-Double.MAX_VALUE}; 
			
			vtkDoubleArray vectorData = new vtkDoubleArray();
			vectorData.SetNumberOfComponents(3);
			vectorData.SetNumberOfTuples(d_cellMap.length);
			// varIndex selects among the flux variables, and fluxIds maps it to the index
			// getFluxVector expects.
			int fluxIndex = fluxIds[varIndex];
			
			for(int c=0;c<d_cellMap.length;c++) {
				Vector3d vec = fd3.getFluxVector(d_cellMap[c], tsIndex, fluxIndex);
				double dist = vec.length();
				vectorData.SetTuple3(c,vec.x,vec.y,vec.z);
				
				if(dist < range[0]) {
					range[0] = dist;
				} 
				if (dist > range[1]) {
					range[1] = dist;
				}
			}
			d_vectorDataSet.GetCellData().SetVectors(vectorData);
			
			// A flat range is widened by 0.1 percent of its value; for example, 5 becomes 4.995 to
			// 5.005.
			if(range[0] == range[1]) {
				double offset = 0.001*range[1];
				range[0] -= offset;
				range[1] += offset;
			}
			d_vectorProps.setDataBounds(range[0], range[1]);
			changedEvt();
		}
		
		// Runs even when the vector branch was skipped, because updateVectorSizes does its own
		// flux check.
		updateVectorSizes(varIndex,tsIndex);
		
		resume();
	}
	
	/**
	 * Deletes existing point arrays, then averages cell data onto points with
	 * vtkCellDataToPointData and copies its scalars and vectors back.
	 */
	public void updatePointData() {
		if( d_vectorDataSet.GetPointData().GetVectors() != null) {
			d_vectorDataSet.GetPointData().GetVectors().Delete();
		}
		if( d_vectorDataSet.GetPointData().GetScalars() != null) {
			d_vectorDataSet.GetPointData().GetScalars().Delete();
		}
		
		vtkCellDataToPointData ptFilter = new vtkCellDataToPointData();
		ptFilter.SetInputData(d_vectorDataSet);
		ptFilter.Update();
		vtkDataSet data = ptFilter.GetOutput();
		d_vectorDataSet.GetPointData().SetScalars(data.GetPointData().GetScalars());
		d_vectorDataSet.GetPointData().SetVectors(data.GetPointData().GetVectors());
	}
	
	public void updateVectorSizes(int varIndex, int tsIndex) {
		Data3D d3 = d_resultsGrid.getData3d();
		if(FluxUtil.hasFluxData(d3) && varIndex >= 0) {
			IFluxData3D fd3 = (IFluxData3D)d3;
			int[] fluxIds = fd3.getFluxVarIndices();
			
			//vector sizes
			double size = 2.0*(d_defSzVector*d_vectorProps.getScale())/(d_vectorProps.getMagnitudeRatio() + 1);
			double bigsize = size*d_vectorProps.getMagnitudeRatio();
			
			int fluxIndex = fluxIds[varIndex];
			double max = d_vectorProps.getMax();
			double min = d_vectorProps.getMin();
			double den = 1.0/(max - min);
			
			vtkDoubleArray sizeData = new vtkDoubleArray();
			sizeData.SetNumberOfValues(d_cellMap.length);
			
			for(int c=0;c<d_cellMap.length;c++) {
				int cindex = d_cellMap[c];
				double rstd = 0;
				double mag = fd3.getFluxVector(cindex, tsIndex, fluxIndex).length();

				// With clipping on, magnitudes outside the range get size 0; otherwise they are
				// clamped to an end size. For example, with min 0, max 10 and magnitude 5, rstd is
				// 0.5, giving 0.75 + 1.5 × 0.5 = 1.5.
				if(!d_vectorProps.isClipping() || (mag >= min && mag <= max)) {
					rstd = (mag-min)*den;
					if(rstd < 0) rstd=0;
					if(rstd > 1) rstd=1;	
					rstd = size + (bigsize-size)*rstd;
				}
				sizeData.SetValue(c,  rstd);
			}
			
			// Sizes become the active cell scalars; updatePointData then copies them to the points
			// along with the vectors.
			d_vectorDataSet.GetCellData().SetScalars(sizeData);
			updatePointData();
			
			changedEvt();
		}
	}
	
	/**
	 * Only fires a change event; no data is recomputed.
	 */
	public void updateVectorMask() {
		changedEvt();
	}
}
