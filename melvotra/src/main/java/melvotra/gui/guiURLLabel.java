package melvotra.gui;

import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URI;

import javax.swing.JLabel;

/**
 * A label showing a web address as a link; a click opens it in the browser.
 */
@SuppressWarnings("serial")
public class guiURLLabel extends JLabel {
	public guiURLLabel(final String url) {
		super("<html><a href=\"" + url + "\">" + url + "</a></html>");
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				try {
					Desktop.getDesktop().browse(new URI(url));
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
	}
}
