package obvalio.mesh;

import java.util.HashMap;
import java.util.Map;

import javax.vecmath.Point3d;

import melvotra.util.Pair;

import vtk.vtkIdList;
import vtk.vtkPoints;
import vtk.vtkUnstructuredGrid;

public class VtkUtil {
	private static final int VTK_HEXAHEDRON = 12;

	/**
	 * The grid of the mesh cells, with the mesh cell id of each VTK cell.
	 * Each cell is a hexahedron from its bottom face (reversed to face up) and its last (top) face.
	 */
	public static Pair<vtkUnstructuredGrid, int[]> createVtkGrid(IMesh mesh) {
		vtkUnstructuredGrid grid = new vtkUnstructuredGrid();
		vtkPoints pts = new vtkPoints();
		Map<Integer, Integer> ptIds = new HashMap<Integer, Integer>();
		int[] cellIds = new int[mesh.getCellCount()];
		for (int id = 0; id < cellIds.length; id++) {
			ICell.IFaces faces = mesh.getCell(id).getFaces();
			int[] bot = faces.getBottom(), top = faces.get(faces.size() - 1);
			vtkIdList ids = new vtkIdList();
			for (int v = 0; v < 8; v++) {
				int vert = v < 4 ? bot[(4 - v) % 4] : top[v - 4];
				Integer pid = ptIds.get(vert);
				if (pid == null) {
					Point3d p = mesh.getVert(vert);
					ptIds.put(vert, pid = (int) pts.InsertNextPoint(p.x, p.y, p.z));
				}
				ids.InsertNextId(pid);
			}
			grid.InsertNextCell(VTK_HEXAHEDRON, ids);
			cellIds[id] = id;
		}
		grid.SetPoints(pts);
		return new Pair<vtkUnstructuredGrid, int[]>(grid, cellIds);
	}
}
