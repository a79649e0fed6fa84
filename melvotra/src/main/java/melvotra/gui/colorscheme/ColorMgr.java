package melvotra.gui.colorscheme;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Holds the color schemes and the current one, and tells listeners when colors change.
 */
public class ColorMgr {
	private final List<ColorScheme> d_schemes = new ArrayList<ColorScheme>();
	private final List<ColorChangedListener> d_listeners = new ArrayList<ColorChangedListener>();
	private ColorScheme d_current;

	public void addScheme(ColorScheme scheme) {
		d_schemes.add(scheme);
	}

	public void removeScheme(String name) {
		d_schemes.removeIf(s -> s.getName().equals(name));
	}

	public List<ColorScheme> getSchemes() {
		return d_schemes;
	}

	public ColorScheme getCurrentColorScheme() {
		return d_current;
	}

	public void setCurrentColorScheme(ColorScheme scheme) {
		d_current = scheme;
		fireColorChanged();
	}

	/** A color of the current scheme. */
	public Color getColor(String key) {
		return d_current.getColor(key);
	}

	/** Sets a color of the current scheme. */
	public void setColor(String key, Color color) {
		d_current.setColor(key, color);
		fireColorChanged();
	}

	public void addColorChangedListener(ColorChangedListener l) {
		d_listeners.add(l);
	}

	public void removeColorChangedListener(ColorChangedListener l) {
		d_listeners.remove(l);
	}

	/** A copy of the listeners. */
	public Collection<ColorChangedListener> getListeners() {
		return new ArrayList<ColorChangedListener>(d_listeners);
	}

	private void fireColorChanged() {
		ColorChangedEvent e = new ColorChangedEvent(this);
		for (ColorChangedListener l : new ArrayList<ColorChangedListener>(d_listeners))
			l.colorChanged(e);
	}

	private static final String PREFIX = "ColorScheme.";

	/** Reads the colors of the held schemes and the current scheme, as store writes them. */
	public void load(Properties props) {
		for (ColorScheme s : d_schemes) {
			String prefix = PREFIX + s.getName() + ".";
			for (String key : props.stringPropertyNames())
				if (key.startsWith(prefix))
					s.setColor(key.substring(prefix.length()),
							new Color(Integer.parseInt(props.getProperty(key)), true));
		}
		String current = props.getProperty(PREFIX + "current");
		for (ColorScheme s : d_schemes)
			if (s.getName().equals(current))
				setCurrentColorScheme(s);
	}

	/** Writes the colors of the held schemes and the name of the current scheme. */
	public void store(Properties props) {
		for (ColorScheme s : d_schemes)
			for (Map.Entry<String, Color> e : s.getColors().entrySet())
				props.setProperty(PREFIX + s.getName() + "." + e.getKey(),
						Integer.toString(e.getValue().getRGB()));
		if (d_current != null)
			props.setProperty(PREFIX + "current", d_current.getName());
	}
}
