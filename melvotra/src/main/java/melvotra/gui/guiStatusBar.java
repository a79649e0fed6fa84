/*
 * Lays out one bevelled label per slot in a single GridBagLayout row and sets each label's text by
 * slot index; a guiStatusMessage can be kept beside the slots.
 */
package melvotra.gui;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A status bar of message slots. A slot width of -1 takes the spare width; any other width is
 * fixed in pixels.
 */
@SuppressWarnings("serial")
public class guiStatusBar extends JPanel {
	private final JLabel[] d_slots;
	private guiStatusMessage d_statusMessage;

	public guiStatusBar() {
		this(new double[] { -1 });
	}

	public guiStatusBar(double[] widths) {
		super(new GridBagLayout());
		// Slot i is the label in grid column i.
		d_slots = new JLabel[widths.length];
		for (int i = 0; i < widths.length; i++) {
			JLabel l = new JLabel(" ");
			l.setBorder(BorderFactory.createLoweredBevelBorder());
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = i;
			c.fill = GridBagConstraints.HORIZONTAL;
			// Only negative widths get weight, so they share the spare width; a fixed slot keeps
			// the label's own height.
			if (widths[i] < 0)
				c.weightx = 1;
			else
				l.setPreferredSize(new Dimension((int) widths[i], l.getPreferredSize().height));
			add(l, c);
			d_slots[i] = l;
		}
	}

	public void setMessage(int slot, String msg) {
		// A single space instead of empty text keeps an empty slot one text line tall.
		d_slots[slot].setText(msg == null || msg.isEmpty() ? " " : msg);
	}

	public void clearMessages() {
		for (int i = 0; i < d_slots.length; i++)
			setMessage(i, null);
	}

	public guiStatusMessage getStatusMessage() {
		return d_statusMessage;
	}

	public void setStatusMessage(guiStatusMessage msg) {
		d_statusMessage = msg;
	}
}
