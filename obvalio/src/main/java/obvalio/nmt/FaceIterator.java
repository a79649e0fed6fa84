/*
 * Native cursor over faces, started from a model, a shell, an edge or a disk through the matching
 * jniInit. Besides the current face, it reports getOrient, whose values equal the Face FRONT and
 * BACK constants, so callers can compare against either set. The it helpers wrap a new cursor in
 * NmtIt for for-each loops, and the finalizer frees the native cursor.
 */
package obvalio.nmt;

public class FaceIterator implements INmtIterator<Face> {
    public static final int ORIENT_FRONT = Face.FRONT, ORIENT_BACK = Face.BACK; // same as Face faces

    private long d_peerObj;

    public FaceIterator(NmtModel model) {
        jniInit(model);
    }
    public FaceIterator(Shell s) {
        jniInit(s);
    }
    public FaceIterator(Edge e) {
        jniInit(e);
    }
    public FaceIterator(Disk d) {
        jniInit(d);
    }

    @Override
	public void finalize() {
        jniDelete();
    }

    @Override
	public native void next();
    public native void reset();
    @Override
	public native boolean isValid();
    @Override
	public native Face getCurrent();
    public native int getOrient();

    private native void jniInit(NmtModel model);
    private native void jniInit(Shell s);
    private native void jniInit(Edge e);
    private native void jniInit(Disk d);
    private native void jniDelete();

    public static Iterable<Face> it(NmtModel model) {
    	return new NmtIt<Face>(new FaceIterator(model));
    }
    public static Iterable<Face> it(Shell s) {
    	return new NmtIt<Face>(new FaceIterator(s));
    }
    public static Iterable<Face> it(Edge e) {
    	return new NmtIt<Face>(new FaceIterator(e));
    }
    public static Iterable<Face> it(Disk d) {
    	return new NmtIt<Face>(new FaceIterator(d));
    }
}
