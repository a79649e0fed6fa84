/*
 * A JRadioButton whose constructors pass the text and initial selection straight to JRadioButton.
 */
package melvotra.gui;

import javax.swing.JRadioButton;

@SuppressWarnings("serial")
public class guiRadioButton extends JRadioButton {
	public guiRadioButton(String text) {
		super(text);
	}

	public guiRadioButton(String text, boolean selected) {
		super(text, selected);
	}
}
