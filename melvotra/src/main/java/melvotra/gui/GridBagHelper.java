package melvotra.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;

/**
 * Builds a panel as rows in a GridBagLayout. The indent level shifts rows right by d_indent
 * pixels a level; d_rowSpace is the space between rows; inset pads the rows from the edges.
 */
public class GridBagHelper {
	public enum Anchor {
		CENTER
	}

	public int d_indent = 20;
	public int d_rowSpace = 4;
	private final Container d_panel;
	private final boolean d_inset;
	private int d_indentLevel;
	private int d_row;

	public GridBagHelper(Container panel) {
		this(panel, false);
	}

	public GridBagHelper(Container panel, boolean inset) {
		d_panel = panel;
		d_inset = inset;
	}

	public void indent() {
		d_indentLevel++;
	}

	public void unindent() {
		d_indentLevel--;
	}

	/**
	 * Adds a row of the items, each in the next column: a component, a string (shown as a label),
	 * a Double (the weight x of the item before it), a double[] (its weights x and y) or an
	 * Integer (the gap in pixels after the item before it). The last item spans the rest of the row.
	 */
	public void addRow(Object... items) {
		addItems(items, d_indentLevel, GridBagConstraints.WEST);
	}

	public void addRow(Component c, Anchor anchor, double weightX) {
		addItems(new Object[] { c, weightX }, d_indentLevel, GridBagConstraints.CENTER);
	}

	/** Adds a row of the items, indented one level more. */
	public void addIdentRow(Object... items) {
		addItems(items, d_indentLevel + 1, GridBagConstraints.WEST);
	}

	/** Adds a row whose one item fills its width; a string becomes a label. */
	public void addFilledRow(Object item) {
		GridBagConstraints c = constraints(0, d_indentLevel, GridBagConstraints.WEST);
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		d_panel.add(component(item), c);
		d_row++;
	}

	/** Ends the rows, leaving the spare space below them. */
	public void finalizeRows() {
		GridBagConstraints c = constraints(0, 0, GridBagConstraints.WEST);
		c.weighty = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		d_panel.add(Box.createGlue(), c);
		d_row++;
	}

	private void addItems(Object[] items, int level, int anchor) {
		if (!(d_panel.getLayout() instanceof GridBagLayout))
			d_panel.setLayout(new GridBagLayout());
		List<GridBagConstraints> cons = new ArrayList<GridBagConstraints>();
		List<Component> comps = new ArrayList<Component>();
		for (Object item : items) {
			GridBagConstraints last = cons.isEmpty() ? null : cons.get(cons.size() - 1);
			if (item instanceof Double && last != null)
				last.weightx = (Double) item;
			else if (item instanceof double[] && last != null) {
				last.weightx = ((double[]) item)[0];
				last.weighty = ((double[]) item)[1];
				last.fill = GridBagConstraints.BOTH;
			}
			else if (item instanceof Integer && last != null)
				last.insets.right = (Integer) item;
			else if (item instanceof Component || item instanceof String) {
				GridBagConstraints c = constraints(cons.size(), cons.isEmpty() ? level : 0, anchor);
				if (!cons.isEmpty())
					c.insets.left = 4;
				cons.add(c);
				comps.add(component(item));
			}
		}
		for (int i = 0; i < comps.size(); i++) {
			GridBagConstraints c = cons.get(i);
			if (c.weightx > 0 && c.fill == GridBagConstraints.NONE)
				c.fill = GridBagConstraints.HORIZONTAL;
			if (i == comps.size() - 1)
				c.gridwidth = GridBagConstraints.REMAINDER;
			d_panel.add(comps.get(i), c);
		}
		d_row++;
	}

	private GridBagConstraints constraints(int x, int level, int anchor) {
		if (!(d_panel.getLayout() instanceof GridBagLayout))
			d_panel.setLayout(new GridBagLayout());
		int edge = d_inset ? 8 : 0;
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = x;
		c.gridy = d_row;
		c.anchor = anchor;
		c.insets = new Insets(d_row == 0 ? edge : d_rowSpace, edge + level * d_indent, 0, edge);
		return c;
	}

	private static Component component(Object item) {
		return item instanceof Component ? (Component) item : new guiLabel(item.toString());
	}
}
