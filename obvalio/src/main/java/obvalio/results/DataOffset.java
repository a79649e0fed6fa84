/*
 * Holds, unchanged, a data set to chain after other data, whether its times are to be offset, and
 * how many steps to skip.
 */
package obvalio.results;

/**
 * Data to be chained after other data.
 */
public class DataOffset {
	private final Data3D d_data;
	private final boolean d_offsetTimes;
	private final int d_skipSteps;

	public DataOffset(Data3D data, boolean offsetTimes, int skipSteps) {
		d_data = data;
		d_offsetTimes = offsetTimes;
		d_skipSteps = skipSteps;
	}

	Data3D getData() {
		return d_data;
	}
	boolean isOffsetTimes() {
		return d_offsetTimes;
	}
	int getSkipSteps() {
		return d_skipSteps;
	}
}
