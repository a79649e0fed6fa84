/*
 * Java handle to a native face: id-based identity, front and back regions, a type, a triangle mesh
 * and a bounding box, all read through d_peerObj. getGeometry unpacks the native pair of a flat
 * x,y,z coordinate array and an int index array into a Mesh. getBounds has the native side fill
 * six slots, min x,y,z and then max x,y,z, before building the box.
 */
package obvalio.nmt;

import javax.vecmath.Point3d;

import melvotra.geometry.AABox;
import melvotra.geometry.objs.Mesh;

public class Face implements INmtObj {
    public static final int FRONT = 0, BACK = 1; // FaceIterator.getOrient
    public static final int TYPE_PLANAR = 0, TYPE_FACETED = 1; // getType

    private long d_peerObj;

    @Override
    public void finalize() {
        jniDelete();
    }

    private native void jniDelete();

    @Override
	public int hashCode() {
        return 18021101 + id();
    }

    @Override
	public boolean equals(Object o) {
        return o instanceof Face && ((Face)o).id() == id();
    }

    @Override
	public String toString() {
        return "Face " + id();
    }

    @Override
	public native int id();
    @Override
	public native int[] getIds();
    @Override
	public native void setIds(int... ids);

	public native Region getFrontRgn();
	public native Region getBackRgn();
    public native int getType();

    private Point3d[] getVerts(double[] coords) {
		Point3d[] pts = new Point3d[coords.length/3]; // assume 3 coords
		for (int i = 0; i < pts.length; ++i)
			pts[i] = toPoint(coords, i);
		return pts;
    }
		private Point3d toPoint(double[] coords, int i) {
			i *= 3; // assumes 3 coordinates
			return new Point3d(coords[i], coords[i+1], coords[i+2]);
		}
    private native Object[] getMesh();
	public Mesh getGeometry() {
		// mesh[0] must hold the coordinates and mesh[1] the indices; any other layout fails the
		// casts with a ClassCastException.
		Object[] mesh = getMesh();
		double[] coords = (double[])mesh[0];
		int[] tris = (int[])mesh[1];
		Point3d[] pts = getVerts(coords);
		return new Mesh(pts, tris, (byte) 2, 2);
	}
    public AABox getBounds() {
        double[] minmax = new double[6];
        getBounds(minmax);
        return new AABox(minmax[0], minmax[1], minmax[2], minmax[3], minmax[4], minmax[5]);
    }
    private native void getBounds(double[] minxyz_maxxyz);
}
