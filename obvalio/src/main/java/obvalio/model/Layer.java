/*
 * Wraps a layer's attributes; getRegions keeps the model's layer regions whose parent layer wraps
 * the same attribute set, in model order.
 */
package obvalio.model;

import java.util.ArrayList;
import java.util.List;

import obvalio.core.Attributes;
import obvalio.gui.ObvaLioDoc;

public class Layer extends WrapperObj {
	public Layer(Attributes attrs) {
		super(attrs);
	}

	public List<LayerRegion> getRegions(ObvaLioDoc doc) {
		List<LayerRegion> list = new ArrayList<LayerRegion>();
		for (LayerRegion r : doc.getModelMgr().getLayerRegions())
			if (equals(r.getParentLayer()))
				list.add(r);
		return list;
	}
}
