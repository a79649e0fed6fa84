package obvalio.gui.modelview.displays;

import java.util.List;

import javax.vecmath.Point3d;

import obvalio.model.BackgroundImage;

import melvotra.geometry.objs.GeomUtil;
import melvotra.geometry.objs.IGeom;
import melvotra.geometry.objs.IPolygon;
import melvotra.geometry.objs.Mesh;
import melvotra.scene3d.geom.DisplayGeom;
import melvotra.scene3d.geom.IPrimProps;
import melvotra.scene3d.geom.IPropsSrc;
import melvotra.scene3d.geom.IUVObj;
import melvotra.scene3d.geom.PropsBuilder;
import melvotra.scene3d.geom.UVEmpty;
import melvotra.scene3d.geom.UVUniform;
import melvotra.util.Pair;

/**
 * @brief Builder for mesh-based geometry with consistent properties support.
 */
public class MeshDispBuilder {
    /**
     * @brief CTOR.
     */
    public MeshDispBuilder() {
        d_faces = new MeshBuilder(false);
        d_smoothFaces = new MeshBuilder(false);
        // Only the line builder is created with true; both face builders use false.
        d_lines = new MeshBuilder(true);
        d_faceProps = new PropsBuilder();
        d_smoothFaceProps = new PropsBuilder();
        d_edgeProps = new PropsBuilder();
    }

    /**
     * @brief Get number of faces that will be in "facet" geometry.
     */
    public int getNumFacetFaces() {
        return d_faceProps.size();
    }

    /**
     * @brief Add face to builder.
     * @param props Properties of face.
     * @param poly Polygon with face geometry.
     * @param isSmooth True if this is smooth geomtry.
     * @return Number of coplanar triangles generated.
     */
    public int addFace(IPrimProps props, IPolygon poly, boolean isSmooth) {
        PropsBuilder propsb = (isSmooth) ? d_smoothFaceProps : d_faceProps;
        MeshBuilder meshb = (isSmooth) ? d_smoothFaces : d_faces;
        int numTris = 0;

        // A single loop of at most three points is added directly as one triangle, without
        // triangulating.
        if (poly.getNumLoops() == 1
                && poly.getNumPoints(0) <= 3) {
            meshb.add(poly.getPoint(0, 0),
                    poly.getPoint(0, 1), poly.getPoint(0, 2));
            numTris = 1;
        } else {
            Mesh mesh = poly.triangulate(1e-9);
            meshb.add(mesh, false);
            // Each triangle uses three indices. For example, 12 indices give 4 triangles.
            numTris = mesh.indices.length / 3;
        }
        // Properties are added once per triangle, so the property list stays aligned with the
        // triangle list.
        propsb.add(props, numTris);

        return numTris;
    }

    /**
     * @brief Add edge lines from polygon.
     * @param ptsOut Output, if non-null, contains endpoints of lines.
     * @param props Properties of edges.
     * @param poly Polygon with edge geometry.
     */
    public void addEdges(List<Integer> ptsOut, IPrimProps props, IPolygon poly) {
        for (int loop = 0, nloops = poly.getNumLoops(); loop < nloops; ++loop) {
            for (int pi = 0, npts = poly.getNumPoints(loop); pi < npts; ++pi)
                addLine(ptsOut, props, poly.getPoint(loop, pi), 
                    poly.getPoint(loop, (pi+1) % npts));
        }
    }

    /**
     * @brief Add line.
     * @precond both points must be unique (also, not coincident), or the
     *  properties vector will not correspond with the point array.
     * @param ptsOut Output, if non-null, contains the index of first point.
     * @param props Properties of edges.
     * @param a First point.
     * @param b Second point.
     */
    public void addLine(List<Integer> ptsOut, IPrimProps props, Point3d a, Point3d b) {
        // cant generate properties for non-unique points
        int nveref = d_lines.getNumElements(2);
        // add returns the element count from before the call only when the line is new. A
        // duplicate returns an existing index and adds no properties, which keeps exactly one
        // property entry per stored line.
        int nvert = d_lines.add(a, b);
        if (ptsOut != null)
            ptsOut.add(nvert);
        if (nvert == nveref)
            d_edgeProps.add(props);
    }

    /**
     * @brief Build mesh from added geometry.
     * @return Pair of face geometry and line geometry.
     */
    public Pair<IGeom, IGeom> buildGeom() {
        // generate mesh
        IGeom facets = d_faces.build((byte) 2, false);
        IGeom smooth = d_smoothFaces.build((byte) 2, true);
        IGeom lines = d_lines.build((byte) 1, false);

        IGeom faces = null;
        // Either builder may yield null when it received nothing. If both are null, faces is null.
        if (facets != null && smooth != null)
            faces = GeomUtil.group(new IGeom[]{facets, smooth});
        else if (facets != null)
            faces = facets;
        else
            faces = smooth;

        return new Pair<>(faces, lines);
    }

    /**
     * @brief Build properties for mesh.
     * @return Properties.
     */ 
    public IPropsSrc getFaceProps() {
        PropsBuilder props = new PropsBuilder();
        // Facet properties come first and smooth properties second, matching the
        // facets-then-smooth order grouped in buildGeom.
        props.add(d_faceProps, d_faceProps.size());
        props.add(d_smoothFaceProps, d_smoothFaceProps.size());
        return props.finalizeProps();
    }

    /**
     * @brief Build properties for edges.
     * @return Properties.
     */ 
    public IPropsSrc getEdgeProps() {
        return d_edgeProps.finalizeProps();
    }

    /**
     * @brief Build mesh from geometry. Will generate texture coordinates if a
     *  background image object is given.
     * @param geom Geometry.
     * @param props Properties.
     * @param bgimg Background image.
     * @return New displaygeom object.
     */
    public static DisplayGeom build(IGeom geom, IPropsSrc props, BackgroundImage bgimg) {
        // Without a background image, no texture coordinates are generated.
        IUVObj texgen = (bgimg != null) ? new UVUniform(new DrapedTexCoordGen(bgimg)) : UVEmpty.OBJ;
        return new DisplayGeom(geom, texgen, props);
    }

    private final MeshBuilder d_faces;
    private final MeshBuilder d_smoothFaces;
    private final MeshBuilder d_lines;
    private final PropsBuilder d_faceProps;
    private final PropsBuilder d_smoothFaceProps;
    private final PropsBuilder d_edgeProps;
}
