/*
 * Lets a subclass supply its results as one table built on first use: every query goes through
 * table(), which calls build() once and keeps the result until dispose() drops it, after which the
 * next query builds it again.
 */
package obvalio.results;

/**
 * Data worked out from other data when first asked for.
 */
abstract class DerivedData3D extends AbstractData3D {
	private TableData3D d_table;

	protected abstract TableData3D build();

	protected TableData3D table() {
		// A build() that returns null is called again on each later query.
		if (d_table == null)
			d_table = build();
		return d_table;
	}

	@Override
	public int getNumVariables() {
		return table().getNumVariables();
	}
	@Override
	public String varIndexToName(int varIx) {
		return table().varIndexToName(varIx);
	}
	@Override
	public int varNameToIndex(String varName) {
		return table().varNameToIndex(varName);
	}
	@Override
	public double[] getTimes(int varIx) {
		return table().getTimes(varIx);
	}
	@Override
	public int getNumTimesteps(int varIx) {
		return table().getNumTimesteps(varIx);
	}
	@Override
	public int getNumCells(int varIx) {
		return table().getNumCells(varIx);
	}
	@Override
	public int[] getCellIDs(int varIx) {
		return table().getCellIDs(varIx);
	}
	@Override
	public double getCellValue(int cell, int time, int varIx) {
		return table().getCellValue(cell, time, varIx);
	}
	@Override
	public double[] getCellHistory(int cell, int varIx) {
		return table().getCellHistory(cell, varIx);
	}
	@Override
	public void dispose() {
		d_table = null;
	}
}
