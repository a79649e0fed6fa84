/*
 * Holds arrow display settings on top of VisualizationProps: a scale, a ratio between the largest
 * and smallest arrow, a percentage, and either one solid colour or colouring by magnitude. Load
 * and save nest the base properties under their own key beside the vector-specific keys.
 */
package obvalio.gui.resultsview.data;

import java.awt.Color;

import obvalio.core.Attributes;
import obvalio.gui.modelview.util.VisualizationProps;

public class VectorProps extends VisualizationProps {
	
	private double d_scale;
	private double d_magnitudeRatio;
	private boolean d_isSolidColor;
	/**
	 * Used until a solid colour is loaded or set, and written on save in both colour modes.
	 */
	private Color d_solidColor = new Color(0x5c0aa9);
	private double d_percentage;
	
	public VectorProps() {
		super(true);
	}	
	
	/**
	 * Load the visualization properties from an attribute set.
	 * @param attrs The attribute used to load the properties.
	 */
	@Override
	public void loadAttributeSet(Attributes attrs) {
		// The base properties live in a nested attribute set, matching saveAttributeSet.
		super.loadAttributeSet(attrs.getAttr("RESULTS_visualizationprops"));
		setMagnitudeRatio(attrs.getDouble("RESULTS_vector_mag_ration"));
		setScale(attrs.getDouble("RESULTS_vector_scale"));
		// The flag is set directly from the stored value; loadAttributeSet reads the colour only
		// when it is true.
		d_isSolidColor = attrs.getBool("RESULTS_vector_isSolid");
		if(isSolidColor()) {
			setSolidColor((Color)attrs.get("RESULTS_vector_color"));
		}
		else {
			colorByMagnitude();
		}
	}
	
	@Override
	public Attributes saveAttributeSet() {
		Attributes attrs = new Attributes(null);
		attrs.add("RESULTS_visualizationprops",super.saveAttributeSet());
		attrs.add("RESULTS_vector_mag_ration", getMagnitudeRatio());
		attrs.add("RESULTS_vector_scale",getScale());
		attrs.add("RESULTS_vector_isSolid",isSolidColor());
		attrs.add("RESULTS_vector_color",getSolidColor());
		return attrs;
	}
	
	public void setSolidColor(Color color) {
		d_solidColor = color;
		d_isSolidColor = true;
		// Integer components 0 to 255 become fractions for setSingleColor; for example, 255 gives
		// 1.0 and 51 gives 0.2.
		setSingleColor(color.getRed()/255.0, color.getGreen()/255.0, color.getBlue()/255.0);
	}
	
	public void colorByMagnitude() {
		d_isSolidColor = false;
		// Clears the solid flag and sets the base class's colour count to 32.
		setNumberOfColors(32);
	}
	
	public double getMagnitudeRatio() {
		return d_magnitudeRatio;
	}
	
	public double getScale() {
		return d_scale;
	}
	
	public void setMagnitudeRatio(double ratio) {
		d_magnitudeRatio = ratio;
	}
	
	public void setScale(double scale) {
		d_scale = scale;
	}
	
	public void setPercentage(double pct) {
		d_percentage = pct;
	}
	
	public double getPercentage() {
		return d_percentage;
	}
	
	public boolean isSolidColor() {
		return d_isSolidColor;
	}
	
	public Color getSolidColor() {
		return d_solidColor;
	}

}
