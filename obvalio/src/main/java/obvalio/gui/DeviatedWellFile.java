package obvalio.gui;

import java.util.ArrayList;
import java.util.List;

/**
 * Well input file: the names and x, y, z points of deviated wells. An invalid file keeps the
 * line and message of its first error.
 */
public class DeviatedWellFile {
	private List<String> d_names = new ArrayList<String>();
	private List<double[][]> d_points = new ArrayList<double[][]>();
	private int d_errLine;
	private String d_errMsg;

	public DeviatedWellFile(String fileName) {
		throw new UnsupportedOperationException("gap");
	}

	public boolean isValid() {
		return d_errMsg == null;
	}

	public int getErrLine() {
		return d_errLine;
	}

	public String getErrMsg() {
		return d_errMsg;
	}

	public int getNumWells() {
		return d_names.size();
	}

	public String getWellName(int i) {
		return d_names.get(i);
	}

	public double[][] getWellPoints(int i) {
		return d_points.get(i);
	}
}
