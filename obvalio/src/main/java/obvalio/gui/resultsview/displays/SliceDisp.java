/*
 * Builds and maintains the scene objects for a set of slice planes. Each plane gets a cell-colored
 * scalar surface, a vector display, and an outline of the layered mesh's column bottoms drawn at
 * the plane's height. The manager keeps one Display per plane in an identity-keyed map and reacts
 * to events in three ways: a slice filter change reapplies visibility to every plane, a data
 * change on a plane rewires its mappers, and a visibility-only change goes through updateVis. Each
 * part is visible only when both the view's filter and the plane's own flags allow it.
 */
package obvalio.gui.resultsview.displays;

import java.awt.Color;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

import javax.vecmath.Point3d;

import obvalio.gui.ObvaLio;
import obvalio.gui.ObvaLioDoc;
import obvalio.gui.modelview.ModelView;
import obvalio.gui.modelview.displays.ADispMgr;
import obvalio.gui.modelview.displays.DisplayableGeomSrc;
import obvalio.gui.modelview.displays.MeshBuilder;
import obvalio.gui.modelview.displays.vtkDisplay;
import obvalio.gui.modelview.util.ScalarProps;
import obvalio.gui.modelview.util.vtkColorTable;
import obvalio.gui.resultsview.data.SlicePlane;
import obvalio.gui.resultsview.data.VectorProps;
import obvalio.mesh.ILayeredMesh;
import obvalio.mesh.IMesh;

import melvotra.geometry.Plane3d;
import melvotra.geometry.objs.IGeom;
import melvotra.scene3d.geom.DisplayGeom;
import melvotra.scene3d.geom.IPrimProps;
import melvotra.scene3d.nativebuffered.GeomDisplay;
import melvotra.scene3d.nativebuffered.IDisplayable;
import melvotra.util.Events;
import melvotra.util.IEventRecord;

import vtk.vtkPolyDataMapper;

public class SliceDisp extends ADispMgr {

	/*-------------------------------------------------------------------------
	| CLASS
	-------------------------------------------------------------------------*/

	/**
	 * A message filter, to filter the display of all slice planes.
	 */
	public static class SliceFilter { }

	/**
	 * Manages the display of a single slice plane.
	 */
	private static class Display {

		/**
		 * Supplies the properties, VTK sources, plane and mode that feed all three displays of
		 * this plane.
		 */
		private final SlicePlane d_slice;

		private final vtkPolyDataMapper d_scalarMapper;
		private final vtkPolyDataMapper d_vectorMapper;
		private final vtkDisplay d_scalarDisp;
		private final GeomDisplay d_scalarEdgeDisp;
		private final vtkDisplay d_vectorDisp;

		public Display(ModelView view, SlicePlane slice) {
			d_slice = slice;

			d_scalarMapper = new vtkPolyDataMapper();
			// SetGlobalWarningDisplay is a global VTK switch, so this turns off warning output for
			// all VTK objects, not only for this mapper.
			d_scalarMapper.SetGlobalWarningDisplay(0);
			d_scalarDisp = new vtkDisplay();
			d_scalarEdgeDisp = createScalarEdgesDisp(view);

			d_vectorMapper = new vtkPolyDataMapper();
			d_vectorMapper.SetGlobalWarningDisplay(0);
			d_vectorDisp = new vtkDisplay();
			d_vectorDisp.getProps().SetAmbient(0.5);
			d_vectorDisp.getProps().SetDiffuse(0.5);
			d_vectorDisp.getProps().SetSpecular(0.1);
			d_vectorDisp.getProps().SetSpecularPower(20);

			// Running update here wires both mappers before the manager adds the displays to a
			// scene.
			update(view);
		}

