package melvotra.gui;

import java.awt.BorderLayout;
import java.util.function.Function;

import javax.swing.JTextField;

/**
 * An entry field for a value of type T, read from its text by parse and shown by format.
 */
@SuppressWarnings("serial")
public class ValueField<T> extends guiPanel {
	private final JTextField d_text = new JTextField(8);
	private final Function<String, T> d_parse;
	private final Function<T, String> d_format;
	private String d_set = "";

	/** parse throws, or returns null, for text that is not a valid value. */
	public ValueField(Function<String, T> parse, Function<T, String> format) {
		super(new BorderLayout());
		d_parse = parse;
		d_format = format;
		add(d_text, BorderLayout.CENTER);
	}

	/** null when the text is not a valid value. */
	public T getValue() {
		try {
			return d_parse.apply(d_text.getText().trim());
		} catch (RuntimeException e) {
			return null;
		}
	}

	public void setValue(T value) {
		d_set = value == null ? "" : d_format.apply(value);
		d_text.setText(d_set);
	}

	/** True when the text differs from the last value set. */
	public boolean isModified() {
		return !d_text.getText().equals(d_set);
	}

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		d_text.setEnabled(enabled);
	}

	public boolean validateData(boolean showErrors, boolean commit) {
		if (!isEnabled() || getValue() != null)
			return true;
		if (showErrors)
			guiDialog.showInvalidEntryMessage(this, "\"" + d_text.getText() + "\" is not a valid entry.");
		return false;
	}
}
