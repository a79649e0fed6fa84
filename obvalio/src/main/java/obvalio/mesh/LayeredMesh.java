/*
 * Builds a structured hexahedral mesh from x and y grid lines and a height grid for each level,
 * and derives every cell and neighbor from its id rather than storing connectivity. The
 * constructor fills one flat vertex array and creates one Cell per id. Each Cell computes its
 * eight corner indexes from that id, and getConnectedCell and getConnections find neighbors by
 * adding the STEPS offsets to a cell's indexes. Vertices and cells are fixed after construction.
 */
package obvalio.mesh;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.vecmath.Point2d;
import javax.vecmath.Point3d;

import melvotra.geometry.AABox;
import melvotra.geometry.objs.IGeom;
import melvotra.geometry.objs.Mesh;
import melvotra.geometry.search.Containment;
import melvotra.geometry.search.ITest;

/**
 * Hexahedral cells over rectangular grid lines in x and y, stacked in layers (layer 0 lowest).
 * Cell id = layer * columns + column, column = row * (x cells) + x index.
 * Faces: south, east, north, west, bottom, top, each wound counterclockwise seen from outside.
 */
public class LayeredMesh extends CellListMesh implements ILayeredMesh {
	/**
	 * Local corner numbers for each face. Corners 0-3 are the cell's bottom at (i,j), (i+1,j),
	 * (i+1,j+1), (i,j+1), and corners 4-7 are the same positions one level up. The bottom face
	 * lists 0,3,2,1 in reverse so that it winds counterclockwise when seen from below.
	 */
	private static final int[][] FACES = { { 0, 1, 5, 4 }, { 1, 2, 6, 5 }, { 2, 3, 7, 6 }, { 3, 0, 4, 7 }, { 0, 3, 2, 1 }, { 4, 5, 6, 7 } };
	/**
	 * The (i, j, layer) offset to the neighbor across each face, in FACES order.
	 */
	private static final int[][] STEPS = { { 0, -1, 0 }, { 1, 0, 0 }, { 0, 1, 0 }, { -1, 0, 0 }, { 0, 0, -1 }, { 0, 0, 1 } };

	private final int d_nx, d_ny, d_nl;
	private final Point3d[] d_verts;
	private final ElemEncoder d_encoder = new LegacyEncoder();

	/**
	 * zs[k][j * xs.length + i] is the height of level k (0 lowest) at grid node (xs[i], ys[j]).
	 */
	public LayeredMesh(double[] xs, double[] ys, double[][] zs) {
		d_nx = xs.length - 1;
		d_ny = ys.length - 1;
		d_nl = zs.length - 1;
		int nn = xs.length * ys.length;
		d_verts = new Point3d[zs.length * nn];
		// Example: xs and ys of length 3 give nn = 9, so node (i=1, j=2) of level 1 sits at 9 + 6
		// + 1 = 16.
		for (int k = 0; k < zs.length; k++)
			for (int j = 0; j < ys.length; j++)
				for (int i = 0; i < xs.length; i++)
					d_verts[k * nn + j * xs.length + i] = new Point3d(xs[i], ys[j], zs[k][j * xs.length + i]);
		for (int id = 0; id < d_nl * d_nx * d_ny; id++)
			d_cells.add(new Cell(id));
	}

	@Override
	public int getId(ICell cell) {
		// A cell from another mesh, or of another type, gets -1.
		return cell instanceof Cell && ((Cell) cell).mesh() == this ? ((Cell) cell).d_id : -1;
	}
	@Override
	public List<ICell> findCells(ITest test) {
		return getCells(c -> test.test(((Cell) c).getBounds()) != Containment.OUTSIDE);
	}
	@Override
	public Point3d getVert(int ix) {
		return d_verts[ix];
	}
	@Override
	public List<IConnection> getConnections(Predicate<? super IConnection> filter) {
		List<IConnection> list = new ArrayList<IConnection>();
		// Only the east, north and top faces are walked, so each neighboring pair is listed once,
		// with A on the lower side. For example, a mesh of 2 by 1 columns with one layer yields
		// one connection.
		for (ICell a : d_cells)
			for (int f : new int[] { 1, 2, 5 }) {
				ICell b = getConnectedCell(a, f);
				IConnection cxn = new IConnection() {
					public ICell getCellA() { return a; }
					public ICell getCellB() { return b; }
				};
				if (b != null && filter.test(cxn))
					list.add(cxn);
			}
		return list;
	}
	@Override
	public ElemEncoder getEncoder() {
		return d_encoder;
	}
	@Override
	public int getNumLayers() {
		return d_nl;
	}
	@Override
	public int getNumColumns() {
		return d_nx * d_ny;
	}
	@Override
	public int layerOf(ICell cell) {
		return getId(cell) / getNumColumns();
	}
	@Override
	public int columnOf(ICell cell) {
		return getId(cell) % getNumColumns();
	}
	@Override
	public ICell getCell(int layerIx, int colIx) {
		return d_cells.get(layerIx * getNumColumns() + colIx);
	}
	/** The cell across the face, or null at the mesh's edge. */
	@Override
	public ICell getConnectedCell(ICell cell, int faceCellIx) {
		// Splits the column into the x index i and the row j, then adds the face's step. In a mesh
		// of 2 by 2 columns, cell 5 (i=1, j=0, layer 1) has no east neighbor because i becomes 2,
		// and its west neighbor is cell 4.
		int col = columnOf(cell), i = col % d_nx + STEPS[faceCellIx][0], j = col / d_nx + STEPS[faceCellIx][1];
		int k = layerOf(cell) + STEPS[faceCellIx][2];
		if (i < 0 || j < 0 || k < 0 || i >= d_nx || j >= d_ny || k >= d_nl)
			return null;
		return getCell(k, j * d_nx + i);
	}

