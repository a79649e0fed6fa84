/*
 * Holds the handle of a native shell peer and deletes that peer when finalized.
 */
package obvalio.nmt;

public class Shell {

    private long d_peerObj;

    @Override
    public void finalize() {
        jniDelete();
    }

    private native void jniDelete();
    
}
