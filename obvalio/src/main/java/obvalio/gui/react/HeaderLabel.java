package obvalio.gui.react;

import javax.swing.JLabel;

/**
 * Heading label at the top of an editor panel.
 */
@SuppressWarnings("serial")
public class HeaderLabel extends JLabel {
	public HeaderLabel(String text) {
		super(text);
	}
}
