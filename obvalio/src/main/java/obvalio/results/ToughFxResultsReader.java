package obvalio.results;

import java.io.IOException;

import obvalio.mesh.ElemEncoder;

/**
 * Reads TOUGH results written in the ToughFx format (cell rows as in mesh.csv).
 */
public class ToughFxResultsReader {
	private final ElemEncoder d_encoder;

	public ToughFxResultsReader(ElemEncoder encoder) {
		d_encoder = encoder;
	}

	public Data3D read(String file) throws IOException, CanceledException {
		return new CSVMeshFlowReader(file, d_encoder).readData();
	}
}
