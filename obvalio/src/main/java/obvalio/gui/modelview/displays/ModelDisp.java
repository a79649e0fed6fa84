package obvalio.gui.modelview.displays;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.vecmath.Point3d;

import obvalio.gui.ObvaLio;
import obvalio.gui.ObvaLioColors;
import obvalio.gui.ObvaLioDoc;
import obvalio.gui.modelview.ModelView;
import obvalio.model.BackgroundImage;
import obvalio.model.InternalBoundary;
import obvalio.model.Layer;
import obvalio.model.LayerRegion;
import obvalio.model.ModelIds;
import obvalio.model.ModelMgr;
import obvalio.model.ModelUtil;
import obvalio.model.Selection;
import obvalio.nmt.Edge;
import obvalio.nmt.EdgeIterator;
import obvalio.nmt.Face;
import obvalio.nmt.FaceIterator;
import obvalio.nmt.NmtUtil;
import obvalio.nmt.Region;
import obvalio.nmt.ResMod;
import obvalio.value.Value;

import melvotra.geometry.objs.GeomGroup;
import melvotra.geometry.objs.IGeom;
import melvotra.geometry.objs.IPolygon;
import melvotra.geometry.objs.LineSeg;
import melvotra.geometry.objs.PolyLine;
import melvotra.scene3d.geom.DisplayGeom;
import melvotra.scene3d.geom.IDisplayableGeomSrc;
import melvotra.scene3d.geom.IMaterial;
import melvotra.scene3d.geom.IPrimProps;
import melvotra.scene3d.geom.UVUniform;
import melvotra.scene3d.geom.UniformProps;
import melvotra.scene3d.nativebuffered.GeomDisplay;
import melvotra.util.Events;
import melvotra.util.FilterMgr;
import melvotra.util.IEventRecord;
import melvotra.util.IdentityHashSet;
import melvotra.util.Pair;
import melvotra.util.theUtil;

/** Class to manage the display of model geometry.  Builds a set of geometry
  * objects on the model, which it then adds to the model's display.  Listens
  * to model changes to know which display objects may need to be changed
  * (eg selection).  Most other properties (eg position) of the model's 
  * geometry rarely changes.
  */
public class ModelDisp extends ADispMgr {

    private static final boolean TSURF = true;

    // owning model view
    private final ModelView d_mv;

    // for getting from element to display and vice versa
    private Map<Object, List<GeomDisplay>> d_displayMap;

    // holder of all display objects
    private Set<GeomDisplay> d_allDisplays;

    // to find the props by color and select state and top-ness
    private Map<FacePropHash, IPrimProps> d_facePropsMap;

    // the edge props
    private IPrimProps d_edgeProps;

    // current color source
    private IColorSrc d_currColorSrc;


    /** Creates new instance */
    public ModelDisp(ModelView mv) {
        // The empty collections let addToScene, removeFromScene and event updates run before the
        // first build. They are immutable, so updateDisplayGeom must replace them before anything
        // is mapped.
        d_mv = mv;
        d_displayMap = Collections.emptyMap();
        d_allDisplays = Collections.emptySet();
        d_facePropsMap = Collections.emptyMap();
        d_currColorSrc = ColorSources.DEF_FACE_COLOR_SRC;
    }

    /** Adds the geometry to the scene
      */
    public void addToScene(ModelView mv) {
        mv.getMainScene().addObjects(d_allDisplays);
    }

    /** Removes the geometry from the scene
      */
    public void removeFromScene(ModelView mv) {
        mv.getMainScene().removeObjects(d_allDisplays);
    }

    /** Sets the current color source.  */
    public void setColorSource(ModelView mv, IColorSrc colorSrc) {
        // Setting the same source again skips the prop refresh of every face.
        if (d_currColorSrc.equals(colorSrc)) return;
        d_currColorSrc = colorSrc;
        ObvaLioDoc doc = mv.getDocument();
        for (GeomDisplay disp : d_allDisplays) {
            IElementGeomSrc elm = (IElementGeomSrc) disp.getSource();
            // Edges use the shared d_edgeProps, which does not depend on the color source, so only
            // face displays need new props.
            if (elm instanceof FaceGeomSrc) {
                elm.updateProps(doc, mv);
                disp.update();
            }
        }
    }

    /** Gets the current color source.  */
    public IColorSrc getColorSource() {
        return d_currColorSrc;
    }

