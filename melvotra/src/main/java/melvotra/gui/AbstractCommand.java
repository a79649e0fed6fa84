package melvotra.gui;

import java.awt.event.ActionEvent;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * An action run through execute(). A command that refuses to finish sets d_breakCommandChain, so
 * the caller stops the commands that would follow it.
 */
@SuppressWarnings("serial")
public abstract class AbstractCommand extends AbstractAction {
	protected boolean d_breakCommandChain;

	public AbstractCommand(String name, String iconPath) {
		super(name, loadIcon(iconPath));
	}

	/** Icon path relative to this package; none for an empty path or a missing resource. */
	static Icon loadIcon(String path) {
		if (path == null || path.isEmpty())
			return null;
		URL url = AbstractCommand.class.getResource(path);
		return url == null ? null : new ImageIcon(url);
	}

	public void execute() {
		d_breakCommandChain = false;
	}

	public boolean breakCommandChain() {
		return d_breakCommandChain;
	}

	public void actionPerformed(ActionEvent e) {
		execute();
	}
}
