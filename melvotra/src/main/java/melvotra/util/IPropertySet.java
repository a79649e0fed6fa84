/*
 * Typed property store keyed by Prop, so get returns the key's value type.
 */
package melvotra.util;

public interface IPropertySet {
	<T> void set(Prop<T> prop, T value);

	<T> void remove(Prop<T> prop);

	<T> T get(Prop<T> prop);
}
