/*
 * Appends the next data's time steps after the first data's, leaving out the next data's first
 * getSkipSteps() steps. Variables, names and cells come only from the first data; a variable is
 * found in the next data by name and gets no extra steps when that name is missing. With
 * isOffsetTimes set, appended times are shifted by the first data's last time.
 */
package obvalio.results;

import obvalio.mesh.IMesh;

/**
 * Data followed by more data whose time steps come after it.
 */
public class Data3DChain extends AbstractData3D {
	private final Data3D d_first;
	private final DataOffset d_next;

	public Data3DChain(Data3D first, DataOffset next) {
		d_first = first;
		d_next = next;
	}

	/** The next data's index of variable varIx, -1 when it lacks it. */
	private int nextVar(int varIx) {
		return d_next.getData().varNameToIndex(d_first.varIndexToName(varIx));
	}
	private int nextSteps(int varIx) {
		int v = nextVar(varIx);
		// Example: 10 next steps with 1 skipped add 9; skipping more steps than exist clamps to 0.
		return v < 0 ? 0 : Math.max(0, d_next.getData().getNumTimesteps(v) - d_next.getSkipSteps());
	}

	@Override
	public void setMesh(IMesh mesh) {
		super.setMesh(mesh);
		d_first.setMesh(mesh);
		d_next.getData().setMesh(mesh);
	}
	@Override
	public int getNumVariables() {
		return d_first.getNumVariables();
	}
	@Override
	public String varIndexToName(int varIx) {
		return d_first.varIndexToName(varIx);
	}
	@Override
	public int varNameToIndex(String varName) {
		return d_first.varNameToIndex(varName);
	}
	@Override
	public double[] getTimes(int varIx) {
		double[] firstTimes = d_first.getTimes(varIx);
		double[] t = java.util.Arrays.copyOf(firstTimes, firstTimes.length + nextSteps(varIx));
		// Example: first times [0, 5], next times [0, 2, 4], skip 1, offset on: nextSteps is 2,
		// off is 5, and the result is [0, 5, 7, 9].
		double off = d_next.isOffsetTimes() && firstTimes.length > 0 ? firstTimes[firstTimes.length - 1] : 0;
		for (int i = firstTimes.length; i < t.length; i++)
			t[i] = off + d_next.getData().getTimes(nextVar(varIx))[i - firstTimes.length + d_next.getSkipSteps()];
		return t;
	}
	@Override
	public int getNumTimesteps(int varIx) {
		return d_first.getNumTimesteps(varIx) + nextSteps(varIx);
	}
	@Override
	public int getNumCells(int varIx) {
		return d_first.getNumCells(varIx);
	}
	@Override
	public int[] getCellIDs(int varIx) {
		return d_first.getCellIDs(varIx);
	}
	@Override
	public double getCellValue(int cell, int time, int varIx) {
		int n = d_first.getNumTimesteps(varIx);
		if (time < n)
			return d_first.getCellValue(cell, time, varIx);
		// With n = 2 and skip 1, step 2 reads the next data's step 1; the cell id is passed
		// unchanged, so both parts must use the same ids.
		return d_next.getData().getCellValue(cell, time - n + d_next.getSkipSteps(), nextVar(varIx));
	}
	@Override
	public double[] getCellHistory(int cell, int varIx) {
		double[] h = new double[getNumTimesteps(varIx)];
		for (int t = 0; t < h.length; t++)
			h[t] = getCellValue(cell, t, varIx);
		return h;
	}
	@Override
	public void dispose() {
		d_first.dispose();
		d_next.getData().dispose();
	}
}
