/*
 * Wraps a native vertex peer that exposes its ids and coordinates and is deleted on finalization.
 */
package obvalio.nmt;

public class Vertex implements INmtObj {
    
    private long d_peerObj;

    @Override
    public void finalize() {
        jniDelete();
    }

    @Override
    public native int id();
    
    @Override
    public native int[] getIds();

    @Override
    public native void setIds(int ...ids);

    public native double getX();
    
    public native double getY();
    
    public native double getZ();

    private native void jniDelete();

    @Override
    public int hashCode() {
        // Adds a fixed constant to id(), which keeps the hash consistent with equals; equals
        // compares ids alone, so two wrappers with the same id are equal.
        return -1725811665 + id();
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Vertex && ((Vertex)obj).id() == id();
    }

    @Override
    public String toString() {
        return "Vertex " + id();
    }
    
    
}
