/*
 * Wraps a statistics region's attributes and finds its mesh cells by matching each cell's
 * "TOUGH_StatisticsRegion" attribute, read through the current document, against the region's
 * "TOUGH_StatisticsRegionName".
 */
package obvalio.model;

import java.util.List;

import obvalio.core.Attributes;
import obvalio.gui.ObvaLio;
import obvalio.gui.ObvaLioDoc;
import obvalio.mesh.ICell;
import obvalio.mesh.IMesh;

public class StatRegion extends WrapperObj {
	public StatRegion(Attributes attrs) {
		super(attrs);
	}

	/** The cells that carry this region's name. */
	public List<ICell> getCells(IMesh mesh, boolean onlySatsCells) {
		Object name = getAttributes().get("TOUGH_StatisticsRegionName");
		ObvaLioDoc doc = ObvaLio.document();
		return mesh.getCells(c -> name.equals(doc.getAttributes(c).get("TOUGH_StatisticsRegion")));
	}
}
