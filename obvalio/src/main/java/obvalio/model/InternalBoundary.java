package obvalio.model;

import obvalio.core.Attributes;

import melvotra.geometry.Plane3d;
import melvotra.geometry.objs.IGeom;
import melvotra.geometry.objs.PlanarSurface;

/**
 * A plane ("Plane", a Plane3d) inside the model, named "Name"; its geometry is the plane's part inside the model bounds.
 */
public class InternalBoundary extends WrapperObj {
	private final ModelMgr d_mgr;

	InternalBoundary(Attributes attrs, ModelMgr mgr) {
		super(attrs);
		d_mgr = mgr;
	}

	public String getName() {
		return getAttributes().getString("Name");
	}

	public IGeom getGeometry() {
		return new PlanarSurface((Plane3d) getAttributes().get("Plane"), d_mgr.getBounds());
	}
}