    /** Updates the geometry's selection or visibility flags depending
      * on the type of event. 
      */
    public void update(ModelView mv, Events events) {
        // find filters 
        if (events.isAffected(FilterMgr.class)) {
            updateVis(mv.getDocument(), mv);
        }

        // find the objects to modify
        final IEventRecord[] recs =
            new IEventRecord[] { events.getEvents(LayerRegion.class),
                                 events.getEvents(Layer.class),
                                 events.getEvents(InternalBoundary.class) };

        // Identity sets make sure each display is updated only once per kind, even when several
        // changed objects map to it.
        Set<GeomDisplay> geomsVis = new IdentityHashSet<GeomDisplay>();
        Set<GeomDisplay> geomsSel = new IdentityHashSet<GeomDisplay>();
        for (int ii = 0; ii < recs.length; ii++) {
            final IEventRecord rec = recs[ii];
            final Collection<?> selObjs =
                rec.getChangedObjs(ObvaLio.SELECTION);
            getDisplays(selObjs, geomsSel); 
            final Collection<?> visObjs =
                rec.getChangedObjs(ObvaLio.VISIBILITY);
            getDisplays(visObjs, geomsVis); 
        }

        for (GeomDisplay disp : geomsVis) updateVis(mv, disp);
        for (GeomDisplay disp : geomsSel) updateSel(mv, disp);
    }

    /** Finds all the displays corresponding to objs. */
    private void getDisplays(Collection<?> objs, Set<GeomDisplay> displays) {
        for (Object obj : objs) {
            // Objects without a display, such as those whose faces had no ids, are skipped.
            List<GeomDisplay> list = d_displayMap.get(obj);
            if (list != null) displays.addAll(list);
        }
    }

    /** Rebuilds the display geometry. 
      */
    public void update(ModelView mv, ObvaLioDoc doc) {
        // This always does a full rebuild; the arguments are not used.
        updateDisplayGeom();
    }

    private void updateVis(ObvaLioDoc doc, ModelView mv) {
        for (GeomDisplay disp : d_allDisplays) updateVis(mv, disp);
    }

    private void updateProps(ModelView mv, GeomDisplay disp, 
                             BackgroundImage bkImg) {
        IElementGeomSrc elm = (IElementGeomSrc) disp.getSource();
        elm.updateProps(mv.getDocument(), mv);
        disp.update();
    }

    private void updateSel(ModelView mv, GeomDisplay disp) {
        IElementGeomSrc elm = (IElementGeomSrc) disp.getSource();

        // make selection the same
        disp.setSelected(isSelected(mv, elm));
    }

    private void updateVis(ModelView mv, GeomDisplay disp) {
        IElementGeomSrc elm = (IElementGeomSrc) disp.getSource();
        elm.updateVisible(mv.getDocument(), mv);
        disp.setVisible(elm.isVisible());
    }

