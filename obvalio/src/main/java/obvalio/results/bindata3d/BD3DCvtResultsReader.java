/*
 * Reads results by having the subclass convert the source file into a temporary binary file, then
 * loading that into a TableData3D. The layout is a counted list of variable names, of times and of
 * entry ids, then all values by step, entry and variable, then optional chunks handed to the
 * registered readers with a matching id. Chunk readers must be registered before readData is
 * called.
 */
package obvalio.results.bindata3d;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ProgressMonitor;

import obvalio.results.CanceledException;
import obvalio.results.Data3D;
import obvalio.results.TableData3D;
import obvalio.results.TrackableResultsReader;

/**
 * Reads results by first converting the source file into binary data.
 */
public abstract class BD3DCvtResultsReader implements TrackableResultsReader {
	private final String d_file;
	private final List<IChunkReader> d_chunkReaders = new ArrayList<>();

	public BD3DCvtResultsReader(String file) {
		d_file = file;
	}

	protected abstract void convert(File srcFile, File outFile, ProgressMonitor progressMonitor)
			throws IOException, CanceledException;

	public void registerChunkReader(IChunkReader reader) {
		d_chunkReaders.add(reader);
	}

	@Override
	public Data3D readData() throws IOException, CanceledException {
		File src = new File(d_file);
		if (!src.isFile())
			throw new FileNotFoundException(d_file);
		// The temporary file is deleted in the finally block whether reading succeeds, fails or is
		// canceled.
		File bin = File.createTempFile("results", ".bd3d");
		try {
			convert(src, bin, null);
			try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(bin)))) {
				String[] vars = new String[in.readInt()];
				for (int v = 0; v < vars.length; v++)
					vars[v] = in.readUTF();
				double[] times = new double[in.readInt()];
				for (int t = 0; t < times.length; t++)
					times[t] = in.readDouble();
				int[] ids = new int[in.readInt()];
				for (int e = 0; e < ids.length; e++)
					ids[e] = in.readInt();
				// Values are read in the order written: 2 steps, 3 entries and 2 variables take 12
				// doubles.
				double[][][] vals = new double[times.length][ids.length][vars.length];
				for (double[][] step : vals)
					for (double[] entry : step)
						for (int v = 0; v < vars.length; v++)
							entry[v] = in.readDouble();
				// Each chunk is an int id, a long length and that many bytes; a chunk no reader
				// claims is read and dropped, and readers sharing an id each get a buffer over the
				// same bytes.
				while (in.available() > 0) {
					int id = in.readInt();
					byte[] b = new byte[(int) in.readLong()];
					in.readFully(b);
					for (IChunkReader r : d_chunkReaders)
						if (r.getChunkID() == id)
							r.readChunk(b.length, ByteBuffer.wrap(b));
				}
				return new TableData3D(vars, times, ids, vals);
			}
		} finally {
			bin.delete();
		}
	}
	/**
	 * No read data stays in the reader, so there is nothing to release.
	 */
	@Override
	public void releaseData() {
	}
}
