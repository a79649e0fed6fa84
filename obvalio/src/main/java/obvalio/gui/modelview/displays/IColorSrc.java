package obvalio.gui.modelview.displays;

import java.awt.Color;

import obvalio.gui.modelview.ModelView;
import obvalio.mesh.ICell;
import obvalio.model.LayerRegion;

/**
 * Source of the face color of cells and layer regions.
 */
public interface IColorSrc {
	Color get(ModelView view, ICell cell);
	Color get(ModelView view, LayerRegion region);
}
