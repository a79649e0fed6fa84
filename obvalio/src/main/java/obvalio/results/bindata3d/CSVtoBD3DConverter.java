package obvalio.results.bindata3d;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ProgressMonitor;

import obvalio.mesh.ElemEncoder;
import obvalio.results.CanceledException;
import obvalio.results.TableData3D;

/**
 * Converts a results CSV table into a binary data file.
 */
public class CSVtoBD3DConverter {
	private final int d_timeCol;
	private final int d_idCol;
	private final int d_dataBeginCol;
	private final ElemEncoder d_encoder;
	private final Map<Integer, ColumnParser> d_colParsers = new HashMap<>();
	private final List<IChunkWriter> d_chunkWriters = new ArrayList<>();
	private IMultipleEntriesHandler d_multiHandler;

	public CSVtoBD3DConverter(int timeCol, int idCol, int dataBeginCol, ElemEncoder encoder) {
		d_timeCol = timeCol;
		d_idCol = idCol;
		d_dataBeginCol = dataBeginCol;
		d_encoder = encoder;
	}

	public void registerColumnParser(int colIndex, ColumnParser parser) {
		d_colParsers.put(colIndex, parser);
	}
	public void registerChunkWriter(IChunkWriter writer) {
		d_chunkWriters.add(writer);
	}
	public void setMultipleInstanceHandler(IMultipleEntriesHandler handler) {
		d_multiHandler = handler;
	}

	/**
	 * Writes the variable names, times, entry ids and values (see BD3DCvtResultsReader), then the chunks; the column
	 * parsers see each entry's first row. Rows with the same id are one entry unless the instance handler parts them.
	 */
	public Header convert(File csvFile, File outFile, ProgressMonitor progressMonitor)
			throws IOException, CanceledException {
		TableData3D d = TableData3D.read(csvFile, d_timeCol, d_dataBeginCol, c -> c[d_idCol] + (d_multiHandler == null ? ""
				: "," + d_multiHandler.getInstance(c) + "," + d_multiHandler.getNestedInstance(c)), c -> {
					for (Map.Entry<Integer, ColumnParser> p : d_colParsers.entrySet())
						p.getValue().parseColValue(p.getKey(), c[p.getKey()]);
					Integer id = d_encoder.decode(c[d_idCol]);
					return id == null ? -1 : id;
				}, null);
		if (progressMonitor != null && progressMonitor.isCanceled())
			throw new CanceledException();
		List<String> heads = new ArrayList<String>();
		try (BufferedReader r = new BufferedReader(new FileReader(csvFile))) {
			String[] h = r.readLine().trim().split("\\s*,\\s*", -1);
			heads.addAll(Arrays.asList(h).subList(Math.min(d_dataBeginCol, h.length), h.length));
		}
		try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(outFile)))) {
			out.writeInt(d.getNumVariables());
			for (int v = 0; v < d.getNumVariables(); v++)
				out.writeUTF(d.varIndexToName(v));
			double[] times = d.getTimes(0);
			out.writeInt(times.length);
			for (double t : times)
				out.writeDouble(t);
			out.writeInt(d.getNumEntries());
			for (int e = 0; e < d.getNumEntries(); e++)
				out.writeInt(d.getEntryId(e));
			for (int t = 0; t < times.length; t++)
				for (int e = 0; e < d.getNumEntries(); e++)
					for (int v = 0; v < d.getNumVariables(); v++)
						out.writeDouble(d.getEntryValue(e, t, v));
			for (IChunkWriter w : d_chunkWriters) {
				out.writeInt(w.getChunkID());
				out.writeLong(w.getChunkSize());
				w.writeChunk(out);
			}
		}
		return new Header(heads);
	}

	/**
	 * Takes the values of the column it is registered for, row by row.
	 */
	public interface ColumnParser {
		void parseColValue(int colIndex, String v);
	}

	/**
	 * Tells apart rows that give values for the same cell and time.
	 */
	public interface IMultipleEntriesHandler {
		int getInstance(String[] concatLine);
		int getNestedInstance(String[] concatLine);
	}

	/**
	 * What a conversion found in the table.
	 */
	public static class Header {
		private final List<String> d_columnHeaders;

		public Header(List<String> columnHeaders) {
			d_columnHeaders = columnHeaders;
		}

		public List<String> getColumnHeaders() {
			return d_columnHeaders;
		}
	}
}