	private class Cell implements ILayeredCell, ICell.IFaces {
		private final int d_id;
		private final int[] d_corners = new int[8];

		Cell(int id) {
			d_id = id;
			// Example with 2 by 2 columns (nn = 9 nodes per level): id 5 gives column 1, i = 1, j
			// = 0 and layer 1, so a = 10, the bottom corners are 10, 11, 14, 13 and the top
			// corners are 19, 20, 23, 22.
			int nc = d_nx * d_ny, col = id % nc, i = col % d_nx, j = col / d_nx, k = id / nc;
			int nn = (d_nx + 1) * (d_ny + 1), a = k * nn + j * (d_nx + 1) + i;
			int[] bottom = { a, a + 1, a + d_nx + 2, a + d_nx + 1 };
			for (int v = 0; v < 4; v++) {
				d_corners[v] = bottom[v];
				d_corners[v + 4] = bottom[v] + nn;
			}
		}
		LayeredMesh mesh() {
			return LayeredMesh.this;
		}
		private Point3d vert(int corner) {
			return d_verts[d_corners[corner]];
		}
		private double avgZ(int from) {
			return (vert(from).z + vert(from + 1).z + vert(from + 2).z + vert(from + 3).z) / 4;
		}

		@Override
		public Point3d getNode() {
			// x and y are the midpoint of the diagonal from corner 0 to corner 2; z averages the
			// bottom and top corner means. Bottom heights 0, 0, 2, 2 and top heights 10, 10, 12,
			// 12 give z = 6 and getDzAtCenter = 10.
			Point3d p = vert(0);
			return new Point3d((p.x + vert(2).x) / 2, (p.y + vert(2).y) / 2, (avgZ(0) + avgZ(4)) / 2);
		}
		@Override
		public double getDzAtCenter() {
			return avgZ(4) - avgZ(0);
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
			return FACES.length;
		}
		@Override
		public int[] get(int faceIx) {
			int[] f = new int[4];
			for (int v = 0; v < 4; v++)
				f[v] = d_corners[FACES[faceIx][v]];
			return f;
		}
		@Override
		public int[] getBottom() {
			return get(4);
		}
		@Override
		public Point2d[] getLayerVerts() {
			Point2d[] pts = new Point2d[4];
			for (int v = 0; v < 4; v++)
				pts[v] = new Point2d(vert(v).x, vert(v).y);
			return pts;
		}
		@Override
		public AABox getBounds() {
			AABox box = new AABox();
			for (int v = 0; v < 8; v++)
				box.add(vert(v));
			return box;
		}
		/** The six faces as a quad mesh. */
		@Override
		public IGeom getGeom() {
			Point3d[] pts = new Point3d[8];
			int[] ix = new int[24];
			for (int v = 0; v < 8; v++)
				pts[v] = vert(v);
			for (int f = 0; f < 24; f++)
				ix[f] = FACES[f / 4][f % 4];
			return new Mesh(pts, ix, (byte) 3, 0);
		}
		/** Inside the column, between the bottom and top interpolated bilinearly. */
		@Override
		public boolean contains(Point3d pt) {
			Point3d lo = vert(0), hi = vert(2);
			// u and w are the point's fractional position across the footprint from corner 0 to
			// corner 2; a value outside 0..1 puts the point outside the column.
			double u = (pt.x - lo.x) / (hi.x - lo.x), w = (pt.y - lo.y) / (hi.y - lo.y);
			if (u < 0 || u > 1 || w < 0 || w > 1)
				return false;
			// Both bounds are inclusive, so a point on a shared face or layer boundary counts as
			// inside both cells.
			return pt.z >= lerp(0, u, w) && pt.z <= lerp(4, u, w);
		}
		private double lerp(int from, double u, double w) {
			return (1 - w) * ((1 - u) * vert(from).z + u * vert(from + 1).z) + w * ((1 - u) * vert(from + 3).z + u * vert(from + 2).z);
		}
	}
}
