package melvotra.geometry;

import java.util.ArrayList;
import java.util.List;

import melvotra.geometry.search.Containment;
import melvotra.geometry.search.ITest;

/**
 * Spatial index of objects by bounding box.
 */
public class RTree<T> {
	/**
	 * Receives each object found, with how its box relates to the test.
	 */
	public interface IVisitor<T> {
		void visit(T obj, Containment containment);
	}

	private final List<AABox> d_boxes = new ArrayList<AABox>();
	private final List<T> d_objs = new ArrayList<T>();

	public RTree() {
	}

	public void insert(AABox box, T obj) {
		d_boxes.add(box);
		d_objs.add(obj);
	}

	/**
	 * Calls visitor for every object whose box passes the test.
	 */
	public void find(ITest test, IVisitor<T> visitor) {
		for (int i = 0; i < d_objs.size(); i++) {
			Containment c = test.test(d_boxes.get(i));
			if (c != Containment.OUTSIDE)
				visitor.visit(d_objs.get(i), c);
		}
	}
}
