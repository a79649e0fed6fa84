/*
 * Builds a panel with a variable combo, a time combo (line mode only), a list of item IDs (other
 * modes), and a graph. The variables form one index space: indices below the data's variable count
 * belong to the data, and the rest belong to the extra data. source and local map a combined index
 * to its data set and its index within that set. Choosing a variable refills the items and times
 * and then plots. Changes to the items, the time or the mark style only replot.
 */
package obvalio.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;

import obvalio.mesh.ElemEncoder;
import obvalio.results.Data3D;

import melvotra.gui.Graph;
import melvotra.gui.Series;
import melvotra.gui.guiComboBox;
import melvotra.gui.guiLabel;
import melvotra.gui.guiPanel;

/**
 * Cell results view; Mode tells what the plotted items are. The variables are those of the data
 * followed by those of the extra data (named "every step": the histories written at each time step); each selected
 * item is plotted against time, or, for a line, the points' values at the selected time.
 */
@SuppressWarnings("serial")
public class CellResultsView2 extends guiPanel {
	/**
	 * CellResultsFrame2 picks its window title by this enum's ordinal, so the order of the
	 * constants must match its TITLES array.
	 */
	public enum Mode {
		CELL, CONN, LINE, SS, STAT, WELL
	}

	/**
	 * Item i is drawn in COLORS[i % 8], so the ninth selected item reuses blue.
	 */
	private static final Color[] COLORS = { Color.BLUE, Color.RED, new Color(0, 150, 0), Color.MAGENTA,
			Color.ORANGE, Color.CYAN, Color.BLACK, Color.GRAY };
	private final Data3D d_data;
	private final Data3D d_extra;
	private final Map<Integer, String> d_names;
	private final Mode d_mode;
	private final ElemEncoder d_encoder;
	private final guiComboBox<String> d_vars = new guiComboBox<String>();
	private final guiComboBox<String> d_times = new guiComboBox<String>();
	private final DefaultListModel<Integer> d_itemModel = new DefaultListModel<Integer>();
	private final JList<Integer> d_items = new JList<Integer>(d_itemModel);
	private final Graph d_graph = new Graph();
	private int d_markStyle = 0;

