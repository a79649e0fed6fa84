/*
 * Serves properties from a stored array, one entry per primitive.
 */
package melvotra.scene3d.geom;

import java.util.Arrays;

/**
 * Properties given one entry per primitive.
 */
public class FlattenedProps implements IPropsSrc {
	private final IPrimProps[] d_props;

	public FlattenedProps(IPrimProps[] props) {
		d_props = props;
	}

	@Override
	public IPrimProps[] flatten(int count) {
		// A count above the stored length pads with nulls, and a smaller count truncates.
		return Arrays.copyOf(d_props, count);
	}
}
