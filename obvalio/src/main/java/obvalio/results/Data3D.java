/*
 * Results indexed by variable: each variable index has its own times, step count and cell ids;
 * values are looked up by cell, step and variable.
 */
package obvalio.results;

import obvalio.mesh.IMesh;
import obvalio.unitsystem.UnitInfo;

/**
 * Cell values per variable and time step.
 */
public interface Data3D {
	IMesh getMesh();
	void setMesh(IMesh mesh);
	boolean isEmpty();
	int getNumVariables();
	String varIndexToName(int varIx);
	int varNameToIndex(String varName);
	UnitInfo getUnitInfo(int varIx);
	double[] getTimes(int varIx);
	int getNumTimesteps(int varIx);
	int getNumCells(int varIx);
	int[] getCellIDs(int varIx);
	double getCellValue(int cell, int time, int varIx);
	double[] getCellHistory(int cell, int varIx);
	void dispose();
}