	CellResultsView2(Data3D data, Data3D extraData, Map<Integer, String> names, Mode mode, ElemEncoder encoder) {
		super(new BorderLayout());
		d_data = data;
		// Extra data that is the same object as the data, null, or empty is dropped, so its
		// variables are neither listed twice nor listed with nothing behind them.
		d_extra = extraData == data || extraData == null || extraData.isEmpty() ? null : extraData;
		d_names = names;
		d_mode = mode;
		d_encoder = encoder;
		for (int v = 0; v < numVars(); v++)
			d_vars.addItem(html(source(v).varIndexToName(local(v)) + (source(v) == d_data ? "" : " (every step)")));
		d_items.setCellRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean sel,
					boolean focus) {
				// The list holds raw IDs, but each one is shown through itemName.
				return super.getListCellRendererComponent(list, itemName((Integer) value), index, sel, focus);
			}
		});
		guiPanel top = new guiPanel(new GridLayout(0, 1));
		top.add(new guiLabel(Intl.intl("Variable:")));
		top.add(d_vars);
		if (mode == Mode.LINE) {
			top.add(new guiLabel(Intl.intl("Time:")));
			top.add(d_times);
		}
		guiPanel left = new guiPanel(new BorderLayout());
		left.add(top, BorderLayout.NORTH);
		if (mode != Mode.LINE)
			left.add(new JScrollPane(d_items), BorderLayout.CENTER);
		add(left, BorderLayout.WEST);
		add(d_graph, BorderLayout.CENTER);
		d_graph.setXTitle(mode == Mode.LINE ? Intl.intl("Point") : Intl.intl("Time (s)"));
		// Listeners are attached only after the combo has been filled, so adding the items does
		// not trigger varChanged or plot.
		d_vars.addActionListener(e -> varChanged());
		d_times.addActionListener(e -> plot());
		d_items.addListSelectionListener(e -> {
			// Skips the intermediate events of a selection gesture, so it plots once when the
			// gesture ends.
			if (!e.getValueIsAdjusting())
				plot();
		});
		// With no variables there is nothing to list or plot.
		if (numVars() > 0)
			varChanged();
	}

	private int numVars() {
		// E.g. 3 data variables and 2 extra ones give 5, and combined index 4 maps to extra
		// variable 1.
		return d_data.getNumVariables() + (d_extra == null ? 0 : d_extra.getNumVariables());
	}

	private Data3D source(int v) {
		return v < d_data.getNumVariables() ? d_data : d_extra;
	}

	private int local(int v) {
		return v < d_data.getNumVariables() ? v : v - d_data.getNumVariables();
	}

	private static String html(String s) {
		return s.contains("<") ? "<html>" + s + "</html>" : s;
	}

	private String itemName(Integer id) {
		// Label precedence: the names map, then the encoder's formatted ID, then the plain number.
		String name = d_names == null ? null : d_names.get(id);
		return name != null ? name : d_encoder != null ? d_encoder.encodeFormatted(id) : String.valueOf(id);
	}

	/** Lists the variable's items and times, keeping the selected items that it has. */
	private void varChanged() {
		int v = d_vars.getSelectedIndex();
		Data3D src = source(v);
		// Read before clear, because clearing the model loses the selection.
		List<Integer> kept = d_items.getSelectedValuesList();
		d_itemModel.clear();
		List<Integer> sel = new ArrayList<Integer>();
		for (int id : src.getCellIDs(local(v))) {
			// A non-empty names map acts as a filter: only IDs it contains are listed.
			if (d_names != null && !d_names.isEmpty() && !d_names.containsKey(id))
				continue;
			if (kept.contains(id))
				sel.add(d_itemModel.size());
			d_itemModel.addElement(id);
		}
		// When no earlier selection survives, the first item is selected so the graph is not
		// empty.
		if (sel.isEmpty() && !d_itemModel.isEmpty())
			sel.add(0);
		// Keeps the previous time position if the new variable has that many times; a missing
		// selection (-1) becomes 0.
		int t = Math.max(0, d_times.getSelectedIndex());
		d_times.removeAllItems();
		for (double time : src.getTimes(local(v)))
			d_times.addItem(String.format("%.6g s", time));
		if (t < d_times.getItemCount())
			d_times.setSelectedIndex(t);
		// Selecting indices may already fire the selection listener; the explicit plot covers the
		// case where the selection does not change.
		d_items.setSelectedIndices(sel.stream().mapToInt(Integer::intValue).toArray());
		plot();
	}

	/** Plots the selected items' histories (a line: the points' values at the selected time). */
	private void plot() {
		int v = d_vars.getSelectedIndex();
		d_graph.reset();
		if (v >= 0) {
			Data3D src = source(v);
			int lv = local(v);
			// The title is the combo's text, so it may carry the HTML wrapping and the "(every
			// step)" suffix.
			d_graph.setTitle((String) d_vars.getSelectedItem());
			if (d_mode == Mode.LINE) {
				int t = d_times.getSelectedIndex(), n = d_itemModel.size();
				double[] x = new double[n], y = new double[n];
				for (int i = 0; i < n && t >= 0; i++) {
					// In line mode the x value is the point's 1-based position in the list.
					x[i] = i + 1;
					y[i] = src.getCellValue(d_itemModel.get(i), t, lv);
				}
				addSeries(x, y, (String) d_vars.getSelectedItem(), COLORS[0]);
			} else {
				List<Integer> ids = d_items.getSelectedValuesList();
				for (int i = 0; i < ids.size(); i++)
					addSeries(src.getTimes(lv), src.getCellHistory(ids.get(i), lv), itemName(ids.get(i)),
							COLORS[i % COLORS.length]);
			}
		}
		d_graph.repaint();
	}

	/** Adds a series without the points that have no value. */
	private void addSeries(double[] x, double[] y, String name, Color color) {
		int n = 0;
		double[] xs = new double[x.length], ys = new double[x.length];
		// Stops at the shorter array. E.g. y = {1, NaN, 3} keeps only points 0 and 2.
		for (int i = 0; i < x.length && i < y.length; i++)
			if (!Double.isNaN(y[i])) {
				xs[n] = x[i];
				ys[n++] = y[i];
			}
		d_graph.addSeries(new Series(Arrays.copyOf(xs, n), Arrays.copyOf(ys, n), name, color, 8, d_markStyle, 1));
	}

	void setSelectedVar(int var) {
		// Changing the selection fires the combo's action listener, which runs varChanged.
		d_vars.setSelectedIndex(var);
	}

	void setSelectedTime(int time) {
		d_times.setSelectedIndex(time);
	}

	void setMarkStyle(int style) {
		d_markStyle = style;
		// Replots so the new mark style shows at once.
		plot();
	}
}
