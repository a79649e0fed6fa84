package obvalio.gui;

import java.awt.BorderLayout;

import javax.swing.JFrame;

import obvalio.core.Attributes;
import obvalio.eos.IEOS;
import obvalio.mesh.IMesh;

import melvotra.gui.guiDialog;

/**
 * Dialog for gravity-capillary initial conditions.
 */
@SuppressWarnings("serial")
public class GravityCapillaryICDialog extends guiDialog {
	private final AttrFieldsPnl d_fields = new AttrFieldsPnl();

	public GravityCapillaryICDialog(JFrame parent) {
		super(parent, "Gravity-Capillary IC", 9);
		createContents();
	}

	private void createContents() {
		d_fields.addRow("Water table elevation (m):", Double.class, "WT");
		d_fields.addRow("Pressure at the water table (Pa):", Double.class, "P0");
		d_fields.addRow("Temperature (C):", Double.class, "T");
		d_fields.addRow("Water density (kg/m3):", Double.class, "RHO");
		Attributes a = new Attributes(null);
		a.add("WT", ToughDoc.getToughDoc().getModelMgr().getTop().getValue());
		a.add("P0", 1.01325e5);
		a.add("T", 20.0);
		a.add("RHO", 1000.0);
		d_fields.load(a);
		getDialogPane().add(d_fields, BorderLayout.CENTER);
	}

	/**
	 * After OK every mesh cell gets its state: below the water table aqueous at hydrostatic
	 * pressure, above it aqueous-gas at the water table's pressure with the liquid saturation at
	 * which its material's capillary pressure balances the height.
	 */
	@Override
	public int doModal() {
		int r = super.doModal();
		if (r != 1)
			return r;
		Attributes in = new Attributes(null);
		d_fields.save(in);
		ToughDoc doc = ToughDoc.getToughDoc();
		IEOS eos = doc.getEOS();
		double wt = in.getDouble("WT"), p0 = in.getDouble("P0"), rhoG = in.getDouble("RHO")
				* (doc.getDefaultAttributes().isDefined("TOUGH_GF") ? doc.getDefaultAttributes().getDouble("TOUGH_GF") : 9.81);
		IMesh mesh = doc.getMesh();
		for (int i = 0; i < mesh.getCellCount(); i++) {
			Attributes a = doc.getAttributes(mesh.getCell(i));
			double dz = mesh.getCell(i).getNode().z - wt;
			int format = dz > 0 ? 2 : 0;
			IEOS.PrimaryVar[] vars = eos.getPrimaryVars(format);
			a.add("TOUGH_VarFormat", format);
			a.add(vars[0].key, dz > 0 ? p0 : p0 - rhoG * dz);
			a.add(vars[1].key, dz > 0 ? 1 - liquidSaturation(a.getAttr("Material"), rhoG * dz) : 0.0);
			a.add(vars[2].key, 0.0);
			a.add(vars[3].key, in.getDouble("T"));
		}
		doc.setModified();
		doc.updateViews();
		return r;
	}

	/** The liquid saturation at capillary suction pc (Pa) for linear (1) and van Genuchten (7) functions, else 1. */
	private static double liquidSaturation(Attributes mat, double pc) {
		double[] cp = new double[8];
		for (int i = 1; i <= 7; i++)
			cp[i] = mat.getDouble("TOUGH_CP" + i);
		if (mat.getInt("TOUGH_ICP") == 1 && cp[1] > 0)
			return Math.max(cp[2], Math.min(cp[3], cp[3] - (cp[3] - cp[2]) * pc / cp[1]));
		if (mat.getInt("TOUGH_ICP") == 7 && cp[3] > 0) {
			double seff = Math.pow(1 + Math.pow(pc * cp[3], 1 / (1 - cp[1])), -cp[1]);
			return cp[2] + seff * ((cp[5] > 0 ? cp[5] : 1) - cp[2]);
		}
		return 1;
	}
}
