package melvotra.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager;

import javax.swing.JPanel;
import javax.swing.JTextField;

import melvotra.gui.table.guiTable;

@SuppressWarnings("serial")
public class guiPanel extends JPanel {
	public guiPanel() {
	}

	public guiPanel(LayoutManager layout) {
		super(layout);
	}

	/**
	 * Validates the entries of the panels inside this one. showErrors shows a message for an
	 * invalid entry; commit is set for the final check, when the data is about to be taken.
	 */
	public boolean validateData(boolean showErrors, boolean commit) {
		return validateChildren(this, showErrors, commit);
	}

	/**
	 * Validates the guiPanels, guiTables and number fields inside the container, also those held in
	 * other containers (tabs, scroll panes).
	 */
	private static boolean validateChildren(Container parent, boolean showErrors, boolean commit) {
		for (Component c : parent.getComponents())
			if (c instanceof guiPanel ? !((guiPanel) c).validateData(showErrors, commit)
					: c instanceof guiTable ? !((guiTable) c).validateData(showErrors, commit)
					: c instanceof guiDoubleField || c instanceof guiIntField ? !validateNumber((JTextField) c, showErrors)
					: c instanceof Container && !validateChildren((Container) c, showErrors, commit))
				return false;
		return true;
	}

	/** An enabled number field must hold a number. */
	private static boolean validateNumber(JTextField f, boolean showErrors) {
		if (!f.isEnabled())
			return true;
		try {
			if ((f instanceof guiIntField ? (Object) ((guiIntField) f).getValue() : ((guiDoubleField) f).getValue()) != null)
				return true;
		} catch (NumberFormatException e) {
		}
		if (showErrors)
			guiDialog.showInvalidEntryMessage(f, "\"" + f.getText() + "\" is not a valid entry.");
		return false;
	}
}