    /** Updates the topological entities in the display scene.  
      */
    public void updateDisplayGeom() {
        // Order matters here. The old displays are removed from the scene while d_allDisplays
        // still holds them. Then the display map, the display set and the face props cache are all
        // replaced before mapDisplay fills them. Only the new set is added back at the end.
        // Replacing the set first would leave the old displays in the scene with nothing referring
        // to them.
        final ModelView mv = d_mv;
        final ObvaLioDoc doc = mv.getDocument();
        final ModelMgr modelMgr = doc.getModelMgr();
        final ResMod model = modelMgr.getModel();

        // remove objects from the scene
        removeFromScene(mv);

        // create display maps
        d_displayMap = new HashMap<Object, List<GeomDisplay>>();

        // create the display set
        d_allDisplays = new IdentityHashSet<GeomDisplay>();

        // create the hash set for shared props
        d_facePropsMap = new HashMap<FacePropHash, IPrimProps>();

        // different properties
        d_edgeProps = new IPrimProps.Edge(mv.getColors().
                                            getColor(ObvaLioColors.EDGE_COLOR),
                                          2.0,
                                          IPrimProps.DEF_STIPPLE,
                                          0);

        // create a hash for all the display objects
        final Map<ElementHash, List<Face>> facesMap = 
            new HashMap<ElementHash,List<Face>>();

        // build hash for all faces
        for (Face face : FaceIterator.it(model)) {

            // ignore faces with no sources
            final int[] ids = face.getIds();
            // A face with no ids has no source object, so it gets no display.
            if (ids.length == 0) continue;

            // get region source information
            final LayerRegion[] rgns = getRegions(doc, face);
            // Faces whose id arrays and region sets both match get the same key. All of them are
            // drawn through a single display object.
            final ElementHash hashId = new ElementHash(ids, rgns);

            // store into list accordingly
            List<Face> list = facesMap.get(hashId);
            if (list == null) {
                list = new ArrayList<Face>();
                facesMap.put(hashId, list);
            }
            list.add(face);
        }

        // build hash for all displayable edges
        final Map<ElementHash, List<Edge>> edgesMap = 
            new HashMap<ElementHash,List<Edge>>();

        // find the edges to draw
        for (Edge edge : EdgeIterator.it(model)) {
            if (!isDrawableEdge(doc, edge)) continue;

            // get region source information
            Pair<LayerRegion[], int[]> pair = getSources(doc, edge);
            // Pair holds the regions in v1 and the ids in v2, so they are swapped back here to
            // match ElementHash(ids, regions).
            final ElementHash hashId = new ElementHash(pair.v2, pair.v1);

            // store into list accordingly
            List<Edge> list = edgesMap.get(hashId);
            if (list == null) {
                list = new ArrayList<Edge>();
                edgesMap.put(hashId, list);
            }
            list.add(edge);
        }

        // = add the faces to the display manager =
        for (Map.Entry<ElementHash, List<Face>> entry : facesMap.entrySet()) {

            // display
            final Object[] sources = entry.getKey().getSources(doc);

            // is face top?
            boolean top = false;
            for (Object src : sources) {
                if (src == modelMgr.getTop()) {
                    top = true;
                    break;
                }
            }

            // create geom objects
            final List<IGeom> geoms = new ArrayList<IGeom>(entry.getValue().size());
            for (Face face : entry.getValue()) {

                // add geometry to list of geoms
                geoms.add(face.getGeometry());
            }

            // create the appropriate geometry object
            final IGeom geom = (geoms.size() == 1) ?
                                geoms.get(0) : new GeomGroup(geoms);

            // create the new geometry display object:
            final FaceGeomSrc elm = new FaceGeomSrc(sources, geom);

            // add to display
            mapDisplay(elm);
        }

        // = add the edges to the display manager =
        for (Map.Entry<ElementHash, List<Edge>> entry : edgesMap.entrySet()) {

            // display
            final Object[] sources = entry.getKey().getSources(doc);

            // create geom objects
            final List<IGeom> geoms = new ArrayList<IGeom>(entry.getValue().size());
            for (Edge edge : entry.getValue()) {

                // add geometry to list of geoms
                final Point3d[] verts = edge.getVerts();
                // A two-point edge becomes a line segment; any other vertex count becomes a
                // polyline.
                final IGeom geom = (verts.length == 2) ?
                                    new LineSeg(verts[0], verts[1]) :
                                    new PolyLine(verts);
                geoms.add(geom);
            }

            // create the appropriate geometry object
            final IGeom geom = (geoms.size() == 1) ?
                                geoms.get(0) : new GeomGroup(geoms);

            // create the new geometry display object:
            final EdgeGeomSrc elm = new EdgeGeomSrc(sources, geom);

            // add to display
            mapDisplay(elm);
        }

        // add everything to the scene
        addToScene(mv);
    }

    private void mapDisplay(IElementGeomSrc disp) {
        // Props are set before the GeomDisplay is built from this source. This replaces the empty
        // props that AElementGeomSrc starts with.
        disp.updateProps(d_mv.getDocument(), d_mv);

        // create the display
        GeomDisplay gdisp = new GeomDisplay(d_mv.getDisplayProps(), disp);

        // map each source to the display
        Object[] srcs = disp.getSources();
        // A display is listed under every one of its sources. A single selection or visibility
        // event on any of them therefore reaches it, and one display can sit in several lists.
        for (Object src : srcs) {
            List<GeomDisplay> list = d_displayMap.get(src);
            if (list == null) {
                list = new ArrayList<GeomDisplay>(2);
                d_displayMap.put(src, list);
            }
            list.add(gdisp);
        }

        // update selection/visibility
        gdisp.pauseUpdates();
        updateVis(d_mv, gdisp);
        updateSel(d_mv, gdisp);
        gdisp.resumeUpdates();

        // add to list of displays
        d_allDisplays.add(gdisp);
    }

