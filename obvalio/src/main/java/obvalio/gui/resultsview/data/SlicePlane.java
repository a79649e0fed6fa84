/*
 * Keeps a cutting plane, two visibility flags and a scalar mode, and lazily rebuilds two VTK slice
 * pipelines from them. One pipeline cuts the scalar grid and, in SMOOTH mode, passes the cut
 * through a banded contour filter. The other cuts the vector grid and places arrow glyphs on it.
 * Setters report changes through changedEvt, which marks the pipelines dirty only when VTK inputs
 * change; visibility changes only fire VISIBILITY. getScalarSource and getVectorSource run
 * updateVtkData before handing out ports, so the plane, mode and props are applied only when a
 * consumer asks for output.
 */
package obvalio.gui.resultsview.data;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import obvalio.core.Attributes;
import obvalio.gui.modelview.util.ScalarProps;

import melvotra.geometry.Plane3d;

import vtk.vtkAlgorithmOutput;
import vtk.vtkBandedPolyDataContourFilter;
import vtk.vtkCutter;
import vtk.vtkDataSet;
import vtk.vtkGlyph3D;
import vtk.vtkPlane;

public class SlicePlane extends ResultsObj {
	
	private Plane3d d_plane;
	private boolean d_showScalar;
	private boolean d_showVectors;
	private ScalarMode d_scalarMode;
	private ScalarProps d_scalarProps;
	private VectorProps d_vectorProps;
	
	private vtkCutter d_cutPlane;
	private vtkBandedPolyDataContourFilter d_bandFilter;
	
	private vtkCutter d_vectorCutPlane;
	private vtkGlyph3D d_vectorGlyphFilter;
	
	/**
	 * Starts true so the first source request builds the cut function; only updateVtkData clears
	 * it.
	 */
	private boolean d_vtkDirty = true;
	
	public SlicePlane(ScalarProps scalarProps,VectorProps vectorProps) {
		d_scalarProps = scalarProps;
		d_vectorProps = vectorProps;
		d_plane = new Plane3d(1,0,0,0);
		d_cutPlane = new vtkCutter();
		
		d_showScalar = false;
		d_scalarMode = ScalarMode.SMOOTH;
		d_bandFilter = new vtkBandedPolyDataContourFilter();
		d_bandFilter.SetScalarModeToValue();
		
		d_showVectors = false;
		d_vectorCutPlane = new vtkCutter();
		d_vectorGlyphFilter = new vtkGlyph3D();
		// The glyph pipeline is wired once here; later rebuilds only swap the cut function of its
		// cutter. Each arrow is scaled by the input's active scalars with factor 1.0 and coloured
		// by vector magnitude.
		d_vectorGlyphFilter.SetInputConnection(d_vectorCutPlane.GetOutputPort());
		d_vectorGlyphFilter.SetSourceConnection(Arrow.getData());
		d_vectorGlyphFilter.SetScaleModeToScaleByScalar();
		d_vectorGlyphFilter.SetScaleFactor(1.0);
		d_vectorGlyphFilter.SetColorModeToColorByVector();
		
	}
	
	/**
	 * Each setter returns early on an unchanged value, so reloading identical attributes fires no
	 * events; any mode string other than CELL's name falls back to SMOOTH.
	 */
	public void loadAttributeSet(Attributes attr,ScalarProps def_scalar,VectorProps def_vector) {
		setPlane((Plane3d)attr.get("RESULTS_slice_plane"));
		setScalarVisible(attr.getBool("RESULTS_slice_scalar"));
		setVectorsVisible(attr.getBool("RESULTS_slice_vector"));
		if(attr.getString("RESULTS_slice_mode").equals(ScalarMode.CELL.toString())) {
			setScalarMode(ScalarMode.CELL);
		}
		else {
			setScalarMode(ScalarMode.SMOOTH);
		}
	}
	
	public Attributes saveAttributeSet() {
		// Keys match loadAttributeSet, and the mode is stored by enum name so the string
		// comparison there round-trips.
		Attributes attr = new Attributes(null);
		attr.add("RESULTS_slice_plane",getPlane());
		attr.add("RESULTS_slice_scalar",isScalarVisible());		
		attr.add("RESULTS_slice_vector",isVectorVisible());
		attr.add("RESULTS_slice_mode",getScalarMode().toString());
		return attr;
	}
	
	public void setScalarMode(ScalarMode mode) {
		if(d_scalarMode == mode) {
			return;
		}
		
		d_scalarMode = mode;
		changedEvt(true);
	}

