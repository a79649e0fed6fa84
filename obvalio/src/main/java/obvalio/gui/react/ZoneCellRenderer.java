/*
 * Renders list cells as zone names through one shared DefaultListCellRenderer, passing it text in
 * place of the value.
 */
package obvalio.gui.react;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import obvalio.core.Attributes;
import obvalio.eos.react.T2React;

/**
 * Shows a zone in a combo box by its name.
 */
public class ZoneCellRenderer implements ListCellRenderer<Object> {
	private final T2React d_react;
	private final DefaultListCellRenderer d_label = new DefaultListCellRenderer();

	public ZoneCellRenderer(T2React react) {
		d_react = react;
	}

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index,
			boolean isSelected, boolean cellHasFocus) {
		// Null gives an empty cell, and the model's null attribute, matched by identity, gives
		// "(none)"; any other value is cast to Attributes.
		String text = value == null ? "" : value == d_react.getNullAttr() ? "(none)"
				: ((Attributes) value).getString("T2REACT_Zone_ZONE_NAME");
		return d_label.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
	}
}
