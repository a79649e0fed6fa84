package melvotra.util;

import java.util.Properties;

/**
 * The application's preferences, each read and written through a typed Prop key. Values are held
 * as text, as Properties stores them.
 */
public class TeciProps extends Properties {
	private static final long serialVersionUID = 1L;

	public TeciProps() {
	}

	public TeciProps(Properties defaults) {
		super(defaults);
	}

	/**
	 * A preference key with its default value.
	 */
	public static class Prop<T> {
		public final String key;
		public final T defVal;

		public Prop(String key, T defVal) {
			this.key = key;
			this.defVal = defVal;
		}
	}

	/** Returns the stored text read as the type of the key's default, or the default when none is stored. */
	@SuppressWarnings("unchecked")
	public <T> T get(Prop<T> prop) {
		String text = getProperty(prop.key);
		if (text == null)
			return prop.defVal;
		if (prop.defVal instanceof Boolean)
			return (T) Boolean.valueOf(text);
		if (prop.defVal instanceof Integer)
			return (T) Integer.valueOf(text);
		if (prop.defVal instanceof Double)
			return (T) Double.valueOf(text);
		return (T) text;
	}

	public <T> void set(Prop<T> prop, T value) {
		setProperty(prop.key, String.valueOf(value));
	}

	public boolean getBoolean(Prop<Boolean> prop) {
		return get(prop);
	}

	public int getInt(Prop<Integer> prop) {
		return get(prop);
	}

	public String getString(Prop<String> prop) {
		return get(prop);
	}

	public String getString(String key, String defVal) {
		return getProperty(key, defVal);
	}
}
