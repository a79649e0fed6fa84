package obvalio.mesh;

import java.io.Serializable;

import javax.vecmath.Point3d;

public interface ICell extends Serializable {
	Point3d getNode();
	double getDzAtCenter();
	IFaces getFaces();
	boolean isMeshCell();

	/**
	 * The faces of a cell, each a list of mesh vertex indexes.
	 */
	interface IFaces {
		int size();
		int[] get(int faceIx);
		int[] getBottom();
	}
}
