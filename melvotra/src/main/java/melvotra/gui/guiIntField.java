package melvotra.gui;

import javax.swing.JTextField;

/**
 * A text field holding an integer; an empty field holds null.
 */
@SuppressWarnings("serial")
public class guiIntField extends JTextField {
	public guiIntField() {
	}

	public guiIntField(int value) {
		setValue(value);
	}

	public Integer getValue() {
		String text = getText().trim();
		return text.isEmpty() ? null : Integer.valueOf(text);
	}

	public void setValue(Integer value) {
		setText(value == null ? "" : value.toString());
	}
}