    /** Gets the layer regions on either side of a face (one if both
      * sides are the same region).
      */
    private static LayerRegion[] getRegions(ObvaLioDoc doc, Face face) {

        // get layered model manager
        ModelMgr modelMgr = doc.getModelMgr();

        // get the faces' regions
        Region back = face.getBackRgn();
        Region front = face.getFrontRgn();
        
        // add the linked region layer to the list of sources
        LayerRegion[] rgns;
        // When both sides are the same region it is listed once, so an interior face does not
        // carry a duplicate region.
        if (back.equals(front)) {
            rgns = new LayerRegion[] { modelMgr.getLayerRegion(back) };
        } else {
            rgns = new LayerRegion[] { modelMgr.getLayerRegion(back),
                                       modelMgr.getLayerRegion(front) };
        }

        // return information
        return rgns;
    }

    /** Gets all the source region for face edge.  Edges generally
      * have one or two sources: a region (front, back, or both) and
      * possibly a boundary or an internal boundary.
      */
    private static Pair<LayerRegion[], int[]> getSources(ObvaLioDoc doc, Edge edg) {

        // get layered model manager
        ModelMgr modelMgr = doc.getModelMgr();

        // create the list of regions
        List<LayerRegion> srcList = new ArrayList<LayerRegion>();

        // create ids
        int[] ids = new int[0];

        // findAll faces for an edge
        for (Face face : FaceIterator.it(edg)) {

            // add the ids
            ids = NmtUtil.append(ids, face.getIds());

            // get faces' regions
            Region back = face.getBackRgn();
            Region front = face.getFrontRgn();

            // already in map?
            boolean first = false;
            boolean second = false;
            LayerRegion corr1 = modelMgr.getLayerRegion(back);
            // Both regions are checked before either is added. Front is added only when it differs
            // from back and is not already listed, so srcList never holds duplicates.
            if (!srcList.contains(corr1)) first = true; // not found
            LayerRegion corr2 = modelMgr.getLayerRegion(front);
            if (!theUtil.equal(corr1, corr2)) {
                if (!srcList.contains(corr2)) second = true; // not found
            }
            if (first) srcList.add(corr1);
            if (second) srcList.add(corr2);
        }

        // convert the list of regions
        LayerRegion[] rgns = 
            srcList.toArray(new LayerRegion[srcList.size()]);

        // return information
        return new Pair<LayerRegion[], int[]>(rgns, ids);
    }

    /** Finds out the edges that should be drawn.  Filters out
      * internal interior edges (ie, edges belonging to multiple
      * regions) and boundary edges that pass though boundary faces
      * (ie, planar faces on model boundaries).
      */
    private static boolean isDrawableEdge(ObvaLioDoc doc, Edge edg) {

        // loop through the edge's ids
        int[] edgIds = edg.getIds();

        // edges that are not only on the boundary
        if (edgIds.length != 1 || edgIds[0] != ModelIds.BOUNDARY.intValue()) {

            // look at the first two faces sharing the edge
            Face pair1 = null;
            Face pair2 = null;
            // Only the first two faces are kept. The loop stops as soon as a third face appears,
            // because any edge shared by three or more faces is drawn.
            for (Face face2 : FaceIterator.it(edg)) {
                if (pair1 == null) {
                    pair1 = face2;
                } else if (pair2 == null) {
                    pair2 = face2;
                } else {

                    // if 3 or more, is drawable
                    return true;
                }
            }

            // exactly two faces: drawable only if their ids differ
            if (pair1 != null && pair2 != null) {
                // Two faces with equal id arrays form a seam inside one surface, so that edge is
                // hidden. For example, ids {4} and {4} are not drawn, while ids {4} and {7} are
                // drawn.
                return !NmtUtil.equal(pair1.getIds(), pair2.getIds());
            }

            // if one or zero, is drawable
            return true;

        } else {

            // boundary edge: draw if it has no faces or joins
            // different faces
            Face pair1 = null;
            // For an edge whose only id is BOUNDARY, it is drawn only when it has no faces at all,
            // or when some face differs from the first one.
            for (Face face2 : FaceIterator.it(edg)) {
                if (pair1 == null) {
                    pair1 = face2;
                } else if (!face2.equals(pair1)) {
                    return true;
                }
            }
            if (pair1 == null) return true;
        }

        // don't draw edge
        return false;
    }

