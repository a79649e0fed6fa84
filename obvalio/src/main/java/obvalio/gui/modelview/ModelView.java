package obvalio.gui.modelview;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.Timer;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import obvalio.gui.ObvaLio;
import obvalio.gui.ObvaLioColors;
import obvalio.gui.ObvaLioDoc;
import obvalio.gui.modelview.displays.ADispMgr;
import obvalio.gui.modelview.displays.MeshDisp;
import obvalio.mesh.ICell;

import melvotra.geometry.AABox;
import melvotra.geometry.objs.IPolygon;
import melvotra.geometry.objs.Quad;
import melvotra.gui.Document;
import melvotra.gui.guiStatusMessage;
import melvotra.gui.colorscheme.ColorChangedListener;
import melvotra.scene3d.geom.IMaterial;
import melvotra.scene3d.nativebuffered.Background;
import melvotra.scene3d.nativebuffered.Camera;
import melvotra.scene3d.nativebuffered.CameraRecord;
import melvotra.scene3d.nativebuffered.ILayoutManager;
import melvotra.scene3d.nativebuffered.INativeDisplayProps;
import melvotra.scene3d.nativebuffered.NativeImageMgr;
import melvotra.scene3d.nativebuffered.RenderPanel;
import melvotra.scene3d.nativebuffered.RenderWindow;
import melvotra.scene3d.nativebuffered.Scene;
import melvotra.util.Events;
import melvotra.util.FilterMgr;
import melvotra.util.Filters;

/**
 * The 3D view of a document: a scene filled by display managers, its camera, and the display
 * filters that show or hide kinds of objects. A view made with no render window creates one;
 * the others share it.
 */
public class ModelView {
	/**
	 * How a top face is drawn: in its color only, or with the top material over its color.
	 */
	public enum MatlClass { COLOR_ONLY, MATL_AND_COLOR }

	/**
	 * The right and up directions a camera reset keeps.
	 */
	public static class ResetDir {
		private final Vector3d d_right;
		private final Vector3d d_up;

		public ResetDir(Vector3d right, Vector3d up) {
			d_right = right;
			d_up = up;
		}
	}

	private static ModelView s_instance;

	private ObvaLioColors d_colors;
	private ObvaLioDoc d_document;
	private ResetDir[] d_resetDirs;
	private final RenderWindow d_window;
	private final Scene d_scene = new Scene();
	private final Camera d_camera = new Camera();
	private final Background d_background = new Background();
	private final FilterMgr d_filters = new FilterMgr();
	private final List<ADispMgr> d_displays = new ArrayList<ADispMgr>();
	private final ILayoutManager d_layout = (g, w, h) -> d_background.paint(g, w, h);
	private final RenderPanel d_panel = new RenderPanel();
	private final ColorChangedListener d_colorListener = e -> updateColors();
	private Timer d_animation;

	public ModelView(RenderWindow renderComp, ObvaLioColors colors, boolean toolsEnabled,
			guiStatusMessage statusMessage) {
		if (renderComp == null) {
			renderComp = new RenderWindow();
			s_instance = this;
		}
		d_window = renderComp;
		d_colors = colors;
		d_panel.setLayoutManager(d_layout);
		updateColors();
		d_colors.addColorChangedListener(d_colorListener);
	}

	/**
	 * The background and the displays in the current color scheme.
	 */
	private void updateColors() {
		d_background.setColors(d_colors.getColor(ObvaLioColors.BACKGROUND_UL_COLOR),
				d_colors.getColor(ObvaLioColors.BACKGROUND_LL_COLOR));
		for (ADispMgr disp : new ArrayList<ADispMgr>(d_displays))
			disp.updateColors(this);
		repaint();
	}

	/**
	 * The main window's model view.
	 */
	public static ModelView getInstance() {
		return s_instance;
	}

	/**
	 * The top material goes on an element whose plan overlaps the top image's.
	 */
	public static MatlClass classifyTopElement(Quad topImg, IPolygon poly) {
		AABox img = topImg.getBoundingBox(new AABox()), elem = new AABox();
		for (int loop = 0; loop < poly.getNumLoops(); loop++)
			for (int i = 0; i < poly.getNumPoints(loop); i++)
				elem.add(poly.getPoint(loop, i));
		return elem.getMinX() <= img.getMaxX() && img.getMinX() <= elem.getMaxX() && elem.getMinY() <= img.getMaxY()
				&& img.getMinY() <= elem.getMaxY() ? MatlClass.MATL_AND_COLOR : MatlClass.COLOR_ONLY;
	}

	public Component asComponent() {
		return d_panel;
	}

	public RenderWindow getRenderComp() {
		return d_window;
	}

	public Background getBackground() {
		return d_background;
	}

	public INativeDisplayProps getDisplayProps() {
		return d_window.getDisplayProps();
	}

	public ObvaLioColors getColors() {
		return d_colors;
	}

	public ObvaLioDoc getDocument() {
		return d_document;
	}

