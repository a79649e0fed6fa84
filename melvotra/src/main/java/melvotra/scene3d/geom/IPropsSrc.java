package melvotra.scene3d.geom;

/**
 * Source of per-primitive display properties.
 */
public interface IPropsSrc {
	/**
	 * The properties of the first count primitives, one entry each.
	 */
	IPrimProps[] flatten(int count);
}
