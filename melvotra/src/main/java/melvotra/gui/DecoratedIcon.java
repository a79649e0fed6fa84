package melvotra.gui;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * An icon with a smaller decoration icon painted over it at a given corner: 0 top left, 1 top
 * right, 2 bottom left, 3 bottom right.
 */
public class DecoratedIcon implements Icon {
	private final Icon d_icon;
	private final Icon d_decoration;
	private final int d_position;

	public DecoratedIcon(Icon icon, Icon decoration, int position) {
		d_icon = icon;
		d_decoration = decoration;
		d_position = position;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		d_icon.paintIcon(c, g, x, y);
		int dx = (d_position & 1) != 0 ? getIconWidth() - d_decoration.getIconWidth() : 0;
		int dy = (d_position & 2) != 0 ? getIconHeight() - d_decoration.getIconHeight() : 0;
		d_decoration.paintIcon(c, g, x + dx, y + dy);
	}

	public int getIconWidth() {
		return d_icon.getIconWidth();
	}

	public int getIconHeight() {
		return d_icon.getIconHeight();
	}
}
