/*
 * Loads one set of results, which may fail or be canceled.
 */
package obvalio.results;

import java.io.IOException;

public interface ResultsReader {
	Data3D readData() throws IOException, CanceledException;
}
