/*
 * Native cursor over edges, started over a whole model, a loop or a disk, each through the
 * matching jniInit, which binds d_peerObj. The static it methods wrap a fresh cursor in NmtIt so
 * it can drive a for-each loop, and the finalizer frees the native cursor.
 */
package obvalio.nmt;

public class EdgeIterator implements INmtIterator<Edge> {
    private long d_peerObj;

    public EdgeIterator(NmtModel model) {
        jniInit(model);
    }
    public EdgeIterator(Loop l) {
        jniInit(l);
    }
    public EdgeIterator(Disk d) {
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
	public native Edge getCurrent();

    private native void jniInit(NmtModel model);
    private native void jniInit(Loop l);
    private native void jniInit(Disk d);
    private native void jniDelete();

    public static Iterable<Edge> it(NmtModel model) {
    	return new NmtIt<Edge>(new EdgeIterator(model));
    }
    public static Iterable<Edge> it(Loop l) {
    	return new NmtIt<Edge>(new EdgeIterator(l));
    }
    public static Iterable<Edge> it(Disk d) {
    	return new NmtIt<Edge>(new EdgeIterator(d));
    }
}
