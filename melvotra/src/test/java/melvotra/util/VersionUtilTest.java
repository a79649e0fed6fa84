/*
 * Builds VersionUtil's update panel from a local version.json resource and checks the message
 * offered for each pairing of running revision and licensed maintenance version, including a file
 * that does not exist. The licence manager is a subclass that reports only the given maintenance
 * version. The panel's visible texts are flattened into one string for matching.
 */
package melvotra.util;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

import org.junit.Test;

import melvotra.license3.LicenseManager;

/** The update check decides from a local version file what the user is offered. */
public class VersionUtilTest {
	private static final String FILE = VersionUtilTest.class.getResource("version.json").getPath();

	/** The texts of the panel the check builds for the revision and the licence's maintenance version. */
	private static String check(String revision, String maintenance) {
		LicenseManager lm = new LicenseManager() {
			public String getLicenseVersion() {
				return maintenance;
			}
		};
		return texts(VersionUtil.buildPanel(lm, revision, new VersionUtil.LocalVersionSource(FILE, "ObvaLio")));
	}

	private static String texts(Component c) {
		// Labels and text components contribute their text, and other components contribute an
		// empty string but their children are still searched.
		String s = c instanceof JLabel ? ((JLabel) c).getText() : c instanceof JTextComponent ? ((JTextComponent) c).getText() : "";
		// Recurses depth-first, so each child's text follows its parent's on a new line.
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				s += "\n" + texts(child);
		return s;
	}

	@Test
	public void offersWhatIsNewer() {
		// The revision that is offered as the newest release below gets the up-to-date message.
		assertTrue(check("2018.1.0301", "2017.1.12").contains("You are using the latest version of ObvaLio."));

		String newer = check("2017.1.1015", "2017.1.12");
		assertTrue(newer, newer.contains("Supported maintenance is up to date. Check out the latest release of ObvaLio:"));
		// Only the newest release is offered, and the older 2017.1.0828 does not appear.
		assertTrue(newer, newer.contains("2018.1.0301") && !newer.contains("2017.1.0828"));

		// Maintenance reaching 2018 turns the offer into a free upgrade instead of the
		// latest-release text.
		String upgrade = check("2017.1.0828", "2018.1.12");
		assertTrue(upgrade, upgrade.contains("A free maintenance upgrade is available for download:"));
		assertTrue(upgrade, upgrade.contains("http://www.vendor.example/ObvaLio/2018") && !upgrade.contains("latest release"));

		// A nonexistent file path makes the panel report a connection failure.
		String missing = texts(VersionUtil.buildPanel(new LicenseManager(), "2017.1.0828",
				new VersionUtil.LocalVersionSource(FILE + ".missing", "ObvaLio")));
		assertTrue(missing, missing.contains("Unable to connect to server."));
	}
}
