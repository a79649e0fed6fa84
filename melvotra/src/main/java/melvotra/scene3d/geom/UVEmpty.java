package melvotra.scene3d.geom;

/**
 * No texture coordinates.
 */
public class UVEmpty implements IUVObj {
	public static final IUVObj OBJ = new UVEmpty();
}
