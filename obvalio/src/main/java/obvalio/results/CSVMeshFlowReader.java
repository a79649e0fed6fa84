package obvalio.results;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import obvalio.mesh.ElemEncoder;

/**
 * Reads the cell values of the mesh flow CSV.
 */
public class CSVMeshFlowReader implements TrackableResultsReader {
	private final String d_file;
	private final ElemEncoder d_encoder;
	private volatile long d_current;
	private TableData3D d_data;

	public CSVMeshFlowReader(String file, ElemEncoder encoder) throws IOException {
		d_file = file;
		d_encoder = encoder;
		if (!new File(file).isFile())
			throw new FileNotFoundException(file);
	}

	/** The cell id of an element name, -1 when the encoder does not know it. */
	static int id(ElemEncoder encoder, String name) {
		Integer id = encoder.decode(name);
		return id == null ? -1 : id;
	}

	@Override
	public Data3D readData() throws IOException, CanceledException {
		if (d_data == null)
			d_data = TableData3D.read(new File(d_file), 1, 4, c -> c[2], c -> id(d_encoder, c[2]), p -> d_current = p);
		return d_data;
	}
	@Override
	public void releaseData() {
		d_data = null;
	}
	@Override
	public int getCurrent() {
		return (int) (d_current / 1024);
	}
	@Override
	public int getTotal() {
		return (int) (new File(d_file).length() / 1024);
	}
}
