package obvalio.gui;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import melvotra.gui.guiDialog;
import melvotra.gui.guiLabel;

/**
 * Collects the warnings of an import and shows them to the user.
 */
public class ImportWarningReport {
	private final List<ImportWarning> d_warnings = new ArrayList<ImportWarning>();

	public void addWarning(ImportWarning warning) {
		d_warnings.add(warning);
	}

	/** Lists the warnings, if any, in a dialog; a modeless one when modal is false. */
	public void showWarnings(JFrame parent, boolean modal) {
		if (d_warnings.isEmpty())
			return;
		StringBuilder sb = new StringBuilder();
		for (ImportWarning w : d_warnings)
			sb.append(w).append('\n');
		JTextArea text = new JTextArea(sb.toString(), Math.min(20, 2 * d_warnings.size() + 1), 70);
		text.setEditable(false);
		guiDialog d = new guiDialog(parent, "Import Warnings", 1);
		d.getDialogPane().add(new guiLabel(d_warnings.size() + " warnings:"), BorderLayout.NORTH);
		d.getDialogPane().add(new JScrollPane(text), BorderLayout.CENTER);
		if (!modal)
			d.setModalityType(Dialog.ModalityType.MODELESS);
		d.doModal();
	}
}
