package obvalio.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.vecmath.Point2d;
import javax.vecmath.Point3d;

import obvalio.core.Attributes;
import obvalio.nmt.Edge;
import obvalio.nmt.EdgeIterator;
import obvalio.nmt.Face;
import obvalio.nmt.FaceIterator;
import obvalio.nmt.NmtUtil;
import obvalio.nmt.Region;
import obvalio.nmt.RegionIterator;
import obvalio.nmt.ResMod;
import obvalio.value.Value;
import obvalio.value.ValueConst;

import melvotra.geometry.AABox;
import melvotra.geometry.Plane3d;
import melvotra.geometry.objs.IFace;
import melvotra.geometry.objs.PlanarSurface;
import melvotra.geometry.objs.PolyUtil;

/**
 * The layered model: its layers, layer regions, internal boundaries and the topology model built from them.
 * Layers run from the bottom (index 0) up; each holds its "Bottom" value, the model holds the top.
 * Face ids name their source: ModelIds.BOUNDARY for the sides, TOP_ID for the top, BOTTOM_ID + i for layer i's bottom,
 * -1 - k for internal boundary k. The model region of layer region i has the id i + 1.
 */
public class ModelMgr {
	private static final int TOP_ID = 1, BOTTOM_ID = 2;

	private final Attributes d_defaults;
	private final List<Layer> d_layers = new ArrayList<Layer>();
	private final List<LayerRegion> d_regions = new ArrayList<LayerRegion>();
	private final List<InternalBoundary> d_ibs = new ArrayList<InternalBoundary>();
	private List<Point2d> d_boundary;
	private Value d_top;
	private ResMod d_model;

	/**
	 * A one-layer model over the default bounds; the layer attributes inherit the document's defaults.
	 */
	public ModelMgr(Attributes defaults) {
		d_defaults = defaults;
		reset(Arrays.asList(new Point2d(0, 0), new Point2d(1000, 0), new Point2d(1000, 1000), new Point2d(0, 1000)),
				new ValueConst(0), new ValueConst(-100), getDefaultDz());
	}

	public static double getDefaultDz() {
		return 10;
	}

	/**
	 * One layer with one region between top and bottom inside the boundary, no internal boundaries; dz is the
	 * layer's cell height.
	 */
	public void reset(List<Point2d> boundary, Value top, Value bottom, double dz) {
		d_boundary = new ArrayList<Point2d>(boundary);
		d_top = top;
		Attributes layer = new Attributes(d_defaults);
		layer.add("Name", "Layer 1");
		layer.add("Bottom", bottom);
		layer.add("Dz", dz);
		d_regions.clear();
		d_ibs.clear();
		setLayers(Arrays.asList(layer));
	}

	/** A new boundary polygon and top; the layers, their regions and the internal boundaries stay. */
	public void setBoundary(List<Point2d> boundary, Value top) {
		d_boundary = new ArrayList<Point2d>(boundary);
		d_top = top;
		regenerate();
	}

	/**
	 * Replaces the layers (bottom first): a layer whose attribute set was already here keeps its regions, a new one
	 * gets one region; regenerates the model.
	 */
	public void setLayers(List<Attributes> layers) {
		List<LayerRegion> regions = new ArrayList<LayerRegion>();
		d_layers.clear();
		for (Attributes layer : layers) {
			d_layers.add(new Layer(layer));
			int n = regions.size();
			for (LayerRegion r : d_regions)
				if (r.getAttributes().getParent() == layer)
					regions.add(r);
			if (regions.size() == n) {
				Attributes rgn = new Attributes(layer);
				rgn.add("Name", "Region 1");
				rgn.add("Active", Boolean.TRUE);
				regions.add(new LayerRegion(rgn));
			}
		}
		d_regions.clear();
		d_regions.addAll(regions);
		regenerate();
	}

	public InternalBoundary addInternalBoundary(String name, Plane3d plane) {
		Attributes attrs = new Attributes(null);
		attrs.add("Name", name);
		attrs.add("Plane", plane);
		InternalBoundary ib = new InternalBoundary(attrs, this);
		d_ibs.add(ib);
		regenerate();
		return ib;
	}

	public void removeInternalBoundaries(Collection<InternalBoundary> ibs) {
		d_ibs.removeAll(ibs);
		regenerate();
	}

	public List<InternalBoundary> getInternalBoundaries() {
		return d_ibs;
	}

	/** Rebuilds the model from the boundary, the layers' attributes and the internal boundaries. */
	public void regenerate() {
		d_model = build();
	}

