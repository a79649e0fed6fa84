package obvalio.results;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import obvalio.mesh.IMesh;

/**
 * Combines the data of several output files of one split run.
 */
public class Data3DSplit extends AbstractData3D {
	private final List<Data3D> d_parts;
	private final Map<Integer, Data3D> d_owner = new LinkedHashMap<Integer, Data3D>();

	/**
	 * Each part holds some of the cells; all must have the same variables and time steps. A part with no time steps
	 * (a process that holds none of the cells) adds nothing: the others come first.
	 */
	public Data3DSplit(List<Data3D> parts) {
		d_parts = new ArrayList<Data3D>(parts);
		d_parts.sort(Comparator.comparing(p -> p.isEmpty() || p.getNumTimesteps(0) == 0));
		Data3D first = d_parts.get(0);
		for (Data3D p : d_parts) {
			if (p.isEmpty() || p.getNumTimesteps(0) == 0)
				continue;
			if (p.getNumVariables() != first.getNumVariables() || p.getNumTimesteps(0) != first.getNumTimesteps(0))
				throw new IllegalArgumentException("The result files do not match: different variables or time steps.");
			for (int id : p.getCellIDs(0))
				d_owner.putIfAbsent(id, p);
		}
	}

	@Override
	public void setMesh(IMesh mesh) {
		super.setMesh(mesh);
		for (Data3D p : d_parts)
			p.setMesh(mesh);
	}
	@Override
	public int getNumVariables() {
		return d_parts.get(0).getNumVariables();
	}
	@Override
	public String varIndexToName(int varIx) {
		return d_parts.get(0).varIndexToName(varIx);
	}
	@Override
	public int varNameToIndex(String varName) {
		return d_parts.get(0).varNameToIndex(varName);
	}
	@Override
	public double[] getTimes(int varIx) {
		return d_parts.get(0).getTimes(varIx);
	}
	@Override
	public int getNumTimesteps(int varIx) {
		return d_parts.get(0).getNumTimesteps(varIx);
	}
	@Override
	public int getNumCells(int varIx) {
		return d_owner.size();
	}
	@Override
	public int[] getCellIDs(int varIx) {
		return d_owner.keySet().stream().mapToInt(Integer::intValue).toArray();
	}
	@Override
	public double getCellValue(int cell, int time, int varIx) {
		Data3D p = d_owner.get(cell);
		return p == null ? Double.NaN : p.getCellValue(cell, time, varIx);
	}
	@Override
	public double[] getCellHistory(int cell, int varIx) {
		Data3D p = d_owner.get(cell);
		return p == null ? new double[getNumTimesteps(varIx)] : p.getCellHistory(cell, varIx);
	}
	@Override
	public void dispose() {
		for (Data3D p : d_parts)
			p.dispose();
	}
}
