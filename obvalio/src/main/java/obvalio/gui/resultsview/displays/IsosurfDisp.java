/*
 * Draws the isosurfaces of a results view through a mapper wired once to the Isosurf's filter
 * output, so later updates only refresh the colouring. The actor's visibility follows the
 * IsosurfFilter. Changes to any Isosurf reapply the view's lookup table and scalar range.
 */
package obvalio.gui.resultsview.displays;

import obvalio.gui.ObvaLioDoc;
import obvalio.gui.modelview.ModelView;
import obvalio.gui.modelview.displays.ADispMgr;
import obvalio.gui.modelview.displays.vtkDisplay;
import obvalio.gui.modelview.util.ScalarProps;
import obvalio.gui.resultsview.ResultsView;
import obvalio.gui.resultsview.data.Isosurf;

import melvotra.scene3d.nativebuffered.IDisplayable;
import melvotra.util.Events;

import vtk.vtkPolyDataMapper;

/**
 * Shows the isosurfaces of a results view.
 */
public class IsosurfDisp extends ADispMgr {
	/**
	 * A message filter, to filter the display of all isosurfaces.
	 */
	public static class IsosurfFilter { }

	private final ResultsView d_view;
	private final Isosurf d_isos;
	private final vtkPolyDataMapper d_mapper = new vtkPolyDataMapper();
	private final vtkDisplay d_actor = new vtkDisplay();

	public IsosurfDisp(ResultsView view, Isosurf isos) {
		d_view = view;
		d_isos = isos;
		// Connecting to the filter's port rather than to a data set lets new contour values or
		// grid data reach the mapper without rewiring.
		d_mapper.SetInputConnection(isos.getOutput());
		// The view's scalar properties are read here at construction, before any event arrives.
		update();
		d_actor.setVisible(false);
	}

	@Override
	public void addToScene(ModelView mv) {
		mv.getMainScene().addObjects(new IDisplayable[] { d_actor });
	}

	@Override
	public void removeFromScene(ModelView mv) {
		mv.getMainScene().removeObjects(new IDisplayable[] { d_actor });
	}

	@Override
	public void update(ModelView mv, ObvaLioDoc doc) {
	}

	@Override
	public void update(ModelView mv, Events events) {
		if (mv.filterChanged(events, IsosurfFilter.class))
			d_actor.setVisible(mv.isVisible(IsosurfFilter.class));
		if (events.isAffected(Isosurf.class))
			update();
	}

	private void update() {
		ScalarProps props = d_view.getScalarProperties();
		d_mapper.SetLookupTable(props.getLookupTable().getVtkTable());
		// The range comes from the view rather than from the Isosurf, so surfaces are coloured on
		// the same scale as the view's other displays.
		d_mapper.SetScalarRange(props.getMin(), props.getMax());
		d_actor.setInput(d_mapper);
	}
}