	public ScalarMode getScalarMode() {
		return d_scalarMode;
	}
	
	public ScalarProps getScalarProps() {
		return d_scalarProps;
	}
	
	public VectorProps getVectorProps() {
		return d_vectorProps;
	}
	
	private void setScalarProps(ScalarProps props) {
		d_scalarProps = props;
		changedEvt(true);
	}
	
	private void setVectorProps(VectorProps props) {
		d_vectorProps = props;
		changedEvt(true);
	}

	public vtkAlgorithmOutput getScalarSource() {
		updateVtkData();
		// SMOOTH returns the banded output; CELL returns the cutter output directly, without
		// banding.
		return d_scalarMode==ScalarMode.SMOOTH ? d_bandFilter.GetOutputPort() : d_cutPlane.GetOutputPort();
	}
	
	public vtkAlgorithmOutput getVectorSource() {
		updateVtkData();
		return d_vectorGlyphFilter.GetOutputPort();
	}	

	public void config(Plane3d plane, boolean showScalar, boolean showVectors) {
		// The three setters run between pause and resume of ResultsObj.
		pause();
		setPlane(plane);
		setScalarVisible(showScalar);
		setVectorsVisible(showVectors);
		resume();
	}

	public void changedEvt(boolean vtkChanged,Object arg) {
		// OR-assignment means a later false never clears a pending rebuild; only updateVtkData
		// resets the flag.
		d_vtkDirty |= vtkChanged;
		super.changedEvt(arg);
	}
	
	public void changedEvt(boolean vtkChanged) {
		changedEvt(vtkChanged,new Object[0]);
	}
	
	/**
	 * New inputs only mark the pipelines dirty; the rebuild waits until a source getter is called.
	 */
	public void setGridData(vtkDataSet slice,vtkDataSet vecSlice) {
		d_cutPlane.SetInputData(slice);
		d_vectorCutPlane.SetInputData(vecSlice);
		changedEvt(true);
	}
	
	public void setPlane(Plane3d plane) {
		if(d_plane.equals(plane)) {
			return;
		}
		
		d_plane = plane;
		changedEvt(true);
	}
	
	public Plane3d getPlane() {
		return d_plane;
	}
	
	public void setScalarVisible(boolean show) {
		if(d_showScalar == show) {
			return;
		}
		
		d_showScalar = show;
		// A visibility change alone does not dirty the pipelines.
		changedEvt(false,VISIBILITY);
	}
	
	public boolean isScalarVisible() {
		return d_showScalar;
	}
	
	public void setVectorsVisible(boolean show) {
		if(d_showVectors == show) {
			return;
		}
		
		d_showVectors = show;
		changedEvt(false,VISIBILITY);
	}
	
	public boolean isVectorVisible() {
		return d_showVectors;
	}
	
	public void update() {
		changedEvt(true);
	}
	
	private void updateVtkData() {
		// When both layers are hidden, the flag stays set, so the rebuild happens on the first
		// request after a layer is shown.
		if(!d_vtkDirty || (!d_showScalar && !d_showVectors)) {
			return;
		}

		System.out.print("updating vtk slice data...");
		// One vtkPlane, built from a point on the plane and its unit normal, is shared by both
		// cutters, so the scalar and vector slices lie in the same plane.
		vtkPlane cutFunction = new vtkPlane();
		Point3d point = d_plane.getPointOnPlane();
		Vector3d normal = d_plane.getNormal();
		normal.normalize();
		cutFunction.SetOrigin(point.x, point.y, point.z);
		cutFunction.SetNormal(normal.x, normal.y, normal.z);
		
		d_vectorCutPlane.SetCutFunction(cutFunction);

		d_cutPlane.SetCutFunction(cutFunction);
		if(d_scalarMode == ScalarMode.SMOOTH) {
			d_bandFilter.SetInputConnection(d_cutPlane.GetOutputPort());
			// n+1 contour values over [min, max] bound n bands; for example, 8 colours give 9
			// values and 8 bands. Clipping set to 1 drops output outside that range.
			d_bandFilter.GenerateValues(d_scalarProps.getNumberOfColors()+1, d_scalarProps.getMin(), d_scalarProps.getMax());
			d_bandFilter.SetClipping(d_scalarProps.isClipping() ? 1 : 0);
		}
		else {
			// In CELL mode the band filter is detached from the cutter.
			d_bandFilter.SetInputConnection(null);
		}
		
		d_vtkDirty = false;
		System.out.println("done");
	}
	
	public static enum ScalarMode {CELL,SMOOTH};

}
