/*
 * Runs the TOUGH2 and T2React commands with user.home pointed at a temporary folder and restored
 * afterwards. Each test builds its document and app through RunModel, then either fires a menu
 * action on the event thread and polls the window list for what it opens, or builds the run window
 * directly around a worker whose process is a plain sleep. Dialogs that block the calling thread
 * are answered by Swing timers started before the blocking call and stopped after it. The tearDown
 * step disposes every window, so no test sees another's frames.
 */
package obvalio.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static obvalio.gui.Components.find;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import obvalio.gui.react.T2ReactActions;

import melvotra.gui.Application;

/** Analysis > Run TOUGH2 (and Run T2React) on a meshed model through the simulator stand-in; the limits warning it may show first. */
public class RunToughTest {
	@Rule
	public TemporaryFolder d_tmp = new TemporaryFolder();
	/**
	 * Saved value of user.home, put back in tearDown so later tests in the same JVM do not keep
	 * the temporary folder as home.
	 */
	private String d_home;
	private ObvaLio d_app;
	private ToughDoc d_doc;

	@Before
	public void setUp() throws Exception {
		Application.loadLib("obvalio_jni");
		d_home = System.getProperty("user.home");
		System.setProperty("user.home", d_tmp.getRoot().getPath());
		d_doc = (ToughDoc) ObvaLio.newDocument(1, EOSInfo.createEOS(EOSInfo.eosIDFor("EOS1"), true));
		d_app = RunModel.app(d_doc);
	}

	@After
	public void tearDown() {
		System.setProperty("user.home", d_home);
		for (Window w : Window.getWindows())
			w.dispose();
	}

