/*
 * Java handle to a native model whose ownership decides cleanup. When javaOwned is true, the
 * constructor creates the native object and the finalizer deletes it; otherwise neither happens
 * here. Queries return the outer region, the region containing a point, or a point inside a given
 * region. main builds a fresh model and prints the ids of its regions, faces, edges and vertices.
 */
package obvalio.nmt;

import javax.vecmath.Point3d;

public class NmtModel {
	protected long d_peerObj;
	private   boolean d_javaOwned;

	/** NmtModel instance construction. Use the boolean constructor argument to
	 * choose whether to create and, in the finalizer, delete the underlying
	 * C++ object (pass false if it is owned elsewhere).
	 */
	public NmtModel(boolean javaOwned) {
		d_javaOwned = javaOwned;
		if (d_javaOwned)
            jniInit();
	}

	@Override
	protected void finalize() throws Throwable {
		if (d_javaOwned)
			jniDelete();
	}

	/**
	 * Changing this after construction only changes whether finalize deletes the peer; it never
	 * creates one.
	 */
	public void setJavaOwned(boolean b) {
		d_javaOwned = b;
	}

    protected native void jniInit();
    private native void jniDelete();

    public native Region getOuterRegion();
    public native Region findRegion(double x, double y, double z);
    public native int findRegionId(double x, double y, double z);
    public Region findRegion(Point3d pt) {
        return findRegion(pt.x, pt.y, pt.z);
    }

    public native double[] findPointInRegion(Region rgn);

    // testing
    public static void main(String[] args) {
        // Each walk follows the cursor pattern of reset, then read while isValid, then next. Each
        // edge also prints the faces around it with their orientation.
        NmtModel model = new NmtModel(true);
        Region rgn = new RegionIterator(model).getCurrent();
        System.out.println(rgn.id());
        RegionIterator rit = new RegionIterator(model);
        rit.reset();
        while (rit.isValid()) {
            rgn = rit.getCurrent();
            System.out.println(rgn.id());
            rit.next();
        }
        FaceIterator fit = new FaceIterator(model);
        fit.reset();
        while (fit.isValid()) {
            System.out.println(fit.getCurrent().id());
            fit.next();
        }
        EdgeIterator eit = new EdgeIterator(model);
        eit.reset();
        while (eit.isValid()) {
            System.out.print(eit.getCurrent().id());
            fit = new FaceIterator(eit.getCurrent());
            fit.reset();
            while (fit.isValid()) {
                System.out.print("  " + fit.getCurrent().id() + " " + fit.getOrient());
                fit.next();
            }
            System.out.println();
            eit.next();
        }
        VertexIterator vit = new VertexIterator(model);
        vit.reset();
        while (vit.isValid()) {
            System.out.println(vit.getCurrent().id());
            vit.next();
        }
    }
}
