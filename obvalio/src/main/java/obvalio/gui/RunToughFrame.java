/*
 * Shows a running simulator in a popup window and parses each output line it reports into
 * time-step records. The frame registers its panel as an observer of the worker's relay before
 * starting the worker, so no line is missed. Each line arrives through the panel's update method
 * and is appended to a rolling list of TSData. Two Swing timers read the newest entry of that list
 * to refresh the labels, and a 100 ms ticker polls the worker until it finishes. Status labels,
 * the graph and the log are all driven from that list, which is guarded by the panel's monitor.
 * When the worker finishes, the frame picks a completion, halt or error message from that history.
 */
package obvalio.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.Timer;

import obvalio.core.Attributes;
import obvalio.gui.react.LogFileUtil;

import melvotra.gui.AbstractCommand;
import melvotra.gui.Application;
import melvotra.gui.Document;
import melvotra.gui.Graph;
import melvotra.gui.GridBagUtil;
import melvotra.gui.View;
import melvotra.gui.guiFrame;
import melvotra.gui.guiLabel;
import melvotra.gui.guiPanel;
import melvotra.util.theTimer;

/**
 * A popup frame which forks off a {@link ToughWorker} to run Tough,
 * and displays Tough's output for the user.
 */
public class RunToughFrame extends guiFrame implements View
{
	/**
	 * Formats every displayed time with exactly two decimals, for example 2 as "2.00".
	 */
	private static final DecimalFormat T_FORMAT = new DecimalFormat("0.00");
	private CancelRunCmd d_cancelCmd;
	/**
	 * The worker is started in the constructor and polled by FinishListener; cancelling interrupts
	 * it.
	 */
	private ToughWorker d_worker;
	private String d_toughString;
	private RunToughPanel d_runToughPanel;
	private Timer d_timer;
	/**
	 * Polls the worker every 100 ms; it is stopped both on normal finish and on cancel, so
	 * workerFinished never runs after a cancel.
	 */
	private final Timer d_finishTicker;
	private final JButton d_btnCancel;
	/**
	 * Counts output lines whose step field was all asterisks; each such line adds one, so
	 * successive overflowed steps are numbered 10000, 10001 and so on.
	 */
	private int d_overflowCount;

	/**
	 * Creates a new RunToughFrame.
	 * 
	 * @param worker
	 *            the ToughWorker instance that will simulate Tough.
	 * @param name
	 *            the name of the simulator.
	 * @param inputFile
	 *            the name of the tough input file.
	 */
	public RunToughFrame(ToughWorker worker, String name, String inputFile)
	{
		d_worker = worker;
		d_cancelCmd = new CancelRunCmd();
		d_runToughPanel = new RunToughPanel(inputFile, name);
		d_overflowCount = 0;

		d_toughString = name;
		setTitle("Running " + d_toughString);
		setView(this);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(d_runToughPanel, BorderLayout.CENTER);

		guiPanel p = new guiPanel(new GridBagLayout());
		GridBagUtil
				.add(p, new JSeparator(SwingConstants.HORIZONTAL), 0, 0, 1, 1, 0,
						12, 12, 12, GridBagConstraints.HORIZONTAL, 1, 0);
		d_btnCancel = new JButton("Cancel");
		GridBagUtil.add(p, d_btnCancel, 0, 1, 1, 1, 0, 0, 12, 12,
				GridBagConstraints.NONE, 1, 0, GridBagConstraints.CENTER);
		getContentPane().add(p, BorderLayout.SOUTH);
		d_btnCancel.addActionListener(d_cancelCmd);

		setCloseCommand(d_cancelCmd);
		pack();
		center();
		Application.getApp().addFrame(this);

		// The observer must be attached before start so the first output lines reach the panel;
		// the panel timers and finish ticker start afterwards.
		d_worker.getRelay().addObserver(d_runToughPanel);
		d_worker.start();
		d_runToughPanel.startTimers();
		d_finishTicker = new Timer(100, new FinishListener());
		d_finishTicker.start();
	}
	