    /** Adds the edges of all the polygon's loops to the mesh builder.
      */
    private static void addPolygonEdges(MeshBuilder mesh, IPolygon poly) {
        if (poly == null) return;
        int loops = poly.getNumLoops();
        for (int jj = 0; jj < loops; jj++) {
            int pts = poly.getNumPoints(jj);
            for (int kk = 0; kk < pts; kk++) {
                Point3d p1 = poly.getPoint(jj, kk); 
                Point3d p2 = poly.getPoint(jj, (kk + 1) % pts);
                mesh.add(p1, p2);
            }
        }
    }

    private boolean isSelected(ModelView mv, IElementGeomSrc elem) {
        Selection sel = mv.getDocument().getSelection();
        Object[] objs = elem.getSources();
        for (Object obj : objs) {
            // Null sources are skipped. One selected source is enough to select the whole display.
            if (obj != null && sel.contains(obj)) {
                return true;
            }
        }
        return false;
    }

    /** Determines whether a layer region is visible.
      */
    private static boolean isVisible(LayerRegion rgn) {
        // A null region counts as invisible. A region must be both visible by its attributes and
        // have "Active" set.
        if (rgn == null) return false;
        return ModelUtil.isVisible(rgn.getAttributes()) && 
               rgn.getAttributes().getBool("Active");
    }

    /** Whether this object is selected.
      */
    private static boolean isSelected(Selection selection, LayerRegion rgn) {
        if (rgn == null) return false;
        return selection.contains(rgn) || selection.contains(rgn.getParentLayer());
    }

    /** Helper hash class for hashing color blocks.
      */
    private static class FacePropHash {
        private final boolean selected;
        private final boolean top;
        private final Color color;

        /** Creates a new instance.
         */
        public FacePropHash(Color color, boolean selected, boolean top) {
            this.color = color;
            this.selected = selected;
            this.top = top;
        }

        /** Computes a hash code based on the color, selection and top-ness.
         */
        public int hashCode() {
            // Color must not be null. The hash uses only the same three fields as equals, so equal
            // keys hash alike.
            return color.hashCode() + 
                   theUtil.hashCode(selected) + 
                   theUtil.hashCode(top);
        }

        /** Determines if the color, selection and top-ness are the same.
         */
        public boolean equals(Object obj) {
            if (obj == this) return true;
            if (!(obj instanceof FacePropHash)) return false;
            FacePropHash that = (FacePropHash) obj;
            return this.selected == that.selected && 
                   this.top == that.top && this.color.equals(that.color);
        }
    }

    /** Renderable geometry source tied to model objects.
      */
    private interface IElementGeomSrc extends IDisplayableGeomSrc {

        /** Updates visibility.
          */
        public void updateVisible(ObvaLioDoc doc, ModelView mv);

        /** Updates the display properties.
          */
        public void updateProps(ObvaLioDoc doc, ModelView mv);

        /** Gets all the sources.
          */
        public Object[] getSources();
    }

    /** Abstract geometry source.
      */
    private abstract class AElementGeomSrc extends DisplayableGeomSrc 
                                           implements IElementGeomSrc {

        public final Object[] sources;

        /** Constructs a new geometry source.
          */
        public AElementGeomSrc(Object[] sources, IGeom geom) {
            // The props start empty; mapDisplay calls updateProps before the display is created.
            super(geom, DisplayGeom.EMPTY.props);
            this.sources = sources;
        }

        /** Gets all the sources.
          */
        public Object[] getSources() {
            return sources;
        }

        /** Returns true if at least one layer region is visible.
          */
        private boolean isVisible(ObvaLioDoc doc, ModelView mv) {
            // Filters are checked first. When there are no LayerRegion sources the element is
            // visible. Otherwise at least one region must be visible.
            if (isFiltered(doc, mv)) return false;

            // count the number of region sources
            int cnt = 0;
            for (Object src : sources) {
                if (src instanceof LayerRegion) cnt++;
            }
            if (cnt == 0) return true;

            // discover whether any region is visible.
            for (Object src : sources) {
                if (isVisible(doc, mv, src)) return true;
            }
            return false;
        }

        /** Updates visibility from the filters and layer regions.
          */
        public void updateVisible(ObvaLioDoc doc, ModelView mv) {
            setVisible(isVisible(doc, mv));
        }

        /** Determine if this has been filtered out.
          */
        @SuppressWarnings("unchecked")
        protected boolean isFiltered(ObvaLioDoc doc, ModelView mv) {
            // With an empty filter list this returns true. So a face that is not on the boundary,
            // not a layer division and not an internal boundary is always hidden. Edges always
            // have exactly one filter, EdgesFltr.
            Class filters[] = getFilters(sources);
            for (Class filter : filters) {
                if (mv.isVisible(filter)) return false;
            }
            return true;
        }

        /** Returns true if the source is a visible layer region.
          */
        private boolean isVisible(ObvaLioDoc doc, ModelView mv, Object src) {
            if (src instanceof LayerRegion) {
                return ModelDisp.isVisible((LayerRegion) src);
            }
            return false;
        }

        /** Gets the filter classes that control this source's visibility.
          */
        @SuppressWarnings({ "unchecked", "rawtypes" })
        protected abstract Class[] getFilters(Object[] srcs);

        /** Determine whether any source is missing (model boundary).
          */
        protected boolean isOnBoundary() {
            for (Object src : sources) {
                if (src == null) return true;
            }

            return false;
        }

        /** Determine whether or not this element src is a layer
         *  division.
         */
        protected boolean isLayerDiv() {
        	// Because ModelMgr.getTop() returns a Value, any face that has the top among its
        	// sources counts as a layer division here.
        	for (Object src : sources) {
        		if (src instanceof Value) {
        			return true;
        		}
        	}

        	return false;
        }

        /** Determine whether any source is an internal boundary.
          */
        protected boolean isInternalBoundary() {
            for (Object src : sources) {
                if (src instanceof InternalBoundary) return true;
            }

            return false;
        }
     }

