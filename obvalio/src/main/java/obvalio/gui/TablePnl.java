/*
 * Edits rows of typed values in a table whose model has one extra, hidden column holding each
 * row's tag. That column is removed from the view only, so getValue and getTag still reach it by
 * model index. Rows come from addRow or from the Add button with a null tag. validateData needs
 * any open edit to commit, at least d_minRows rows and no empty shown cell.
 */
package obvalio.gui;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import melvotra.gui.GridBagUtil;
import melvotra.gui.guiDialog;
import melvotra.gui.guiPanel;
import melvotra.gui.table.guiDefaultTableModel;
import melvotra.gui.table.guiTable;
import melvotra.gui.table.guiTableEditor;

/**
 * An editable table of rows with Add and Remove buttons. Each row may carry a hidden tag (the
 * object it was loaded from, null for a new row); every shown cell must be filled.
 */
@SuppressWarnings("serial")
public class TablePnl extends guiPanel {
	private final guiDefaultTableModel d_model;
	private final guiTable d_table;
	private final int d_cols;
	private final int d_minRows;

	public TablePnl(String[] names, Class<?>[] types, int minRows) {
		super(new GridBagLayout());
		d_cols = names.length;
		d_minRows = minRows;
		d_model = new guiDefaultTableModel(0, d_cols + 1, true, Integer.MAX_VALUE, false, d_cols + 1);
		Object[] ids = new Object[d_cols + 1];
		System.arraycopy(names, 0, ids, 0, d_cols);
		ids[d_cols] = "";
		d_model.setColumnIdentifiers(ids);
		for (int i = 0; i < d_cols; i++)
			d_model.setColumnClass(i, types[i]);
		d_table = new guiTable(d_model, 0);
		d_table.setDefaultEditor(Double.class, new guiTable.guiDoubleEditor());
		d_table.setPreferredScrollableViewportSize(new Dimension(360, 160));
		// Removing the column from the column model hides the tags while the model keeps them at
		// index d_cols.
		d_table.removeColumn(d_table.getColumnModel().getColumn(d_cols));
		JButton add = new JButton("Add"), remove = new JButton("Remove");
		add.addActionListener(e -> addRow(null, new Object[d_cols]));
		remove.addActionListener(e -> {
			stopEditing();
			int[] rows = d_table.getSelectedRows();
			// Rows are removed from the highest selected index down, so each removal leaves the
			// remaining indices valid.
			for (int i = rows.length - 1; i >= 0; i--)
				d_model.removeRow(rows[i]);
		});
		GridBagUtil.add(this, new guiTableEditor(d_table, 0), 0, 0, 3, 1, 0, 0, 0, 0, GridBagConstraints.BOTH, 1, 1);
		GridBagUtil.add(this, add, 0, 1, 1, 1, 6, 0, 0, 6);
		GridBagUtil.add(this, remove, 1, 1, 1, 1, 6, 0, 0, 0);
	}

	public void addRow(Object tag, Object... values) {
		Object[] row = new Object[d_cols + 1];
		// Only the first d_cols values are copied; passing fewer throws
		// ArrayIndexOutOfBoundsException.
		System.arraycopy(values, 0, row, 0, d_cols);
		row[d_cols] = tag;
		d_model.addRow(row);
	}

	public int getRowCount() {
		return d_model.getRowCount();
	}

	public Object getValue(int row, int col) {
		return d_model.getValueAt(row, col);
	}

	public Object getTag(int row) {
		return d_model.getValueAt(row, d_cols);
	}

	private boolean stopEditing() {
		return !d_table.isEditing() || d_table.getCellEditor().stopCellEditing();
	}

	@Override
	public boolean validateData(boolean showErrors, boolean commit) {
		String msg = null;
		// An open edit that the editor refuses to stop counts as invalid, so a half-typed value is
		// never left unchecked.
		if (!stopEditing())
			msg = "Invalid entry in the table.";
		else if (getRowCount() < d_minRows)
			msg = String.format("At least %d rows are needed.", d_minRows);
		// A null or empty-string cell fails, and the outer loop stops once a message is set.
		for (int r = 0; msg == null && r < getRowCount(); r++)
			for (int c = 0; c < d_cols; c++)
				if (getValue(r, c) == null || "".equals(getValue(r, c)))
					msg = "Every cell of the table must be filled.";
		if (msg != null && showErrors)
			guiDialog.showInvalidEntryMessage(SwingUtilities.getWindowAncestor(this), msg);
		// The base validation runs only when this panel's own checks passed.
		return msg == null && super.validateData(showErrors, commit);
	}
}
