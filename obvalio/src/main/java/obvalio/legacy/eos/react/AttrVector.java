package obvalio.legacy.eos.react;

import obvalio.legacy.nmt.AttributeSet;

/**
 * A list of attribute sets of the legacy model format.
 */
public class AttrVector {
	public int size() {
		throw new UnsupportedOperationException("gap");
	}

	public AttributeSet get(int index) {
		throw new UnsupportedOperationException("gap");
	}

	public void add(AttributeSet attrs) {
		throw new UnsupportedOperationException("gap");
	}

	public void remove(AttributeSet attrs) {
		throw new UnsupportedOperationException("gap");
	}
}
