package melvotra.gui;

import javax.swing.JTextField;

/**
 * A text field holding a double; an empty field holds null.
 */
@SuppressWarnings("serial")
public class guiDoubleField extends JTextField {
	private String d_set = "";

	public guiDoubleField() {
	}

	public guiDoubleField(double value) {
		setValue(value);
	}

	public Double getValue() {
		String text = getText().trim();
		return text.isEmpty() ? null : Double.valueOf(text);
	}

	public void setValue(Double value) {
		d_set = value == null ? "" : value.toString();
		setText(d_set);
	}

	/** True if the text differs from the last value set. */
	public boolean isModified() {
		return !getText().equals(d_set);
	}
}
