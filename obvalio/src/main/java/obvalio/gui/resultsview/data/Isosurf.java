/*
 * Sets the values at which one contour filter cuts the results grid: either an explicit set, or a
 * count spread evenly inside the range of the current ScalarProps. setGridData gives the filter
 * its input, and setContours and loadAttributeSet rewrite the values through update; each of these
 * raises a change event. saveAttributeSet stores the choice under one of two keys, and
 * loadAttributeSet reads the same keys back.
 */
package obvalio.gui.resultsview.data;

import java.util.LinkedHashSet;
import java.util.Set;

import obvalio.core.Attributes;
import obvalio.gui.modelview.util.ScalarProps;

import vtk.vtkAlgorithmOutput;
import vtk.vtkContourFilter;
import vtk.vtkDataSet;

/**
 * Surfaces of constant scalar value through the results grid.
 */
public class Isosurf extends ResultsObj {
	/**
	 * The values to draw surfaces at.
	 */
	public interface IContours {
	}

	/**
	 * Surfaces at the values given.
	 */
	public static class ContourList implements IContours {
		public final Set<Double> vals;

		public ContourList(Set<Double> vals) {
			this.vals = vals;
		}

		public boolean isEmpty() {
			return vals.isEmpty();
		}
	}

	/**
	 * A number of surfaces spread over the data range.
	 */
	public static class ContourRange implements IContours {
		public final int count;

		public ContourRange(int count) {
			this.count = count;
		}
	}

	private ScalarProps d_scalarProps;
	/**
	 * Starts with six surfaces spread over the range until contours are set or loaded.
	 */
	private IContours d_contours = new ContourRange(6);
	private final vtkContourFilter d_filter = new vtkContourFilter();

	public Isosurf(ScalarProps scalarProps) {
		d_scalarProps = scalarProps;
	}

	public IContours getContours() {
		return d_contours;
	}

	public void setContours(IContours contours) {
		d_contours = contours;
		update();
	}

	public void setGridData(vtkDataSet grid) {
		d_filter.SetInputData(grid);
		changedEvt();
	}

	public vtkAlgorithmOutput getOutput() {
		return d_filter.GetOutputPort();
	}

	/** Sets the contour values: the listed ones, or count values spread inside the scalar range. */
	public void update() {
		// Clearing first drops values left by an earlier, longer list, so only the new values
		// remain.
		d_filter.SetNumberOfContours(0);
		if (d_contours instanceof ContourList) {
			int i = 0;
			for (double v : ((ContourList) d_contours).vals)
				d_filter.SetValue(i++, v);
		} else {
			int n = ((ContourRange) d_contours).count;
			// Dividing by n + 1 keeps every surface strictly inside the range: count 3 over 0 to 8
			// gives a step of 2 and values 2, 4 and 6. A count of 0 sets no values.
			double min = d_scalarProps.getMin(), step = (d_scalarProps.getMax() - min) / (n + 1);
			for (int i = 0; i < n; i++)
				d_filter.SetValue(i, min + step * (i + 1));
		}
		changedEvt();
	}

	public void loadAttributeSet(Attributes attrs, ScalarProps scalarProps) {
		// The new properties are stored before setContours runs update, so a spread count uses the
		// new range.
		d_scalarProps = scalarProps;
		double[] vals = (double[]) attrs.get("RESULTS_iso_values");
		if (vals == null) {
			setContours(new ContourRange(attrs.getInt("RESULTS_iso_count")));
			return;
		}
		// A LinkedHashSet keeps the stored order and drops repeated values.
		Set<Double> set = new LinkedHashSet<Double>();
		for (double v : vals)
			set.add(v);
		setContours(new ContourList(set));
	}

	public Attributes saveAttributeSet() {
		Attributes attrs = new Attributes(null);
		if (d_contours instanceof ContourList)
			attrs.add("RESULTS_iso_values", ((ContourList) d_contours).vals.stream().mapToDouble(Double::doubleValue).toArray());
		else
			attrs.add("RESULTS_iso_count", ((ContourRange) d_contours).count);
		return attrs;
	}
}
