package melvotra.gui;

import java.awt.Color;

/**
 * One data series of a Graph: its x and y values, name and drawing style.
 */
public class Series {
	final double[] d_x;
	final double[] d_y;
	private final String d_name;
	final Color d_color;
	final int d_symbolSize;
	private final int d_symbol;
	final int d_lineWidth;

	public Series(double[] x, double[] y, String name, Color color, int symbolSize, int symbol,
			int lineWidth) {
		d_x = x;
		d_y = y;
		d_name = name;
		d_color = color;
		d_symbolSize = symbolSize;
		d_symbol = symbol;
		d_lineWidth = lineWidth;
	}

	public double[] getX() {
		return d_x;
	}

	public double[] getY() {
		return d_y;
	}

	public String getName() {
		return d_name;
	}
}
