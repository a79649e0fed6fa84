/*
 * Handle to a native disk whose peer, referenced by d_peerObj, is released on finalization.
 */
package obvalio.nmt;

public class Disk {
    private long d_peerObj;

    @Override
	public void finalize() {
        jniDelete();
    }

    private native void jniDelete();

}
