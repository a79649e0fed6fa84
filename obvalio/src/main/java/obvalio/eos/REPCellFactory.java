/*
 * A source/sink factory over cells that keeps each cell and its attribute set at the same list
 * index.
 */
package obvalio.eos;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import obvalio.core.Attributes;
import obvalio.gui.ToughDoc;
import obvalio.mesh.ExtraCell;
import obvalio.mesh.ICell;

/**
 * The factory for a set of cells.
 */
public class REPCellFactory extends REPFactory {
	private final List<ICell> d_cells = new ArrayList<ICell>();
	private final IEOS d_eos;
	private final List<Attributes> d_attrs;

	public REPCellFactory(ToughDoc doc, Collection<ICell> cells) {
		d_eos = doc.getEOS();
		d_cells.addAll(cells);
		d_attrs = new ArrayList<Attributes>();
		// The sets are looked up once, in the collection's order, so index i matches the i-th
		// cell.
		for (ICell c : cells)
			d_attrs.add(doc.getAttributes(c));
	}

	public REPCellFactory(IEOS eos, List<ExtraCell> extraCells, List<Attributes> attrs) {
		d_eos = eos;
		d_cells.addAll(extraCells);
		// The caller's list itself is kept, so getAttrList returns that same list; its order must
		// match extraCells.
		d_attrs = attrs;
	}

	@Override
	public IEOS getEOS() {
		return d_eos;
	}

	@Override
	public int getAttributeSetCount() {
		return d_attrs.size();
	}

	@Override
	public Attributes getAttributes(int index) {
		return d_attrs.get(index);
	}

	public List<Attributes> getAttrList() {
		return d_attrs;
	}

	/** True if any of the cells is a mesh cell (extra cells only: false). */
	public boolean hasMeshCells() {
		// An empty cell list gives false.
		for (ICell c : d_cells)
			if (c.isMeshCell())
				return true;
		return false;
	}
}
