package obvalio.eos;

import java.io.File;
import java.io.IOException;

import obvalio.gui.ObvaLio;
import obvalio.gui.PetraPrefs;

import melvotra.Intl;
import melvotra.gui.guiUtil;
import melvotra.io.CopyFile;

public class ECO2N extends EOS {
	public ECO2N() {
		super(12);
	}

	/** Copies the installed CO2 table into the folder as CO2TAB; a failure is shown. */
	public static void copyCO2TAB(File dir) {
		try {
			CopyFile.copy(PetraPrefs.resolveTough2Resource(PetraPrefs.CO2TAB), new File(dir, "CO2TAB"));
		} catch (IOException e) {
			guiUtil.showError(ObvaLio.getApp(), Intl.intl("Error"), Intl.intl("Could not copy CO2TAB"), e);
		}
	}
}
