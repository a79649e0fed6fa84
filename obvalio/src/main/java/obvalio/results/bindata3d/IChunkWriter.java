package obvalio.results.bindata3d;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes an extra chunk into a binary data file.
 */
public interface IChunkWriter {
	int getChunkID();
	long getChunkSize();
	void writeChunk(OutputStream s) throws IOException;
}
