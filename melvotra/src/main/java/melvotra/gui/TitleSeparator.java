package melvotra.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
 * A title followed by a horizontal line filling the rest of the row.
 */
@SuppressWarnings("serial")
public class TitleSeparator extends JPanel {
	public TitleSeparator(String title) {
		super(new GridBagLayout());
		add(new JLabel(title), new GridBagConstraints());
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 1;
		c.weightx = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(0, 6, 0, 0);
		add(new JSeparator(), c);
	}
}
