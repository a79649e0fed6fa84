/*
 * Wraps a layer-region attribute set, exposing its name, the layer built from its parent
 * attributes, and the model regions the given ModelMgr maps to it.
 */
package obvalio.model;

import java.util.List;

import obvalio.core.Attributes;
import obvalio.nmt.Region;

public class LayerRegion extends WrapperObj {
	public LayerRegion(Attributes attrs) {
		super(attrs);
	}

//################ MODEL REGION IFS ################
	public Layer getParentLayer() {
		return new Layer(getAttributes().getParent());
	}
	public List<Region> getModelRegions(ModelMgr mgr) {
		return mgr.getModelRegions(this);
	}
	public String getName() {
		return getAttributes().getString("Name");
	}
	public void setName(String name) {
		getAttributes().add("Name", name);
	}
}
