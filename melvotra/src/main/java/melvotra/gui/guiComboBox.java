package melvotra.gui;

import java.util.List;
import java.util.Vector;

import javax.swing.JComboBox;

@SuppressWarnings("serial")
public class guiComboBox<T> extends JComboBox<T> {
	private Integer d_shown;

	public guiComboBox() {
	}

	public guiComboBox(T[] items) {
		super(items);
	}

	public guiComboBox(List<T> items) {
		super(new Vector<T>(items));
	}

	/** Replaces the items (the first selected) without firing item events. */
	public void setItems(T[] items) {
		setModel(new javax.swing.DefaultComboBoxModel<T>(items));
	}

	/** True if the selection differs from the one the box had when first shown. */
	public boolean isModified() {
		return d_shown != null && getSelectedIndex() != d_shown;
	}

	@Override
	public void addNotify() {
		super.addNotify();
		if (d_shown == null)
			d_shown = getSelectedIndex();
	}

	/** Commits the text typed into an editable box as its selection. */
	public void validateData() {
		if (isEditable())
			setSelectedItem(getEditor().getItem());
	}
}
