package obvalio.io.petrel;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import obvalio.core.Attributes;
import obvalio.gui.ToughDoc;
import obvalio.mesh.ICell;
import obvalio.mesh.ILayeredMesh;
import obvalio.mesh.IMesh;
import obvalio.value.ValueConst;

import melvotra.gui.Application;

/**
 * Reads a Petrel grid file: keywords (PORO, PERMX in mD, ACTNUM) each followed by one value a cell,
 * "n*v" repeating v n times, ended by "/"; "--" starts a comment, other keywords are skipped.
 * Cells are in the file's order, top layer first.
 */
public class PetrelReader {
	private static final String[] KEYWORDS = { "PORO", "PERMX", "ACTNUM" };
	private static final double MD = 9.869233e-16;

	private final String d_filename;
	private final boolean[] d_readOptions;
	private Attributes d_defaults = new Attributes(null);

	public PetrelReader(String filename, boolean[] readOptions) {
		d_filename = filename;
		d_readOptions = readOptions;
	}

	public void setDefaults(Attributes defaults) {
		d_defaults = defaults;
	}

	/** Sets the chosen values on the current document's cells: porosity, permeability factor (PERMX over the material's TOUGH_PER1), Active. */
	public void parseData() {
		ToughDoc doc = ToughDoc.getToughDoc();
		IMesh mesh = doc.getMesh();
		Map<String, List<Double>> data;
		try {
			data = read();
		} catch (IOException | NumberFormatException e) {
			JOptionPane.showMessageDialog(Application.getApp().getMainFrame(), "Unable to read " + d_filename + ":\n" + e.getMessage(),
					"Load Petrel Data", JOptionPane.WARNING_MESSAGE);
			return;
		}
		if (mesh == null)
			return;
		for (int n = 0; n < mesh.getCellCount(); n++) {
			ICell cell = mesh instanceof ILayeredMesh ? ((ILayeredMesh) mesh).getCell(((ILayeredMesh) mesh).getNumLayers() - 1
					- n / ((ILayeredMesh) mesh).getNumColumns(), n % ((ILayeredMesh) mesh).getNumColumns()) : mesh.getCell(n);
			Attributes a = doc.getAttributes(cell);
			Double poro = value(data, "PORO", n), perm = value(data, "PERMX", n), act = value(data, "ACTNUM", n);
			if (d_readOptions[0]) {
				a.add("TOUGH_PORX", new ValueConst(poro != null ? poro : d_defaults.getDouble("TOUGH_PORX")));
				a.add("TOUGH_PORX_FLAG", Boolean.TRUE);
			}
			if (d_readOptions[1]) {
				Attributes mat = a.getAttr("Material");
				Double per = mat != null && mat.isDefined("TOUGH_PER1") ? mat.getDouble("TOUGH_PER1") : null;
				boolean known = perm != null && per != null && per > 0;
				a.add("TOUGH_PMX", new ValueConst(known ? perm * MD / per : d_defaults.getDouble("TOUGH_PMX")));
			}
			if (d_readOptions[2] && act != null)
				a.add("Active", act != 0);
		}
		doc.setModified();
		doc.updateViews();
	}

	/** The file's n-th value of the keyword; null when it has none, or for PORO and PERMX a zero. */
	private static Double value(Map<String, List<Double>> data, String key, int n) {
		List<Double> vals = data.get(key);
		Double v = vals != null && n < vals.size() ? vals.get(n) : null;
		return v != null && v == 0 && !key.equals("ACTNUM") ? null : v;
	}

	private Map<String, List<Double>> read() throws IOException {
		Map<String, List<Double>> data = new HashMap<String, List<Double>>();
		List<Double> vals = null;
		for (String line : Files.readAllLines(Paths.get(d_filename), StandardCharsets.ISO_8859_1)) {
			int c = line.indexOf("--");
			for (String tok : (c < 0 ? line : line.substring(0, c)).trim().split("\\s+")) {
				if (tok.isEmpty())
					continue;
				if (tok.matches("[A-Za-z][A-Za-z0-9_]{2,}")) {
					vals = null;
					for (String k : KEYWORDS)
						if (k.equalsIgnoreCase(tok))
							data.put(k, vals = new ArrayList<Double>());
					continue;
				}
				boolean end = tok.endsWith("/");
				String v = end ? tok.substring(0, tok.length() - 1) : tok;
				if (vals != null && !v.isEmpty()) {
					int star = v.indexOf('*');
					int count = star < 0 ? 1 : Integer.parseInt(v.substring(0, star));
					double d = Double.parseDouble(v.substring(star + 1));
					for (int i = 0; i < count; i++)
						vals.add(d);
				}
				if (end)
					vals = null;
			}
		}
		return data;
	}
}
