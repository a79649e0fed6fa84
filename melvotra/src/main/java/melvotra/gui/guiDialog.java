package melvotra.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * A modal dialog with a pane for its controls and a row of buttons. The buttons argument holds
 * the flags of the buttons shown: 1 OK, 2 Apply, 8 Cancel. OK and Apply first validate the
 * entries; doModal returns 1 after OK and 0 otherwise.
 */
@SuppressWarnings("serial")
public class guiDialog extends JDialog {
	private static final int OK = 1;
	private static final int APPLY = 2;
	private static final int CANCEL = 8;

	private final guiPanel d_dialogPane = new guiPanel(new BorderLayout());
	private final guiPanel d_buttonPanel = new guiPanel(new FlowLayout(FlowLayout.RIGHT));
	private final Map<Integer, JButton> d_buttons = new LinkedHashMap<Integer, JButton>();
	private final List<AbstractDlgListener> d_listeners = new ArrayList<AbstractDlgListener>();
	private int d_result;

	public guiDialog(Window owner, String title, int buttons) {
		super(owner, title, ModalityType.APPLICATION_MODAL);
		if ((buttons & OK) != 0)
			addButton(OK, "OK");
		if ((buttons & CANCEL) != 0)
			addButton(CANCEL, "Cancel");
		if ((buttons & APPLY) != 0)
			addButton(APPLY, "Apply");
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(d_dialogPane, BorderLayout.CENTER);
		getContentPane().add(d_buttonPanel, BorderLayout.SOUTH);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				close(0);
			}
		});
	}

	private void addButton(int id, String text) {
		JButton b = new JButton(text);
		b.addActionListener(e -> pressed(id));
		d_buttons.put(id, b);
		d_buttonPanel.add(b);
	}

	private void pressed(int id) {
		if (id == CANCEL) {
			close(0);
		} else if (validateData(true, true)) {
			if (id == OK)
				close(1);
			else
				for (AbstractDlgListener l : d_listeners)
					l.applyPressed();
		}
	}

	private void close(int result) {
		d_result = result;
		setVisible(false);
		dispose();
	}

	/** Shows the dialog and waits until it is closed; returns 1 after OK, else 0. */
	public int doModal() {
		d_result = 0;
		if (getWidth() == 0 || getHeight() == 0)
			pack();
		setLocationRelativeTo(getOwner());
		setVisible(true);
		return d_result;
	}

	public guiPanel getDialogPane() {
		return d_dialogPane;
	}

	public JComponent getButtonPanel() {
		return d_buttonPanel;
	}

	/** The button of the flag, or null. */
	public JButton getButton(int id) {
		return d_buttons.get(id);
	}

	/** Replaces the row of buttons with the components. */
	public void setButtons(JComponent[] comps) {
		d_buttonPanel.removeAll();
		for (JComponent c : comps)
			d_buttonPanel.add(c);
	}

	public void addDlgListener(AbstractDlgListener l) {
		d_listeners.add(l);
	}

	/** Validates the entries of the dialog pane; see guiPanel.validateData. */
	public boolean validateData(boolean showErrors, boolean commit) {
		return d_dialogPane.validateData(showErrors, commit);
	}

	/** Brings the dialog back to the front with the focus after a message box. */
	public void requestFocusHack() {
		toFront();
		requestFocus();
	}

	protected void showMessageBox(String msg) {
		JOptionPane.showMessageDialog(this, msg);
	}

	public static void showInvalidEntryMessage(Component parent, String msg) {
		JOptionPane.showMessageDialog(parent, msg, "Invalid Entry", JOptionPane.WARNING_MESSAGE);
	}
}
