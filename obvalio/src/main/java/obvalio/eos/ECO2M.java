package obvalio.eos;

import java.io.File;

public class ECO2M extends EOS {
	public ECO2M() {
		super(14);
	}

	/** The same table as ECO2N's. */
	public static void copyCO2TAB(File dir) {
		ECO2N.copyCO2TAB(dir);
	}
}
