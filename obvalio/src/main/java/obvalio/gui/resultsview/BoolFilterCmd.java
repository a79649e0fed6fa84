/*
 * Toggles whether the displays of one filter class are visible: the state shown is read from a
 * model view, while a change goes to the results view given at construction.
 */
package obvalio.gui.resultsview;

import obvalio.gui.modelview.ModelView;

/**
 * Command showing or hiding the displays of one filter class in a results view.
 */
@SuppressWarnings("serial")
public class BoolFilterCmd extends MVToggleCmd {
	private final ResultsView d_rv;
	private final Class<?> d_filter;

	public BoolFilterCmd(ResultsView rv, String name, int mnemonic, String shortDesc, String longDesc,
			Class<?> filter) {
		this(rv, name, mnemonic, shortDesc, longDesc, null, filter);
	}

	public BoolFilterCmd(ResultsView rv, String name, int mnemonic, String shortDesc, String longDesc,
			String iconName, Class<?> filter) {
		super(rv, name, mnemonic, shortDesc, longDesc, iconName);
		d_rv = rv;
		d_filter = filter;
	}

	@Override
	protected boolean getState(ModelView mv) {
		return mv.isVisible(d_filter);
	}

	@Override
	protected void setState(ModelView mv, boolean state) {
		// The model view passed in is not used here; MVToggleCmd's actionPerformed calls this with
		// the current selection.
		d_rv.setVisible(d_filter, state);
	}
}
