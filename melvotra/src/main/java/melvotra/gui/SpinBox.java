package melvotra.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * An integer spinner; action listeners are told of each change of value.
 */
@SuppressWarnings("serial")
public class SpinBox extends JSpinner {
	public SpinBox(int value, int min, int max) {
		super(new SpinnerNumberModel(value, min, max, 1));
	}

	public Integer getValue() {
		return (Integer) super.getValue();
	}

	public void addActionListener(final ActionListener l) {
		addChangeListener(e -> l.actionPerformed(
				new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null)));
	}
}
