package obvalio.model;

import java.io.Serializable;

import obvalio.core.Attributes;

public class Material extends WrapperObj {
	/** Each rock key with its default value (SI units); see create. */
	private static final Object[] DEFAULTS = {"TOUGH_DROK", 2600.0, "TOUGH_POR", 0.1, "TOUGH_PER1", 1e-13,
			"TOUGH_PER2", 1e-13, "TOUGH_PER3", 1e-13, "TOUGH_CWET", 2.0, "TOUGH_SPHT", 1000.0, "TOUGH_COM", 0.0,
			"TOUGH_EXPAN", 0.0, "TOUGH_CDRY", 2.0, "TOUGH_TORTX", 0.0, "TOUGH_GK", 0.0, "TOUGH_IRP", 3,
			"TOUGH_ICP", 1};

	public Material(Attributes attrs) {
		super(attrs);
	}

	public String getName() {
		return getAttributes().getString("TOUGH_MATNAME");
	}

	/** A new material of the name with the default rock properties. */
	public static Attributes create(String name) {
		Attributes material = new Attributes(null);
		material.add("TOUGH_MATNAME", name);
		for (int i = 0; i < DEFAULTS.length; i += 2)
			material.add((String) DEFAULTS[i], (Serializable) DEFAULTS[i + 1]);
		for (int i = 1; i <= 7; i++) {
			material.add("TOUGH_RP" + i, i == 1 ? 0.3 : i == 2 ? 0.05 : 0.0);
			material.add("TOUGH_CP" + i, 0.0);
		}
		return material;
	}
}
