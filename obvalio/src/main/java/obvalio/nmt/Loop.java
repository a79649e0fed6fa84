/*
 * Handle to a native loop whose peer, held in d_peerObj, is freed on finalization.
 */
package obvalio.nmt;

public class Loop {
    private long d_peerObj;

    @Override
	public void finalize() {
        jniDelete();
    }

    private native void jniDelete();

}
