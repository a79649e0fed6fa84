package melvotra.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;

/**
 * Adds components to a container laid out by a GridBagLayout.
 */
public class GridBagUtil {
	/** Adds at the cell with the insets, without fill or weight, anchored west. */
	public static void add(Container parent, Component c, int x, int y, int width, int height,
			int top, int left, int bottom, int right) {
		add(parent, c, x, y, width, height, top, left, bottom, right, GridBagConstraints.NONE, 0, 0);
	}

	/** Adds with the fill and weights, anchored west. */
	public static void add(Container parent, Component c, int x, int y, int width, int height,
			int top, int left, int bottom, int right, int fill, double weightX, double weightY) {
		add(parent, c, x, y, width, height, top, left, bottom, right, fill, weightX, weightY,
				GridBagConstraints.WEST);
	}

	public static void add(Container parent, Component c, int x, int y, int width, int height,
			int top, int left, int bottom, int right, int fill, double weightX, double weightY,
			int anchor) {
		parent.add(c, new GridBagConstraints(x, y, width, height, weightX, weightY, anchor, fill,
				new Insets(top, left, bottom, right), 0, 0));
	}

	/**
	 * Adds an empty cell taking the spare space below and right of the other components, so they
	 * keep their preferred sizes in the top left corner.
	 */
	public static void addGlue(Container parent) {
		GridBagLayout layout = (GridBagLayout) parent.getLayout();
		int x = 0, y = 0;
		for (Component c : parent.getComponents()) {
			GridBagConstraints gc = layout.getConstraints(c);
			x = Math.max(x, gc.gridx + Math.max(gc.gridwidth, 1));
			y = Math.max(y, gc.gridy + Math.max(gc.gridheight, 1));
		}
		add(parent, Box.createGlue(), x, y, 1, 1, 0, 0, 0, 0, GridBagConstraints.BOTH, 1, 1);
	}
}
