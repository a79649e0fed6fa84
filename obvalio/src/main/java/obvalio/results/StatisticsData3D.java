/*
 * Builds, on first use, a table with one entry per statistics region of the document, computed
 * from connection results. Each region's cells are gathered as ids, then every connection with
 * exactly one end in that set adds its values, signed, to the region. A second block of variables
 * holds the running trapezoid integral of each over time. Variable names and the time axis come
 * from variable 0 of the source data.
 */
package obvalio.results;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import obvalio.core.Attributes;
import obvalio.grid.Connection;
import obvalio.grid.ConnectionInfo;
import obvalio.gui.ToughDoc;
import obvalio.mesh.ICell;
import obvalio.model.StatRegion;

/**
 * Connection results accumulated per statistics region: for each connection variable the net flow into the
 * region (over the connections leaving it; a positive flow goes from ELEM2 to ELEM1) and its time integral.
 */
public class StatisticsData3D extends DerivedData3D {
	private final ToughDoc d_doc;
	private final Data3D d_data;
	private final ConnectionInfo d_connections;

	public StatisticsData3D(ToughDoc doc, Data3D data, ConnectionInfo connections) {
		d_doc = doc;
		d_data = data;
		d_connections = connections;
	}

	/** Region ids are the indices of the document's statistics regions. */
	public Map<Integer, String> getRegionNameMap() {
		Map<Integer, String> names = new LinkedHashMap<Integer, String>();
		List<Attributes> regions = d_doc.getStatRegions();
		for (int r = 0; r < regions.size(); r++)
			names.put(r, String.valueOf(regions.get(r).get("TOUGH_StatisticsRegionName")));
		return names;
	}

	@Override
	protected TableData3D build() {
		// All variables are taken to share the time steps of variable 0; with no variables the
		// table has no steps.
		int nv = d_data.getNumVariables(), nt = nv == 0 ? 0 : d_data.getNumTimesteps(0);
		List<Attributes> regions = d_doc.getStatRegions();
		String[] vars = new String[2 * nv];
		for (int v = 0; v < nv; v++) {
			vars[v] = d_data.varIndexToName(v);
			vars[nv + v] = "Cumulative " + d_data.varIndexToName(v);
		}
		double[] times = nv == 0 ? new double[0] : d_data.getTimes(0);
		int[] ids = new int[regions.size()];
		double[][][] vals = new double[nt][regions.size()][2 * nv];
		for (int r = 0; r < ids.length; r++) {
			ids[r] = r;
			Set<Integer> cells = new HashSet<Integer>();
			for (ICell c : new StatRegion(regions.get(r)).getCells(d_doc.getMesh(), false))
				cells.add(d_doc.getId(c));
			for (int id : nv == 0 ? new int[0] : d_data.getCellIDs(0)) {
				// Result ids outside 1 to the connection count give no connection and are skipped.
				Connection c = id > 0 && id <= d_connections.getConnectionCount() ? d_connections.getConnection(id) : null;
				// A connection counts only when exactly one end lies in the region; where both
				// tests agree, both ends are inside or both outside, it adds nothing.
				if (c == null || cells.contains(c.getId1()) == cells.contains(c.getId2()))
					continue;
				int sign = cells.contains(c.getId1()) ? 1 : -1;
				for (int t = 0; t < nt; t++)
					for (int v = 0; v < nv; v++)
						vals[t][r][v] += sign * d_data.getCellValue(id, t, v);
			}
			// Trapezoid rule, starting from 0 at step 0: times 0 and 10 with flows 2 and 4 give 10
			// * (2 + 4) / 2 = 30.
			for (int t = 1; t < nt; t++)
				for (int v = 0; v < nv; v++)
					vals[t][r][nv + v] = vals[t - 1][r][nv + v]
							+ (times[t] - times[t - 1]) * (vals[t][r][v] + vals[t - 1][r][v]) / 2;
		}
		return new TableData3D(vars, times, ids, vals);
	}
}
