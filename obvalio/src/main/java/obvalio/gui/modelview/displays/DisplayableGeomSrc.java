package obvalio.gui.modelview.displays;

import melvotra.geometry.AABox;
import melvotra.geometry.objs.IGeom;
import melvotra.scene3d.geom.DisplayGeom;
import melvotra.scene3d.geom.IDisplayProps;
import melvotra.scene3d.geom.IDisplayableGeomSrc;
import melvotra.scene3d.geom.IPropsSrc;
import melvotra.scene3d.geom.IUVObj;
import melvotra.scene3d.geom.UVEmpty;

/**
 * @brief Generic implementation for displayable geometry source.
 */
public class DisplayableGeomSrc implements IDisplayableGeomSrc {
    /**
     * @brief Ctor: empty object.
     */
    public DisplayableGeomSrc() {
        // Starts from the shared empty display geometry and its properties.
        this(DisplayGeom.EMPTY.geom, DisplayGeom.EMPTY.props);
    }

    /**
     * @brief CTOR. No texture coordinates.
     * @param geom Geometry
     * @param props Properties.
     */
    public DisplayableGeomSrc(IGeom geom, IPropsSrc props) {
        this(geom, props, UVEmpty.OBJ);
    }

    /**
     * @brief CTOR.
     * @param geom Geometry.
     * @param props Properties.
     * @param texCoords Texture coordinate generator.
     */
    public DisplayableGeomSrc(IGeom geom, IPropsSrc props, IUVObj texCoords) {
        d_geom = geom;
        d_props = props;
        d_texCoords = texCoords;
        // New sources are visible until setVisible(false) is called.
        d_visible = true;
    }

    /**
     * @brief Change geometry.
     */
    public void setGeom(IGeom geom) {
        d_geom = geom;
    }

    
    @Override
    public IGeom getGeom() {
        return d_geom;
    }

    /**
     * @brief Change properties object.
     */
    public void setProps(IPropsSrc props) {
        d_props = props;
    }

    @Override
    public IPropsSrc getProps() {
        return d_props;
    }

    /**
     * @brief Change texture coordinate generator.
     */
    public void setTexCoordGen(IUVObj texCoords) {
        d_texCoords = texCoords;
    }
    
    /**
     * @brief Get texture coordinate generator.
     */
    public IUVObj getTexCoordGen() {
        return d_texCoords;
    }

    /**
     * @brief Set complete displayable geometry object.
     */
    public void set(DisplayGeom geom) {
        // Replaces geometry, properties and texture generator together, so all three come from the
        // same DisplayGeom.
        setGeom(geom.geom);
        setProps(geom.props);
        setTexCoordGen(geom.texuv);
    }

    @Override
    public AABox getBounds() {
        // Allocates a fresh box on every call, so callers may modify the result.
        return d_geom.getBoundingBox(new AABox());
    }

    @Override
    public DisplayGeom getDisplayGeom(IDisplayProps displayProperties) {
        // displayProperties is ignored. A new DisplayGeom is built from the current fields on each
        // call, so setter changes show up on the next call.
        return new DisplayGeom(d_geom, d_texCoords, d_props);
    }

    @Override
    public boolean isVisible() {
        return d_visible;
    }

    /**
     * @brief Set visibility.
     */
    public void setVisible(boolean isVisible) {
        d_visible = isVisible;
    }
    
    private IGeom d_geom;
    private IPropsSrc d_props;
    private IUVObj d_texCoords;
    private boolean d_visible;
}