	/**
	 * Runs on the Swing thread via FinishListener once the worker reports finished; it freezes the
	 * labels first so the dialog shows the final values.
	 */
	private void workerFinished()
	{
		d_runToughPanel.stopTimers();

		String message;
		// Convergence or end time is checked before the step limit, so a run that hits both is
		// reported as complete rather than halted; "Steady state" is shown only when the end time
		// was not also reached.
		if (d_runToughPanel.isConverged()
				|| d_runToughPanel.isDoneTime())
		{
			// Tough either converged (steady state) or reached the end time.
			if (d_runToughPanel.isConverged() && !d_runToughPanel.isDoneTime())
				message = "Steady state condition reached";
			else
				message = "End time reached";
			JOptionPane.showMessageDialog(this, message, "Simulation Complete",
					JOptionPane.INFORMATION_MESSAGE);
		}
		else if (d_runToughPanel.isDoneTS())
		{
			// If we run out of time steps.
			message = "Max number of time steps reached";
			JOptionPane.showMessageDialog(this, message, "Simulation Halted",
					JOptionPane.WARNING_MESSAGE);
		}
		else
		{
			// Otherwise there must have been an error...
			d_runToughPanel.showLog();
			// No success condition held, so the log tab is brought forward and a panel linking the
			// output file (and for react runs, runlog.out in the same directory) is shown.
			String outFile = d_worker.getOutputFile();
			File outFileRef = new File(outFile);

			guiPanel errorPanel;
			if (d_worker.isReact())
			{  // put runlog.out errors into log file
				// Each error line found in runlog.out is copied into the log tab on the stderr
				// stream, tagged with its source file.
				for (String s : LogFileUtil.findErrorsRunlog(outFileRef.getParentFile()))
				{
					String line = "[runlog.out] " + s;
					d_runToughPanel.d_log.println("stderr",line.trim());

				}

				errorPanel = new ErrorPanelToughReact(outFileRef);
			}
			else
			{
				errorPanel = new ErrorPanel(outFileRef);
			}
			JOptionPane.showMessageDialog(this, errorPanel, "Error",
					JOptionPane.ERROR_MESSAGE);
		}

		// After finishing, the same button only disposes the frame, since execute skips the
		// confirmation once the worker is finished.
		d_btnCancel.setText("Close");

	}

	/**
	 * Implements View to notify this frame of changes in the view's
	 * document.
	 * 
	 * @param d
	 *            the Document that changed.
	 */
	public void update(Document d)
	{
		// Don't care about changes in the Document.
	}

	/**
	 * Closes the frame by running the cancel command.
	 * 
	 * @return false if the user chose not to stop the run, true otherwise.
	 */
	public boolean close()
	{
		// execute sets the break flag only when the user declines to stop, so a declined
		// confirmation keeps the frame open and returns false.
		d_cancelCmd.execute();
		return !d_cancelCmd.breakCommandChain();
	}

	public class CancelRunCmd extends AbstractCommand implements ActionListener
	{
		public CancelRunCmd()
		{
			super("Stop " + d_toughString + " Run",
					"graphics/Stop16.gif");
		}

		/**
		 * Shared by the Cancel/Close button and the window close command; only a still-running
		 * worker needs confirmation.
		 */
		public void execute()
		{
			super.execute();

			// For a running worker the order is confirm, stop the finish ticker, stop the label
			// timers, then interrupt, so no completion dialog appears for a cancelled run.
			if (!d_worker.isFinished())
			{
				String message = "Are you sure you want to stop the "
						+ d_toughString + " Simulation?";
				if (JOptionPane.showConfirmDialog(RunToughFrame.this, message,
						"Confirm Stop", JOptionPane.YES_NO_OPTION,
						JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION)
				{
					// Leaving the frame open and setting the flag tells close() the user declined.
					d_breakCommandChain = true;
					return;
				}

				// Cancel the worker.
				d_finishTicker.stop();
				d_runToughPanel.stopTimers();
				d_worker.interrupt();
			}
			// Reached when the worker was already finished or the user confirmed the stop.
			dispose();
		}

		public void actionPerformed(ActionEvent e)
		{
			execute();
		}

	}

	/**
	 * The class that displays a Tough's output to the user.
	 */
	private class RunToughPanel extends JPanel implements Observer
	{

