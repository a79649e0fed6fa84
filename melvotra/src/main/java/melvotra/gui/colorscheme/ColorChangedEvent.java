package melvotra.gui.colorscheme;

import java.util.EventObject;

/**
 * Tells that the colors of a ColorMgr changed.
 */
@SuppressWarnings("serial")
public class ColorChangedEvent extends EventObject {
	public ColorChangedEvent(ColorMgr source) {
		super(source);
	}
}
