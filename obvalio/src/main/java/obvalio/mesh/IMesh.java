/*
 * The contract shared by the layered and unstructured meshes: cells by id, vertices by index, box
 * searches, filtered connections, and an encoder that turns ids into element names.
 */
package obvalio.mesh;

import java.io.Serializable;
import java.util.List;
import java.util.function.Predicate;

import javax.vecmath.Point3d;

import melvotra.geometry.search.ITest;

public interface IMesh extends Serializable {
	int getCellCount();
	ICell getCell(int id);
	int getId(ICell cell);
	List<ICell> getCells();
	List<ICell> getCells(Predicate<? super ICell> filter);
	List<ICell> findCells(ITest test);
	Point3d getVert(int ix);
	List<IConnection> getConnections(Predicate<? super IConnection> filter);
	ElemEncoder getEncoder();
}
