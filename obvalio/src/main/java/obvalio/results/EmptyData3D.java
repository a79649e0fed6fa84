/*
 * Answers every query as a data set with no variables, time steps or cells: counts are zero,
 * arrays empty, values NaN, and name lookups find nothing.
 */
package obvalio.results;

/**
 * Data with no variables.
 */
public class EmptyData3D extends AbstractData3D {
	@Override
	public boolean isEmpty() {
		return true;
	}
	@Override
	public int getNumVariables() {
		return 0;
	}
	@Override
	public String varIndexToName(int varIx) {
		// Any index is out of range, as there are no variables.
		throw new IndexOutOfBoundsException("no variable " + varIx);
	}
	@Override
	public int varNameToIndex(String varName) {
		return -1;
	}
	@Override
	public double[] getTimes(int varIx) {
		return new double[0];
	}
	@Override
	public int getNumTimesteps(int varIx) {
		return 0;
	}
	@Override
	public int getNumCells(int varIx) {
		return 0;
	}
	@Override
	public int[] getCellIDs(int varIx) {
		return new int[0];
	}
	@Override
	public double getCellValue(int cell, int time, int varIx) {
		return Double.NaN;
	}
	@Override
	public double[] getCellHistory(int cell, int varIx) {
		return new double[0];
	}
	@Override
	public void dispose() {
	}
}
