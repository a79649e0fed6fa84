package melvotra.scene3d.geom;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Collects per-primitive properties in primitive order.
 */
public class PropsBuilder {
	private final List<IPrimProps> d_props = new ArrayList<>();

	public PropsBuilder() {
	}

	public void add(IPrimProps props) {
		d_props.add(props);
	}

	/** Adds props for count primitives. */
	public void add(IPrimProps props, int count) {
		d_props.addAll(Collections.nCopies(count, props));
	}

	/** Adds the properties of the first count primitives of src. */
	public void add(IPropsSrc src, int count) {
		Collections.addAll(d_props, src.flatten(count));
	}

	/** Adds the first count entries of another builder. */
	public void add(PropsBuilder src, int count) {
		d_props.addAll(src.d_props.subList(0, count));
	}

	public int size() {
		return d_props.size();
	}

	public IPropsSrc finalizeProps() {
		return new FlattenedProps(d_props.toArray(new IPrimProps[d_props.size()]));
	}
}
