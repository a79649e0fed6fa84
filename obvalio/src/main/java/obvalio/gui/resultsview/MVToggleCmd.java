package obvalio.gui.resultsview;

import java.awt.event.ActionEvent;

import javax.swing.JToggleButton;

import obvalio.gui.guiUtil;
import obvalio.gui.modelview.IModelView;
import obvalio.gui.modelview.ModelView;

import melvotra.gui.SelectableAction;

/**
 * On/off command on a model view; subclasses read and apply the state.
 */
@SuppressWarnings("serial")
public abstract class MVToggleCmd extends SelectableAction {
	private final IModelView d_imv;

	public MVToggleCmd(IModelView imv, String name, int mnemonic, String shortDesc, String longDesc,
			String iconName) {
		d_imv = imv;
		putValue(NAME, name);
		putValue(MNEMONIC_KEY, mnemonic);
		putValue(SHORT_DESCRIPTION, shortDesc);
		putValue(LONG_DESCRIPTION, longDesc);
		if (iconName != null)
			putValue(SMALL_ICON, guiUtil.loadObvalioIcon(iconName));
	}

	protected IModelView imv() {
		return d_imv;
	}

	protected ModelView mv() {
		return d_imv.getCore();
	}

	protected abstract boolean getState(ModelView mv);

	protected abstract void setState(ModelView mv, boolean state);

	@Override
	public void actionPerformed(ActionEvent e) {
		// A check box that only listens to this action (not bound to it) hands on its own tick.
		if (e != null && e.getSource() instanceof JToggleButton)
			setSelected(((JToggleButton) e.getSource()).isSelected());
		setState(mv(), isSelected());
	}
}
