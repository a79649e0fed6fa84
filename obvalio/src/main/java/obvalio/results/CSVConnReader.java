/*
 * Reads connection results through TableData3D.read, naming each row by its two cell columns and
 * turning it into a connection id with d_idOf. The three public constructors differ only in how
 * that id is found: default columns, a given id column, or a map keyed by the row's cell pair.
 * readData fills d_connections as a side effect, so getConnections and getConnectionNameMap hold
 * data only after readData has run.
 */
package obvalio.results;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.ToIntFunction;

import obvalio.grid.Connection;
import obvalio.grid.ConnectionInfo;
import obvalio.mesh.ElemEncoder;

import melvotra.util.UnorderedPair;

/**
 * Reads connection results from a CSV, one row per connection and time.
 */
public class CSVConnReader implements ResultsReader {
	private final File d_file;
	/**
	 * Column indices into each split CSV row; d_dataBeginCol is the first value column handed to
	 * TableData3D.read.
	 */
	private final int d_timeCol, d_cell1Col, d_cell2Col, d_dataBeginCol;
	/**
	 * Gives a row's connection id; ids of zero or less are returned to the table but not recorded
	 * as connections.
	 */
	private final ToIntFunction<String[]> d_idOf;
	private final ElemEncoder d_encoder;
	private final ConnectionInfo d_connections = new ConnectionInfo();

	/**
	 * Default layout: time in column 1, the two cells in columns 2 and 3, the id in column 4,
	 * values from column 5 on.
	 */
	public CSVConnReader(String file, ElemEncoder encoder) throws IOException {
		this(file, 1, 2, 3, 4, 5, encoder);
	}
	public CSVConnReader(String file, int timeCol, int cell1Col, int cell2Col, int idCol, int dataBeginCol,
			ElemEncoder encoder) throws IOException {
		this(file, timeCol, cell1Col, cell2Col, dataBeginCol, c -> Integer.parseInt(c[idCol].trim()), encoder);
	}
	/** connIdMap: the connection id of each pair of 1-based cell ids. */
	public CSVConnReader(String file, int timeCol, int cell1Col, int cell2Col, int dataBeginCol,
			Map<UnorderedPair<Integer, Integer>, Integer> connIdMap, ElemEncoder encoder) throws IOException {
		// CSVMeshFlowReader.id decodes 0-based cell ids, so one is added to match the map's
		// 1-based keys; a pair missing from the map gives -1, which readData then does not record.
		this(file, timeCol, cell1Col, cell2Col, dataBeginCol, c -> connIdMap.getOrDefault(new UnorderedPair<Integer, Integer>(
				CSVMeshFlowReader.id(encoder, c[cell1Col]) + 1, CSVMeshFlowReader.id(encoder, c[cell2Col]) + 1), -1), encoder);
	}
	private CSVConnReader(String file, int timeCol, int cell1Col, int cell2Col, int dataBeginCol,
			ToIntFunction<String[]> idOf, ElemEncoder encoder) throws IOException {
		d_file = new File(file);
		if (!d_file.isFile())
			throw new FileNotFoundException(file);
		d_timeCol = timeCol;
		d_cell1Col = cell1Col;
		d_cell2Col = cell2Col;
		d_dataBeginCol = dataBeginCol;
		d_idOf = idOf;
		d_encoder = encoder;
	}

	/** Connection ids are the data's cell ids; getConnections then holds each one's (0-based) cell ids. */
	@Override
	public Data3D readData() throws IOException, CanceledException {
		// The row name is "cell1,cell2" as written in the file; the id function, applied to a row,
		// also stores a Connection with both cells' decoded 0-based ids before returning the id.
		return TableData3D.read(d_file, d_timeCol, d_dataBeginCol, c -> c[d_cell1Col] + "," + c[d_cell2Col], c -> {
			int id = d_idOf.applyAsInt(c);
			if (id > 0)
				d_connections.setConnection(id, new Connection(id, CSVMeshFlowReader.id(d_encoder, c[d_cell1Col]),
						CSVMeshFlowReader.id(d_encoder, c[d_cell2Col]), 0));
			return id;
		}, null);
	}
	public ConnectionInfo getConnections() {
		return d_connections;
	}
	/** Each connection named by its two cells' names. */
	public Map<Integer, String> getConnectionNameMap(Data3D data, Map<Integer, String> cellNames, ElemEncoder encoder) {
		Map<Integer, String> names = new LinkedHashMap<Integer, String>();
		for (int id : data.getCellIDs(0)) {
			// Ids of zero or less, or above getConnectionCount, get no Connection and are left out
			// of the returned map.
			Connection c = id > 0 && id <= d_connections.getConnectionCount() ? d_connections.getConnection(id) : null;
			if (c != null)
				names.put(id, name(c.getId1(), cellNames, encoder) + " - " + name(c.getId2(), cellNames, encoder));
		}
		return names;
	}
	private static String name(int cell, Map<Integer, String> cellNames, ElemEncoder encoder) {
		String n = cellNames.get(cell);
		// Falls back to the encoder's formatted name when cellNames has no entry for the cell id.
		return n != null ? n : encoder.encodeFormatted(cell);
	}
}
