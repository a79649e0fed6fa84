package melvotra.scene3d.geom;

/**
 * Display settings a geometry source may adapt its geometry to.
 */
public interface IDisplayProps {
}
