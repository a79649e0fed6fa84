package obvalio.gui;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Observable;

import obvalio.eos.IEOS;

/**
 * Thread running a simulator on an input file. Each output line of the run is passed to the
 * observers of the relay.
 */
public class ToughWorker extends Thread {
	protected String d_exe;
	protected String d_inputFile;
	private String d_outputFile;
	private IEOS d_eos;
	private Observable d_relay = new Observable() {
		public void notifyObservers(Object arg) {
			setChanged();
			super.notifyObservers(arg);
		}
	};
	private volatile boolean d_finished;
	private volatile Process d_process;

	public ToughWorker(String exe, String inputFile, String outputFile, IEOS eos) {
		d_exe = exe;
		d_inputFile = inputFile;
		d_outputFile = outputFile;
		d_eos = eos;
	}

	/** The simulator reads the input file on stdin in its folder; its output goes to the output file. */
	@Override
	public void run() {
		File in = new File(d_inputFile);
		runProcess(new ProcessBuilder(d_exe).redirectInput(in), in.getParentFile());
	}

	/** Runs the command in dir, relaying its merged output lines and copying them to the output file. */
	protected void runProcess(ProcessBuilder pb, File dir) {
		try (PrintWriter out = new PrintWriter(d_outputFile)) {
			d_process = pb.directory(dir).redirectErrorStream(true).start();
			BufferedReader r = new BufferedReader(new InputStreamReader(d_process.getInputStream()));
			for (String line; (line = r.readLine()) != null && !isInterrupted();) {
				out.println(line);
				d_relay.notifyObservers(line);
			}
			d_process.waitFor();
		} catch (IOException | InterruptedException e) {
			d_relay.notifyObservers("+++ " + e);
		} finally {
			if (d_process != null && d_process.isAlive())
				stopProcess();
			d_finished = true;
		}
	}

	/** Stops the run: its process and every process it started. */
	@Override
	public void interrupt() {
		super.interrupt();
		if (d_process != null)
			stopProcess();
	}

	private void stopProcess() {
		d_process.descendants().forEach(ProcessHandle::destroyForcibly);
		d_process.destroyForcibly();
	}

	public Observable getRelay() {
		return d_relay;
	}

	public String getOutputFile() {
		return d_outputFile;
	}

	public boolean isFinished() {
		return d_finished;
	}

	public boolean isReact() {
		return d_eos.getT2React() != null;
	}
}
