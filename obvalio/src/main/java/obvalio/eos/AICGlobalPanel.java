package obvalio.eos;

import obvalio.core.Attributes;

import melvotra.gui.guiPanel;

/**
 * The panel editing the initial conditions of a whole model for one EOS.
 */
public abstract class AICGlobalPanel extends guiPanel {
	private static final long serialVersionUID = 1L;

	public abstract void init(Attributes attrs);

	public abstract void saveData(Attributes attrs);
}
