/*
 * Wraps an attribute set that describes a background picture and turns it into placed geometry.
 * The image's own pixel width and height define a quad at the origin. getLWTransform scales that
 * quad so the pixels span the stored extent, then moves it to the stored anchor, and getGeom
 * applies that matrix, with getBounds boxing the result. Identity, anchor, extent, opacity and
 * visibility are read straight from named attributes on each call.
 */
package obvalio.model;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point2d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import obvalio.core.Attributes;

import melvotra.geometry.AABox;
import melvotra.geometry.Util;
import melvotra.geometry.objs.Quad;
import melvotra.image.Image;

public class BackgroundImage extends WrapperObj implements Cloneable, IBackgroundImage {
	public BackgroundImage(Attributes attrs) {
		super(attrs);
	}

	@Override
	public Object clone() {
		try {
			return super.clone();
		}
		catch (CloneNotSupportedException e) {
			return null; // won't actually happen
		}
	}

	@Override
	public boolean equals(Object obj) {
		// Requires obj to be a BackgroundImage, then defers to WrapperObj's comparison.
		return obj instanceof BackgroundImage && super.equals(obj);
	}

	public Quad getGeom() {
		Image img = getImage();
		double w = img.getWidth(), h = img.getHeight();
		Quad geom =	new Quad(new Point3d(    0,     0, 0), new Point3d(    w,     0, 0),
									new Point3d(    w,     h, 0), new Point3d(    0,     h, 0));
		return geom.transform(getLWTransform());
	}
	public AABox getBounds() {
		return getGeom().getBoundingBox(new AABox());
	}
	public Matrix4d getLWTransform() {
		Matrix4d matrix = new Matrix4d();
		matrix.setIdentity();

		Image img = getImage();
		double w = img.getWidth(), h = img.getHeight();
		Point2d sz = getExtent();
		// A zero pixel size falls back to scale 1 so the division cannot produce infinity; a
		// 200-pixel-wide image with extent 50 gives an x scale of 0.25.
		double mapsx = w == 0 ? 1 : sz.x/w, mapsy = h == 0 ? 1 : sz.y/h;

		Point3d anchor = getAnchorModel();

		// Translation is set first and the scale is multiplied on the right, so points are scaled
		// before they are moved: pixel (200,0) with scale 0.25 lands at (anchor.x+50, anchor.y).
		matrix.setTranslation(new Vector3d(anchor.x, anchor.y, anchor.z));
		matrix.mul(Util.scaleMat(mapsx, mapsy, 1));
		return matrix;
	}
	public Image getImage() {
		return (Image)getAttributes().get("BACKGROUND_IMAGE_DATA");
	}
	@Override
	public String getID() {
		return getAttributes().getString("BACKGROUND_IMAGE_FILE");
	}
	@Override
	public Point3d getAnchorModel() {
		Attributes attrs = getAttributes();
		return new Point3d(	attrs.getDouble("BACKGROUND_IMAGE_ORIGIN_X"), attrs.getDouble("BACKGROUND_IMAGE_ORIGIN_Y"),
									attrs.getDouble("BACKGROUND_IMAGE_Z"));
	}
	@Override
	public Point2d getExtent() {
		return new Point2d(	getAttributes().getDouble("BACKGROUND_IMAGE_WIDTH"),
											getAttributes().getDouble("BACKGROUND_IMAGE_HEIGHT"));
	}
	@Override
	public float getOpacity() {
		// Transparency is stored as an integer percentage, so 25 gives opacity 0.75 and 100 gives
		// 0.
		return 1-getAttributes().getInt("BACKGROUND_TRANSPARANCY")/100f;
	}
	@Override
	public boolean isVisible() {
		return getAttributes().getBool("BACKGROUND_VISIBLE");
	}
}
