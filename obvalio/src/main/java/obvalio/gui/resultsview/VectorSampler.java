/*
 * Links a slider to the sampling fraction in a ResultsView's vector properties, mapped
 * logarithmically between 0.01 and 1. The slider starts at the stored fraction. Each move stores
 * the new fraction, rebuilds the vector mask and repaints when the view is on screen.
 */
package obvalio.gui.resultsview;

import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import melvotra.gui.StatusBarTips;

/**
 * Control to set the vector sampling in a ResultsView.
 */
public class VectorSampler {
	private final ResultsView d_resultView;
	
	private static final double MIN_SAMPLE      = 0.01;
	private static final double MAX_SAMPLE      = 1.;
	/**
	 * By default there are 100 steps, so each step multiplies the fraction by 100^(1/100).
	 */
	private static final int    SLIDER_RES      = 100;
	private static final String TIP             = "Sample visible vectors uniformly.";
	
	public VectorSampler(ResultsView resultView) {
		d_resultView = resultView;
	}
	
	private double get() {
		return d_resultView.getVectorProperties().getPercentage();
	}
	
	/**
	 * The mask is rebuilt before the repaint so the repaint shows the new sample.
	 */
	private void set(double samplePercentage) {
		d_resultView.getVectorProperties().setPercentage(samplePercentage);
		d_resultView.updateVectorMask();
		if (d_resultView.asComponent().isShowing()) {
			d_resultView.repaint();
		}
	}
	
	public VectorSamplerSlider createSlider(StatusBarTips tips) {
		return createSlider(SLIDER_RES,tips);
	}

	public VectorSamplerSlider createSlider(int sliderRes, StatusBarTips tips) {
		VectorSamplerSlider slider = new VectorSamplerSlider(1, sliderRes, get());
		tips.addTrigger(slider, TIP);
		
		// Labels position 1 and the last position, sliderRes, which maps to a fraction of 1.
		Hashtable          table    = new Hashtable();
		table.put( 1,             new JLabel("1/100") );
		table.put( sliderRes,     new JLabel("All") );
		slider.setLabelTable( table );
		slider.setPaintLabels(true);
		
		return slider;
	}
	
	// Inner Classes
	class VectorSamplerSlider extends JSlider {
		public VectorSamplerSlider(int min, int max, double samplePercentage) {
			super(min,max);
			// Runs before the change listener is attached, so placing the initial position does
			// not push a rounded fraction back into the view.
			setMappedValue(samplePercentage);
			
			addChangeListener(
				new ChangeListener() {
					public void stateChanged(ChangeEvent e) {
						double samplePercentage = ((VectorSamplerSlider)e.getSource()).getMappedValue();
						set(samplePercentage);
					}
				}
			);
		}
		
		public void setMappedValue(double samplePercentage) {
			// With maximum 100, a fraction of 0.1 gives round(100 × log 10 / log 100) = 50. A
			// result below the slider's minimum of 1 is clamped by JSlider.
			int sliderValue = (int) Math.round(getMaximum()*Math.log(samplePercentage/MIN_SAMPLE)/Math.log(MAX_SAMPLE/MIN_SAMPLE));
			setValue(sliderValue);
		}
				
		private double getMappedValue() {
			int sliderValue = getValue();
			int sliderMax   = getMaximum();
			// fraction = 0.01 × 100^(value/max). Position 50 of 100 gives 0.1, and position 100
			// gives 1.
			double exp = (double) sliderValue / sliderMax;
			return MIN_SAMPLE*Math.pow(MAX_SAMPLE/MIN_SAMPLE,exp);
		}
	}
}
