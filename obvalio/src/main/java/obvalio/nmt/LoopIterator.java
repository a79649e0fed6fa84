/*
 * Native cursor over the loops of one face. Unlike the other cursors, its validity comes from the
 * native hasNext, which isValid simply forwards. The it helper wraps the cursor in NmtIt for use
 * in for-each loops.
 */
package obvalio.nmt;

public class LoopIterator implements INmtIterator<Loop> {
    private long d_peerObj;

    public LoopIterator(Face f) {
        jniInit(f);

    }

    @Override
	public void finalize() {
        jniDelete();
    }

    public native void reset();
    @Override
	public native void next();
    public native boolean hasNext();
    @Override
	public native Loop getCurrent();

    @Override
	public boolean isValid() {
        return hasNext();
    }

    private native void jniInit(Face f);
    private native void jniDelete();

    public static Iterable<Loop> it(Face f) {
    	return new NmtIt<Loop>(new LoopIterator(f));
    }
}
