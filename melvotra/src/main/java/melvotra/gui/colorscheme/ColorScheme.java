/*
 * Holds colors in a map by key: setColor replaces any color already under the key, and getColor
 * gives null for a key never set.
 */
package melvotra.gui.colorscheme;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

/**
 * A named set of colors, each stored under a key.
 */
public class ColorScheme {
	private final String d_name;
	private final Map<String, Color> d_colors = new HashMap<String, Color>();

	public ColorScheme(String name) {
		d_name = name;
	}

	public String getName() {
		return d_name;
	}

	public Color getColor(String key) {
		return d_colors.get(key);
	}

	/**
	 * Returns the live map, which ColorMgr.store walks to write each color.
	 */
	Map<String, Color> getColors() {
		return d_colors;
	}

	public void setColor(String key, Color color) {
		d_colors.put(key, color);
	}
}
