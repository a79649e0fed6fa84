package obvalio.gui.resultsview;

import obvalio.results.Data3D;

/**
 * Told when a results view has loaded new data into its displays.
 */
public interface ResultsListener {
	void dataChanged(Data3D data);
}
