package melvotra.scene3d.geom;

import java.util.Collections;

import melvotra.geometry.objs.GeomGroup;
import melvotra.geometry.objs.IGeom;

/**
 * Geometry with its texture coordinates and display properties.
 */
public class DisplayGeom {
	/** No geometry. */
	public static final DisplayGeom EMPTY = new DisplayGeom(new GeomGroup(Collections.emptyList()),
			UVEmpty.OBJ, new FlattenedProps(new IPrimProps[0]));

	public final IGeom geom;
	public final IUVObj texuv;
	public final IPropsSrc props;

	/**
	 * Lines with the same edge properties throughout, no texture coordinates.
	 */
	public DisplayGeom(IGeom geom, IPrimProps.Edge props) {
		this(geom, UVEmpty.OBJ, new UniformProps(props));
	}

	public DisplayGeom(IGeom geom, IUVObj texuv, IPropsSrc props) {
		this.geom = geom;
		this.texuv = texuv;
		this.props = props;
	}
}
