package melvotra.scene3d.geom;

/**
 * A surface material.
 */
public interface IMaterial {
}
