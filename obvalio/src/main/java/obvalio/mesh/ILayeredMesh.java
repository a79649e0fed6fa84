/*
 * Cells addressed by layer and column, with neighbors found across faces.
 */
package obvalio.mesh;

public interface ILayeredMesh extends IMesh {
	int getNumLayers();
	int getNumColumns();
	int layerOf(ICell cell);
	int columnOf(ICell cell);
	ICell getCell(int layerIx, int colIx);
	ICell getConnectedCell(ICell cell, int faceCellIx);
}
