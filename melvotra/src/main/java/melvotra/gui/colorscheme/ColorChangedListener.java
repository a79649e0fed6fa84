/*
 * Told by a ColorMgr each time its current scheme or one of its colors is set.
 */
package melvotra.gui.colorscheme;

public interface ColorChangedListener {
	void colorChanged(ColorChangedEvent event);
}
