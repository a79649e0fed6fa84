/*
 * Puts the given table in a scroll pane that fills the panel's centre, so guiPanel's validateData
 * reaches the table through the scroll pane.
 */
package melvotra.gui.table;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;

import melvotra.gui.guiPanel;

/**
 * A panel holding a guiTable in a scroll pane.
 */
@SuppressWarnings("serial")
public class guiTableEditor extends guiPanel {
	private final guiTable d_table;
	private final int d_flags;

	public guiTableEditor(guiTable table, int flags) {
		super(new BorderLayout());
		d_table = table;
		d_flags = flags;
		add(new JScrollPane(table), BorderLayout.CENTER);
	}

	public guiTable getTable() {
		return d_table;
	}
}
