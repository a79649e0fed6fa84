package melvotra.util;

/**
 * A typed key of an IPropertySet, with the value it has when not set.
 */
public class Prop<T> {
	public final Object key;
	public final T defVal;

	public Prop(Object key, T defVal) {
		this.key = key;
		this.defVal = defVal;
	}
}
