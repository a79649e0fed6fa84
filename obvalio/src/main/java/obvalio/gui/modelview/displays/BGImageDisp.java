/*
 * Keeps a raster display object in step with a background image model. update pulls the image,
 * transform and opacity from the model and pushes them into the raster inside a
 * pauseUpdates/resumeUpdates pair; the constructor runs it once, so later model edits show only
 * after update is called again.
 */
package obvalio.gui.modelview.displays;

import java.awt.Color;

import javax.vecmath.Matrix4d;

import obvalio.gui.ObvaLio;
import obvalio.model.BackgroundImage;

import melvotra.geometry.AABox;
import melvotra.geometry.Util;
import melvotra.image.Image;
import melvotra.scene3d.nativebuffered.NativeImageMgr;
import melvotra.scene3d.nativebuffered.RasterObj;

/**
 * @brief Displayable rasterobj for background images.
 */
public class BGImageDisp extends RasterObj {
    private final BackgroundImage d_bgImage;

    /**
     * @brief Ctor.
     */
    public BGImageDisp(BackgroundImage bgImage) {
        d_bgImage = bgImage;
        update();
    }

    /**
     * @brief Get selection object.
     */
    public BackgroundImage getSelectionObj() {
        return d_bgImage;
    }

    /**
     * @brief Set Visibility and selection state.
     */
    public void setVisSel(boolean isVisible, boolean isSelected) {
        pauseUpdates();
        setVisible(isVisible);
        setSelected(isSelected);
        resumeUpdates();
    }

    /**
     * @brief Get base image for current image.
     * @return Null if no image.
     */
    private Image getBaseImg() {
        return (getImage() != null) ? getImage().getBaseImage() : null;
    }

    /**
     * @brief Update drawable.
     */
    public void update() {
        pauseUpdates();
        // set data
        Image img = d_bgImage.getImage();
        if (img != null) {
            // The native image is fetched again only when the model's image differs from the base
            // of the one already shown.
            if (img != getBaseImg())
                setImage(NativeImageMgr.getImage(img));
        } else {
            setImage(null);
        }
        Matrix4d xform = d_bgImage.getLWTransform();

        // get model bounds and potential shift
        AABox bnds = ObvaLio.document().getModelMgr().getBounds();
        // The unit is 0.25% of the model bounds' diagonal, so a diagonal of 400 gives a unit of 1.
        double unit = bnds.getMin().distance(bnds.getMax()) * 0.0025;
        double zshift = 0.0;
        double z = d_bgImage.getAnchorModel().z;
        // An anchor within one unit of the top or bottom is pushed one unit outward; with maxZ 10,
        // anchor z 10.5 and unit 1, zshift is +1.
        if ((bnds.getMaxZ() - unit) < z && z < (bnds.getMaxZ() + unit))
            zshift = unit;
        else if ((bnds.getMinZ() - unit) < z && z < (bnds.getMinZ() + unit))
            zshift = -unit;

        // apply shift
        if (zshift != 0.0) {
            Matrix4d mat = Util.translateMat(0, 0, zshift);
            // Multiplying the shift on the left applies it after the image transform, so it moves
            // along world z.
            mat.mul(xform);
            xform = mat;
        }
        setTransform(xform);
        // White is used so only the alpha, taken from opacity, changes how the image is drawn.
        setColor(new Color(1.0f, 1.0f, 1.0f, d_bgImage.getOpacity()));
        resumeUpdates();
    }
}
