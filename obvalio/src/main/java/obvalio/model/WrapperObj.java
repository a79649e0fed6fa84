package obvalio.model;

import obvalio.core.Attributes;

/**
 * A model object backed by an attribute set. Two wrappers are equal when they wrap the same
 * attribute set, so a fresh wrapper finds an existing one in maps and sets.
 */
public class WrapperObj {
	private final Attributes d_attrs;

	public WrapperObj(Attributes attrs) {
		d_attrs = attrs;
	}

	public Attributes getAttributes() {
		return d_attrs;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof WrapperObj && ((WrapperObj)obj).d_attrs == d_attrs;
	}
	@Override
	public int hashCode() {
		return System.identityHashCode(d_attrs);
	}
}
