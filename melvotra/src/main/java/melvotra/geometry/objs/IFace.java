package melvotra.geometry.objs;

/**
 * A surface piece of a geometry.
 */
public interface IFace {
}
