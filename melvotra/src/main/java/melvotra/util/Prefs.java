package melvotra.util;

import java.util.ArrayList;
import java.util.List;

import melvotra.gui.Application;

/**
 * Static access to the application's preferences; programs extend it with their own Prop keys.
 */
public class Prefs {
	private static final List<SafeModeProp<?>> s_safeModeProps = new ArrayList<SafeModeProp<?>>();

	/**
	 * A preference with a second value that is forced when the application starts in safe mode.
	 */
	public static class SafeModeProp<T> extends TeciProps.Prop<T> {
		public final T safeVal;

		public SafeModeProp(String key, T defVal, T safeVal) {
			super(key, defVal);
			this.safeVal = safeVal;
			s_safeModeProps.add(this);
		}
	}

	public static TeciProps instance() {
		return Application.getApp().getPrefs();
	}

	public static List<SafeModeProp<?>> getSafeModeProps() {
		return s_safeModeProps;
	}

	public static boolean getBoolean(TeciProps.Prop<Boolean> prop) {
		return instance().getBoolean(prop);
	}

	public static Double getDouble(TeciProps.Prop<Double> prop) {
		return instance().get(prop);
	}

	public static String getString(TeciProps.Prop<String> prop) {
		return instance().getString(prop);
	}

	public static <T> void set(TeciProps.Prop<T> prop, T value) {
		instance().set(prop, value);
	}
}