		/**
		 * A step limit equal to this value is treated as unlimited, and overflowed step tokens are
		 * numbered from it upward.
		 */
		private static final int MAX_PRINTABLE_TS = 9999;
		private JTabbedPane d_tabs;
		private LogPanel d_log;
		private Graph d_graph;
		private guiLabel d_labSimTime, d_labMaxTime, d_labDt,
				d_labRunTime, d_labRemain, d_labTS;
		private Pattern d_pattern;
		private Pattern d_errPattern;

		// Data about the last few time steps (elements: TSData)
		private final int TS_DATA_LIMIT = 100;
		/**
		 * Always holds at least one entry, because the constructor seeds it and addTS only trims
		 * down to TS_DATA_LIMIT; the timers and updateAll rely on lastElement never throwing.
		 */
		private Vector<TSData> d_tsData;

		// The original Tough's end time, in seconds (simulator's max run time)
		private final double d_tMax;
		// The initial Tough's start time, in seconds.
		private final double d_tStart;
		// The original Tough's max number of time steps.
		private final int d_tsMax;
		// The timer object used to track the running time.
		private final theTimer d_wallClock;
		// List of regular timers
		private final List<Timer> d_timers;

		public RunToughPanel(String inputFile, String name)
		{
			d_tabs = new JTabbedPane();
			d_graph = new Graph();
			d_graph.setPreferredSize(new Dimension(450, 275));
			d_graph.setXTitle("Time Step");
			d_graph.setYTitle("Log of DT");
			d_graph.setTitle("Time Step Size");
			d_graph.setAutoRangeX(false);
			d_graph.setRangeX(0, 160);
			d_graph.setAutoRangeY(false);
			d_graph.setRangeY(0, 1);

			d_log = new LogPanel();
			d_tabs.add("Graph", d_graph);
			d_tabs.add("Log", d_log);

			d_wallClock = new theTimer();
			d_tsData = new Vector<TSData>();
			// Seed entry with step 0, zero times and zero iterations; because its iteration count
			// is 0, isConverged cannot succeed until ten parsed lines have been added after it.
			d_tsData.add(new TSData("", 0, 0, 0, 0, d_wallClock));

			// Updates the DT and remaining time display every second.
			Timer secondTimer = new Timer(1000, new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Both timers lock the panel, the same monitor update and addTS run under, so
					// they never read the list while a line is being added.
					synchronized (RunToughPanel.this)
					{
						TSData data = d_tsData.lastElement();
						updateDT(data);
						updateRem(data);
					}
				}
			});

