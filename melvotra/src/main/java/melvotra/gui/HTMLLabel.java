package melvotra.gui;

import java.awt.Desktop;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;

/**
 * A read-only label showing an HTML fragment; its links open in the browser.
 */
@SuppressWarnings("serial")
public class HTMLLabel extends JEditorPane {
	public HTMLLabel(String html) {
		super("text/html", "<html>" + html + "</html>");
		setEditable(false);
		setOpaque(false);
		addHyperlinkListener(e -> {
			if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
				try {
					Desktop.getDesktop().browse(e.getURL().toURI());
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
	}
}
