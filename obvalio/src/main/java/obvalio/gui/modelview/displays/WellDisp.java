/*
 * Shows each well of the document as two line displays on the model view's main scene, one for the
 * open pieces of its path and one for the closed pieces. A full document update takes the old
 * displays off the scene, rebuilds them from the document's well attributes, sets their visibility
 * and selection, and puts them back. Event updates only refresh visibility and selection, never
 * geometry. The well-to-displays map is the state that adding, removing and refreshing all walk
 * over.
 */
package obvalio.gui.modelview.displays;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import obvalio.core.Attributes;
import obvalio.gui.ObvaLioColors;
import obvalio.gui.ObvaLioDoc;
import obvalio.gui.modelview.ModelView;
import obvalio.model.ModelUtil;
import obvalio.model.Well;

import melvotra.geometry.objs.GeomGroup;
import melvotra.geometry.objs.IGeom;
import melvotra.geometry.objs.PolyLine;
import melvotra.scene3d.geom.IPrimProps;
import melvotra.scene3d.geom.UniformProps;
import melvotra.scene3d.nativebuffered.GeomDisplay;
import melvotra.util.Events;
import melvotra.util.Pair;

/**
 * Shows the wells of the document: the open and the closed pieces of each well's path, in their
 * colors. The manager's class is the filter that shows or hides them.
 */
public class WellDisp extends ADispMgr {
	private final ModelView d_mv;
	/**
	 * Insertion order follows the document's wells; each value holds the open-piece display first,
	 * then the closed-piece one.
	 */
	private final Map<Well, List<GeomDisplay>> d_displays = new LinkedHashMap<Well, List<GeomDisplay>>();

	public WellDisp(ModelView mv) {
		d_mv = mv;
	}

	@Override
	public void addToScene(ModelView view) {
		for (List<GeomDisplay> list : d_displays.values())
			view.getMainScene().addObjects(list);
	}

	@Override
	public void removeFromScene(ModelView view) {
		for (List<GeomDisplay> list : d_displays.values())
			view.getMainScene().removeObjects(list);
	}

	@Override
	public void update(ModelView view, ObvaLioDoc doc) {
		// Removal has to come before clearing the map, or the old displays would stay in the scene
		// with nothing left to remove them by.
		removeFromScene(view);
		d_displays.clear();
		for (Attributes attrs : doc.getWells()) {
			Well well = new Well(attrs);
			Pair<PolyLine[], PolyLine[]> geom = well.getGeometry();
			d_displays.put(well, Arrays.asList(createDisplay(geom.v1, ObvaLioColors.WELL_OPEN_COLOR),
					createDisplay(geom.v2, ObvaLioColors.WELL_CLOSED_COLOR)));
		}
		updateVisSel(view);
		addToScene(view);
	}

	private GeomDisplay createDisplay(PolyLine[] pieces, String color) {
		IGeom geom = new GeomGroup(Arrays.<IGeom>asList(pieces));
		// Every piece in a display is drawn with this one uniform edge style in the given color,
		// so open and closed pieces differ only by color.
		IPrimProps props = new IPrimProps.Edge(d_mv.getColors().getColor(color), 3.0, IPrimProps.DEF_STIPPLE, 0);
		return new GeomDisplay(d_mv.getDisplayProps(), new DisplayableGeomSrc(geom, new UniformProps(props)));
	}

	private void updateVisSel(ModelView view) {
		for (Map.Entry<Well, List<GeomDisplay>> entry : d_displays.entrySet()) {
			// A well shows only when the view's filter for this manager allows it and the well's
			// own attributes are visible; failing either hides both of its displays.
			boolean visible = view.isVisible(WellDisp.class) && ModelUtil.isVisible(entry.getKey().getAttributes());
			boolean selected = view.getDocument().getSelection().contains(entry.getKey());
			for (GeomDisplay disp : entry.getValue()) {
				disp.setVisible(visible);
				disp.setSelected(selected);
			}
		}
	}

	@Override
	public void update(ModelView view, Events events) {
		// Filter or well changes only reset the visibility and selection flags; a new well path
		// needs the full document update to rebuild its displays.
		if (view.filterChanged(events, WellDisp.class) || events.isAffected(Well.class))
			updateVisSel(view);
	}
}
