package melvotra.geometry.search;

import melvotra.geometry.AABox;

/**
 * A spatial search test.
 */
public interface ITest {
	/** How box relates to the tested region. */
	Containment test(AABox box);
}
