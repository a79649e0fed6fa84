package melvotra.gui.table;

import java.util.HashSet;
import java.util.Set;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.DefaultCellEditor;
import javax.swing.JPopupMenu;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableModel;

/**
 * A table whose cells may be checked for empty values, with columns that can be made read-only.
 */
@SuppressWarnings("serial")
public class guiTable extends JTable {
	private final int d_flags;
	private boolean d_allowPopup = true;
	private boolean d_nullValuesAllowed = true;
	private final Set<Integer> d_readOnlyColumns = new HashSet<Integer>();

	/** Edits a Double; an empty entry is null and an entry that is not a number is refused. */
	public static class guiDoubleEditor extends DefaultCellEditor {
		public guiDoubleEditor() {
			super(new JTextField());
		}

		public Object getCellEditorValue() {
			String text = ((String) super.getCellEditorValue()).trim();
			return text.isEmpty() ? null : Double.valueOf(text);
		}

		public boolean stopCellEditing() {
			try {
				getCellEditorValue();
			} catch (NumberFormatException e) {
				return false;
			}
			return super.stopCellEditing();
		}
	}

	public guiTable(TableModel model, int flags) {
		super(model);
		d_flags = flags;
		// Fills its scroll pane, so the popup is reached below the rows, also in a table without rows.
		setFillsViewportHeight(true);
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				showPopup(e);
			}

			public void mouseReleased(MouseEvent e) {
				showPopup(e);
			}
		});
	}

	/** Offers to insert or delete a row of a guiDefaultTableModel whose rows may change. */
	private void showPopup(MouseEvent e) {
		if (!e.isPopupTrigger() || !d_allowPopup || !(getModel() instanceof guiDefaultTableModel))
			return;
		final guiDefaultTableModel model = (guiDefaultTableModel) getModel();
		final int row = rowAtPoint(e.getPoint());
		JPopupMenu menu = new JPopupMenu();
		menu.add(new AbstractAction("Insert Row") {
			public void actionPerformed(ActionEvent a) {
				model.insertRow(row < 0 ? model.getRowCount() : row, new Object[model.getColumnCount()]);
			}
		}).setEnabled(model.canAddRow());
		menu.add(new AbstractAction("Delete Row") {
			public void actionPerformed(ActionEvent a) {
				model.removeRow(row);
			}
		}).setEnabled(row >= 0 && model.canRemoveRow());
		menu.show(this, e.getX(), e.getY());
	}

	public void setAllowPopup(boolean allow) {
		d_allowPopup = allow;
	}

	public void setNullValuesAllowed(boolean allowed) {
		d_nullValuesAllowed = allowed;
	}

	public void setColumnEditable(int col, boolean editable) {
		if (editable)
			d_readOnlyColumns.remove(col);
		else
			d_readOnlyColumns.add(col);
	}

	public boolean isCellEditable(int row, int col) {
		return !d_readOnlyColumns.contains(convertColumnIndexToModel(col))
				&& super.isCellEditable(row, col);
	}

	/** Checks the entries; showErrors shows a message for an invalid one. */
	public boolean validateData(boolean showErrors, boolean commit) {
		String err = null;
		if (isEditing() && commit && !getCellEditor().stopCellEditing())
			err = "The entry being edited is not valid.";
		for (int r = 0; err == null && !d_nullValuesAllowed && r < getRowCount(); r++)
			for (int c = 0; c < getColumnCount(); c++)
				if (getValueAt(r, c) == null) {
					err = "Row " + (r + 1) + ", " + getColumnName(c) + ": a value is needed.";
					break;
				}
		if (err != null && showErrors)
			JOptionPane.showMessageDialog(this, err, "Invalid Entry", JOptionPane.ERROR_MESSAGE);
		return err == null;
	}
}
