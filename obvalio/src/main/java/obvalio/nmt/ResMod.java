/*
 * Feeds geometry into a native model and queries it. Faces arrive as meshes, generic faces,
 * polygon loops or planes. The Java side flattens points into xyz arrays and splits quads into
 * triangles, then hands off to one of three native addFace overloads. Ray picks come back from
 * native code as parallel arrays: pickFaces turns them into a distance-ordered map, and
 * pickRegions reduces that map to the regions hit, leaving out the outer region.
 */
package obvalio.nmt;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.vecmath.Point3d;

import melvotra.geometry.AABox;
import melvotra.geometry.Plane3d;
import melvotra.geometry.objs.IFace;
import melvotra.geometry.objs.IPolygon;
import melvotra.geometry.objs.Mesh;
import melvotra.geometry.objs.PlanarSurface;
import melvotra.geometry.objs.PolyUtil;
import melvotra.util.Pair;

public class ResMod extends NmtModel {
    
    public ResMod() {
        this(false);
    }

    public ResMod(boolean javaOwned) {
        super(javaOwned);
    }
    
    @Override
    protected native void jniInit();

    // ====================================== FACE INSERTION ==========================================================
    
    public void addFace(int frontRegionId, Mesh mesh, boolean overlapMatch) {

        // Mesh vertices become a flat xyz array; primitive types other than 2 and 3 add nothing
        // and return.
        double[] verts = getCoords(mesh.vertices);

        int[] faces;

        if(mesh.primtype == 2) { // triangles
            faces = mesh.indices;
        }
        else if(mesh.primtype == 3) { // quads
            // split into triangles
            faces = new int[(mesh.indices.length / 4) * 2 * 3];

            // Each quad a,b,c,d becomes triangles (a,b,c) and (a,c,d), which share the a-c
            // diagonal; 8 quad indices give 12 triangle indices, and ix ends exactly at the
            // array's length.
            int ix = 0;
            for(int i = 0; i < mesh.indices.length; i+=4) {

                faces[ix++] = mesh.indices[i+0];
                faces[ix++] = mesh.indices[i+1];
                faces[ix++] = mesh.indices[i+2];

                faces[ix++] = mesh.indices[i+0];
                faces[ix++] = mesh.indices[i+2];
                faces[ix++] = mesh.indices[i+3];

            }
        }
        else return;

        addFace(frontRegionId, verts, faces, overlapMatch);

    }

    /**
     * A planar surface goes in as plane coefficients, with overlapMatch forced to true. A
     * single-loop polygon goes in as one point loop. A polygon with several loops is triangulated
     * with tolerance 1e-9 and added as a mesh. Any other face type adds nothing.
     */
    public void addFace(int frontRegionId, IFace face, boolean overlapMatch) {
        if(face instanceof PlanarSurface) {
            addFace(frontRegionId, ((PlanarSurface) face).plane, true);
        }
        else if(face instanceof IPolygon) {
            IPolygon poly = (IPolygon)face;
            if(poly.getNumLoops() == 1) {
                Point3d[] loop = PolyUtil.getLoops(poly, false)[0];
                addFace(overlapMatch, frontRegionId, loop);
            }
            else {
                Mesh m = poly.triangulate(1.e-9);
                addFace(frontRegionId, m, overlapMatch);
            }
        }
    }

    private void addFace(boolean overlapMatch, int frontRegionId, Point3d ...pts) {
        double[] coords = getCoords(pts);
        addFace(frontRegionId, coords, overlapMatch);
    }

    /**
     * Flattens points into consecutive x, y, z triples, reading point i/3 for slot i; two points
     * give six doubles.
     */
    private static double[] getCoords(Point3d[] pts) {
        double[] coords = new double[pts.length* 3];
        for(int i = 0; i < coords.length;) {
            Point3d pt = pts[i / 3];
            coords[i++] = pt.x;
            coords[i++] = pt.y;
            coords[i++] = pt.z;
        }
        return coords;
    }

    private void addFace(int frontRegionId, Plane3d p, boolean overlapMatch) {
        addFace(frontRegionId, p.x, p.y, p.z, p.w, overlapMatch);
    }

