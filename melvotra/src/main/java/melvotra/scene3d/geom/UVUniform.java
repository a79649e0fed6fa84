package melvotra.scene3d.geom;

/**
 * Texture coordinates from one generator for every primitive.
 */
public class UVUniform implements IUVObj {
	private final IUVPrim d_gen;

	public UVUniform(IUVPrim gen) {
		d_gen = gen;
	}
}
