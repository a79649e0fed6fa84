package obvalio.eos;

import java.io.Serializable;

import obvalio.core.Attributes;
import obvalio.eos.react.T2React;
import obvalio.unitsystem.UnitType;

/**
 * An equation of state module of the simulator. Boundary-condition types are 0-based in the
 * members taking Attributes: 0 HEAT, 1 MASS, 2 DELV, then one injection type per component.
 */
public interface IEOS {
	/**
	 * One initial primary variable: its key in an attribute set, label, unit type and default.
	 */
	class PrimaryVar {
		public final String key;
		public final String name;
		public final UnitType type;
		public final double def;

		public PrimaryVar(String key, String name, UnitType type, double def) {
			this.key = key;
			this.name = name;
			this.type = type;
			this.def = def;
		}
	}

	int getID();

	String getEOSName();

	T2React getT2React();

	void setT2React(T2React t2React);

	AICGlobalPanel getICGlobalPanel(Attributes attrs);

	int getNumBCTypes();

	int[] getInjectionIndicies();

	int parseType(String type);

	int parseWellType(String type);

	Serializable decodeWellType(int type);

	boolean isCompBCDefined(Attributes attrs, int type);

	Attributes getCompBCAttr(Attributes attrs, int type);

	void setCompBCAttr(Attributes attrs, int type, Attributes bcAttrs);

	void removeCompBC(Attributes attrs, int type);

	String getBCTypeName(int type);

	/** {NK, NEQ, NPH, NB} of the MULTI record. */
	int[] getMulti();

	/** The initial-condition formats (phase states); an IC set keeps its index as TOUGH_VarFormat. */
	String[] getVarFormats();

	PrimaryVar[] getPrimaryVars(int format);

	/** Sets TOUGH_VarFormat 0 and the format's default values where they are undefined. */
	void initDefaults(Attributes defaults);
}