    private native void addFace(int frontRegionId, double x, double y, double z, double w, boolean overlapMatch);

    private native void addFace(int frontRegionId, double[] vertices, boolean overlapMatch);

    private native void addFace(int frontRegionId, double[] vertices, int[] faceInds, boolean overlapMatch);
    
    // ====================================== FACE INTERSECTION TEST  ===================================================
    public boolean faceIntersects(Plane3d p) {
        // Hands the plane's four coefficients to the native test.
        return faceIntersects(p.x, p.y, p.z, p.w);
    }
    
    private native boolean faceIntersects(double a, double b, double c, double d);

    
    // ====================================== FACE REMOVAL  ===================================================

    public native void removeFace(Face f, Region r, boolean releaseResFace, boolean updateStats);

    // ====================================== BOUNDS ANY PICK ===========================================================

    public AABox getBounds() {
        // The native call fills all six slots, which are passed to AABox in the same order.
        double[] bounds = new double[6];
        getBounds(bounds);
        return new AABox(bounds[0], bounds[1], bounds[2], bounds[3], bounds[4], bounds[5]);
    }
    
    private native void getBounds(double[] bounds);

    private native Region pickRegion(double x0, double y0, double z0, double dx, double dy, double dz);
    
    public Region pickRegion(Point3d p, Point3d d) {
        return pickRegion(p.x, p.y, p.z, d.x, d.y, d.z);
    }
    
    /**
     * Walks the picks in increasing distance. For a backward-facing hit (orient 0) it takes the
     * back region, otherwise the front region. Hits whose region is the outer region are dropped;
     * each kept region stays paired with its distance.
     */
    public List<Pair<Double, Region>> pickRegions(Point3d p, Point3d d) {
        SortedMap<Double, FacePick> picks = pickFaces(p, d);
        List<Pair<Double, Region>> nearest = new ArrayList<>(picks.size());

        for(Map.Entry<Double, FacePick> e : picks.entrySet()) {

            Double dist = e.getKey();
            FacePick pick = e.getValue();
            Region facing = ((pick.orient == 0) ? pick.face.getBackRgn() : pick.face.getFrontRgn());
            if(!facing.equals(getOuterRegion())) {
                nearest.add(new Pair<>(dist, facing));
            }
        }

        return nearest;

    }
    
    /**
     * Pairs a hit face with the orientation value the native pick reported for it.
     */
    public static class FacePick {
        public final Face face;
        public final int orient; // 0 - backward facing, 1 - forward facing

        public FacePick(Face face, int orient) {
            this.face = face;
            this.orient = orient;
        }
    }

    
    private native Object[] pickFaces(double x, double y, double z, double dx, double dy, double dz);

    public SortedMap<Double,FacePick> pickFaces(Point3d p, Point3d dir) {

        Object[] picks = pickFaces(p.x, p.y, p.z, dir.x, dir.y, dir.z);
        assert picks.length == 3; // first is dist, second is faces, third is orients

        double[] dist  = (double[])picks[0];
        Face[] faces   = (Face[])  picks[1];
        int[] orients  = (int[])   picks[2];

        assert dist.length == faces.length && dist.length == orients.length;

        // Because DoubleSorter never returns zero, get or containsKey on this map never finds a
        // key, so the map can only be read by iterating over it.
        SortedMap<Double, FacePick> nearest = new TreeMap<>(new DoubleSorter());

        for(int i = 0; i < dist.length; i++) {
            nearest.put(dist[i], new FacePick(faces[i], orients[i]));
        }
        return nearest;
    }
    
    // never reports equality, so picks at the same distance are all kept
    private static class DoubleSorter implements Comparator<Double> {

        @Override
        public int compare(Double o1, Double o2) {
            int cmp = o1.compareTo(o2);
            // TreeMap.put compares the new key against the existing ones, so returning -1 on a tie
            // places a later hit before an earlier hit at the same distance.
            if(cmp == 0) return -1;
            else return cmp;
        }
    }

}
