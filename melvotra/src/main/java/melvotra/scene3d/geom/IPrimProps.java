/*
 * Groups per-primitive display properties into a line variant and a surface variant, each holding
 * final fields fixed at construction.
 */
package melvotra.scene3d.geom;

import java.awt.Color;

/**
 * Display properties of one primitive.
 */
public interface IPrimProps {
	/** Solid line pattern. */
	int DEF_STIPPLE = 0xFFFF;

	/**
	 * Line properties.
	 */
	class Edge implements IPrimProps {
		private final Color d_color;
		private final double d_width;
		private final int d_stipple;
		private final int d_flags;

		/**
		 * Stipple is a bit pattern: DEF_STIPPLE has all sixteen low bits set.
		 */
		public Edge(Color color, double width, int stipple, int flags) {
			d_color = color;
			d_width = width;
			d_stipple = stipple;
			d_flags = flags;
		}
	}

	/**
	 * Surface properties.
	 */
	class Face implements IPrimProps {
		private final Color d_color;
		private final IMaterial d_material;
		private final int d_flags;

		/**
		 * Color and material are stored as given, with no defaulting.
		 */
		public Face(Color color, IMaterial material, int flags) {
			d_color = color;
			d_material = material;
			d_flags = flags;
		}
	}
}
