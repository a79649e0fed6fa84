package obvalio.results;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.vecmath.Point3d;

import obvalio.mesh.IMesh;

/**
 * Results sampled along a line through the mesh: entry i (id i) is the i-th cell met from one end to the other
 * (at each of the sample points the cell with the nearest node).
 */
public class LineData extends DerivedData3D {
	private final Data3D d_data;
	private final List<Integer> d_cells = new ArrayList<Integer>();
	private final Map<Integer, String> d_names = new LinkedHashMap<Integer, String>();

	public LineData(IMesh mesh, Data3D data, Point3d from, Point3d to, int samples) {
		d_data = data;
		setMesh(mesh);
		for (int s = 0; s < samples; s++) {
			Point3d p = new Point3d();
			p.interpolate(from, to, samples > 1 ? s / (double) (samples - 1) : 0);
			int best = -1;
			for (int c = 0; c < mesh.getCellCount(); c++)
				if (best < 0 || mesh.getCell(c).getNode().distanceSquared(p) < mesh.getCell(best).getNode().distanceSquared(p))
					best = c;
			if (best >= 0 && (d_cells.isEmpty() || d_cells.get(d_cells.size() - 1) != best)) {
				d_names.put(d_cells.size(), mesh.getEncoder().encodeWithZeros(best));
				d_cells.add(best);
			}
		}
	}

	public Map<Integer, String> getCellNames() {
		return d_names;
	}

	@Override
	protected TableData3D build() {
		int nv = d_data.getNumVariables(), nt = nv == 0 ? 0 : d_data.getNumTimesteps(0);
		String[] vars = new String[nv];
		for (int v = 0; v < nv; v++)
			vars[v] = d_data.varIndexToName(v);
		int[] ids = new int[d_cells.size()];
		double[][][] vals = new double[nt][ids.length][nv];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = i;
			for (int t = 0; t < nt; t++)
				for (int v = 0; v < nv; v++)
					vals[t][i][v] = d_data.getCellValue(d_cells.get(i), t, v);
		}
		return new TableData3D(vars, nv == 0 ? new double[0] : d_data.getTimes(0), ids, vals);
	}
}
