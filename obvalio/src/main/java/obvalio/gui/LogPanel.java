package obvalio.gui;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import melvotra.gui.guiPanel;

/**
 * Panel showing the lines of a simulator run, each tagged with its stream ("stdout" or "stderr").
 */
@SuppressWarnings("serial")
public class LogPanel extends guiPanel {
	private final JTextPane d_text = new JTextPane();
	private final SimpleAttributeSet d_err = new SimpleAttributeSet();

	public LogPanel() {
		super(new BorderLayout());
		d_text.setEditable(false);
		StyleConstants.setForeground(d_err, Color.RED);
		add(new JScrollPane(d_text), BorderLayout.CENTER);
	}

	/** Appends the line; stderr lines show in red. May be called from any thread. */
	public void println(String stream, String line) {
		SwingUtilities.invokeLater(() -> {
			StyledDocument doc = d_text.getStyledDocument();
			try {
				doc.insertString(doc.getLength(), line + "\n", "stderr".equals(stream) ? d_err : null);
			} catch (BadLocationException e) {
				throw new IllegalStateException(e);
			}
		});
	}
}
