package melvotra.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/**
 * A frame showing a View. Closing the window runs the close command, if one is set.
 */
@SuppressWarnings("serial")
public class guiFrame extends JFrame {
	private View d_view;
	private ActionListener d_closeCmd;

	public guiFrame() {
	}

	public guiFrame(String title) {
		super(title);
	}

	public View getView() {
		return d_view;
	}

	public void setView(View view) {
		d_view = view;
	}

	/** Centres the frame on the screen. */
	public void center() {
		setLocationRelativeTo(null);
	}

	public void setCloseCommand(ActionListener cmd) {
		if (d_closeCmd == null) {
			setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
			addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					d_closeCmd.actionPerformed(
							new ActionEvent(guiFrame.this, ActionEvent.ACTION_PERFORMED, null));
				}
			});
		}
		d_closeCmd = cmd;
	}
}
