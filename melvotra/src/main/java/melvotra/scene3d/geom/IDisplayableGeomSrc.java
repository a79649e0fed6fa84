/*
 * Contract through which a display reads a source's geometry and its display data.
 */
package melvotra.scene3d.geom;

import melvotra.geometry.AABox;
import melvotra.geometry.objs.IGeom;

/**
 * Source of geometry for a display.
 */
public interface IDisplayableGeomSrc {
	IGeom getGeom();

	IPropsSrc getProps();

	AABox getBounds();

	/**
	 * Geometry with texture coordinates and properties, suited to the given display settings.
	 */
	DisplayGeom getDisplayGeom(IDisplayProps displayProperties);

	boolean isVisible();
}
