/*
 * Walks the vertices of a whole model, of one loop or of one shell, using a native peer deleted on
 * finalization. The peer is set up by whichever jniInit overload matches the constructor used.
 * it() offers only the model case as an Iterable.
 */
package obvalio.nmt;

public class VertexIterator implements INmtIterator<Vertex> {

    private long d_peerObj;

    public VertexIterator(NmtModel model) {
        jniInit(model);
    }

    public VertexIterator(Loop loop) {
        jniInit(loop);
    }

    public VertexIterator(Shell shell) {
        jniInit(shell);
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
    public native Vertex getCurrent();

    /**
     * Writes the location of the current vertex into the caller's array.
     */
    public native void getCurrentLoc(double[] loc3);

    private native void jniInit(NmtModel model);

    private native void jniInit(Loop loop);

    private native void jniInit(Shell shell);

    private native void jniDelete();

    public static Iterable<Vertex> it(NmtModel model) {
        return new NmtIt<>(new VertexIterator(model));
    }

}
