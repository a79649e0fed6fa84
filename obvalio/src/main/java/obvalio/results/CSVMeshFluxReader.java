/*
 * Turns per-connection flows into per-cell flux vectors. Rows are read through TableData3D while
 * their decoded cell pairs are collected in read order; each usable pair gets a unit direction
 * from its cells' nodes, every flow times that direction is added to both cells, and the sums are
 * divided by each cell's connection count. The result is cached until releaseData, and d_current
 * tracks reading progress for getCurrent.
 */
package obvalio.results;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import obvalio.gui.ToughDoc;
import obvalio.mesh.IMesh;

/**
 * Reads connection flows from conn.csv as flux values per cell.
 */
public class CSVMeshFluxReader implements TrackableResultsReader {
	private final ToughDoc d_doc;
	private final String d_file;
	private final IMesh d_mesh;
	private volatile long d_current;
	private Data3D d_data;

	public CSVMeshFluxReader(ToughDoc doc, String file, IMesh mesh) throws IOException {
		d_doc = doc;
		d_file = file;
		d_mesh = mesh;
	}

	/**
	 * Each flow variable gives three variables (x, y, z): per cell the mean of its connections' flows, each along
	 * the line from the second cell's node to the first's (a positive flow goes from ELEM2 to ELEM1).
	 */
	@Override
	public Data3D readData() throws IOException, CanceledException {
		if (d_data != null)
			return d_data;
		List<int[]> pairs = new ArrayList<int[]>();
		// The id function returns the row's 1-based position and records its two cell ids, so
		// pairs holds one entry per row in read order and its index e is later used as the entry
		// index into conns.
		TableData3D conns = TableData3D.read(new File(d_file), 1, 5, c -> c[2] + "," + c[3], c -> {
			pairs.add(new int[] { CSVMeshFlowReader.id(d_mesh.getEncoder(), c[2]), CSVMeshFlowReader.id(d_mesh.getEncoder(), c[3]) });
			return pairs.size();
		}, p -> d_current = p);
		Map<Integer, Integer> cellIx = new LinkedHashMap<Integer, Integer>();
		Vector3d[] dirs = new Vector3d[pairs.size()];
		for (int e = 0; e < dirs.length; e++) {
			int a = pairs.get(e)[0], b = pairs.get(e)[1];
			// A connection with an unknown or out-of-range cell leaves dirs[e] null, so it adds
			// neither flow nor count to any cell.
			if (a < 0 || b < 0 || a >= d_mesh.getCellCount() || b >= d_mesh.getCellCount())
				continue;
			Point3d pa = d_mesh.getCell(a).getNode(), pb = d_mesh.getCell(b).getNode();
			// Points from the second cell's node to the first's; coincident nodes keep a zero
			// vector, since normalizing it would divide by zero.
			dirs[e] = new Vector3d(pa.x - pb.x, pa.y - pb.y, pa.z - pb.z);
			if (dirs[e].length() > 0)
				dirs[e].normalize();
			// Cells are numbered in first-seen order, which also becomes the output's cell id
			// list.
			cellIx.putIfAbsent(a, cellIx.size());
			cellIx.putIfAbsent(b, cellIx.size());
		}
		int nv = conns.getNumVariables(), nt = conns.getNumTimesteps(0);
		String[] vars = new String[3 * nv];
		for (int v = 0; v < nv; v++)
			for (int k = 0; k < 3; k++)
				vars[3 * v + k] = conns.varIndexToName(v) + " " + "XYZ".charAt(k);
		double[][][] vals = new double[nt][cellIx.size()][3 * nv];
		int[] count = new int[cellIx.size()];
		for (int e = 0; e < dirs.length; e++)
			if (dirs[e] != null)
				for (int id : pairs.get(e)) {
					int c = cellIx.get(id);
					// Counted once per connection, not per step or variable, since it is the
					// divisor of the mean.
					count[c]++;
					for (int t = 0; t < nt; t++)
						for (int v = 0; v < nv; v++) {
							// Both cells get the same vector, f times the direction: f = 2 along
							// (0, 0, 1) adds (0, 0, 2) to each.
							double f = conns.getEntryValue(e, t, v);
							vals[t][c][3 * v] += f * dirs[e].x;
							vals[t][c][3 * v + 1] += f * dirs[e].y;
							vals[t][c][3 * v + 2] += f * dirs[e].z;
						}
				}
		// Every cell in cellIx was counted at least once, so the divisor is never zero; sums of
		// (0, 0, 2) and (0, 0, 4) over two connections give (0, 0, 3).
		for (double[][] step : vals)
			for (int c = 0; c < count.length; c++)
				for (int i = 0; i < 3 * nv; i++)
					step[c][i] /= count[c];
		// The times are those of the connection data's first variable.
		return d_data = new TableData3D(vars, conns.getTimes(0),
				cellIx.keySet().stream().mapToInt(Integer::intValue).toArray(), vals);
	}
	@Override
	public void releaseData() {
		d_data = null;
	}
	@Override
	public int getCurrent() {
		// Both values are divided by 1024, so getCurrent is on the same scale as getTotal, the
		// file length in KiB.
		return (int) (d_current / 1024);
	}
	@Override
	public int getTotal() {
		return (int) (new File(d_file).length() / 1024);
	}
}