    /** Face geometry source.
      */
    private class FaceGeomSrc extends AElementGeomSrc {

        /** Constructs a new face geometry source.
          */
        @SuppressWarnings("unchecked")
        public FaceGeomSrc(Object[] srcs, IGeom geom) {
            super(srcs, geom);
        }

        /** Gets the side, division and internal boundary filters that apply.
         */
        @SuppressWarnings("unchecked")
        protected Class[] getFilters(Object[] srcs) {
            List<Class> list = new ArrayList<Class>(3);
            if (isOnBoundary()) {
            	list.add(LayerSidesFltr.class);
            }
            if (isLayerDiv()) {
            	list.add(LayerDivsFltr.class);
            }
            if (isInternalBoundary()) list.add(InternalBndryFltr.class);
            return list.toArray(new Class[list.size()]);
        }

        /** Updates the props.
          */
        public void updateProps(ObvaLioDoc doc, ModelView mv) {
            setProps(new UniformProps(chooseProps(doc, mv)));
            BackgroundImage bkImg = doc.getTopImg();
            // Texture coordinates are set only when a top background image exists; they are draped
            // from that image.
            if (bkImg != null) {
                super.setTexCoordGen(new UVUniform(new DrapedTexCoordGen(bkImg)));
            }
        }

        /** Gets the region to color this face after: the one whose
          * layer has the lowest index.
          */
        private LayerRegion getColoringRegion(ObvaLioDoc doc) {
            // This starts at Integer.MAX_VALUE so the first region found is taken. A later region
            // replaces it only with a strictly lower layer index, so ties keep the earlier source.
            // The result is null when there are no LayerRegion sources.
            int bottIndx = Integer.MAX_VALUE;
            LayerRegion bottRgn = null;

            for (Object src : sources) {
                if (src instanceof LayerRegion) {
                    LayerRegion subrgn = (LayerRegion) src;
                    Layer subBott = subrgn.getParentLayer();
                    int indx = doc.getModelMgr().getLayerIndex(subBott);
                    if (indx < bottIndx) {
                        bottIndx = indx;
                        bottRgn = subrgn;
                    }
                }
            }

            return bottRgn;
        }

        /** Chooses the shared face props for this source's color and top-ness.
          */
        private IPrimProps chooseProps(ObvaLioDoc doc, ModelView mv) {

            // get the coloring region
            LayerRegion coloringRgn = getColoringRegion(doc);
            Color color;
            if (coloringRgn != null) {
                color = d_currColorSrc.get(mv, coloringRgn);
            } else {
                // Faces with no region source fall back to the default face color.
                color = mv.getColors().getColor(ObvaLioColors.FACE_COLOR);
            }

            // choose face appropriately
            IMaterial matl = mv.getTopMaterial(color, 
                             ModelView.MatlClass.MATL_AND_COLOR);

            // see if the top 
            Value top = doc.getModelMgr().getTop();
            boolean isTop = false;
            // isTop can only become true when a top material exists for this color.
            if (matl != null) {
                for (Object src : sources) {
                    if (src == top) {
                        isTop = true;
                        break;
                    }
                }
            }

            // find the props in hash map
            final FacePropHash propHash = 
                new FacePropHash(color, false, isTop);
            // Selection is always false in this key. Selected faces are shown through
            // GeomDisplay.setSelected, not through separate props.
            IPrimProps props = d_facePropsMap.get(propHash);

            // if doesn't exist, create new props and associate with color
            if (props == null) {

                // make a new material
                if (!isTop) matl = null;

                // create new props
                props = new IPrimProps.Face(color, matl, 0);

                // register into hash
                d_facePropsMap.put(propHash, props);
            }

            // set the props
            return props;
        }
    }

