/*
 * Shows a text in a non-editable, monospaced 12-point area of the given rows and columns, inside a
 * scroll pane.
 */
package obvalio.gui.react;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import melvotra.gui.guiDialog;

/**
 * Read-only view of a text in a scrolled area of the given rows and columns.
 */
@SuppressWarnings("serial")
public class TextViewerDlg extends guiDialog {
	private String d_text;
	private int d_rows;
	private int d_cols;

	public TextViewerDlg(JFrame parent, String title, String text, int rows, int cols) {
		super(parent, title, 1);
		d_text = text;
		d_rows = rows;
		d_cols = cols;
		// The fields must be set first, because createContents reads them.
		createContents();
	}

	private void createContents() {
		JTextArea area = new JTextArea(d_text, d_rows, d_cols);
		area.setEditable(false);
		area.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 12));
		// Moves the caret to the start so the view opens at the top of the text.
		area.setCaretPosition(0);
		getDialogPane().add(new JScrollPane(area), BorderLayout.CENTER);
	}
}
