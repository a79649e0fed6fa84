package obvalio.nmt;

/**
 * Iterates over the regions of a model through a native iterator object referenced by d_peerObj,
 * which finalize releases.
 */
public class RegionIterator implements INmtIterator<Region> {

    private long d_peerObj;

    public RegionIterator(NmtModel x) {
        jniInit(x);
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

    private native void jniInit(NmtModel x);

    private native void jniDelete();

    /**
     * Each call builds a new native iterator, so every returned Iterable starts from the first
     * region.
     */
    public static Iterable<Region> it(NmtModel x) {
        return new NmtIt<>(new RegionIterator(x));
    }

}
