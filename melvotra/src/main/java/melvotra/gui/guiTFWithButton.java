package melvotra.gui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JTextField;

/**
 * A text field with a button beside it; the button runs the command set on it.
 */
@SuppressWarnings("serial")
public class guiTFWithButton extends guiPanel {
	private final JTextField d_textField = new JTextField();
	private final JButton d_button = new JButton("...");
	private ActionListener d_cmd;

	/** Lets the user choose a file and puts its path in the text field. */
	public static class BrowseFileCmd implements ActionListener {
		private final JTextField d_textField;
		private final guiFileChooser d_chooser;

		public BrowseFileCmd(JTextField textField, guiFileChooser chooser) {
			d_textField = textField;
			d_chooser = chooser;
		}

		public void actionPerformed(ActionEvent e) {
			if (d_chooser.showOpenDialog(d_textField) == JFileChooser.APPROVE_OPTION)
				commitFilename();
		}

		/** Puts the chosen file's path in the text field. */
		public void commitFilename() {
			d_textField.setText(d_chooser.getFilename());
		}
	}

	public guiTFWithButton() {
		super(new BorderLayout());
		add(d_textField, BorderLayout.CENTER);
		add(d_button, BorderLayout.EAST);
	}

	public JTextField getTextField() {
		return d_textField;
	}

	public void setButtonCommand(ActionListener cmd) {
		if (d_cmd != null)
			d_button.removeActionListener(d_cmd);
		d_cmd = cmd;
		d_button.addActionListener(cmd);
	}
}
