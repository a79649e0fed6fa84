/*
 * Holds cells added one at a time with a name, node, volume and ahtx, plus explicit connections
 * that carry distances, area, isot and beta; it has no geometry beyond the node points. A cell's
 * id is its insertion index, and d_cells, d_names and d_ids all share that index. Cells must be
 * added before connections can refer to them, and the NameEncoder reads these same lists to map
 * ids and names both ways.
 */
package obvalio.mesh;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.vecmath.Point3d;

import melvotra.geometry.AABox;
import melvotra.geometry.search.Containment;
import melvotra.geometry.search.ITest;

/**
 * Cells and connections as a TOUGH2 input file gives them (ELEME, CONNE): named nodes with volumes,
 * no faces.
 */
public class UnstructuredMesh extends CellListMesh {
	private static final int[] NO_FACE = new int[0];

	private final List<Connection> d_cxns = new ArrayList<Connection>();
	private final List<String> d_names = new ArrayList<String>();
	/**
	 * Maps each name as given, and also its zero-padded form, to the id, so a lookup accepts
	 * either "ABC 1" or ABC01.
	 */
	private final Map<String, Integer> d_ids = new HashMap<String, Integer>();
	private final ElemEncoder d_encoder = new NameEncoder();

	/** Adds a cell; false when the name is taken. */
	public boolean addCell(String name, Point3d node, double volume, double ahtx) {
		// A name is refused if it is already a key, either as given or as the zero-padded form of
		// an earlier name: after "ABC 1", ABC01 is refused. A new cell's id is the current list
		// size.
		if (d_ids.containsKey(name))
			return false;
		d_ids.put(name, d_cells.size());
		d_ids.put(withZeros(name), d_cells.size());
		d_names.add(name);
		d_cells.add(new Cell(d_cells.size(), node, volume, ahtx));
		return true;
	}

	public Connection addConnection(ICell a, ICell b, int isot, double d1, double d2, double area, double beta) {
		Connection c = new Connection(a, b, isot, d1, d2, area, beta);
		d_cxns.add(c);
		return c;
	}

	@Override
	public int getId(ICell cell) {
		return cell instanceof Cell && ((Cell) cell).mesh() == this ? ((Cell) cell).d_id : -1;
	}
	@Override
	public List<ICell> findCells(ITest test) {
		// The box holds only the node point, so a cell matches when its node is not outside the
		// test.
		return getCells(c -> test.test(new AABox().add(c.getNode())) != Containment.OUTSIDE);
	}
	@Override
	public Point3d getVert(int ix) {
		return d_cells.get(ix).getNode();
	}
	@Override
	public List<IConnection> getConnections(Predicate<? super IConnection> filter) {
		return d_cxns.stream().filter(filter).collect(Collectors.toList());
	}
	@Override
	public ElemEncoder getEncoder() {
		return d_encoder;
	}

	private static String withZeros(String name) {
		// Only five-character names change: spaces in the last two characters become zeros, so
		// "ABC 1" becomes ABC01. Names of other lengths pass through unchanged.
		return name.length() != 5 ? name : name.substring(0, 3) + name.substring(3).replace(' ', '0');
	}

	public class Cell implements ICell, ICell.IFaces {
		private final int d_id;
		private final Point3d d_node;
		private final double d_volume, d_ahtx;

		Cell(int id, Point3d node, double volume, double ahtx) {
			d_id = id;
			d_node = node;
			d_volume = volume;
			d_ahtx = ahtx;
		}
		UnstructuredMesh mesh() {
			return UnstructuredMesh.this;
		}
		public double getVolume() {
			return d_volume;
		}
		public double getAhtx() {
			return d_ahtx;
		}
		@Override
		public Point3d getNode() {
			return d_node;
		}
		/** Twice the distance to the interface of a vertical connection, 0 without one. */
		@Override
		public double getDzAtCenter() {
			// Uses the first connection that touches this cell and has a beta magnitude above
			// 0.99. It takes d1 when the cell is side A and d2 otherwise, so d1 = 2.5 gives 5.
			// Each call scans every connection.
			for (Connection c : d_cxns)
				if (Math.abs(c.d_beta) > 0.99 && (c.d_a == this || c.d_b == this))
					return 2 * (c.d_a == this ? c.d_d1 : c.d_d2);
			return 0;
		}
		@Override
		public IFaces getFaces() {
			return this;
		}
		@Override
		public boolean isMeshCell() {
			return true;
		}
		@Override
		public int size() {
			// No faces: size is 0, and get and getBottom return the shared empty array.
			return 0;
		}
		@Override
		public int[] get(int faceIx) {
			return NO_FACE;
		}
		@Override
		public int[] getBottom() {
			return NO_FACE;
		}
	}

	public static class Connection implements IConnection {
		private final ICell d_a, d_b;
		private final int d_isot;
		private final double d_d1, d_d2, d_area, d_beta;

		Connection(ICell a, ICell b, int isot, double d1, double d2, double area, double beta) {
			d_a = a;
			d_b = b;
			d_isot = isot;
			d_d1 = d1;
			d_d2 = d2;
			d_area = area;
			d_beta = beta;
		}
		@Override
		public ICell getCellA() {
			return d_a;
		}
		@Override
		public ICell getCellB() {
			return d_b;
		}
		public int getIsot() {
			return d_isot;
		}
		public double getD1() {
			return d_d1;
		}
		public double getD2() {
			return d_d2;
		}
		public double getArea() {
			return d_area;
		}
		public double getBeta() {
			return d_beta;
		}
	}

	/** The file's element names; ids past the named cells (extra cells) get legacy names. */
	private class NameEncoder extends ElemEncoder {
		private final LegacyEncoder d_legacy = new LegacyEncoder();

		@Override
		public String encodeWithZeros(int id) {
			// Named ids give the zero-padded file name, and encodeFormatted gives the name as
			// written; later ids fall back to legacy names.
			return id < d_names.size() ? withZeros(d_names.get(id)) : d_legacy.encodeWithZeros(id);
		}
		@Override
		public String encodeFormatted(int id) {
			return id < d_names.size() ? d_names.get(id) : d_legacy.encodeFormatted(id);
		}
		@Override
		public Integer decode(String name) {
			Integer id = d_ids.containsKey(name) ? d_ids.get(name) : d_legacy.decode(name);
			// A decoded id is kept only if it fits its source. Known names map below the
			// named-cell count, and legacy names must decode at or above it. With 3 named cells,
			// none called AAA05 or AAA01, AAA05 gives 5, but AAA01 gives null because id 1 belongs
			// to a named cell.
			return id != null && (id < d_names.size()) == d_ids.containsKey(name) ? id : null;
		}
		@Override
		public int getFormat() {
			return 0;
		}
	}
}
