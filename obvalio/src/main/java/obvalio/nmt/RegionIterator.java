/*
 * Walks the regions of an NmtModel through a native peer whose handle sits in d_peerObj. The
 * constructor creates that peer, finalization deletes it, and it() wraps a new iterator as an
 * Iterable.
 */
package obvalio.nmt;

public class RegionIterator implements INmtIterator<Region> {

    private long d_peerObj;

    public RegionIterator(NmtModel model) {
        jniInit(model);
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
    public native Region getCurrent();

    private native void jniInit(NmtModel model);

    private native void jniDelete();

    public static Iterable<Region> it(NmtModel model) {
        return new NmtIt<>(new RegionIterator(model));
    }

}
