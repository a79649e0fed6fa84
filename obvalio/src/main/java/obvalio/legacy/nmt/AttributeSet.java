/*
 * Declares the legacy attribute-set calls that T2React relies on: typed puts and reads keyed by
 * attribute name, with beginMod and endMod bracketing the batch of puts in initModelAttributes.
 */
package obvalio.legacy.nmt;

/**
 * An attribute set of the legacy model format.
 */
public class AttributeSet {
	public void beginMod() {
		throw new UnsupportedOperationException("gap");
	}

	public void endMod() {
		throw new UnsupportedOperationException("gap");
	}

	public void addAttribute(String key, int value) {
		throw new UnsupportedOperationException("gap");
	}

	public void addAttribute(String key, double value) {
		throw new UnsupportedOperationException("gap");
	}

	public void addAttribute(String key, String value) {
		throw new UnsupportedOperationException("gap");
	}

	/**
	 * initModelAttributes passes getNullAttr results through this overload.
	 */
	public void addAttribute(String key, AttributeSet value) {
		throw new UnsupportedOperationException("gap");
	}

	/**
	 * convertMapEntries calls this before getAttributeSet, so an absent basis key is skipped
	 * rather than read.
	 */
	public boolean isDefined(String key) {
		throw new UnsupportedOperationException("gap");
	}

	public int getInt(String key) {
		throw new UnsupportedOperationException("gap");
	}

	public double getDouble(String key) {
		throw new UnsupportedOperationException("gap");
	}

	public String getString(String key) {
		throw new UnsupportedOperationException("gap");
	}

	public AttributeSet getAttributeSet(String key) {
		throw new UnsupportedOperationException("gap");
	}
}