	public void setDocument(ObvaLioDoc doc) {
		d_document = doc;
	}

	/**
	 * The cells the mesh display shows.
	 */
	public Predicate<ICell> getVisibleCellFilter(ObvaLioDoc doc) {
		return Filters.and(ObvaLioDoc.VISIBLE_CELL_FILTER, c -> isVisible(MeshDisp.Filter.class)
				&& (doc.getCellFilterActive().test(c) || isVisible(MeshDisp.DisabledCellFilter.class)));
	}

	public Scene getMainScene() {
		return d_scene;
	}

	public Camera getCamera() {
		return d_camera;
	}

	public ILayoutManager getScreenshotLayout() {
		return d_layout;
	}

	public FilterMgr getFilters() {
		return d_filters;
	}

	public boolean isVisible(Class<?> filter) {
		return d_filters.isVisible(filter);
	}

	/**
	 * Tells the change as the filter manager changed with the filter class as its change key.
	 */
	public void setVisible(Class<?> filter, boolean visible) {
		d_filters.setVisible(filter, visible);
		ObvaLio.getApp().getEvents().changed(d_filters, filter);
	}

	public boolean filterChanged(Events events, Class<?> filter) {
		return events.getEvents(FilterMgr.class).getChangedObjs(filter).contains(d_filters);
	}

	public boolean hasTopMaterials() {
		return d_document != null && d_document.getTopImg() != null;
	}

	/**
	 * Null when the face shows its color only, or when there is no top image to make a material of.
	 */
	public IMaterial getTopMaterial(Color color, MatlClass matlClass) {
		return matlClass == MatlClass.COLOR_ONLY || !hasTopMaterials() ? null : createTopMaterial(color);
	}

	private IMaterial createTopMaterial(Color color) {
		return new TopMaterial(NativeImageMgr.getImage(d_document.getTopImg().getImage()), color);
	}

	/**
	 * The top image over a face color.
	 */
	private static class TopMaterial implements IMaterial {
		private final NativeImageMgr.NativeImage d_image;
		private final Color d_color;

		TopMaterial(NativeImageMgr.NativeImage image, Color color) {
			d_image = image;
			d_color = color;
		}
	}

	public void addDisplay(ADispMgr disp) {
		d_displays.add(disp);
		disp.addToScene(this);
	}

	public void removeDisplay(ADispMgr disp) {
		d_displays.remove(disp);
		disp.removeFromScene(this);
	}

	public <T extends ADispMgr> T findDisplayMgr(Class<T> type) {
		for (ADispMgr disp : d_displays)
			if (type.isInstance(disp))
				return type.cast(disp);
		return null;
	}

	public ResetDir[] getResetDirs() {
		return d_resetDirs;
	}

	public void setResetDirs(ResetDir dir1, ResetDir dir2, ResetDir dir3) {
		d_resetDirs = new ResetDir[] { dir1, dir2, dir3 };
	}

	/**
	 * Resets to the first reset direction.
	 */
	public void resetCamera() {
		resetCamera(d_resetDirs[0]);
	}

	/**
	 * Looks along the direction at the middle of the model, scaled as the camera scales the view,
	 * from as far as the model is across.
	 */
	public void resetCamera(ResetDir dir) {
		AABox box = d_document == null ? new AABox() : d_document.getModelMgr().getBounds();
		Point3d focus = new Point3d(), min = new Point3d(box.getMin()), max = new Point3d(box.getMax());
		double distance = 1;
		if (box.isValid()) {
			Vector3d scale = d_camera.getScale();
			min.set(min.x * scale.x, min.y * scale.y, min.z * scale.z);
			max.set(max.x * scale.x, max.y * scale.y, max.z * scale.z);
			focus.interpolate(min, max, 0.5);
			distance = Math.max(min.distance(max), distance);
		}
		d_camera.look(dir.d_right, dir.d_up, focus, distance);
		repaint();
	}

	/**
	 * Puts the camera at start and, after the given time, at end, then runs onDone.
	 */
	public void startAnimatingCamera(CameraRecord start, CameraRecord end, double seconds,
			Runnable onDone) {
		stopAnimatingCamera();
		d_camera.restore(start);
		d_animation = new Timer((int) (seconds * 1000), e -> {
			d_animation = null;
			d_camera.restore(end);
			repaint();
			onDone.run();
		});
		d_animation.setRepeats(false);
		d_animation.start();
	}

	public void stopAnimatingCamera() {
		if (d_animation != null)
			d_animation.stop();
		d_animation = null;
	}

	public void update(Document doc) {
		for (ADispMgr disp : d_displays)
			disp.update(this, (ObvaLioDoc) doc);
		repaint();
	}

	public void update(Events events) {
		for (ADispMgr disp : new ArrayList<ADispMgr>(d_displays))
			disp.update(this, events);
		repaint();
	}

	public void repaint() {
		d_panel.repaint();
	}

	public void close() {
		stopAnimatingCamera();
		d_colors.removeColorChangedListener(d_colorListener);
	}
}