		/**
		 * Rereads the slice's current lookup tables, ranges and sources for both mappers, then
		 * rebuilds the edge geometry and recomputes edge visibility. It runs whenever a slice's
		 * data changes, and from updateVis whenever the scalar or vector part is shown.
		 */
		public void update(ModelView view) {
			ScalarProps scalarProps = d_slice.getScalarProps();
			vtkColorTable table = scalarProps.getVtkLookupTable();
			d_scalarMapper.SetLookupTable(table.getVtkTable());
			d_scalarMapper.SetScalarRange(scalarProps.getMin(), scalarProps.getMax());
			d_scalarMapper.SetInputConnection(d_slice.getScalarSource());
			// Colors come from cell data, so each cell is drawn in one flat color, which matches
			// the cell outlines drawn by the edge display.
			d_scalarMapper.SetScalarModeToUseCellData();
			d_scalarDisp.setInput(d_scalarMapper);
			updateScalarEdgeDisp(view);
			updateEdgeVis(view);

			VectorProps vectorProps = d_slice.getVectorProps();
			table = vectorProps.getVtkLookupTable();
			d_vectorMapper.SetLookupTable(table.getVtkTable());
			d_vectorMapper.SetScalarRange(vectorProps.getMin(), vectorProps.getMax());
			d_vectorMapper.SetInputConnection(d_slice.getVectorSource());
			d_vectorDisp.setInput(d_vectorMapper);
		}

		/**
		 * Edges appear only when the slice filter is on, the scalars are shown, the mode is CELL
		 * and the plane is horizontal; if any one of these is false, the edges are hidden.
		 */
		private void updateEdgeVis(ModelView view) {
			boolean visible = view.isVisible(SliceFilter.class);
			visible = visible && d_slice.isScalarVisible();
			visible = visible && d_slice.getScalarMode() == SlicePlane.ScalarMode.CELL;
			visible = visible && isZPlane(d_slice.getPlane());
			d_scalarEdgeDisp.setVisible(visible);
		}

		private static boolean isZPlane(Plane3d plane) {
			// True when the plane normal has no x or y part, so the plane is perpendicular to the
			// z axis. The comparison is exact, so any slight tilt counts as not horizontal.
			return (plane.x == 0) && (plane.y == 0);
		}

		private GeomDisplay createScalarEdgesDisp(ModelView view) {
			return new GeomDisplay(view.getDisplayProps(), new DisplayableGeomSrc());
		}

		private void updateScalarEdgeDisp(ModelView view) {

			// In SMOOTH mode the old edge geometry is left as it is; updateEdgeVis hides it
			// anyway, because it requires CELL mode.
			if (d_slice.getScalarMode() == SlicePlane.ScalarMode.SMOOTH) {
				return;
			}

			GeomDisplay disp = d_scalarEdgeDisp;

			// Get applicable mesh
			IMesh mesh = ObvaLio.document().getMesh();
			// For a mesh without layers no edges are built, and whatever geometry was set before
			// stays in the source.
			if ( !(mesh instanceof ILayeredMesh) ) return;

			ILayeredMesh layMesh = (ILayeredMesh)mesh;

			Plane3d plane = d_slice.getPlane();
			// Solves x*X + y*Y + z*Z + w = 0 for Z with x and y equal to zero. For example, z = 1
			// and w = -5 give a height of 5.
			double z = -plane.w / plane.z;

			// Build mesh display
			MeshBuilder builder = new MeshBuilder(true);

			// Populate mesh builder
			for (int cellIndex = 0; cellIndex < layMesh.getNumColumns(); cellIndex++) {
				// The bottom face of each column is a ring of vertex indices, and each of its
				// sides becomes one edge segment.
				int[] verts = layMesh.getCell(cellIndex).getFaces().getBottom();
				for (int v = 0; v < verts.length; v++) {
					Point3d v1 = layMesh.getVert(verts[v]);
					// The modulo joins the last vertex back to the first, closing the ring. Four
					// vertices give the edges 0-1, 1-2, 2-3 and 3-0.
					Point3d v2 = layMesh.getVert(verts[(v + 1) % verts.length]);
					// Keeps each vertex's x and y but replaces z with the slice height, so the
					// outline lies on the plane.
					builder.add(new Point3d(v1.x, v1.y, z), new Point3d(v2.x, v2.y, z));
				}
			}
			IGeom geom = builder.build((byte) 1, false);

			// Get display properties
			IPrimProps.Edge edgeProps = new IPrimProps.Edge(Color.BLACK, 1.0, IPrimProps.DEF_STIPPLE, 0);
			// Draws the edges as solid black lines of width 1.0 with the default stipple.
			DisplayGeom geomDisp = new DisplayGeom(geom, edgeProps);

			// Update mesh primitive shader display
			DisplayableGeomSrc src = (DisplayableGeomSrc) disp.getSource();
			// The source is the DisplayableGeomSrc created in createScalarEdgesDisp, so this cast
			// always holds.
			src.set(geomDisp);
			disp.update();

		}

	}

