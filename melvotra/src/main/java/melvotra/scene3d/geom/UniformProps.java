/*
 * Supplies one shared properties object for every primitive, at any requested count.
 */
package melvotra.scene3d.geom;

import java.util.Arrays;

/**
 * The same properties for every primitive.
 */
public class UniformProps implements IPropsSrc {
	private final IPrimProps d_props;

	public UniformProps(IPrimProps props) {
		d_props = props;
	}

	@Override
	public IPrimProps[] flatten(int count) {
		IPrimProps[] res = new IPrimProps[count];
		// Every slot references the same instance, and a count of zero yields an empty array.
		Arrays.fill(res, d_props);
		return res;
	}
}
