package obvalio.gui;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import obvalio.core.Attributes;

import melvotra.gui.GridBagHelper;
import melvotra.gui.guiCheckBox;
import melvotra.gui.guiDialog;
import melvotra.gui.guiDoubleField;
import melvotra.gui.guiIntField;
import melvotra.gui.guiPanel;
import melvotra.gui.guiTextField;

/**
 * Rows of labelled fields, each bound to an attribute key and named after it; a Double or
 * Integer field must hold a number, a String field may be empty.
 */
@SuppressWarnings("serial")
public class AttrFieldsPnl extends guiPanel {
	private final Map<String, JComponent> d_fields = new LinkedHashMap<String, JComponent>();
	private final GridBagHelper d_rows = new GridBagHelper(this, true);

	/** Adds a row: the label, then a field of the type (Double, Integer, String, Boolean) for each key. */
	public void addRow(String label, Class<?> type, String... keys) {
		List<Object> items = new ArrayList<Object>();
		items.add(label);
		for (String key : keys) {
			JComponent f = type == Double.class ? new guiDoubleField() : type == Integer.class ? new guiIntField()
					: type == Boolean.class ? new guiCheckBox("") : new guiTextField();
			if (f instanceof JTextField)
				((JTextField) f).setColumns(keys.length > 1 ? 6 : type == String.class ? 16 : 10);
			f.setName(key);
			d_fields.put(key, f);
			items.add(f);
		}
		d_rows.addRow(items.toArray());
	}

	public JComponent getField(String key) {
		return d_fields.get(key);
	}

	public void load(Attributes a) {
		for (Map.Entry<String, JComponent> e : d_fields.entrySet()) {
			Object v = a.get(e.getKey());
			if (e.getValue() instanceof guiCheckBox)
				((guiCheckBox) e.getValue()).setSelected(Boolean.TRUE.equals(v));
			else
				((JTextField) e.getValue()).setText(v == null ? "" : v.toString());
		}
	}

	/** The field's value; NumberFormatException when a number field holds none. */
	private static Serializable value(JComponent f) {
		if (f instanceof guiCheckBox)
			return ((guiCheckBox) f).isSelected();
		Serializable v = f instanceof guiDoubleField ? ((guiDoubleField) f).getValue()
				: f instanceof guiIntField ? ((guiIntField) f).getValue() : ((JTextField) f).getText().trim();
		if (v == null)
			throw new NumberFormatException();
		return v;
	}

	/** Stores the fields' values in a; the fields must be valid. */
	public void save(Attributes a) {
		for (Map.Entry<String, JComponent> e : d_fields.entrySet())
			a.add(e.getKey(), value(e.getValue()));
	}

	@Override
	public boolean validateData(boolean showErrors, boolean commit) {
		for (JComponent f : d_fields.values()) {
			try {
				value(f);
			} catch (NumberFormatException e) {
				if (showErrors)
					guiDialog.showInvalidEntryMessage(SwingUtilities.getWindowAncestor(this), "A number is needed here.");
				f.requestFocusInWindow();
				return false;
			}
		}
		return super.validateData(showErrors, commit);
	}
}
