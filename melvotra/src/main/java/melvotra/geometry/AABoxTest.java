package melvotra.geometry;

import melvotra.geometry.search.Containment;
import melvotra.geometry.search.ITest;

/**
 * Search test against a box, with a tolerance.
 */
public class AABoxTest implements ITest {
	private final AABox d_box;
	private final double d_tol;

	public AABoxTest(AABox box, double tol) {
		d_box = box;
		d_tol = tol;
	}

	public Containment test(AABox box) {
		return d_box.test(box, d_tol);
	}
}
