package melvotra.scene3d.geom;

/**
 * Texture coordinate source of a displayed geometry.
 */
public interface IUVObj {
}
