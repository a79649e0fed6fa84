/*
 * Label that asks the desktop to open its file on every mouse click; any failure is printed and
 * reported in an error dialog naming the file.
 */
package obvalio.gui;

import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * A label that opens a file when clicked.
 */
@SuppressWarnings("serial")
public class guiLinkLabel extends JLabel {
	private final File d_file;

	public guiLinkLabel(String text, File file) {
		super(text);
		d_file = file;
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				openFile();
			}
		});
	}

	private void openFile() {
		// The broad catch also covers platforms where the desktop is unsupported and the open
		// request throws.
		try {
			Desktop.getDesktop().open(d_file);
		} catch (Exception ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(this, Intl.intl("Cannot open") + " " + d_file + ":\n" + ex.getLocalizedMessage(),
					Intl.intl("Error Opening Link"), JOptionPane.ERROR_MESSAGE);
		}
	}
}
