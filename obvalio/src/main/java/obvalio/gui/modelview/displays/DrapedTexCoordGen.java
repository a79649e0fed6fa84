package obvalio.gui.modelview.displays;

import java.util.List;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point2d;
import javax.vecmath.Point3d;

import obvalio.model.BackgroundImage;

import melvotra.geometry.Util;
import melvotra.geometry.objs.IFace;
import melvotra.geometry.objs.IPolygon;
import melvotra.geometry.objs.Mesh;
import melvotra.image.Image;
import melvotra.scene3d.geom.IPrimProps;
import melvotra.scene3d.geom.IUVPrim;

/**
 * @brief Texture coordinate generator for "draping" the image texture
 *  onto geometry, e.g. as it would appear when pasted on.
 */
public class DrapedTexCoordGen implements IUVPrim {

    /**
     * @brief CTOR. Uses transform and image dimensions.
     * @param img Image.
     */
    public DrapedTexCoordGen(BackgroundImage img) {
        this(img.getImage(), img.getLWTransform());
    }

    /**
     * @brief CTOR. Uses transform and image dimensions.
     * @param img Image.
     * @param xform Local-to-world model transform for image.
     */
    public DrapedTexCoordGen(Image img, Matrix4d xform) {
        Matrix4d inv = new Matrix4d();
        // The inverse maps world points into the image's local coordinates.
        inv.invert(xform);

        // mat transforms local model coords to [0,1] texture coords.
        d_wlXform = Util.scaleMat(1.0 / (double)img.getWidth(), 
                1.0 / (double)img.getHeight(), 1.0);
        // The scale is applied after the inverse, which maps local pixels to [0,1]. For example,
        // with a width of 200, local x = 100 gives u = 0.5.
        d_wlXform.mul(inv);
    }

    @Override
    public Src getSource() {
        return null;
    }

    @Override
    public void generate(IPolygon poly, IPrimProps props,
            List<Point2d> texCoordsOut) {
        // One workspace point is reused for every vertex, instead of allocating a Point3d per
        // vertex.
        Point3d pt = new Point3d();
        for (int loop = 0, nloops = poly.getNumLoops(); loop < nloops; ++loop) {
            // Emits one UV per vertex, in loop order, so the output lines up with the polygon's
            // points.
            for (int pi = 0, npts = poly.getNumPoints(loop); pi < npts; ++pi)
                texCoordsOut.add(generateTexUV(pt, poly.getPoint(loop, pi)));
        }
    }

    @Override
    public void generate(IFace meshFace, IPrimProps props, Mesh mesh,
            List<Point2d> texCoordsOut) {
        assert false;
    }

    /**
     * @brief Get tex coordinate for a point. Uses workspace 'pt' for
     *  intermediate data.
     */
    private Point2d generateTexUV(Point3d pt, Point3d modelpt) {
        pt.set(modelpt);
        d_wlXform.transform(pt);
        // The transformed z is dropped, so points are projected straight along the image's local z
        // axis.
        return new Point2d(pt.x, pt.y);
    }

    // transform from world model coords to texel coordinates.
    private final Matrix4d d_wlXform;
}
