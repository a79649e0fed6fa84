/*
 * Presents each mesh cell's material properties as a results data set with a single time step at
 * time 0, so property maps can be drawn the same way as simulation results. The constructor copies
 * every value once into a variable-by-cell table, and the accessors answer from that table and
 * from the mesh.
 */
package obvalio.gui.resultsview;

import obvalio.core.Attributes;
import obvalio.gui.ObvaLioDoc;
import obvalio.mesh.IMesh;
import obvalio.results.Data3D;
import obvalio.unitsystem.CustomizedUS;
import obvalio.unitsystem.UnitInfo;
import obvalio.unitsystem.UnitType;

/**
 * The mesh cells' material properties as one time step of results, for Properties > 3D Property Plots.
 */
public class CellPropertyData implements Data3D {
	/**
	 * KEYS, NAMES and UNITS are matched by index, so a variable added to one must be added at the
	 * same place in the other two.
	 */
	private static final String[] KEYS = { "TOUGH_POR", "TOUGH_PER1", "TOUGH_PER2", "TOUGH_PER3", "TOUGH_DROK",
			"TOUGH_CWET", "TOUGH_SPHT" };
	private static final String[] NAMES = { "Porosity", "Permeability X", "Permeability Y", "Permeability Z",
			"Rock Density", "Wet Heat Conductivity", "Specific Heat" };
	private static final UnitInfo[] UNITS = { UnitInfo.NO_UNIT,
			new UnitInfo(UnitType.PERMEABILITY, CustomizedUS.permeability[0]),
			new UnitInfo(UnitType.PERMEABILITY, CustomizedUS.permeability[0]),
			new UnitInfo(UnitType.PERMEABILITY, CustomizedUS.permeability[0]),
			new UnitInfo(UnitType.DENSITY, CustomizedUS.density[0]),
			new UnitInfo(UnitType.CONDUCTIVITY, CustomizedUS.therm_conduct[0]),
			new UnitInfo(UnitType.SPECIFIC_HEAT, CustomizedUS.specific_heat[0]) };
	private IMesh d_mesh;
	/**
	 * Indexed [variable][cell]; a cell without a material, or a material without the key, holds
	 * NaN.
	 */
	private final double[][] d_values;

	/** Reads each mesh cell's material (as its attributes inherit it) now. */
	public CellPropertyData(ObvaLioDoc doc) {
		d_mesh = doc.getMesh();
		d_values = new double[KEYS.length][d_mesh.getCellCount()];
		for (int c = 0; c < d_mesh.getCellCount(); c++) {
			Attributes mat = doc.getAttributes(d_mesh.getCell(c)).getAttr("Material");
			for (int v = 0; v < KEYS.length; v++) {
				Double val = mat == null ? null : mat.getDouble(KEYS[v]);
				d_values[v][c] = val == null ? Double.NaN : val;
			}
		}
	}

	public IMesh getMesh() {
		return d_mesh;
	}

	public void setMesh(IMesh mesh) {
		d_mesh = mesh;
	}

	public boolean isEmpty() {
		return d_mesh.getCellCount() == 0;
	}

	public int getNumVariables() {
		return KEYS.length;
	}

	public String varIndexToName(int varIx) {
		return NAMES[varIx];
	}

	public int varNameToIndex(String varName) {
		// Returns -1 for a name not in NAMES, as List.indexOf does.
		return java.util.Arrays.asList(NAMES).indexOf(varName);
	}

	public UnitInfo getUnitInfo(int varIx) {
		return UNITS[varIx];
	}

	public double[] getTimes(int varIx) {
		return new double[] { 0.0 };
	}

	public int getNumTimesteps(int varIx) {
		return 1;
	}

	public int getNumCells(int varIx) {
		return d_mesh.getCellCount();
	}

	public int[] getCellIDs(int varIx) {
		return java.util.stream.IntStream.range(0, d_mesh.getCellCount()).toArray();
	}

	/**
	 * The time index is not used, since only one step exists.
	 */
	public double getCellValue(int cell, int time, int varIx) {
		return d_values[varIx][cell];
	}

	public double[] getCellHistory(int cell, int varIx) {
		return new double[] { d_values[varIx][cell] };
	}

	public void dispose() {
	}
}
