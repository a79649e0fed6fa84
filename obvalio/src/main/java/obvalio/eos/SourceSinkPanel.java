/*
 * Adds a check box and a rate and enthalpy panel for each component injection type to the base
 * source/sink panel. Each injection the user touched is saved as its own BC set.
 * addInjectionControls builds the three injection arrays while SSPanel's constructor runs. isSSOn,
 * isModified and saveData then read the arrays by the same index.
 */
package obvalio.eos;

import java.awt.Component;
import java.awt.GridBagConstraints;

import obvalio.core.Attributes;
import obvalio.gui.ToughDoc;

import melvotra.gui.GridBagUtil;
import melvotra.gui.LinkStatus;
import melvotra.gui.TitleSeparator;
import melvotra.gui.guiCheckBox;

/**
 * The source/sink panel with one rate and enthalpy injection per component of the EOS.
 */
@SuppressWarnings("serial")
public class SourceSinkPanel extends SSPanel {
	// Set while SSPanel's constructor runs, so they have no initializers.
	private int[] d_injTypes;
	private guiCheckBox[] d_injOn;
	private RateEnthalpyPanel[] d_injPanels;

	public SourceSinkPanel(REPFactory factory, ToughDoc doc) {
		super(factory, doc);
	}

	@Override
	protected int addInjectionControls(int x, int y, int numCols) {
		GridBagUtil.add(this, new TitleSeparator("Injection"), x, y, numCols, 1, 11, 12, 6, 12);
		// The EOS gives 1-based ids; subtracting 1 gives the 0-based BC type, so id 4 is type 3,
		// coded COM1.
		int[] ids = getEOS().getInjectionIndicies();
		d_injTypes = new int[ids.length];
		d_injOn = new guiCheckBox[ids.length];
		d_injPanels = new RateEnthalpyPanel[ids.length];
		for (int i = 0; i < ids.length; i++) {
			int type = d_injTypes[i] = ids[i] - 1;
			d_injOn[i] = new guiCheckBox(" " + getInjectionName(type) + " In:");
			// The box is ticked only when the type is active and every set holds the same BC, so
			// sets that differ start unticked.
			d_injOn[i].setSelected(d_typeActive[type] && getFactory().allSameBC(type));
			// Kind 3 is a rate with enthalpy, filled from the type's current set, which may be
			// null.
			d_injPanels[i] = getFactory().allocate(3, d_typeSets[type]);
			LinkStatus.link(d_injOn[i], new Component[] {d_injPanels[i]});
			GridBagUtil.add(this, d_injOn[i], x, ++y, 1, 1, 0, 30, 6, 12);
			GridBagUtil.add(this, d_injPanels[i], x + 1, y, numCols - 1, 1, 0, 0, 6, 12,
					GridBagConstraints.HORIZONTAL, 1, 0);
		}
		// This is the next free grid row below the injection rows.
		return y + 1;
	}

	@Override
	protected String getInjectionName(int type) {
		return getEOS().getBCTypeName(type);
	}

	@Override
	public boolean isSSOn() {
		// Any ticked injection turns the panel on; otherwise the base panel decides.
		for (guiCheckBox on : d_injOn)
			if (on.isSelected())
				return true;
		return super.isSSOn();
	}

	/** True when a check box, combo box or field was changed. */
	public boolean isModified() {
		// The heat, well start and well-by controls may be null and are checked before use.
		boolean m = (d_heatOn != null && (d_heatOn.isModified() || d_heatPanel.isModified()))
				|| d_massOn.isModified() || d_massPanel.isModified() || d_wellOn.isModified()
				|| d_wellPI.isModified() || d_wellPres.isModified() || (d_wellStart != null && d_wellStart.isModified())
				|| (d_wellByCombo != null && (d_wellByCombo.isModified() || d_wellGradientCB.isModified() || d_gradientField.isModified()));
		for (int i = 0; i < d_injOn.length; i++)
			m |= d_injOn[i].isModified() || d_injPanels[i].isModified();
		return m;
	}

	@Override
	public void saveData() {
		super.saveData();
		for (int i = 0; i < d_injTypes.length; i++) {
			int type = d_injTypes[i];
			// Untouched injections are skipped, so sets whose differing BCs left the box unticked
			// keep those BCs.
			if (!d_injOn[i].isModified() && !d_injPanels[i].isModified())
				continue;
			if (d_injOn[i].isSelected()) {
				// A fresh set replaces the old one, and its TOUGH_TYPE holds the code, such as
				// COM1.
				Attributes attrs = new Attributes(null);
				d_injPanels[i].commitData(attrs);
				attrs.add("TOUGH_TYPE", getFactory().decodeType(type));
				d_typeSets[type] = attrs;
			} else
				d_typeSets[type] = null;
			commitBC(type);
		}
	}
}
