/*
 * A source/sink factory over layer regions that holds each region's attribute set in collection
 * order.
 */
package obvalio.eos;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import obvalio.core.Attributes;
import obvalio.gui.ToughDoc;
import obvalio.model.LayerRegion;

/**
 * The factory for a set of layer regions.
 */
public class REPRegionFactory extends REPFactory {
	private final ToughDoc d_doc;
	private final List<Attributes> d_attrs = new ArrayList<Attributes>();

	public REPRegionFactory(ToughDoc doc, Collection<LayerRegion> regions) {
		d_doc = doc;
		for (LayerRegion r : regions)
			d_attrs.add(r.getAttributes());
	}

	@Override
	public IEOS getEOS() {
		// The EOS is asked of the document on each call, so it follows the document's current EOS.
		return d_doc.getEOS();
	}

	@Override
	public int getAttributeSetCount() {
		return d_attrs.size();
	}

	@Override
	public Attributes getAttributes(int index) {
		return d_attrs.get(index);
	}

	public List<Attributes> getAttrList() {
		return d_attrs;
	}

	public Attributes[] getAllAttrs() {
		// This returns a new array on each call; the sets in it are the same objects as in the
		// list.
		return d_attrs.toArray(new Attributes[0]);
	}
}
