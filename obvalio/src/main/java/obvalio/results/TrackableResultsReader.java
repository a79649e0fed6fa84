package obvalio.results;

/**
 * A results reader that reports its progress and can drop what it has read.
 */
public interface TrackableResultsReader extends ResultsReader {
	void releaseData();
	int getCurrent();
	int getTotal();
}
