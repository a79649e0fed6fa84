package obvalio.gui.resultsview.data;

import obvalio.gui.ObvaLio;

/**
 * Results object that reports its changes as document events; pause and resume gather the
 * changes made in between into one event.
 */
public abstract class ResultsObj {
	public static final Object VISIBILITY = new Object();

	public void changedEvt() {
		ObvaLio.getApp().getEvents().changed(this);
	}

	public void changedEvt(Object arg) {
		ObvaLio.getApp().getEvents().changed(this, arg);
	}

	public void pause() {
		ObvaLio.getApp().pauseEvents();
	}

	public void resume() {
		ObvaLio.getApp().resumeEvents();
	}
}
