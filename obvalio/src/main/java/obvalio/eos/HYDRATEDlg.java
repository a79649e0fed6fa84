/*
 * A modal dialog that binds the hydrate properties to attribute keys. It shows the attributes with
 * defaults filled in for unset keys and writes the fields back only when doModal returns 1. The
 * three kinetic parameters are linked to the kinetic check box.
 */
package obvalio.eos;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.Serializable;

import javax.swing.JFrame;

import melvotra.gui.LinkStatus;
import melvotra.gui.guiCheckBox;
import melvotra.gui.guiDialog;

import obvalio.core.Attributes;
import obvalio.gui.AttrFieldsPnl;

/**
 * Edits the hydrate properties of a model.
 */
public class HYDRATEDlg extends guiDialog {
	private static final long serialVersionUID = 1L;
	/** Each key with its default value. */
	private static final Object[] DEFAULTS = {"HYDRATE_N", 6.0, "HYDRATE_Density", 920.0, "HYDRATE_Cond", 0.45,
			"HYDRATE_SpHeat", 2100.0, "HYDRATE_Kinetic", false, "HYDRATE_ActEnergy", 8.1e4,
			"HYDRATE_RateConst", 3.6e4, "HYDRATE_AreaFactor", 1.0, "TOUGH_HydrateMix3", false};

	private final HYDRATE d_eos;
	private final Attributes d_attrs;
	private final AttrFieldsPnl d_fields = new AttrFieldsPnl();

	public HYDRATEDlg(JFrame parent, HYDRATE eos, Attributes attrs) {
		super(parent, "Hydrate Properties", 9);
		d_eos = eos;
		d_attrs = attrs;
		layoutControls();
	}

	private void layoutControls() {
		d_fields.addRow("Hydration number:", Double.class, "HYDRATE_N");
		d_fields.addRow("Density (kg/m3):", Double.class, "HYDRATE_Density");
		d_fields.addRow("Thermal conductivity (W/m K):", Double.class, "HYDRATE_Cond");
		d_fields.addRow("Specific heat (J/kg K):", Double.class, "HYDRATE_SpHeat");
		d_fields.addRow("Mixed-hydrate simulator (MIX3HRS):", Boolean.class, "TOUGH_HydrateMix3");
		d_fields.addRow("Kinetic reaction:", Boolean.class, "HYDRATE_Kinetic");
		d_fields.addRow("Activation energy (J/mol):", Double.class, "HYDRATE_ActEnergy");
		d_fields.addRow("Intrinsic rate constant (mol/m2 Pa s):", Double.class, "HYDRATE_RateConst");
		d_fields.addRow("Area adjustment factor:", Double.class, "HYDRATE_AreaFactor");
		// The fields are loaded from a copy with defaults, so unset properties show their default
		// while d_attrs changes only in doModal.
		d_fields.load(withDefaults(d_attrs));
		LinkStatus.link((guiCheckBox) d_fields.getField("HYDRATE_Kinetic"), new Component[] {
				d_fields.getField("HYDRATE_ActEnergy"), d_fields.getField("HYDRATE_RateConst"),
				d_fields.getField("HYDRATE_AreaFactor")});
		getDialogPane().add(d_fields, BorderLayout.CENTER);
	}

	/** A copy of attrs with the default of each hydrate property not set. */
	public static Attributes withDefaults(Attributes attrs) {
		// The clone leaves attrs unchanged, and init sets a key only where it is undefined, so
		// stored values win; a set holding HYDRATE_N 5.75 keeps it while an unset HYDRATE_Density
		// becomes 920.
		Attributes a = attrs.clone();
		// The loop steps by two: even entries are keys and odd entries are their defaults.
		for (int i = 0; i < DEFAULTS.length; i += 2)
			a.init((String) DEFAULTS[i], (Serializable) DEFAULTS[i + 1]);
		return a;
	}

	/** After OK the values go into the attributes. */
	@Override
	public int doModal() {
		int r = super.doModal();
		// Any other result leaves d_attrs as it was, since the fields were loaded from a copy.
		if (r == 1)
			d_fields.save(d_attrs);
		return r;
	}
}
