/*
 * Records a link between two cell ids, with a distance fixed at construction and an index that
 * callers may reassign later.
 */
package obvalio.grid;

/**
 * A connection between two cells, with the distance between them.
 */
public class Connection {
	private int d_connectionIndex;
	private final int d_id1;
	private final int d_id2;
	private final double d_dist;

	public Connection(int connectionIndex, int id1, int id2, double dist) {
		d_connectionIndex = connectionIndex;
		d_id1 = id1;
		d_id2 = id2;
		d_dist = dist;
	}

	public int getConnectionIndex() {
		return d_connectionIndex;
	}

	/**
	 * The index is the only field that can change.
	 */
	public void setConnectionIndex(int connectionIndex) {
		d_connectionIndex = connectionIndex;
	}

	public int getId1() {
		return d_id1;
	}

	public int getId2() {
		return d_id2;
	}
}
