/*
 * Collects a well's name and its points in a three-column table of Double values. Buttons append a
 * blank row, or remove the selected row (else the last one), but the table never drops below two
 * rows. Validation rejects a blank name before deferring to the base dialog, and callers then read
 * the result through getName and getModel.
 */
package obvalio.gui;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.table.TableModel;

import melvotra.gui.GridBagHelper;
import melvotra.gui.guiDialog;
import melvotra.gui.guiTextField;
import melvotra.gui.table.guiDefaultTableModel;
import melvotra.gui.table.guiTable;
import melvotra.gui.table.guiTableEditor;

/**
 * Dialog for a deviated well: its name and a table of x, y, z points.
 */
@SuppressWarnings("serial")
public class AddWellDlg extends guiDialog {
	private guiTextField d_name;
	private guiDefaultTableModel d_model;
	private guiTable d_table;

	public AddWellDlg(JFrame parent) {
		super(parent, "Add Well", 9);
		createContents();
	}

	private void createContents() {
		d_name = new guiTextField();
		d_name.setColumns(16);
		d_model = new guiDefaultTableModel(2, 3, true, Integer.MAX_VALUE, false, 3);
		d_model.setColumnIdentifiers(new String[] { "X", "Y", "Z" });
		for (int c = 0; c < 3; c++)
			d_model.setColumnClass(c, Double.class);
		d_table = new guiTable(d_model, 0);
		d_table.setNullValuesAllowed(false);
		JButton add = new JButton("Add Point"), remove = new JButton("Remove Point");
		add.addActionListener(e -> d_model.addRow(new Object[3]));
		remove.addActionListener(e -> {
			// Keeps at least two points. With no selection the last row goes: with 4 rows and none
			// selected, row 3 is removed.
			if (d_model.getRowCount() > 2)
				d_model.removeRow(d_table.getSelectedRow() >= 0 ? d_table.getSelectedRow() : d_model.getRowCount() - 1);
		});
		GridBagHelper h = new GridBagHelper(getDialogPane(), true);
		h.addRow("Name:", d_name, 1.0);
		h.addRow(new guiTableEditor(d_table, 0), new double[] { 1, 1 });
		h.addRow(add, remove);
		h.finalizeRows();
	}

	@Override
	public String getName() {
		// d_name is null until createContents runs, so a call made earlier, during the base
		// constructor, gets the component's own name instead.
		return d_name == null ? super.getName() : d_name.getText().trim();
	}

	public TableModel getModel() {
		return d_model;
	}

	@Override
	public boolean validateData(boolean showWarning, boolean failImmediate) {
		// getName trims, so a name of only spaces counts as missing.
		if (getName().isEmpty()) {
			showMessageBox("Please give the well a name.");
			return false;
		}
		return super.validateData(showWarning, failImmediate);
	}
}
