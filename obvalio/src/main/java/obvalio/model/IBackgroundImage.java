/*
 * Getters for a background image's id, model anchor, extent, opacity and visibility.
 */
package obvalio.model;

import javax.vecmath.Point2d;
import javax.vecmath.Point3d;

public interface IBackgroundImage {
	String getID();
	Point3d getAnchorModel();
	Point2d getExtent();
	float getOpacity();
	boolean isVisible();
}
