package obvalio.gui;

import melvotra.license3.LicenseManager;
import melvotra.util.TeciProps;

/**
 * The program's licence manager: finds a licence from the stored settings and acquires the
 * licence of each simulator product.
 */
public class ObvaLioLM extends LicenseManager {
	/** The server setting wins; the licence folder is searched only when it is empty. */
	public boolean startFromPrefs(TeciProps prefs, TeciProps.Prop<String> dirProp,
			TeciProps.Prop<String> serverProp) {
		return start(prefs.getString(serverProp), prefs.getString(dirProp));
	}

	public String getProductName(int simulatorMode) {
		return ObvaLioOptions.getSimulatorName(simulatorMode);
	}
}
