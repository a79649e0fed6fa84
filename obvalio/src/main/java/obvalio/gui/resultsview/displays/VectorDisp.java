/*
 * Draws a vector field as arrow glyphs placed at cell centers, through a VTK pipeline that runs
 * from cell centers to point masking, then to the glyph filter, the mapper and one display. The
 * glyph filter and mapper are built once. update() recreates the front of the pipeline from the
 * current vector data and thinning percentage, and refreshes the lookup table and range. A vector
 * filter change only toggles visibility, while any vector change other than visibility, and any
 * color change, runs update() again.
 */
package obvalio.gui.resultsview.displays;

import java.awt.Color;

import obvalio.gui.ObvaLioColors;
import obvalio.gui.ObvaLioDoc;
import obvalio.gui.modelview.ModelView;
import obvalio.gui.modelview.displays.ADispMgr;
import obvalio.gui.modelview.displays.vtkDisplay;
import obvalio.gui.modelview.util.vtkColorTable;
import obvalio.gui.resultsview.ResultsView;
import obvalio.gui.resultsview.data.Arrow;
import obvalio.gui.resultsview.data.VectorProps;
import obvalio.gui.resultsview.data.Vectors;

import melvotra.scene3d.nativebuffered.IDisplayable;
import melvotra.util.Events;
import melvotra.util.IEventRecord;

import vtk.vtkCellCenters;
import vtk.vtkGlyph3D;
import vtk.vtkMaskPoints;
import vtk.vtkPolyDataMapper;

public class VectorDisp extends ADispMgr {

	/*-------------------------------------------------------------------------
	| CLASS
	-------------------------------------------------------------------------*/

	public static class VectorFilter { }

	/*-------------------------------------------------------------------------
	| DATA
	-------------------------------------------------------------------------*/

	private final ResultsView d_resultsView;
	private final Vectors d_vectors;

	private final vtkPolyDataMapper d_vectorMapper;
	private final vtkDisplay d_vectorActor;
	/**
	 * Long-lived glyph stage whose input connection is replaced on every update.
	 */
	private final vtkGlyph3D d_vectorGlyphFilter;

	/*-------------------------------------------------------------------------
	| CONSTRUCTOR
	-------------------------------------------------------------------------*/

	/**
	 * Creates a new <code>VectorDisp</code>.
	 */
	public VectorDisp(ResultsView resultsView, Vectors vectors) {

		d_resultsView = resultsView;
		d_vectors = vectors;

		d_vectorGlyphFilter = new vtkGlyph3D();
		d_vectorGlyphFilter.SetSourceConnection(Arrow.getData());
		// Arrows are scaled by the point scalar with factor 1.0 and colored by vector magnitude
		// through the mapper's lookup table.
		d_vectorGlyphFilter.SetScaleModeToScaleByScalar();
		d_vectorGlyphFilter.SetScaleFactor(1.0);
		d_vectorGlyphFilter.SetColorModeToColorByVector();

		d_vectorMapper = new vtkPolyDataMapper();
		d_vectorMapper.SetInputConnection(d_vectorGlyphFilter.GetOutputPort());

		d_vectorActor = new vtkDisplay();

		update();
		// Initial visibility is taken from the results view's core model view.
		updateVis(resultsView.getCore());
	}

	/*-------------------------------------------------------------------------
	| METHODS
	-------------------------------------------------------------------------*/

	@Override
	public void addToScene(ModelView mv) {
		mv.getMainScene().addObjects(new IDisplayable[]{d_vectorActor});
	}

	@Override
	public void removeFromScene(ModelView mv) {
		mv.getMainScene().removeObjects(new IDisplayable[]{d_vectorActor});
	}

	// ADispMgr Interface
	@Override
	public void update(ModelView mv, ObvaLioDoc doc) {
	}

	// ADispMgr Interface
	@Override
	public void update(ModelView mv, Events events) {

		if (mv.filterChanged(events, VectorFilter.class)) {
			updateVis(mv);
		}

		IEventRecord record = events.getEvents(Vectors.class, new Class[0]);
		// The pipeline is rebuilt unless the only recorded changes to the vectors are visibility
		// changes.
		if (!record.areChangesExclusiveTo(new Object[]{Vectors.VISIBILITY})) {
			update();
		}

	}

	// ADispMgr Interface
	@Override
	public void updateColors(ModelView mv) {
		// Scales the 0 to 255 channels into VTK's 0 to 1 range; for example, 255 becomes 1.0 and
		// 128 becomes about 0.502.
		Color color = mv.getColors().getColor(ObvaLioColors.VECTOR_COLOR);
		d_vectorActor.getProps().SetColor(
				color.getRed() / 255.0,
				color.getGreen() / 255.0,
				color.getBlue() / 255.0);
		update();
	}

	private void update() {

		// Connect vtkGlyph3d to input vector data and remove points not in need
		// of visualization
		vtkCellCenters cellCenters = new vtkCellCenters();
		// A fresh cell-centers and mask stage is built on each call, so the glyphs always follow
		// the current data object.
		cellCenters.SetInputData(d_vectors.getData());
		vtkMaskPoints maskPoints = new vtkMaskPoints();
		maskPoints.SetInputConnection(cellCenters.GetOutputPort());
		// The on-ratio keeps every Nth center, with N equal to 1 divided by the percentage,
		// truncated toward zero. A percentage of 0.25 gives 4, 0.3 gives 3 (from 3.33), and 1.0
		// keeps every center.
		maskPoints.SetOnRatio((int)(1.0 / d_resultsView.getVectorProperties().getPercentage()));
		d_vectorGlyphFilter.SetInputConnection(maskPoints.GetOutputPort());

		// Get vector properties
		VectorProps props = d_vectors.getVectorProps();

		// Set up the scalar color lookup table
		vtkColorTable table = props.getVtkLookupTable();
		d_vectorMapper.SetLookupTable(table.getVtkTable());
		// Maps the property minimum and maximum onto the ends of the color table.
		d_vectorMapper.SetScalarRange(props.getMin(), props.getMax());

		// Update actor
		d_vectorActor.setInput(d_vectorMapper);
	}

	/**
	 * Updates the visibility.
	 */
	private void updateVis(ModelView mv) {
		// Visibility follows only the view's vector filter.
		d_vectorActor.setVisible(mv.isVisible(VectorFilter.class));
	}

}
