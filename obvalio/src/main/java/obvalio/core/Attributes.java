package obvalio.core;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jscience.physics.units.Unit;

import melvotra.units.UnitDouble;

import obvalio.value.Value;

/**
 * A named set of values. A value not set here is looked up in the parent set.
 */
public class Attributes implements Serializable, Cloneable {
	private static final long serialVersionUID = 1L;

	private final Attributes d_parent;
	private final Map<String, Serializable> d_values = new LinkedHashMap<String, Serializable>();

	public Attributes(Attributes parent) {
		d_parent = parent;
	}

	public Attributes getParent() {
		return d_parent;
	}

	public void add(String key, Serializable value) {
		d_values.put(key, value);
	}

	/**
	 * Stores the value converted to the given unit.
	 */
	public void add(String key, UnitDouble value, Unit unit) {
		add(key, Double.valueOf(value.get(unit)));
	}

	/**
	 * Sets the value only when the key is not yet defined.
	 */
	public void init(String key, Serializable value) {
		if (!isDefined(key))
			add(key, value);
	}

	public void remove(String key) {
		d_values.remove(key);
	}

	public void clear() {
		d_values.clear();
	}

	public boolean isDefined(String key) {
		return d_values.containsKey(key) || (d_parent != null && d_parent.isDefined(key));
	}

	public Serializable get(String key) {
		if (d_values.containsKey(key) || d_parent == null)
			return d_values.get(key);
		return d_parent.get(key);
	}

	public Attributes getAttr(String key) {
		return (Attributes) get(key);
	}

	public String getString(String key) {
		return (String) get(key);
	}

	public Double getDouble(String key) {
		return (Double) get(key);
	}

	public Integer getInt(String key) {
		return (Integer) get(key);
	}

	public boolean getBool(String key) {
		return (Boolean) get(key);
	}

	public Value getValue(String key) {
		return (Value) get(key);
	}

	/**
	 * Copies the values set on from into to; nested sets are shared, not copied.
	 */
	public static void copyAttributes(Attributes from, Attributes to) {
		to.d_values.putAll(from.d_values);
	}

	@Override
	public Attributes clone() {
		Attributes copy = new Attributes(d_parent);
		copyAttributes(this, copy);
		return copy;
	}
}
