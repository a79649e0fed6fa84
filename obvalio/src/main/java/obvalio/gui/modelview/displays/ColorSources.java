/*
 * Holds the default color source, which gives cells and layer regions alike the view's current
 * face color, read at each call so color scheme changes show.
 */
package obvalio.gui.modelview.displays;

import java.awt.Color;

import obvalio.gui.ObvaLioColors;
import obvalio.gui.modelview.ModelView;
import obvalio.mesh.ICell;
import obvalio.model.LayerRegion;

/**
 * The color sources displays start with.
 */
public class ColorSources {
	public static final IColorSrc DEF_FACE_COLOR_SRC = new IColorSrc() {
		@Override
		public Color get(ModelView view, ICell cell) {
			return view.getColors().getColor(ObvaLioColors.FACE_COLOR);
		}

		@Override
		public Color get(ModelView view, LayerRegion region) {
			return view.getColors().getColor(ObvaLioColors.FACE_COLOR);
		}
	};
}
