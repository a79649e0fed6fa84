package melvotra.gui;

import javax.swing.JCheckBox;

@SuppressWarnings("serial")
public class guiCheckBox extends JCheckBox {
	private boolean d_modified;

	public guiCheckBox(String text) {
		super(text);
		addActionListener(e -> d_modified = true);
	}

	/** True if the user changed the state (a click; setSelected does not count). */
	public boolean isModified() {
		return d_modified;
	}
}
