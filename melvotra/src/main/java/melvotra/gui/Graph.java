/*
 * Plots each series as a line through its points, with a filled square at each point, inside a
 * framed plot area with range labels and titles. Ranges come from setRangeX and setRangeY, or from
 * the data when auto range is on. Series are added, cleared and painted under the panel's lock,
 * and getSeries hands out a copy.
 */
package melvotra.gui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * A panel plotting data series against x and y axes.
 */
@SuppressWarnings("serial")
public class Graph extends JPanel {
	private final List<Series> d_series = new ArrayList<Series>();
	private String d_title;
	private String d_xTitle;
	private String d_yTitle;
	private boolean d_autoRangeX = true;
	private boolean d_autoRangeY = true;
	private double d_minX, d_maxX, d_minY, d_maxY;

	public void setTitle(String title) {
		d_title = title;
	}

	public void setXTitle(String title) {
		d_xTitle = title;
	}

	public void setYTitle(String title) {
		d_yTitle = title;
	}

	public void setAutoRangeX(boolean auto) {
		d_autoRangeX = auto;
	}

	public void setAutoRangeY(boolean auto) {
		d_autoRangeY = auto;
	}

	public void setRangeX(double min, double max) {
		d_minX = min;
		d_maxX = max;
	}

	public void setRangeY(double min, double max) {
		d_minY = min;
		d_maxY = max;
	}

	/** Removes every series. */
	public synchronized void reset() {
		d_series.clear();
	}

	public synchronized void addSeries(Series s) {
		d_series.add(s);
	}

	public synchronized List<Series> getSeries() {
		return new ArrayList<Series>(d_series);
	}

	/** Title above, axis titles beside the axes, each series as a line with a square at each point. */
	protected synchronized void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		FontMetrics fm = g2.getFontMetrics();
		// Margins come from the font: the left holds y labels as wide as "0.00E00" plus room for
		// the rotated y title, the top holds the title, and the bottom holds the x labels and the
		// x title.
		int h = fm.getHeight(), left = 2 * h + fm.stringWidth("0.00E00"), top = 2 * h;
		int w = getWidth() - left - h, ht = getHeight() - top - 3 * h;
		if (w <= 0 || ht <= 0)
			return;
		double x0 = d_minX, x1 = d_maxX, y0 = d_minY, y1 = d_maxY;
		if (d_autoRangeX || d_autoRangeY) {
			// Starts inverted, so with no points the checks below fail and the set ranges stay.
			double[] r = { Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE };
			for (Series s : d_series)
				for (int i = 0; i < s.d_x.length; i++) {
					r[0] = Math.min(r[0], s.d_x[i]);
					r[1] = Math.max(r[1], s.d_x[i]);
					r[2] = Math.min(r[2], s.d_y[i]);
					r[3] = Math.max(r[3], s.d_y[i]);
				}
			if (d_autoRangeX && r[0] <= r[1]) {
				x0 = r[0];
				x1 = r[1];
			}
			if (d_autoRangeY && r[2] <= r[3]) {
				y0 = r[2];
				y1 = r[3];
			}
		}
		// A zero span divides by 1 instead. Example: a range of 0 to 10 over a width of 200 gives
		// sx 20, so x 5 lands at left + 100.
		double sx = w / (x1 > x0 ? x1 - x0 : 1), sy = ht / (y1 > y0 ? y1 - y0 : 1);
		g2.setColor(Color.BLACK);
		if (d_title != null)
			g2.drawString(d_title, left + (w - fm.stringWidth(d_title)) / 2, h);
		g2.drawRect(left, top, w, ht);
		g2.drawString(fmt(x0), left, top + ht + h);
		g2.drawString(fmt(x1), left + w - fm.stringWidth(fmt(x1)), top + ht + h);
		g2.drawString(fmt(y0), left - fm.stringWidth(fmt(y0)) - 4, top + ht);
		g2.drawString(fmt(y1), left - fm.stringWidth(fmt(y1)) - 4, top + fm.getAscent());
		if (d_xTitle != null)
			g2.drawString(d_xTitle, left + (w - fm.stringWidth(d_xTitle)) / 2, top + ht + 2 * h);
		if (d_yTitle != null) {
			AffineTransform t = g2.getTransform();
			g2.rotate(-Math.PI / 2);
			// After the quarter turn back, x in the rotated space is minus the screen y, so the
			// title is centred on the plot's height with its baseline at h from the left edge.
			g2.drawString(d_yTitle, -(top + (ht + fm.stringWidth(d_yTitle)) / 2), h);
			g2.setTransform(t);
		}
		// The clip is one pixel wider and taller, so points on the frame's right and bottom edges
		// still show.
		g2.clipRect(left, top, w + 1, ht + 1);
		for (Series s : d_series) {
			g2.setColor(s.d_color);
			g2.setStroke(new BasicStroke(s.d_lineWidth));
			// The square's side is 2 * half + 1: a symbol size of 8 gives half 2 and a 5 pixel
			// square centred on the point.
			int half = s.d_symbolSize / 4;
			for (int i = 0, px = 0, py = 0; i < s.d_x.length; i++) {
				int x = left + (int) Math.round((s.d_x[i] - x0) * sx);
				// Screen y grows downward, so values are measured up from the plot's bottom edge.
				int y = top + ht - (int) Math.round((s.d_y[i] - y0) * sy);
				if (i > 0)
					g2.drawLine(px, py, x, y);
				g2.fillRect(x - half, y - half, 2 * half + 1, 2 * half + 1);
				px = x;
				py = y;
			}
		}
		g2.dispose();
	}

	private static String fmt(double v) {
		// Uses scientific form for magnitudes of 1e5 and up, or nonzero ones below 0.01: 123456
		// prints 1.23E+05 and 0.005 prints 5.00E-03, while zero prints 0.00.
		return Math.abs(v) >= 1e5 || v != 0 && Math.abs(v) < 1e-2 ? String.format("%.2E", v) : String.format("%.2f", v);
	}
}