	private ResMod build() {
		ResMod model = new ResMod(true);
		int n = d_boundary.size();
		double area = 0;
		for (int k = 0; k < n; k++) {
			Point2d p = d_boundary.get(k), q = d_boundary.get((k + 1) % n);
			area += p.x * q.y - q.x * p.y;
		}
		for (int i = 0; i < d_regions.size(); i++) {
			int li = getLayerIndex(d_regions.get(i).getParentLayer());
			Value bot = getBottom(li), top = li + 1 < d_layers.size() ? getBottom(li + 1) : d_top;
			Point3d[] lo = new Point3d[n], hi = new Point3d[n];
			for (int k = 0; k < n; k++) { // counterclockwise from above
				Point2d p = d_boundary.get(area < 0 ? n - 1 - k : k);
				lo[k] = new Point3d(p.x, p.y, bot.getValue(p.x, p.y, 0));
				hi[n - 1 - k] = new Point3d(p.x, p.y, top.getValue(p.x, p.y, 0));
			}
			// every face has its normal into the region
			addFace(model, i + 1, BOTTOM_ID + li, PolyUtil.newPoly(lo));
			addFace(model, i + 1, li + 1 < d_layers.size() ? BOTTOM_ID + li + 1 : TOP_ID, PolyUtil.newPoly(hi));
			for (int k = 0; k < n; k++)
				addFace(model, i + 1, ModelIds.BOUNDARY,
						PolyUtil.newPoly(new Point3d[] { lo[k], hi[n - 1 - k], hi[(2 * n - 2 - k) % n], lo[(k + 1) % n] }));
		}
		// an internal boundary lies inside the region at its centre, on both sides
		AABox box = model.getBounds();
		for (int k = 0; k < d_ibs.size(); k++) {
			Plane3d p = (Plane3d) d_ibs.get(k).getAttributes().get("Plane");
			PlanarSurface ps = new PlanarSurface(p, box);
			AABox c = ps.getBoundingBox(new AABox());
			int rgn = model.findRegionId((c.getMinX() + c.getMaxX()) / 2, (c.getMinY() + c.getMaxY()) / 2,
					(c.getMinZ() + c.getMaxZ()) / 2);
			addFace(model, rgn, -1 - k, ps);
			addFace(model, rgn, -1 - k, new PlanarSurface(new Plane3d(-p.x, -p.y, -p.z, -p.w), box));
		}
		// side edges are boundary edges
		for (Edge e : EdgeIterator.it(model)) {
			boolean side = true;
			for (Face f : FaceIterator.it(e))
				side &= Arrays.equals(f.getIds(), new int[] { ModelIds.BOUNDARY });
			if (side)
				NmtUtil.addId(e, ModelIds.BOUNDARY);
		}
		return model;
	}

	private static void addFace(ResMod model, int rgnId, int srcId, IFace face) {
		model.addFace(rgnId, face, true);
		for (Face f : FaceIterator.it(model))
			if (f.getIds().length == 0)
				NmtUtil.addId(f, srcId);
	}

	private Value getBottom(int layer) {
		return d_layers.get(layer).getAttributes().getValue("Bottom");
	}

	public ResMod getModel() {
		return d_model;
	}
	public AABox getBounds() {
		return d_model.getBounds();
	}
	public boolean isBoundaryDefined() {
		return d_boundary.size() >= 3;
	}
	public List<Point2d> getBoundary() {
		return d_boundary;
	}
	public Value getTop() {
		return d_top;
	}
	public List<Layer> getLayers() {
		return d_layers;
	}
	public int getLayerIndex(Layer layer) {
		return d_layers.indexOf(layer);
	}
	public List<LayerRegion> getLayerRegions() {
		return d_regions;
	}
	/** null for the outer region. */
	public LayerRegion getLayerRegion(Region rgn) {
		int i = rgn.id() - 1;
		return i >= 0 && i < d_regions.size() ? d_regions.get(i) : null;
	}
	public List<Region> getModelRegions(LayerRegion rgn) {
		List<Region> list = new ArrayList<Region>();
		for (Region r : RegionIterator.it(d_model))
			if (rgn.equals(getLayerRegion(r)))
				list.add(r);
		return list;
	}
	/** The source a face id names: null for the boundary, the top or a layer's bottom value, an internal boundary. */
	public Object getObjectForId(int id) {
		if (id < 0)
			return -1 - id < d_ibs.size() ? d_ibs.get(-1 - id) : null;
		if (id == TOP_ID)
			return d_top;
		return id >= BOTTOM_ID && id - BOTTOM_ID < d_layers.size() ? getBottom(id - BOTTOM_ID) : null;
	}
}
