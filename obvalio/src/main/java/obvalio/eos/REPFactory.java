package obvalio.eos;

import java.util.Objects;

import obvalio.core.Attributes;

/**
 * Gives the attribute sets edited together (cells, regions or wells) and their source and sink
 * settings, per boundary condition type (0-based, see IEOS).
 */
public abstract class REPFactory {
	private static final String[] BC_KEYS = {"TOUGH_TYPE", "TOUGH_GX", "TOUGH_EX", "TOUGH_LTAB", "TOUGH_ITAB",
		"TOUGH_DELIVERABILITY_SPEC", "TOUGH_DELIVERABILITY_START", "TOUGH_WellNumCells"};

	public abstract IEOS getEOS();

	public int parseType(String type) {
		return getEOS().parseType(type) - 1;
	}

	public String decodeType(int type) {
		return (String) getEOS().decodeWellType(type);
	}

	public abstract int getAttributeSetCount();

	public abstract Attributes getAttributes(int index);

	/** True when every set has no BC of the type, or one equal to the first set's. */
	public boolean allSameBC(int type) {
		Attributes first = isBCAttributeSetDefined(0, type) ? getBCAttributeSet(0, type) : null;
		for (int i = 1; i < getAttributeSetCount(); i++) {
			Attributes bc = isBCAttributeSetDefined(i, type) ? getBCAttributeSet(i, type) : null;
			if ((first == null) != (bc == null) || (bc != null && !sameBC(first, bc)))
				return false;
		}
		return true;
	}

	private static boolean sameBC(Attributes a, Attributes b) {
		for (String key : BC_KEYS)
			if (!Objects.equals(a.get(key), b.get(key)))
				return false;
		int rows = a.isDefined("TOUGH_LTAB") ? a.getInt("TOUGH_LTAB") : 0;
		for (int i = 0; i < rows; i++)
			for (String f : new String[] {"TOUGH_F1", "TOUGH_F2", "TOUGH_F3"})
				if (!Objects.equals(a.get(f + i), b.get(f + i)))
					return false;
		return true;
	}

	/** kind 1: heat rate, 2: mass rate out, 3: injection rate and enthalpy. */
	public RateEnthalpyPanel allocate(int kind, Attributes attrs) {
		return new RateEnthalpyPanel(kind, attrs);
	}

	public boolean isBCAttributeSetDefined(int index, int type) {
		return getEOS().isCompBCDefined(getAttributes(index), type);
	}

	public Attributes getBCAttributeSet(int index, int type) {
		return getEOS().getCompBCAttr(getAttributes(index), type);
	}

	public void setBCAttributeSet(Attributes attrs, int index, int type) {
		getEOS().setCompBCAttr(getAttributes(index), type, attrs);
	}

	public void removeBCAttributeSet(int index, int type) {
		getEOS().removeCompBC(getAttributes(index), type);
	}
}
