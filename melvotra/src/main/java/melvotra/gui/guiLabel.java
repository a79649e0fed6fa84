/*
 * A JLabel whose constructors pass the text or icon straight to JLabel.
 */
package melvotra.gui;

import javax.swing.Icon;
import javax.swing.JLabel;

@SuppressWarnings("serial")
public class guiLabel extends JLabel {
	public guiLabel() {
	}

	public guiLabel(String text) {
		super(text);
	}

	public guiLabel(Icon icon) {
		super(icon);
	}
}