    /** AElementGeomSrc edge geometry source.
      */
    private class EdgeGeomSrc extends AElementGeomSrc {

        /** Constructs a new edge geometry source.
          */
        @SuppressWarnings("unchecked")
        public EdgeGeomSrc(Object[] srcs, IGeom geom) {
            super(srcs, geom);
        }

        /** Edges are controlled by the EdgesFltr filter.
         */
        @SuppressWarnings("unchecked")
        protected Class[] getFilters(Object[] srcs) {
            return new Class[] { EdgesFltr.class };
        }

        /** Updates the props.
          */
        public void updateProps(ObvaLioDoc doc, ModelView mv) {
            setProps(new UniformProps(d_edgeProps));
        }
     }

    /** A helping class that hashes regions and edges evenly.
      */
    private static class ElementHash {

        /** The element's ids
          */
        public final int[] vals;

        /** Its surrounding regions
          */
        public final LayerRegion[] regions;

        /** Constructs a new hash
          */
        public ElementHash(int[] vals, LayerRegion[] regions) {
            this.vals = vals;
            this.regions = regions;
        }

        /** Gets the hash code.
          */
        public int hashCode() {

            // individual hashcodes
            int code = 0;

            // get regions
            for (LayerRegion region : regions) {
                // Summing makes the code independent of region order, which matches equal(). Int
                // overflow simply wraps.
                code += theUtil.hashCode(region);
            }

            // get values
            for (int val : vals) {
                code += val;
            }

            // return value
            return code;
        }

        /** Gets the equality of two elements.
          */
        public boolean equals(Object obj) {
            if (obj == this) return true;
            if (!(obj instanceof ElementHash)) return false;
            ElementHash that = (ElementHash) obj;
            return NmtUtil.equal(this.vals, that.vals) && 
                   equal(this.regions, that.regions);
        }

        /** Compares two sets of regions.
          */
        private static boolean equal(LayerRegion[] one, LayerRegion[] two) {
            // The arrays are compared as sets. The lengths must match and every region of one must
            // be found in two, so {A, B} equals {B, A}.
            if (one.length != two.length) return false;
            for (LayerRegion reg1 : one) {
                boolean found = false;
                for (LayerRegion reg2 : two) {
                    if (theUtil.equal(reg1, reg2)) {
                        found = true;
                        break;
                    }
                }
                if (!found) return false;
            }

            return true;
        }

        /** Gets all the sources.
         */
        public Object[] getSources(ObvaLioDoc doc) {
            // Layout of the result: first the objects for the ids, then the regions in order
            // (including nulls, which isOnBoundary looks for), then each distinct parent layer
            // once. For example, one id and two regions of the same layer give four entries: [obj,
            // r1, r2, layer].
            List<Object> list = new ArrayList<Object>(2);
            for (LayerRegion region : regions) {
                if (region == null) continue;

                // add the parent layer
                Layer layer = region.getParentLayer();
                // Two regions of the same layer add that layer only once.
                if (!list.contains(layer)) list.add(layer);
            }
            ModelMgr modelMgr = doc.getModelMgr();
            // Sized for every id, every region slot (including nulls) and each distinct layer.
            Object[] srcs = new Object[vals.length + regions.length + list.size()];
            int idx = 0;
            for (int id : vals) {
                srcs[idx++] = modelMgr.getObjectForId(id);
            }
            for (LayerRegion layerrgn : regions) {
                srcs[idx++] = layerrgn;
            }
            for (Object layer : list) {
                srcs[idx++] = layer;
            }
            return srcs;
        }
    }

    // types to filter out
    public static class EdgesFltr {}
    public static class LayerSidesFltr {}
    public static class LayerDivsFltr {}
    public static class InternalBndryFltr {}
}