			// Updates the run time, sim time and time step display.
			Timer fastTimer = new Timer(16, new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					synchronized (RunToughPanel.this)
					{
						TSData data = d_tsData.lastElement();
						updateRunTime(data);
						updateSimTime(data);
						updateTS(data);
					}
				}
			});

			// The list of timers used by the RunToughPanel
			d_timers = Arrays.asList(secondTimer, fastTimer);

			// A line is parsed only when its start matches this shape; the text before the first
			// '(' becomes the element name.
			d_pattern = Pattern.compile(
					"[\0 |a-z|0-9|\\*]{6,9}[(][\\*| |0-9]{4,6}[,][ |0-9]{2,3}[)]",
					Pattern.CASE_INSENSITIVE);
			d_errPattern = Pattern.compile("[\\+]{3,}?");

			// Get default Tough attributes from the document.
			Attributes toughAttrs = ((ObvaLioDoc) Application.getApp()
					.getDocument()).getDefaultAttributes();
			d_tStart = toughAttrs.getDouble("TOUGH_TSTART");
			d_tMax = toughAttrs.getDouble("TOUGH_TIMAX");
			int mcyc = toughAttrs.getInt("TOUGH_MCYC");
			// For example TOUGH_MCYC 9999 gives d_tsMax 0, which isDoneTS and updateTS treat as no
			// limit.
			d_tsMax = mcyc == MAX_PRINTABLE_TS ? 0 : mcyc;

			// Every value label gets this fixed preferred width, so columns do not shift as the
			// numbers change.
			Dimension size = new guiLabel("MMMMMMMMM").getPreferredSize();
			d_labSimTime = mkValueLabel(size);
			d_labMaxTime = mkValueLabel(size);
			d_labDt = mkValueLabel(size);
			d_labRunTime = mkValueLabel(size);
			d_labRemain = mkValueLabel(size);
			d_labTS = mkValueLabel(size);

			guiLabel labSim = new guiLabel("Sim Time: ");
			guiLabel labMax = new guiLabel("End Time: ");
			guiLabel labTS = new guiLabel("Time Step:");
			guiLabel labDT = new guiLabel("DT:");
			guiLabel labRun = new guiLabel("Run Time: ");
			guiLabel labRemain = new guiLabel("Run Time Remaining:");

			setLayout(new GridBagLayout());
			GridBagUtil.add(this, d_tabs, 0, 0, 6, 1, 12, 12, 12, 12,
					GridBagConstraints.BOTH, 1, 1);

			GridBagUtil.add(this, labSim, 0, 10, 1, 1, 0, 14, 12, 6,
					GridBagConstraints.NONE, 0, 0, GridBagConstraints.WEST);
			GridBagUtil.add(this, d_labSimTime, 1, 10, 1, 1, 0, 0, 12, 12,
					GridBagConstraints.HORIZONTAL, 1, 0, GridBagConstraints.WEST);
			GridBagUtil.add(this, labMax, 2, 10, 1, 1, 0, 0, 12, 6,
					GridBagConstraints.NONE, 0, 0, GridBagConstraints.WEST);
			GridBagUtil.add(this, d_labMaxTime, 3, 10, 1, 1, 0, 0, 12, 12,
					GridBagConstraints.HORIZONTAL, 1, 0, GridBagConstraints.WEST);
			GridBagUtil.add(this, labTS, 4, 10, 1, 1, 0, 0, 12, 6,
					GridBagConstraints.NONE, 0, 0, GridBagConstraints.WEST);
			GridBagUtil.add(this, d_labTS, 5, 10, 1, 1, 0, 0, 12, 14,
					GridBagConstraints.HORIZONTAL, 1, 0, GridBagConstraints.WEST);

			GridBagUtil.add(this, labDT, 0, 11, 1, 1, 0, 14, 12, 6,
					GridBagConstraints.NONE, 0, 0, GridBagConstraints.WEST);
			GridBagUtil.add(this, d_labDt, 1, 11, 1, 1, 0, 0, 12, 12,
					GridBagConstraints.HORIZONTAL, 1, 0, GridBagConstraints.WEST);
			GridBagUtil.add(this, labRun, 2, 11, 1, 1, 0, 0, 12, 6,
					GridBagConstraints.NONE, 0, 0, GridBagConstraints.WEST);
			GridBagUtil.add(this, d_labRunTime, 3, 11, 1, 1, 0, 0, 12, 12,
					GridBagConstraints.HORIZONTAL, 1, 0, GridBagConstraints.WEST);
			GridBagUtil.add(this, labRemain, 4, 11, 1, 1, 0, 0, 12, 6,
					GridBagConstraints.NONE, 0, 0, GridBagConstraints.WEST);
			GridBagUtil.add(this, d_labRemain, 5, 11, 1, 1, 0, 0, 12, 14,
					GridBagConstraints.HORIZONTAL, 1, 0, GridBagConstraints.WEST);

			// End time is fixed for the run and set once; the other labels are refreshed from the
			// seed entry.
			d_labMaxTime.setText(formatTime(d_tMax));
			updateAll();
		}

		public void showLog()
		{
			d_tabs.setSelectedComponent(d_log);
		}

		public void startTimers()
		{
			for (Timer timer : d_timers)
				timer.start();
		}

		public void stopTimers()
		{
			for (Timer timer : d_timers)
				timer.stop();
			updateAll();
			// Remaining time is forced to zero after updateAll, because updateRem may have filled
			// in an estimate.
			d_labRemain.setText(formatTime(0));
		}

		public synchronized boolean isConverged()
		{
			// Converged means the last ten recorded steps each needed exactly one iteration.
			if (d_tsData.size() < 10) return false;
			int base = d_tsData.size() - 1;
			for (int i = 0; i < 10; i++)
				if (d_tsData.get(base - i).its != 1) return false;
			return true;
		}

		public synchronized boolean isDoneTime()
		{
			if (d_tsData.size() == 0) return false;
			if (d_tMax == 0.0) return false; // unlimited run time
			// Done when the latest time is within a thousandth of the run span below the end time;
			// with start 0 and end 1000, any time above 999 counts.
			return (d_tMax - (d_tMax - d_tStart) * 1.0E-3) < d_tsData
					.lastElement().t;
		}

		public synchronized boolean isDoneTS()
		{
			if (d_tsData.size() == 0) return false;
			if (d_tsMax == 0) return false; // unlimited ts number
			// Exact match, so only the step numbered exactly d_tsMax ends the run on this test.
			return d_tsData.lastElement().ts == d_tsMax;
		}

		private guiLabel mkValueLabel(Dimension size)
		{
			guiLabel lab = new guiLabel();
			lab.setFont(lab.getFont().deriveFont(Font.BOLD));
			lab.setHorizontalAlignment(SwingConstants.RIGHT);
			lab.setPreferredSize(size);
			return lab;
		}

		private void addTS(TSData d)
		{
			d_tsData.add(d);
			// Keeps only the newest 100 entries by dropping the oldest; callers hold the panel
			// lock.
			while (d_tsData.size() > TS_DATA_LIMIT)
				d_tsData.remove(0);
		}

		private synchronized void updateAll()
		{
			// Safe because the list is seeded in the constructor and never trimmed below one
			// entry.
			assert !d_tsData.isEmpty();
			TSData data = d_tsData.lastElement();
			updateTS(data);
			updateDT(data);
			updateSimTime(data);
			updateRunTime(data);
			updateRem(data);
		}

		private synchronized void updateRem(TSData data)
		{
			// Estimates are suppressed for the first 5 s of wall time and until step 5, when rates
			// are too unsteady to show.
			if (d_wallClock.curr() < 5.0 || d_tsData.isEmpty()
					|| d_tsData.lastElement().ts < 5)
			{
				d_labRemain.setText("");
				return;
			}
			double estTS = getRemainingEstimateTS(data);
			double estWall = getRemainingEstimateWall(data);
			// The smaller of the step-rate and elapsed-time estimates is displayed.
			double rem = Math.min(estTS, estWall);

			d_labRemain.setText(formatTime(rem));
		}

		private double getRemainingEstimateTS(TSData data)
		{
			// Needs at least three entries, otherwise infinity is returned and the min in
			// updateRem picks the wall estimate.
			int n = d_tsData.size();

			if (n < 3) return Double.POSITIVE_INFINITY;

			int m = Math.min(n, 6);
			double dtAvg = 0.0;

			// starting at n-m+1, we sum the last m-1 values
			for (int i = n - m + 1; i < n; ++i)
				dtAvg += d_tsData.get(i).dt;
			dtAvg /= m - 1; // average DT over the last m-1 timesteps.

			// Wall seconds per step across the same m-1 intervals, from the timestamp of entry n-m
			// to the newest entry.
			double frate = (d_tsData.lastElement().timestamp - d_tsData
					.get(n - m).timestamp)
					/ (m - 1);
			// Steps still needed at the average DT; for example DT 10 with 100 s of sim time left
			// gives 10 steps, and at 1 s per step the estimate is 10 s.
			double per = (d_tMax - data.t) / dtAvg;
			return Math.max(per * frate, 0.0);
		}

		private double getRemainingEstimateWall(TSData data)
		{
			// Scales elapsed wall time by (tMax-t)/t; 10 s of wall time at t=100 with tMax=1000 gives
			// 90.
			return Math.max((data.timestamp * (d_tMax - data.t)) / data.t, 0.0);
		}

		private synchronized void updateTS(TSData data)
		{
			String text = Integer.toString(d_tsData.isEmpty() ? 0
					: d_tsData.lastElement().ts);
			// With a limit the label reads like "42/500"; with no limit, just "42".
			if (d_tsMax != 0) text += "/" + Integer.toString(d_tsMax);
			d_labTS.setText(text);
		}

		private synchronized void updateRunTime(TSData data)
		{
			d_labRunTime.setText(formatTime(d_wallClock.curr()));
		}

		private synchronized void updateDT(TSData data)
		{
			d_labDt.setText(formatTime(data.dt));
		}

		private synchronized void updateSimTime(TSData data)
		{
			d_labSimTime.setText(formatTime(data.t));
		}

		/**
		 * Picks the largest unit whose threshold is exceeded; for example 7200 s is above half an
		 * hour but not 12 hours, so it prints "2.00 hrs".
		 */
		private String formatTime(double seconds)
		{
			double val = seconds;
			String units = "s";
			if (seconds > 1.5778463E07) // if more than
			// 1/2 year
			{
				units = "yrs";
				val /= 3.1556926E07;
			}
			else if (seconds > 12.0 * 60.0 * 60.0) // if more than 12 hours
			{
				units = "days";
				val /= 24.0 * 60.0 * 60.0;
			}
			else if (seconds > 30 * 60) // if more than half an hour
			{
				units = "hrs";
				val /= 60.0 * 60.0;
			}
			return T_FORMAT.format(val) + " " + units;
		}

		private void updateGraphData()
		{
			assert d_tsData.size() > 0;
			double[] tsData = new double[d_tsData.size()];
			double[] dtData = new double[d_tsData.size()];
			double maxTS = -Double.MAX_VALUE;
			double minLogDT = Double.MAX_VALUE;
			double maxLogDT = -Double.MAX_VALUE;
			for (int i = 0; i < d_tsData.size(); i++)
			{
				TSData d = d_tsData.get(i);
				tsData[i] = d.ts;
				// DT values up to 1.01 are clamped so the log stays just above zero and never
				// becomes negative or undefined.
				dtData[i] = Math.log10(Math.max(1.01, d.dt));
				maxTS = Math.max(maxTS, tsData[i]);
				minLogDT = Math.min(minLogDT, dtData[i]);
				maxLogDT = Math.max(maxLogDT, dtData[i]);
			}

			// Y range pads the data by 0.2 on each side but never drops below 0.
			double yRangeMin = Math.max(0, minLogDT - 0.2);
			double yRangeMax = maxLogDT + 0.2;
			// X range shows a sliding window of the last 100 steps; maxTS 250 gives 150 to 250,
			// while early runs show 0 to 100.
			double xRangeMin = Math.max(maxTS - 100, 0);
			double xRangeMax = Math.max(maxTS, 100);

			melvotra.gui.Series s = new melvotra.gui.Series(tsData,
					dtData, "Time Step Size", Color.BLUE, 14,
					0, 2);
			d_graph.setAutoRangeX(false);
			d_graph.setAutoRangeY(false);
			d_graph.setRangeX(xRangeMin, xRangeMax);
			d_graph.setRangeY(yRangeMin, yRangeMax);
			d_graph.reset();
			d_graph.addSeries(s);
			d_graph.repaint();
		}

		/**
		 * Receives each output line from the worker's relay; matching error and end lines are
		 * echoed to the log before the step pattern is tried.
		 */
		public synchronized void update(Observable o, Object arg)
		{
			String line = (String) arg;

			if (line.contains("+++") || line.contains("EEEEE")
					|| line.contains("STOP EXECUTION")
					|| line.contains("LICENSE INVALID")
					|| line.contains("Error checking out")
					|| line.contains("does not support this product")) d_log
					.println("stderr", line);

			if (line.contains("END OF")) d_log.println("stdout", line);

			Matcher matcher = d_pattern.matcher(line);
			if (matcher.lookingAt()) // if the beginning of the line matches the
			// pattern
			{
				// Everything before the first '(' is kept as the element name, and parsing
				// continues from the parenthesis onward.
				int paren = line.indexOf('(');
				// ElementName
				String element = line.substring(0, paren);

				// The tokenizer is configured to ignore the delimters, which we
				// don't care about.
				StringTokenizer tok = new StringTokenizer(line
						.substring(paren), " (,)=SDT");

				// If we can't parse the data, skip this line.
				try
				{
					// Parentheses, commas, spaces, '=' and the letters S, D and T are all
					// delimiters, so the tokens come out as step, iteration count, time and DT, in
					// that order.
					String token = tok.nextToken();
					// An all-asterisk step token means the number did not fit its field; it is
					// numbered from MAX_PRINTABLE_TS plus the running overflow count.
					int ts = isOverflowed(token) ? MAX_PRINTABLE_TS
							+ d_overflowCount : Integer
							.parseInt(token);
					int its = Integer.parseInt(tok.nextToken());
					double t = Double.parseDouble(tok.nextToken());
					double dt = Double.parseDouble(tok.nextToken());

					// Stick the output in the log
					d_log.println("stdout", line);

					// Save the TS data we were able to parse.
					addTS(new TSData(element, ts, t, dt, its, d_wallClock));
					// The graph is rebuilt from the whole list on every parsed line.
					updateGraphData();
				}
				catch (NumberFormatException e)
				{
					// A line that matched the pattern but holds a bad number is reported to the
					// log and stderr and produces no entry.
					d_log.println("stderr", e.getMessage());
					System.err.println(e.getMessage());
					// If we can't parse a number, then the line is formatted
					// improperly. oh well.
				}
			}
		}

		/**
		 * True for a token made only of asterisks after trimming; it has the side effect of
		 * bumping d_overflowCount, so it must be called once per line.
		 */
		private boolean isOverflowed(String num)
		{
			String s = num.trim();
			for (int i = 0; i < s.length(); ++i)
				if (s.charAt(i) != '*') return false;
			++d_overflowCount;
			return true;
		}
	}

	private static class TSData
	{
		public final String elem;
		public final int ts;
		public final double t;
		public final double dt;
		public final int its;
		public final double timestamp;

		public TSData(String elem, int ts, double t, double dt, int its,
				theTimer timer)
		{
			this.elem = elem;
			this.ts = ts;
			this.t = t;
			this.dt = dt;
			this.its = its;
			// Stamped with wall-clock time at creation, which is when the line was parsed; the
			// remaining-time estimates use it as the step's wall time.
			timestamp = timer.curr();

		}

	}

	/**
	 * Error dialog body with a clickable link to the simulator output file.
	 */
	private static class ErrorPanel extends guiPanel
	{
		public ErrorPanel(File file)
		{
			setLayout(new GridBagLayout());
			GridBagUtil.add(this, new guiLabel(
					"Simulation Halted Prematurely"), 0, 0, 1, 1, 0, 0, 4, 0);
			GridBagUtil.add(this, new guiLabel("Click to view output file:"), 0, 1,
					1, 1, 0, 0, 4, 0);
			GridBagUtil.add(this, new guiLinkLabel(file.getPath(), file), 0, 2, 1,
					1, 0, 0, 0, 0);

		}
	}

	// Error panel for TOUGHREACT runs, also linking runlog.out
	private static class ErrorPanelToughReact extends guiPanel
	{
		public ErrorPanelToughReact(File file)
		{
			File diretoryPath = file.getParentFile();
			// runlog.out is expected beside the output file; both are linked, runlog.out first.
			File fileRunlog = new File(diretoryPath, "runlog.out");
			String fileRunlogName = fileRunlog.getPath();
			String fileOutputName=file.getPath();
			setLayout(new GridBagLayout());
			GridBagUtil.add(this, new guiLabel("Simulation Halted Prematurely"), 0, 0, 1, 1, 0, 0, 4, 0);
			GridBagUtil.add(this, new guiLabel("Click to view simulator log files:"), 0, 1, 1, 1, 0, 0, 12, 0);
			GridBagUtil.add(this, new guiLinkLabel(fileRunlogName, fileRunlog), 0, 2, 1, 1, 0, 0, 12, 0);
			GridBagUtil.add(this, new guiLinkLabel(fileOutputName, file), 0, 3, 1, 1, 0, 0, 0, 0);
		}
	}

	private class FinishListener implements ActionListener
	{
		public void actionPerformed(ActionEvent evt)
		{
			if (d_worker.isFinished())
			{
				// The ticker stops itself before calling workerFinished, so the completion dialog
				// runs only once.
				d_finishTicker.stop();
				workerFinished();
			}
		}

	}

}
