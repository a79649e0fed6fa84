package melvotra.gui;

import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;

/**
 * A window showing the splash image in the middle of the screen until hideSplash is called.
 */
@SuppressWarnings("serial")
public class SplashScreen extends JWindow {
	public SplashScreen(URL image) {
		if (image != null)
			getContentPane().add(new JLabel(new ImageIcon(image)));
		pack();
		setLocationRelativeTo(null);
		setVisible(true);
	}

	public void hideSplash() {
		setVisible(false);
		dispose();
	}
}