	/*-------------------------------------------------------------------------
	| DATA
	-------------------------------------------------------------------------*/

	private final ModelView d_mv;
	/**
	 * The map is keyed by reference, so event lookups find a Display only for the very SlicePlane
	 * instances given to the constructor; an equal but distinct object is not matched.
	 */
	private final Map<SlicePlane, Display> d_displays;

	/*-------------------------------------------------------------------------
	| CONSTRUCTOR
	-------------------------------------------------------------------------*/

	/**
	 * Creates a new <code>SliceDisp</code>.
	 */
	public SliceDisp(ModelView mv, SlicePlane[] slices) {

		d_mv = mv;

		// Create slice plane displays
		d_displays = new IdentityHashMap<>();
		for (SlicePlane slice : slices) {
			Display disp = new Display(mv, slice);
			d_displays.put(slice, disp);
			updateVis(disp);
		}

	}

	/*-------------------------------------------------------------------------
	| METHODS
	-------------------------------------------------------------------------*/

	@Override
	public void addToScene(ModelView mv) {
		// Each plane adds three objects to the main scene, and removeFromScene removes the same
		// three.
		for (Display disp: d_displays.values()) {
			mv.getMainScene().addObjects(new IDisplayable[]{
				disp.d_scalarDisp,
				disp.d_scalarEdgeDisp,
				disp.d_vectorDisp});
		}
	}

	@Override
	public void removeFromScene(ModelView mv) {
		for (Display disp: d_displays.values()) {
			mv.getMainScene().removeObjects(new IDisplayable[]{
				disp.d_scalarDisp,
				disp.d_scalarEdgeDisp,
				disp.d_vectorDisp});
		}
	}

	// ADispMgr Interface
	@Override
	public void update(ModelView mv, ObvaLioDoc doc) {
	}

	// ADispMgr Interface
	@Override
	public void update(ModelView mv, Events events) {

		// Update all slices if main filter changed
		if (mv.filterChanged(events, SliceFilter.class)) {
			updateVis();
		}

		// Update slices whose data changed and update slices that have changed
		// visibility
		IEventRecord table = events.getEvents(
				SlicePlane.class,
				new Class[0]);
		// A plane with any change other than visibility gets a full rebuild; planes not held by
		// this manager are skipped.
		for (Object obj: (Set<?>) table.getChangedNotOfType(new Object[]{SlicePlane.VISIBILITY})) {
			SlicePlane slice = (SlicePlane)obj;
			Display disp = d_displays.get(slice);
			if (disp != null) {
				disp.update(mv);
			}
		}
		// Visibility changes go through updateVis. A plane with both kinds of change is rebuilt
		// and then has its visibility reapplied.
		for (Object obj: (Set<?>) table.getChangedObjs(new Object[]{SlicePlane.VISIBILITY})) {
			SlicePlane slice = (SlicePlane)obj;
			Display disp = d_displays.get(slice);
			if (disp != null) {
				updateVis(disp);
			}
		}

	}

	/**
	 * Update the visibility of all slices.
	 */
	public void updateVis() {
		for (Display disp: d_displays.values()) {
			updateVis(disp);
		}
	}

	/**
	 * Updates the visibility of a given display.
	 */
	private void updateVis(Display disp) {
		boolean visible = d_mv.isVisible(SliceFilter.class);
		boolean scalarVis = visible && disp.d_slice.isScalarVisible();
		boolean vectorVis = visible && disp.d_slice.isVectorVisible();
		disp.d_scalarDisp.setVisible(scalarVis);
		disp.d_vectorDisp.setVisible(vectorVis);

		// When nothing is shown only the edge visibility needs refreshing;
		// otherwise the display data is rebuilt.
		if (!scalarVis && !vectorVis) {
			// With both parts hidden, updateEdgeVis always hides the edges too, because it checks
			// the same filter and scalar flags, so no rebuild is needed.
			disp.updateEdgeVis(d_mv);
		} else {
			disp.update(d_mv);
		}
	}

}
