/*
 * Holds the value range and color settings used to show one kind of result. It keeps two ranges:
 * data bounds fed from the results, and a fixed range set by the user. The automatic flag picks
 * which one getMin and getMax report. The color table is made with this object and reads these
 * settings. The range, mode, scale and color count can be saved to attributes and loaded back.
 */
package obvalio.gui.modelview.util;

import obvalio.core.Attributes;

/**
 * Value range (automatic or fixed, linear or logarithmic) and color table used to show one
 * kind of results data.
 */
public class VisualizationProps {
	private final boolean d_clipping;
	private final vtkColorTable d_table = new vtkColorTable(this);
	/**
	 * Both ranges start at 0 to 1 until data bounds or a fixed range are set.
	 */
	private double d_dataMin = 0, d_dataMax = 1, d_min = 0, d_max = 1;
	private boolean d_auto = true, d_log;
	/**
	 * Used whenever no single color is set.
	 */
	private int d_numColors = 24;
	private double[] d_singleColor;

	public VisualizationProps(boolean clipping) {
		d_clipping = clipping;
	}

	public double getMin() {
		return d_auto ? d_dataMin : d_min;
	}

	public double getMax() {
		return d_auto ? d_dataMax : d_max;
	}

	/** A fixed range; the range follows the data again after setAuto(true). */
	public void setRange(double min, double max) {
		d_min = min;
		d_max = max;
		d_auto = false;
	}

	public void setDataBounds(double min, double max) {
		d_dataMin = min;
		d_dataMax = max;
	}

	public boolean isAuto() {
		return d_auto;
	}

	public void setAuto(boolean auto) {
		// Turning automatic off copies the data bounds into the fixed range, so the reported range
		// is the same just before and after: data bounds 2 to 8 give a fixed range of 2 to 8.
		// Turning it on keeps the old fixed values for later.
		if (auto != d_auto && !auto) {
			d_min = d_dataMin;
			d_max = d_dataMax;
		}
		d_auto = auto;
	}

	public boolean isLogarithmic() {
		return d_log;
	}

	public void setLogarithmic(boolean logarithmic) {
		d_log = logarithmic;
	}

	public boolean isClipping() {
		return d_clipping;
	}

	public int getNumberOfColors() {
		return d_numColors;
	}

	public void setNumberOfColors(int numColors) {
		d_numColors = numColors;
		// Choosing a color count drops any single color.
		d_singleColor = null;
	}

	public void setSingleColor(double r, double g, double b) {
		d_singleColor = new double[] { r, g, b };
	}

	double[] getSingleColor() {
		return d_singleColor;
	}

	public vtkColorTable getVtkLookupTable() {
		return d_table;
	}

	public void loadAttributeSet(Attributes attrs) {
		d_min = attrs.getDouble("RESULTS_min");
		d_max = attrs.getDouble("RESULTS_max");
		d_auto = attrs.getBool("RESULTS_auto");
		d_log = attrs.getBool("RESULTS_log");
		// Loading goes through setNumberOfColors, so a single color never survives a load, and it
		// is not saved either.
		setNumberOfColors(attrs.getInt("RESULTS_numColors"));
	}

	public Attributes saveAttributeSet() {
		Attributes attrs = new Attributes(null);
		// The saved range is the one in effect, so in automatic mode the data bounds are written;
		// on loading they become the fixed range used once automatic is turned off.
		attrs.add("RESULTS_min", getMin());
		attrs.add("RESULTS_max", getMax());
		attrs.add("RESULTS_auto", d_auto);
		attrs.add("RESULTS_log", d_log);
		attrs.add("RESULTS_numColors", d_numColors);
		return attrs;
	}
}
