package obvalio.results;

import java.io.IOException;

/**
 * Reads a ToughFx FOFT (cell flow over time) file.
 */
public class CellResultsToughFxFOFT implements ResultsReader {
	private final String d_file;
	private final ToughFxResultsReader d_reader;

	public CellResultsToughFxFOFT(String file, ToughFxResultsReader reader) {
		d_file = file;
		d_reader = reader;
	}

	@Override
	public Data3D readData() throws IOException, CanceledException {
		return d_reader.read(d_file);
	}
}
