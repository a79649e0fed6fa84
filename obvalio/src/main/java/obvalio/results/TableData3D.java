/*
 * Holds results as a step by entry by variable array with an id per entry, and answers cell
 * queries by id, summing all entries that share it. read() builds such a table from a CSV in one
 * pass: rows are grouped into steps by a change of time, entries are told apart by keyOf, and an
 * entry missing from a step gets NaN. The entry accessors give the raw values before the per-id
 * sums.
 */
package obvalio.results;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.LongConsumer;
import java.util.function.ToIntFunction;

/**
 * Values per entry, time step and variable; an id with several entries gives their sum.
 */
public class TableData3D extends AbstractData3D {
	private final String[] d_vars;
	private final double[] d_times;
	private final int[] d_ids;
	private double[][][] d_vals;
	/**
	 * Maps each id to its entry indices in order of first appearance; getCellIDs keeps this order.
	 */
	private final Map<Integer, List<Integer>> d_entries = new LinkedHashMap<Integer, List<Integer>>();

	/** vals[time][entry][var]; ids[entry] the cell (or connection, region...) id of each entry. */
	public TableData3D(String[] vars, double[] times, int[] ids, double[][][] vals) {
		d_vars = vars;
		d_times = times;
		d_ids = ids;
		d_vals = vals;
		for (int e = 0; e < ids.length; e++)
			d_entries.computeIfAbsent(ids[e], k -> new ArrayList<Integer>()).add(e);
	}

	/**
	 * Reads a CSV with one header row: rows of one time step follow each other; keyOf tells the entries apart
	 * (entries in order of first appearance, NaN where a step lacks one), idOf gives an entry's id.
	 */
	public static TableData3D read(File file, int timeCol, int dataBeginCol, Function<String[], String> keyOf,
			ToIntFunction<String[]> idOf, LongConsumer progress) throws IOException {
		List<double[]> times = new ArrayList<double[]>();
		List<Map<String, double[]>> steps = new ArrayList<Map<String, double[]>>();
		Map<String, Integer> ids = new LinkedHashMap<String, Integer>();
		String[] head;
		long pos = 0;
		try (BufferedReader r = new BufferedReader(new FileReader(file))) {
			String line = r.readLine();
			if (line == null)
				throw new IOException("No header in " + file);
			// Header names are trimmed around commas, unlike data rows, whose columns split()
			// keeps as written.
			head = line.trim().split("\\s*,\\s*", -1);
			int lineNo = 1;
			while ((line = r.readLine()) != null) {
				lineNo++;
				// Progress counts the characters of the data rows plus one per line end; the
				// header is not counted.
				pos += line.length() + 1;
				if (progress != null)
					progress.accept(pos);
				if (line.trim().isEmpty())
					continue;
				String[] cols = split(line);
				try {
					double t = Double.parseDouble(cols[timeCol]);
					// A step starts whenever the time differs from the previous row's, so a time
					// that comes back later makes a second step.
					if (times.isEmpty() || times.get(times.size() - 1)[0] != t) {
						times.add(new double[] { t });
						steps.add(new LinkedHashMap<String, double[]>());
					}
					String key = keyOf.apply(cols);
					// idOf sees only the first row of each key.
					if (!ids.containsKey(key))
						ids.put(key, idOf.applyAsInt(cols));
					// One value per header column from dataBeginCol on: short rows are padded with
					// NaN and extra columns are ignored.
					double[] v = new double[head.length - dataBeginCol];
					for (int i = 0; i < v.length; i++)
						v[i] = dataBeginCol + i < cols.length ? Double.parseDouble(cols[dataBeginCol + i]) : Double.NaN;
					// A later row with the same key in the same step replaces the earlier one.
					steps.get(steps.size() - 1).put(key, v);
				} catch (RuntimeException e) {
					throw new IOException(file.getName() + " line " + lineNo + ": " + e, e);
				}
			}
		}
		String[] vars = Arrays.copyOfRange(head, dataBeginCol, head.length);
		List<String> keys = new ArrayList<String>(ids.keySet());
		double[][][] vals = new double[steps.size()][keys.size()][];
		for (int t = 0; t < vals.length; t++)
			for (int e = 0; e < keys.size(); e++) {
				double[] v = steps.get(t).get(keys.get(e));
				if (v == null)
					Arrays.fill(v = new double[vars.length], Double.NaN);
				vals[t][e] = v;
			}
		double[] ts = new double[times.size()];
		for (int t = 0; t < ts.length; t++)
			ts[t] = times.get(t)[0];
		// Ids come out in the order their keys first appeared, matching the entries of vals.
		return new TableData3D(vars, ts, ids.values().stream().mapToInt(Integer::intValue).toArray(), vals);
	}

	/** The columns of a row (kept as written: names may hold blanks). */
	public static String[] split(String line) {
		return line.split(",", -1);
	}

	public int getNumEntries() {
		return d_ids.length;
	}
	public int getEntryId(int entry) {
		return d_ids[entry];
	}
	public double getEntryValue(int entry, int time, int varIx) {
		return d_vals[time][entry][varIx];
	}

	@Override
	public int getNumVariables() {
		return d_vars.length;
	}
	@Override
	public String varIndexToName(int varIx) {
		return d_vars[varIx];
	}
	@Override
	public int varNameToIndex(String varName) {
		return Arrays.asList(d_vars).indexOf(varName);
	}
	@Override
	public double[] getTimes(int varIx) {
		return d_times;
	}
	@Override
	public int getNumTimesteps(int varIx) {
		return d_times.length;
	}
	@Override
	public int getNumCells(int varIx) {
		return d_entries.size();
	}
	@Override
	public int[] getCellIDs(int varIx) {
		// Distinct ids only: an id shared by two entries appears once.
		return d_entries.keySet().stream().mapToInt(Integer::intValue).toArray();
	}
	@Override
	public double getCellValue(int cell, int time, int varIx) {
		List<Integer> es = d_entries.get(cell);
		// Unknown ids and out-of-range steps give NaN rather than an exception.
		if (es == null || time < 0 || time >= d_times.length)
			return Double.NaN;
		// Entries 0 and 2 both with id 7, holding 1.5 and 2.0, give 3.5; one NaN entry makes the
		// sum NaN.
		double sum = 0;
		for (int e : es)
			sum += d_vals[time][e][varIx];
		return sum;
	}
	@Override
	public double[] getCellHistory(int cell, int varIx) {
		double[] h = new double[d_times.length];
		for (int t = 0; t < h.length; t++)
			h[t] = getCellValue(cell, t, varIx);
		return h;
	}
	@Override
	public void dispose() {
		// Drops the values; names, times and ids stay.
		d_vals = new double[0][][];
	}
}
