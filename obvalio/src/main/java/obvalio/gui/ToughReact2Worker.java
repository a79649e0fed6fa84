package obvalio.gui;

import obvalio.eos.IEOS;

/**
 * Worker running a TOUGHREACT V2 model.
 */
public class ToughReact2Worker extends ToughWorker {
	public ToughReact2Worker(String exe, String inputFile, String outputFile, IEOS eos) {
		super(exe, inputFile, outputFile, eos);
	}

	/** TOUGHREACT V2 reads flow.inp by name in its folder, not on stdin. */
	@Override
	public void run() {
		runProcess(new ProcessBuilder(d_exe), new java.io.File(d_inputFile).getParentFile());
	}
}
