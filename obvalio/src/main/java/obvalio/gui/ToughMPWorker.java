package obvalio.gui;

import java.io.File;

import obvalio.eos.IEOS;

/**
 * Worker running TOUGH2-MP through exewrap and mpiexec with a number of processes.
 */
public class ToughMPWorker extends ToughWorker {
	private String d_exeWrap;
	private String d_mpiExe;
	private int d_numProcs;
	private int d_mpiPort;
	private String d_mpiChannel;

	public ToughMPWorker(String exeWrap, String mpiExe, String toughExe, String inputFile,
			String outputFile, IEOS eos, int numProcs, int mpiPort, String mpiChannel) {
		super(toughExe, inputFile, outputFile, eos);
		d_exeWrap = exeWrap;
		d_mpiExe = mpiExe;
		d_numProcs = numProcs;
		d_mpiPort = mpiPort;
		d_mpiChannel = mpiChannel;
	}

	/** exewrap runs mpiexec, which starts the simulator d_numProcs times; it reads its input file (INFILE) itself. */
	@Override
	public void run() {
		runProcess(new ProcessBuilder(d_exeWrap, d_mpiExe, "-n", Integer.toString(d_numProcs), "-port",
				Integer.toString(d_mpiPort), "-channel", d_mpiChannel, d_exe),
				new File(d_inputFile).getParentFile());
	}
}
