/*
 * Walks the shells of one Region through a native peer that the constructor creates and
 * finalization deletes. isValid just returns the native hasNext, and it() wraps a new iterator as
 * an Iterable.
 */
package obvalio.nmt;

public class ShellIterator implements INmtIterator<Shell> {

    private long d_peerObj;

    public ShellIterator(Region region) {
        jniInit(region);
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
    public native Shell getCurrent();

    @Override
    public boolean isValid() {
        return hasNext();
    }

    private native void jniInit(Region region);

    private native void jniDelete();

    public static Iterable<Shell> it(Region region) {
        return new NmtIt<>(new ShellIterator(region));
    }
}
