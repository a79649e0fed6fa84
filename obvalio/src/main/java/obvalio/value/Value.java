package obvalio.value;

import java.io.Serializable;

import melvotra.geometry.objs.IGeom;

/**
 * A quantity that may vary in space and time.
 */
public interface Value extends Serializable {
	double getValue();

	double getValue(double systemUnitPoint);

	double getValue(double systemUnitPoint, double systemUnitTime);

	double getValue(double x, double y, double z);

	double[] getRange();

	IGeom getGeometry();

	Value offset(double offset, double multiplier);
}
