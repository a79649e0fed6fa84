/*
 * Links a slider to the uniform vector scale in a ResultsView's vector properties, mapped
 * logarithmically from 0.1 to 1000. The slider starts at the stored scale. Each move stores the
 * new scale, recomputes vector sizes and repaints only while the view is showing.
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
 * Control for adjusting the vector scale in a ResultsView.
 */

class VectorScale {
	private final ResultsView d_resultsView;
	
	private static final double MIN_SCALE      = 0.1;
	private static final double MAX_SCALE      = 1000;
	/**
	 * Twenty steps cover four decades, so every five positions multiply the scale by 10.
	 */
	private static final int    SLIDER_RES     = 20;
	private static final String TIP            = "Scale all visible vectors uniformly.";
	
	public VectorScale(ResultsView resultsView) {
		d_resultsView = resultsView;
	}
	
	private double get() {
		return d_resultsView.getVectorProperties().getScale();
	}
	
	private void set(double scale) {
		d_resultsView.getVectorProperties().setScale(scale);
		d_resultsView.updateVectorSizes();
		if (d_resultsView.asComponent().isShowing()) {
			d_resultsView.repaint();
		}
	}
	
	public VectorSizeSlider createSlider(StatusBarTips tips) {
		return createSlider(SLIDER_RES, tips);
	}
	
	public VectorSizeSlider createSlider(int sliderRes, StatusBarTips tips) {
		VectorSizeSlider slider = new VectorSizeSlider(0, sliderRes, get());
		tips.addTrigger(slider,TIP);
		
		// The end labels show the range limits as Double.toString prints them: "0.1" and "1000.0".
		Dictionary          table      = new Hashtable();
		table.put( 0,      new JLabel (Double.toString(MIN_SCALE)) );
		table.put( sliderRes,  new JLabel (Double.toString(MAX_SCALE)) );
		slider.setLabelTable( table );
		slider.setPaintLabels(true);
		
		return slider;
	}
	
	// Inner Classes
	class VectorSizeSlider extends JSlider {
		public VectorSizeSlider(int min, int max, double scale) {
			super(min,max);
			// Runs before the change listener is attached, so setting the starting position does
			// not write a rounded scale back into the view.
			setMappedValue(scale);
			
			addChangeListener(
				new ChangeListener() {
					public void stateChanged(ChangeEvent e) {
						double scale = ((VectorSizeSlider)e.getSource()).getMappedValue();
						set(scale);
					}
				}
			);
		}
		
		public void setMappedValue(double scale) {
			// A scale of 10 gives round(20 × log 100 / log 10000) = 10. A scale outside 0.1 to
			// 1000 lands past an end, and JSlider clamps it.
			int sliderValue = (int) Math.round(getMaximum()*Math.log(scale/MIN_SCALE)/Math.log(MAX_SCALE/MIN_SCALE));
			setValue(sliderValue);
		}
		
		private double getMappedValue() {
			int sliderValue = getValue();
			int sliderMax   = getMaximum();
			double exp = (double) sliderValue / sliderMax;
			// scale = 0.1 × 10000^(value/max). With max 20, position 0 gives 0.1, 5 gives 1, 10
			// gives 10 and 20 gives 1000.
			return MIN_SCALE*Math.pow(MAX_SCALE/MIN_SCALE,exp);
		}
	}
}
