/*
 * Java handle to a native edge. Identity, ids, end vertices, type and coordinates are all answered
 * by native methods through d_peerObj. Coordinates come back as flat x,y,z triples that getVerts
 * turns into points, and getGeometry builds a line segment for two vertices or a polyline
 * otherwise. Equality and hashing go by id(), so two handles to the same native edge compare
 * equal.
 */
package obvalio.nmt;

import javax.vecmath.Point3d;

import melvotra.geometry.objs.IGeom;
import melvotra.geometry.objs.LineSeg;
import melvotra.geometry.objs.PolyLine;

public class Edge implements INmtObj {
    private long d_peerObj;

    @Override
    public void finalize() {
        jniDelete();
    }

    private native void jniDelete();

    @Override
	public int hashCode() {
        return 559826 + id();
    }

    @Override
	public boolean equals(Object o) {
        return o instanceof Edge && ((Edge)o).id() == id();
    }

    @Override
	public String toString() {
        return "Edge" + id();
    }

    @Override
	public native int id();
    @Override
	public native int[] getIds();
    @Override
	public native void setIds(int... ids);

    public native Vertex head();
    public native Vertex tail();
    public Point3d getHeadLoc() {
        // Native index 1 selects the head and 0 the tail.
        return getVertexLoc(1);
    }
    public Point3d getTailLoc() {
        return getVertexLoc(0);
    }
    private native void getVertexLoc(int i, double[] arr);
    private Point3d getVertexLoc(int i) {
		double[] coords = new double[3];
		getVertexLoc(i, coords);
		return new Point3d(coords);
    }

    /**
     * @return	Edge.TYPE_LINEAR or Edge.TYPE_SEGMENTED
     */
    public native int getType();
    public static final int TYPE_LINEAR = 0, TYPE_SEGMENTED = 1;

    private native double[] getCoords();
    public Point3d[] getVerts() {
		double[] coords = getCoords();
		// Integer division ignores any values beyond the last whole triple; 9 values give 3
		// points.
		Point3d[] verts = new Point3d[coords.length/3];
		for (int i = 0; i < verts.length; ++i)
			verts[i] = toPoint(coords, i);
		return verts;
    }
		private Point3d toPoint(double[] coords, int i) {
			i *= 3; // assumes 3 coordinates
			return new Point3d(coords[i], coords[i+1], coords[i+2]);
		}
	public IGeom getGeometry() {
		Point3d[] verts = getVerts();
		return verts.length == 2 ? new LineSeg(verts[0], verts[1]) : new PolyLine(verts);
	}
}
