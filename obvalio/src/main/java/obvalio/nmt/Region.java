/*
 * Handle to a native region with an id, an editable id array and an attribute set, all read
 * through d_peerObj. Equality and hashing go by id(), so two handles to the same native region
 * match in sets and maps.
 */
package obvalio.nmt;

import obvalio.legacy.nmt.AttributeSet;

public class Region implements INmtObj {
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
	public native void setIds(int... ids);
    public native AttributeSet getAttributes();
    private native void jniDelete();

    @Override
	public int hashCode() {
        return 153237754 + id();
    }

    @Override
	public boolean equals(Object o) {
        return o instanceof Region && ((Region)o).id() == id();
    }

    @Override
	public String toString() {
        return "Region " + id();
    }
}
