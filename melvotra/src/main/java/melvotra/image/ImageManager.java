package melvotra.image;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Loads images from files.
 */
public class ImageManager {
	/** Returns null when the file cannot be loaded. */
	public static Image getImage(String filename) {
		try {
			BufferedImage img = ImageIO.read(new File(filename));
			return img == null ? null : new Image(img);
		} catch (IOException e) {
			return null;
		}
	}
}
