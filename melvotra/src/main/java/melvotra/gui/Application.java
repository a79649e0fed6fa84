package melvotra.gui;

import java.awt.Cursor;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JOptionPane;

import melvotra.util.TeciProps;

/**
 * Base of an application: its main frame, preferences, document, active view and child frames.
 * There is one instance, returned by getApp(). The preferences are kept in
 * the file .appName.properties in user.home; the system property SafeMode=true starts in safe mode.
 */
public class Application {
	private static Application s_app;

	protected Document d_document;
	protected TeciProps d_props;
	private final String d_appName;
	private JFrame d_mainFrame;
	private View d_activeView;
	private boolean d_safeMode;
	private final List<JFrame> d_frames = new ArrayList<JFrame>();

	/** Asks to quit, letting the user cancel. */
	public final AbstractCommand APP_QUIT_CMD = new AbstractCommand("Exit", "") {
		public void execute() {
			super.execute();
			quit(true);
		}
	};

	/** Closes the child frames; breaks the command chain if one refuses to close. */
	public final AbstractCommand CLOSE_ALL_FRAMES_CMD = new AbstractCommand("Close All", "") {
		public void execute() {
			super.execute();
			for (JFrame f : new ArrayList<JFrame>(d_frames)) {
				View v = f instanceof guiFrame ? ((guiFrame) f).getView() : null;
				if (v != null && !v.close()) {
					d_breakCommandChain = true;
					return;
				}
				d_frames.remove(f);
				f.dispose();
			}
		}
	};

	public Application(String appName, String[] args) {
		s_app = this;
		d_appName = appName;
		readPreferences();
		d_safeMode = Boolean.getBoolean("SafeMode");
		if (d_safeMode)
			loadSafeModeProps(d_props);
		loadLibraries();
		guiFrame frame = new guiFrame(appName);
		frame.setCloseCommand(APP_QUIT_CMD);
		frame.setSize(1024, 768);
		frame.setLocationRelativeTo(null);
		d_mainFrame = frame;
	}

	public static Application getApp() {
		return s_app;
	}

	/** Loads a library from java.library.path; one that is not there is reported and skipped. */
	public static void loadLib(String name) {
		String file = System.mapLibraryName(name);
		for (String dir : System.getProperty("java.library.path", "").split(File.pathSeparator)) {
			if (!dir.isEmpty() && new File(dir, file).isFile()) {
				System.loadLibrary(name);
				return;
			}
		}
		System.out.println("Library " + name + " not found on java.library.path, skipped");
	}

	/** Loads the application's native libraries; called before the main frame is made. */
	protected void loadLibraries() {
	}

	/** Defaults of the preferences not given by their keys. */
	public Properties getDefaultProperties() {
		return new Properties();
	}

	public String getAppName() {
		return d_appName;
	}

	public JFrame getMainFrame() {
		return d_mainFrame;
	}

	/** The active child frame, else the main frame. */
	public JFrame getActiveFrame() {
		for (JFrame f : d_frames)
			if (f.isActive())
				return f;
		return d_mainFrame;
	}

	public Document getDocument() {
		return d_document;
	}

	public View getActiveView() {
		return d_activeView;
	}

	public void setActiveView(View view) {
		d_activeView = view;
	}

	public TeciProps getPrefs() {
		return d_props;
	}

	public String getPreference(String key) {
		return d_props.getString(key, null);
	}

	public boolean isSafeMode() {
		return d_safeMode;
	}

	/** The splash window still shown, if any; the base application keeps none. */
	public SplashScreen getSplash() {
		return null;
	}

	/** The folder holding the program's classes or jar. */
	public File getInstallDir() {
		try {
			return new File(getClass().getProtectionDomain().getCodeSource().getLocation().toURI())
					.getParentFile();
		} catch (Exception e) {
			return new File(System.getProperty("user.dir"));
		}
	}

	public String getWorkingDir() {
		return System.getProperty("user.dir");
	}

	private File prefsFile() {
		return new File(System.getProperty("user.home"), "." + d_appName + ".properties");
	}

	public void readPreferences() {
		d_props = new TeciProps(getDefaultProperties());
		File f = prefsFile();
		if (!f.isFile())
			return;
		try (InputStream in = new FileInputStream(f)) {
			d_props.load(in);
		} catch (IOException e) {
			System.err.println("Could not read preferences " + f + ": " + e);
		}
	}

	public void savePreferences() {
		File f = prefsFile();
		try (OutputStream out = new FileOutputStream(f)) {
			d_props.store(out, d_appName + " preferences");
		} catch (IOException e) {
			System.err.println("Could not save preferences " + f + ": " + e);
		}
	}

	/** Sets the preferences a safe-mode start forces; subclasses add their own. */
	protected void loadSafeModeProps(TeciProps props) {
		System.out.println(d_appName + " starts in safe mode");
	}

	public void addFrame(JFrame frame) {
		d_frames.add(frame);
	}

	public void removeFrame(JFrame frame) {
		d_frames.remove(frame);
	}

	public void addMenuItem(JMenu menu, Action action) {
		menu.add(action);
	}

	public void beginWaitCursor() {
		beginWaitCursor(false);
	}

	/** Shows the wait cursor on the main frame and, with allFrames, on the child frames. */
	public void beginWaitCursor(boolean allFrames) {
		Cursor c = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
		d_mainFrame.setCursor(c);
		if (allFrames)
			for (JFrame f : d_frames)
				f.setCursor(c);
	}

	public void endWaitCursor() {
		d_mainFrame.setCursor(null);
		for (JFrame f : d_frames)
			f.setCursor(null);
	}

	public void error(String msg) {
		error(d_appName, msg);
	}

	public void error(String title, String msg) {
		JOptionPane.showMessageDialog(d_mainFrame, msg, title, JOptionPane.ERROR_MESSAGE);
	}

	/** Exits the program: saves the preferences and closes the frames. */
	public void quit(boolean allowCancel) {
		savePreferences();
		for (JFrame f : new ArrayList<JFrame>(d_frames))
			f.dispose();
		d_mainFrame.dispose();
		System.exit(0);
	}
}
