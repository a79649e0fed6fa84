package melvotra.image;

import java.awt.image.BufferedImage;
import java.io.Serializable;

/**
 * An image loaded through ImageManager. The pixels are not serialized: a read-back image keeps its
 * size but is no longer cached.
 */
public class Image implements Serializable {
	private static final long serialVersionUID = 1L;

	private final int d_width;
	private final int d_height;
	private transient BufferedImage d_pixels;

	Image(BufferedImage pixels) {
		d_width = pixels.getWidth();
		d_height = pixels.getHeight();
		d_pixels = pixels;
	}

	public int getWidth() {
		return d_width;
	}

	public int getHeight() {
		return d_height;
	}

	public boolean isCached() {
		return d_pixels != null;
	}
}
