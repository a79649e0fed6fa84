package obvalio.results.bindata3d;

import java.nio.ByteBuffer;

/**
 * Reads an extra chunk of a binary data file, picked by its id.
 */
public interface IChunkReader {
	int getChunkID();
	void readChunk(long size, ByteBuffer b);
}