	@Test
	public void runWritesOutputAndCountsSteps() throws Exception {
		RunModel.installSimulators(d_app);
		RunModel.twoCells(d_doc);
		// MCYC of 5 caps the run at five steps, which the 5/5 label check below depends on.
		d_doc.getDefaultAttributes().add("TOUGH_MCYC", 5);
		File model = new File(d_tmp.getRoot(), "model.sim");
		d_app.setFilename(model.getPath());

		Action run = ((ActionsTough) d_doc.getActions()).RUN_TOUGH2;
		// invokeAndWait returns when the action handler returns; the run goes on afterwards, so
		// the window and its dialog are searched for next.
		SwingUtilities.invokeAndWait(() -> run.actionPerformed(null));
		RunToughFrame frame = null;
		for (Window w : Window.getWindows())
			if (w instanceof RunToughFrame)
				frame = (RunToughFrame) w;
		// the run ends at MCYC: the window tells so in a dialog
		JDialog done = null;
		// Polls every 100 ms for up to 60 s for any showing dialog; if none appears, done stays
		// null and getTitle fails the test.
		for (long end = System.currentTimeMillis() + 60000; done == null && System.currentTimeMillis() < end;) {
			Thread.sleep(100);
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing())
					done = (JDialog) w;
		}
		assertEquals("Simulation Halted", done.getTitle());
		boolean steps = false;
		for (JLabel l : find(frame, JLabel.class))
			steps |= "5/5".equals(l.getText());
		assertTrue(steps);
		done.dispose();
		for (String f : new String[] { "model.dat", "model.out", "mesh.csv", "conn.csv", "foft.csv", "coft.csv",
				"goft.csv" })
			assertTrue(f, new File(d_tmp.getRoot(), f).isFile());
		assertTrue(new String(Files.readAllBytes(new File(d_tmp.getRoot(), "model.out").toPath())).contains("END OF"));
		assertEquals(0, d_doc.getPrevSimType(d_app.getFilenameManager()));
		assertEquals(new File(d_tmp.getRoot(), "goft.csv").getPath(),
				d_app.getFilenameManager().getFilename("csv_sourcesink"));
	}

	/** Cancel, then Yes, while the run goes on: the run stops and so does the window's display. */
	@Test
	public void stoppedRunStopsItsDisplay() throws Exception {
		// The worker's process is a 60-second sleep in the temporary folder, so it is still
		// running when the window is closed.
		ToughWorker worker = new ToughWorker("sleep", "", new File(d_tmp.getRoot(), "run.out").getPath(), d_doc.getEOS()) {
			public void run() {
				runProcess(new ProcessBuilder("sleep", "60"), d_tmp.getRoot());
			}
		};
		RunToughFrame[] frame = new RunToughFrame[1];
		SwingUtilities.invokeAndWait(() -> frame[0] = new RunToughFrame(worker, "TOUGH2", "EOS1"));
		// Started before close because close runs on the event thread and waits on its
		// confirmation dialog; the timer answers Yes by setting the option pane's value.
		Timer yes = new Timer(100, e -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing())
					find(w, JOptionPane.class).get(0).setValue(JOptionPane.YES_OPTION);
		});
		yes.start();
		SwingUtilities.invokeAndWait(() -> frame[0].close());
		yes.stop();
		List<JLabel> labels = find(frame[0], JLabel.class);
		int i = 0;
		// The value label is the one after the Run Time caption in component order.
		while (!"Run Time: ".equals(labels.get(i).getText()))
			i++;
		JLabel runTime = labels.get(i + 1);
		String[] shown = new String[2];
		// Both reads happen on the event thread 500 ms apart; equal text shows the clock no longer
		// ticks.
		SwingUtilities.invokeAndWait(() -> shown[0] = runTime.getText());
		Thread.sleep(500);
		SwingUtilities.invokeAndWait(() -> shown[1] = runTime.getText());
		assertEquals(shown[0], shown[1]);
		// Waits up to 10 s; isFinished must be true long before the sleep's 60 s would end.
		worker.join(10000);
		assertTrue(worker.isFinished());
	}

	/** Run T2React writes its input files first: with no thermodynamic database loaded it stops after saying so. */
	@Test
	public void reactRunStopsWhenInputIsNotWritten() throws Exception {
		d_doc = (ToughDoc) ObvaLio.newDocument(22, EOSInfo.createEOS(EOSInfo.eosIDFor("EOS1"), false));
		d_app = RunModel.app(d_doc);
		RunModel.installSimulators(d_app);
		RunModel.twoCells(d_doc);
		d_doc.getEOS().getT2React().getGlobals().add("T2REACT_ReactConstants_THERMO_STR", "");
		// Saves to model.sim in the temporary folder before the run command.
		assertTrue(Actions.save(new File(d_tmp.getRoot(), "model.sim").getPath()));
		List<String> shown = new ArrayList<String>();
		// Records the title of each dialog that shows and disposes it; the list must then hold
		// exactly one title.
		Timer close = new Timer(100, e -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing()) {
					shown.add(((JDialog) w).getTitle());
					w.dispose();
				}
		});
		close.start();
		Action run = ((T2ReactActions) d_doc.getActions()).RUN_TOUGH_REACT;
		SwingUtilities.invokeAndWait(() -> run.actionPerformed(null));
		close.stop();
		assertEquals("[File Write Failed]", shown.toString());
		for (Window w : Window.getWindows())
			assertFalse(w instanceof RunToughFrame && w.isShowing());
	}

	/** Continue with "do not show again" ticked: that warning is not shown again; Cancel stops. */
	@Test
	public void limitsWarningRemembersChoice() throws Exception {
		// Starts from empty preferences; maybeShow reads and keeps the choice in this object.
		Properties prefs = new Properties();
		Timer answer = new Timer(100, e -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing()) {
					// Buttons in component order: the first is ticked and the second clicked,
					// matching do not show again and then Continue.
					List<AbstractButton> c = find(w, AbstractButton.class);
					c.get(0).setSelected(true);
					c.get(1).doClick();
				}
		});
		answer.start();
		assertTrue(WarningDialogThatRemembers.maybeShow(null, "over the limit", "maxnel", prefs));
		answer.stop();
		// With no timer running, the same key must give true without an answer.
		assertTrue(WarningDialogThatRemembers.maybeShow(null, "over the limit", "maxnel", prefs));
		answer = new Timer(100, e -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing())
					find(w, AbstractButton.class).get(2).doClick();
		});
		answer.start();
		// A different key shows the warning again; clicking the third button gives false.
		assertFalse(WarningDialogThatRemembers.maybeShow(null, "over the limit", "tmvoc_comps", prefs));
		answer.stop();
	}
}
