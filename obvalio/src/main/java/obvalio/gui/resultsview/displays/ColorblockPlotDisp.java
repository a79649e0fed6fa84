/*
 * Draws a results view's colorblock plot through one cell-data mapper and one actor, which starts
 * hidden. On each event batch, the actor's visibility follows the ColorblockPlotFilter. Any change
 * to a ColorblockPlot feeds the mapper again with the plot's grid, lookup table and scalar range.
 */
package obvalio.gui.resultsview.displays;

import obvalio.gui.ObvaLioDoc;
import obvalio.gui.modelview.ModelView;
import obvalio.gui.modelview.displays.ADispMgr;
import obvalio.gui.modelview.displays.vtkDisplay;
import obvalio.gui.modelview.util.ScalarProps;
import obvalio.gui.resultsview.ResultsView;
import obvalio.gui.resultsview.data.ColorblockPlot;

import melvotra.scene3d.nativebuffered.IDisplayable;
import melvotra.util.Events;

import vtk.vtkDataSetMapper;

/**
 * Shows the colorblock plot of a results view.
 */
public class ColorblockPlotDisp extends ADispMgr {
	/**
	 * A message filter, to filter the display of all colorblock plots.
	 */
	public static class ColorblockPlotFilter { }

	private final ResultsView d_view;
	private final vtkDataSetMapper d_mapper = new vtkDataSetMapper();
	private final vtkDisplay d_actor = new vtkDisplay();

	public ColorblockPlotDisp(ResultsView view) {
		d_view = view;
		// Colours come from the cell scalars, not from the point scalars averaged from them that
		// the grid also carries.
		d_mapper.SetScalarModeToUseCellData();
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
		if (mv.filterChanged(events, ColorblockPlotFilter.class))
			d_actor.setVisible(mv.isVisible(ColorblockPlotFilter.class));
		if (events.isAffected(ColorblockPlot.class))
			update();
	}

	private void update() {
		ColorblockPlot plot = d_view.getColorblockPlot();
		// Nothing is drawn until the plot has built its grid, which happens once a source is set
		// and the plot's update has run.
		if (plot.getData() == null)
			return;
		ScalarProps props = plot.getScalarProps();
		d_mapper.SetInputData(plot.getData());
		d_mapper.SetLookupTable(props.getLookupTable().getVtkTable());
		// Pinning the range to the scalar properties keeps colours matched to the shared lookup
		// table rather than to this data's own extremes.
		d_mapper.SetScalarRange(props.getMin(), props.getMax());
		d_actor.setInput(d_mapper);
	}
}
