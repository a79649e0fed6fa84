/*
 * Links a slider to the magnitude ratio in a ResultsView's vector properties, on a logarithmic
 * scale from 1 to 10. The slider starts at the stored ratio. Each move turns the position back
 * into a ratio, stores it, resizes the vectors and repaints if the view is on screen.
 */
package obvalio.gui.resultsview;

import java.util.Dictionary;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import melvotra.gui.StatusBarTips;

/**
 * Control to set the vector magnitude ratio of a ResultsView.
 */

class VectorMagnitude {
	private final ResultsView d_resultsView;
	
	private static final double MIN_MAG      = 1;
	private static final double MAX_MAG      = 10;
	/**
	 * By default, positions 0 to 20 span the whole ratio range.
	 */
	private static final int    SLIDER_RES   = 20;
	private static final String TIP          = "Set the variation in display size of the vectors with the largest and smallest magnitudes.";
	
	public VectorMagnitude(ResultsView resultsView) {
		d_resultsView = resultsView;
	}
	
	private double get() {
		return d_resultsView.getVectorProperties().getMagnitudeRatio();
	}
	
	/**
	 * Vector sizes are recomputed from the new ratio before any repaint. A view that is not
	 * showing is not repainted.
	 */
	private void set(double magnitudeRatio) {
		d_resultsView.getVectorProperties().setMagnitudeRatio(magnitudeRatio);
		d_resultsView.updateVectorSizes();
		if (d_resultsView.asComponent().isShowing()) {
			d_resultsView.repaint();
		}
	}
	
	public VectorSlider createSlider(StatusBarTips tips) {
		return createSlider(SLIDER_RES,tips);
	}
	
	public VectorSlider createSlider(int sliderRes, StatusBarTips tips) {
		VectorSlider slider = new VectorSlider(0, sliderRes, get());
		tips.addTrigger(slider,TIP);
		
		// Only position 0 is labelled; it maps to ratio 1.
		Dictionary          table      = new Hashtable();
		table.put( 0,      new JLabel("Const.") );
		slider.setLabelTable( table );
		slider.setPaintLabels(true);
		
		return slider;
	}
	
	// Inner Classes
	class VectorSlider extends JSlider {
		public VectorSlider(int min, int max, double magnitudeRatio) {
			super(min,max);
			// Runs before the change listener is attached, so placing the initial position does
			// not write a rounded ratio back into the view.
			setMappedValue(magnitudeRatio);
			
			addChangeListener(
				new ChangeListener() {
					public void stateChanged(ChangeEvent e) {
						double magnitudeRatio = ((VectorSlider)e.getSource()).getMappedValue();
						set(magnitudeRatio);
					}
				}
			);
		}
		
		public void setMappedValue(double magnitudeRatio) {
			// Inverse of getMappedValue, rounded to the nearest step. With maximum 20, a ratio of
			// 10^0.5 ≈ 3.16 gives round(20 × 0.5) = 10. A ratio above 10 asks for a position past
			// the maximum, which JSlider clamps.
			int sliderValue = (int) Math.round(getMaximum()*Math.log(magnitudeRatio/MIN_MAG)/Math.log(MAX_MAG));
			setValue(sliderValue);
		}
		
		private double getMappedValue() {
			int sliderValue = getValue();
			int sliderMax   = getMaximum();
			// ratio = 1 × 10^(value/max). With max 20, position 0 gives 1, 10 gives about 3.16 and
			// 20 gives 10.
			double exp = (double) sliderValue / sliderMax;
			return MIN_MAG*Math.pow(MAX_MAG,exp);
		}
	}
}
