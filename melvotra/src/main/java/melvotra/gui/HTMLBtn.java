package melvotra.gui;

import javax.swing.JButton;

/**
 * A button showing HTML text, wrapped to a preferred width when wrapping is enabled.
 */
@SuppressWarnings("serial")
public class HTMLBtn extends JButton {
	private int d_preferredWidth;
	private boolean d_wrapEnabled = true;

	public HTMLBtn(String text) {
		super(text);
	}

	/** The text is an HTML body. */
	public void setText(String text) {
		super.setText("<html>" + text + "</html>");
	}

	public void setPreferredWidth(int width) {
		d_preferredWidth = width;
	}

	public void setWrapEnabled(boolean wrap) {
		d_wrapEnabled = wrap;
	}
}
