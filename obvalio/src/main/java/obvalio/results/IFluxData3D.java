/*
 * Results that also give a flux vector per cell, step and variable.
 */
package obvalio.results;

import javax.vecmath.Vector3d;

public interface IFluxData3D extends Data3D {
	int[] getFluxVarIndices();
	Vector3d getFluxVector(int cell, int time, int varIx);
}
