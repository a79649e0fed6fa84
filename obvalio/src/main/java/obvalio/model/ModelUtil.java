package obvalio.model;

import obvalio.core.Attributes;

public class ModelUtil {
	/** Visible unless "Visible" is set false. */
	public static boolean isVisible(Attributes attrs) {
		return !attrs.isDefined("Visible") || attrs.getBool("Visible");
	}
}
