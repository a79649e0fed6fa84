/*
 * Base for Data3D that stores the attached mesh, treats data with no variables as empty and
 * reports every variable as having no unit.
 */
package obvalio.results;

import obvalio.mesh.IMesh;
import obvalio.unitsystem.UnitInfo;

public abstract class AbstractData3D implements Data3D {
	private IMesh d_mesh;

	@Override
	public IMesh getMesh() {
		return d_mesh;
	}
	@Override
	public void setMesh(IMesh mesh) {
		d_mesh = mesh;
	}
	@Override
	public boolean isEmpty() {
		return getNumVariables() == 0;
	}
	@Override
	public UnitInfo getUnitInfo(int varIx) {
		return UnitInfo.NO_UNIT;
	}
}
