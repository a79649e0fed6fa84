package melvotra.gui.table;

import java.util.HashMap;
import java.util.Map;

import javax.swing.table.DefaultTableModel;

/**
 * A table model with a class per column and limits on the rows and columns the user may add.
 */
@SuppressWarnings("serial")
public class guiDefaultTableModel extends DefaultTableModel {
	private final boolean d_rowsResizable;
	private final int d_maxRows;
	private final boolean d_colsResizable;
	private final int d_maxCols;
	private final Map<Integer, Class<?>> d_columnClasses = new HashMap<Integer, Class<?>>();

	public guiDefaultTableModel(int rows, int cols, boolean rowsResizable, int maxRows,
			boolean colsResizable, int maxCols) {
		super(rows, cols);
		d_rowsResizable = rowsResizable;
		d_maxRows = maxRows;
		d_colsResizable = colsResizable;
		d_maxCols = maxCols;
	}

	private int d_minRows;

	public void setMinRows(int minRows) {
		d_minRows = minRows;
	}

	/** True if the user may add a row. */
	public boolean canAddRow() {
		return d_rowsResizable && getRowCount() < d_maxRows;
	}

	/** True if the user may delete a row. */
	public boolean canRemoveRow() {
		return d_rowsResizable && getRowCount() > d_minRows;
	}

	public void setColumnClass(int col, Class<?> c) {
		d_columnClasses.put(col, c);
	}

	public Class<?> getColumnClass(int col) {
		Class<?> c = d_columnClasses.get(col);
		return c != null ? c : super.getColumnClass(col);
	}
}
