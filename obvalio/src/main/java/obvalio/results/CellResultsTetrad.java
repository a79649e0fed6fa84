/*
 * Implements ResultsReader for a Tetrad cell history file whose path is fixed at construction and
 * kept in d_file.
 */
package obvalio.results;

import java.io.IOException;
import java.util.Map;

/**
 * Reads a Tetrad cell history file.
 */
public class CellResultsTetrad implements ResultsReader {
	private final String d_file;

	public CellResultsTetrad(String file) {
		d_file = file;
	}

	@Override
	public Data3D readData() throws IOException, CanceledException {
		throw new UnsupportedOperationException("gap");
	}
	public Map<Integer, String> getNameMap() {
		throw new UnsupportedOperationException("gap");
	}
}
