/*
 * Builds, on first use, a table with one entry per well of the document from source or cell
 * results. For each well it gathers the raw entries whose source name decodes to that well's
 * index; only when none are found does it fall back to the well's cells by id. Each variable is
 * then summed over those, except enthalpy-named variables, which are averaged.
 */
package obvalio.results;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import obvalio.core.Attributes;
import obvalio.gui.ToughDoc;
import obvalio.mesh.ICell;
import obvalio.mesh.WellEncoder;
import obvalio.model.Well;

/**
 * Source and sink results arranged per well: the sum over the well's sources (an enthalpy: their mean). Sources
 * are found by their names (srcMap: cell id to source name to entry); without any, the well's cells are summed.
 */
public class WellData3D extends DerivedData3D {
	private final ToughDoc d_doc;
	private final Data3D d_data;
	private final Map<Integer, Map<String, Integer>> d_srcMap;

	public WellData3D(ToughDoc doc, Data3D data, Map<Integer, Map<String, Integer>> srcMap) {
		d_doc = doc;
		d_data = data;
		d_srcMap = srcMap;
	}

	/** Well ids are the indices of the document's wells. */
	public Map<Integer, String> getWellIdMap() {
		Map<Integer, String> names = new LinkedHashMap<Integer, String>();
		List<Attributes> wells = d_doc.getWells();
		for (int w = 0; w < wells.size(); w++)
			names.put(w, new Well(wells.get(w)).getName());
		return names;
	}

	@Override
	protected TableData3D build() {
		int nv = d_data.getNumVariables(), nt = nv == 0 ? 0 : d_data.getNumTimesteps(0);
		List<Attributes> wells = d_doc.getWells();
		String[] vars = new String[nv];
		for (int v = 0; v < nv; v++)
			vars[v] = d_data.varIndexToName(v);
		int[] ids = new int[wells.size()];
		double[][][] vals = new double[nt][ids.length][nv];
		for (int w = 0; w < ids.length; w++) {
			ids[w] = w;
			List<Integer> entries = new ArrayList<Integer>();
			// Raw entries can only be read from a TableData3D, so other data always takes the cell
			// path.
			if (d_srcMap != null && d_data instanceof TableData3D)
				for (Map<String, Integer> srcs : d_srcMap.values())
					for (Map.Entry<String, Integer> s : srcs.entrySet())
						if (WellEncoder.decodeWellId(s.getKey()) == w)
							entries.add(s.getValue());
			List<Integer> cells = new ArrayList<Integer>();
			if (entries.isEmpty())
				for (ICell c : new Well(wells.get(w)).getCells(d_doc.getMesh(), false))
					cells.add(d_doc.getId(c));
			// n is the divisor for the enthalpy mean: the count of sources, or of cells when there
			// are none.
			int n = entries.isEmpty() ? cells.size() : entries.size();
			for (int t = 0; t < nt; t++)
				for (int v = 0; v < nv; v++) {
					double sum = 0;
					for (int e : entries)
						sum += ((TableData3D) d_data).getEntryValue(e, t, v);
					for (int c : cells) {
						double x = d_data.getCellValue(c, t, v);
						// Cells without a value add nothing but still count in n.
						sum += Double.isNaN(x) ? 0 : x;
					}
					// Names starting with ENTH in any case are averaged: sources giving 1000 and
					// 1200 yield 2200 / 2 = 1100; with n = 0 the sum, 0, is kept.
					vals[t][w][v] = vars[v].toUpperCase().startsWith("ENTH") && n > 0 ? sum / n : sum;
				}
		}
		return new TableData3D(vars, nv == 0 ? new double[0] : d_data.getTimes(0), ids, vals);
	}
}
