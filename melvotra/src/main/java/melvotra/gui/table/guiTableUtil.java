package melvotra.gui.table;

import javax.swing.table.TableModel;

public class guiTableUtil {
	/** True if a cell of the model is null. */
	public static boolean containsNull(TableModel model) {
		for (int r = 0; r < model.getRowCount(); r++)
			for (int c = 0; c < model.getColumnCount(); c++)
				if (model.getValueAt(r, c) == null)
					return true;
		return false;
	}

	/** The number in the cell. */
	public static double getDouble(TableModel model, int row, int col) {
		return ((Number) model.getValueAt(row, col)).doubleValue();
	}

	/** A table with the columns; its rows grow as values are entered. */
	public static guiTable fixedColumnTable(String[] names, Class<?>[] classes) {
		return fixedColumnTable(names, classes, 0, Integer.MAX_VALUE, 0);
	}

	public static guiTable fixedColumnTable(String[] names, Class<?>[] classes, int flags) {
		return fixedColumnTable(names, classes, 0, Integer.MAX_VALUE, flags);
	}

	/**
	 * A table with the columns and from minRows to maxRows rows, starting with minRows; setting a
	 * value past the last row adds the rows up to it, and the table's popup inserts and deletes rows.
	 */
	public static guiTable fixedColumnTable(String[] names, Class<?>[] classes, int minRows,
			int maxRows, int flags) {
		guiDefaultTableModel model = new guiDefaultTableModel(minRows,
				names.length, true, maxRows, false, names.length) {
			public void setValueAt(Object value, int row, int col) {
				if (row >= getRowCount())
					setRowCount(row + 1);
				super.setValueAt(value, row, col);
			}
		};
		model.setMinRows(minRows);
		model.setColumnIdentifiers(names);
		for (int c = 0; c < classes.length; c++)
			model.setColumnClass(c, classes[c]);
		guiTable table = new guiTable(model, flags);
		table.setDefaultEditor(Double.class, new guiTable.guiDoubleEditor());
		return table;
	}
}
