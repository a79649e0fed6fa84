package melvotra.geometry.search;

/**
 * How a found object relates to a search test.
 */
public enum Containment {
	OUTSIDE, PARTIAL, INSIDE
}
