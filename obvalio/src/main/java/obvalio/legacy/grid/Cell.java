package obvalio.legacy.grid;

/**
 * A cell of a legacy grid.
 */
public class Cell {
	public int getId() {
		throw new UnsupportedOperationException("gap");
	}
}
