/*
 * Base for the meshes that keep their cells in one list. Each subclass appends every new cell at
 * the index equal to its id, so getCell, getCellCount and the filtered queries all read that
 * single list.
 */
package obvalio.mesh;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/** The cell list the meshes share: their cells in id order. */
abstract class CellListMesh implements IMesh {
	protected final List<ICell> d_cells = new ArrayList<ICell>();

	@Override
	public int getCellCount() {
		return d_cells.size();
	}
	@Override
	public ICell getCell(int id) {
		return d_cells.get(id);
	}
	@Override
	public List<ICell> getCells() {
		// A read-only view; the filtered variant returns a new list instead.
		return Collections.unmodifiableList(d_cells);
	}
	@Override
	public List<ICell> getCells(Predicate<? super ICell> filter) {
		return d_cells.stream().filter(filter).collect(Collectors.toList());
	}
}
