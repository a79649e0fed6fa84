/*
 * Dialog choosing a simulator from a fixed list of mode numbers, an EOS filtered by that
 * simulator, and minimum and maximum bounds on three axes for a new model. The simulator names
 * come from the licence manager per mode. Changing the simulator rebuilds the EOS list and
 * reselects the earlier EOS. Preferences store the simulator and EOS by name, and
 * getDefaultModelBounds builds a box from the six fields.
 */
package obvalio.gui;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;

import melvotra.geometry.AABox;
import melvotra.gui.GridBagUtil;
import melvotra.gui.guiComboBox;
import melvotra.gui.guiDialog;
import melvotra.gui.guiDoubleField;
import melvotra.gui.guiPanel;

/**
 * Dialog choosing the simulator mode, EOS and bounds of a new model.
 */
@SuppressWarnings("serial")
public class NewModelDlg extends guiDialog {
	/**
	 * A combo index equals an index into this array; mode 5 is not offered.
	 */
	private static final int[] MODES = {1, 21, 3, 4, 22, 23, 6, 7};
	/**
	 * EOS ids run from 0 to 15; ids 11 and 13 are each kept for one simulator.
	 */
	private static final int TMVOC_ID = 11, HYDRATE_ID = 13, EOS_COUNT = 16;

	private ObvaLioLM d_lm;
	private guiComboBox<String> d_sim;
	private guiComboBox<String> d_eos;
	// min x, max x, min y, max y, min z, max z
	private final guiDoubleField[] d_bounds = new guiDoubleField[6];

	public NewModelDlg(JFrame parent, ObvaLioLM lm) {
		super(parent, "New Model", 9);
		d_lm = lm;
		createContents();
	}

	private void createContents() {
		guiPanel p = getDialogPane();
		p.setLayout(new GridBagLayout());
		String[] names = new String[MODES.length];
		for (int i = 0; i < MODES.length; i++)
			names[i] = d_lm.getProductName(MODES[i]);
		d_sim = new guiComboBox<String>(names);
		d_eos = new guiComboBox<String>();
		// The listener is added before the first updateEOS call, so later simulator changes
		// rebuild the list.
		d_sim.addActionListener(e -> updateEOS());
		updateEOS();
		row(p, 0, "Simulator:", d_sim);
		row(p, 1, "EOS:", d_eos);
		String[] axes = {"X", "Y", "Z"};
		// Defaults are x and y from 0 to 1000 and z from -100 to 0, listed as min/max pairs per
		// axis.
		double[] defs = {0, 1000, 0, 1000, -100, 0};
		for (int i = 0; i < 6; i++)
			d_bounds[i] = new guiDoubleField(defs[i]);
		GridBagUtil.add(p, new JLabel("Min"), 1, 2, 1, 1, 12, 6, 0, 0);
		GridBagUtil.add(p, new JLabel("Max"), 2, 2, 1, 1, 12, 6, 0, 0);
		for (int a = 0; a < 3; a++) {
			// Each axis row puts its label and minimum in columns 0 and 1 and its maximum in
			// column 2.
			row(p, 3 + a, axes[a] + ":", d_bounds[2 * a]);
			GridBagUtil.add(p, d_bounds[2 * a + 1], 2, 3 + a, 1, 1, 6, 6, 0, 12, GridBagConstraints.HORIZONTAL, 1, 0);
		}
	}

	private static void row(guiPanel p, int y, String label, Component c) {
		GridBagUtil.add(p, new JLabel(label), 0, y, 1, 1, 6, 12, 0, 0);
		GridBagUtil.add(p, c, 1, y, 1, 1, 6, 6, 0, 0, GridBagConstraints.HORIZONTAL, 1, 0);
	}

	/** HydrateResSim takes only HYDRATE, TMVOC only TMVOC, the other simulators every other EOS. */
	private void updateEOS() {
		// The previous EOS is kept so it can be reselected if the new list still holds it.
		Object old = d_eos.getSelectedItem();
		List<String> names = new ArrayList<String>();
		int mode = getSimulatorMode();
		for (int id = 0; id < EOS_COUNT; id++)
			if (mode == 6 ? id == HYDRATE_ID : mode == 3 ? id == TMVOC_ID : id != HYDRATE_ID && id != TMVOC_ID)
				names.add(EOSInfo.nameForEOS(id));
		d_eos.setItems(names.toArray(new String[names.size()]));
		if (old != null)
			d_eos.setSelectedItem(old);
	}

	public void initFromPrefs(ObvaLio app) {
		// An unknown name gives -1, which matches no entry in MODES, so the current simulator
		// stays selected.
		int mode = ObvaLioOptions.getModeFromName(app.getPrefs().getString(PetraPrefs.DEF_SIM_2014));
		for (int i = 0; i < MODES.length; i++)
			if (MODES[i] == mode)
				d_sim.setSelectedIndex(i);
		// The EOS is set after the simulator, whose selection rebuilds the EOS list through its
		// listener.
		d_eos.setSelectedItem(app.getPrefs().getString(PetraPrefs.DEF_EOS_2014));
	}

	public void saveToPrefs(ObvaLio app) {
		app.getPrefs().set(PetraPrefs.DEF_SIM_2014, ObvaLioOptions.getSimulatorName(getSimulatorMode()));
		app.getPrefs().set(PetraPrefs.DEF_EOS_2014, (String) d_eos.getSelectedItem());
	}

	public int getSimulatorMode() {
		// The selected combo index indexes MODES.
		return MODES[d_sim.getSelectedIndex()];
	}

	public int getEOS() {
		return EOSInfo.eosIDFor((String) d_eos.getSelectedItem());
	}

	public AABox getDefaultModelBounds() {
		// The fields are stored as min/max pairs per axis, so the three minimums and then the
		// three maximums are picked out by index.
		return new AABox(bound(0), bound(2), bound(4), bound(1), bound(3), bound(5));
	}

	private double bound(int i) {
		// The value is unboxed, so a missing value raises a runtime exception, which validateData
		// turns into a message.
		return d_bounds[i].getValue();
	}

	@Override
	public boolean validateData(boolean showErrors, boolean commit) {
		String msg = null;
		try {
			// The loop stops at the first failing axis. The negated test also rejects equal
			// bounds, such as a minimum and maximum of 5, and NaN.
			for (int a = 0; a < 3 && msg == null; a++)
				if (!(bound(2 * a) < bound(2 * a + 1)))
					msg = "Each minimum must be less than its maximum.";
		} catch (RuntimeException e) {
			msg = "Each bound must be a number.";
		}
		if (msg != null && showErrors)
			showInvalidEntryMessage(this, msg);
		// The base checks run only when the bounds pass.
		return msg == null && super.validateData(showErrors, commit);
	}
}
