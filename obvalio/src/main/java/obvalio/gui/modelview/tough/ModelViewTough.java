package obvalio.gui.modelview.tough;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.util.Collections;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;
import javax.vecmath.Vector3d;

import obvalio.gui.ObvaLio;
import obvalio.gui.ObvaLioDoc;
import obvalio.gui.guiUtil;
import obvalio.gui.modelview.IModelView;
import obvalio.gui.modelview.LegendView;
import obvalio.gui.modelview.MVActions;
import obvalio.gui.modelview.ModelView;
import obvalio.gui.modelview.displays.ADispMgr;
import obvalio.gui.modelview.displays.BGImageMgr;
import obvalio.gui.modelview.displays.LabelDisp;
import obvalio.gui.modelview.displays.MeshDisp;
import obvalio.gui.modelview.displays.ModelDisp;
import obvalio.gui.modelview.displays.WellDisp;

import melvotra.gui.Document;
import melvotra.gui.StatusBarTips;
import melvotra.gui.Utils;
import melvotra.gui.colorscheme.ColorMgrMenu;
import melvotra.scene3d.nativebuffered.CameraRecord;
import melvotra.scene3d.nativebuffered.RenderPanel;
import melvotra.scene3d.nativebuffered.nb3dUtil;
import melvotra.util.Events;
import melvotra.util.IEventObserver;

/**
 * The main window's view of a TOUGH document, on the shared model view and legend.
 */
public class ModelViewTough implements IModelView, IEventObserver {
	private final ObvaLioDoc d_doc;
	private final ModelView d_mv;
	private final LegendView d_legend;
	private final ModelDisp d_modelDisp;
	private final ADispMgr[] d_displays;
	private final MVActions d_actions;

	/**
	 * Follows the application's events until closed; the model, its top image, labels, mesh and
	 * wells show at the document's first update. The reset directions are the top, front and side
	 * views, the top view first.
	 */
	public ModelViewTough(ObvaLioDoc doc, ModelView mv, LegendView legend) {
		d_doc = doc;
		d_mv = mv;
		d_legend = legend;
		Vector3d x = new Vector3d(1, 0, 0), y = new Vector3d(0, 1, 0), z = new Vector3d(0, 0, 1);
		d_mv.setResetDirs(new ModelView.ResetDir(x, y), new ModelView.ResetDir(x, z), new ModelView.ResetDir(y, z));
		d_modelDisp = new ModelDisp(mv);
		d_displays = new ADispMgr[] { new LabelDisp(), new BGImageMgr(mv), d_modelDisp,
				new MeshDisp(mv.getDisplayProps()), new WellDisp(mv) };
		for (ADispMgr disp : d_displays)
			d_mv.addDisplay(disp);
		d_actions = new MVActions(this);
		ObvaLio.getApp().getEvents().addObserver(this);
	}

	@Override
	public ModelView getCore() {
		return d_mv;
	}

	@Override
	public MVActions getActions() {
		return d_actions;
	}

	/**
	 * With canUndo the view history is cleared, else the reset view is added to it.
	 */
	@Override
	public void resetView(boolean canUndo) {
		d_mv.resetCamera();
		if (canUndo)
			d_actions.getViewHistory().clear();
		else
			d_actions.getViewHistory().captureView();
	}

	/**
	 * Fits the model to the view keeping the current directions; the history is cleared.
	 */
	@Override
	public void resetViewSoft(boolean canUndo) {
		d_actions.getViewHistory().clear();
		d_mv.stopAnimatingCamera();
		CameraRecord start = d_mv.getCamera().capture();
		d_mv.resetCamera(new ModelView.ResetDir(d_mv.getCamera().getRightVector(), d_mv.getCamera().getUpVector()));
		CameraRecord end = d_mv.getCamera().capture();
		d_mv.startAnimatingCamera(start, end, 0.2, d_actions.getViewHistory().getCaptureTask());
	}

	@Override
	public JMenu createViewMenu(StatusBarTips statusTips) {
		MVActions a = d_actions;
		JMenu menu = new JMenu("View");
		guiUtil.addMenuItemCk(menu, statusTips, a.SHOW_WELLS);
		guiUtil.addMenuItemCk(menu, statusTips, a.SHOW_LABELS);
		guiUtil.addMenuItemCk(menu, statusTips, a.SHOW_BG_IMAGES);
		menu.addSeparator();
		guiUtil.addMenuItem(menu, statusTips, a.EDIT_VIEW_SCALE);
		menu.addSeparator();
		guiUtil.addSelectableMenuItem(menu, a.VIEW_PERSPECTIVE);
		menu.add(a.VIEW_TOP);
		menu.add(a.VIEW_FRONT);
		menu.add(a.VIEW_SIDE);
		menu.addSeparator();
		menu.add(slotMenu("Save View", a.SAVE_VIEW1_CMD, a.SAVE_VIEW2_CMD, a.SAVE_VIEW3_CMD, a.SAVE_VIEW4_CMD));
		menu.add(slotMenu("Load View", a.LOAD_VIEW1_CMD, a.LOAD_VIEW2_CMD, a.LOAD_VIEW3_CMD, a.LOAD_VIEW4_CMD));
		menu.addSeparator();
		JMenuItem colorItem = new ColorMgrMenu("Color Scheme", d_mv.getColors());
		colorItem.setMnemonic(KeyEvent.VK_C);
		menu.add(colorItem);
		menu.add(a.UNITSYSTEM_ACTIONS);
		menu.addSeparator();
		menu.add(a.FILL_VIEW_CMD);
		menu.add(a.RESET_VIEW_CMD);
		return menu;
	}

	private static JMenu slotMenu(String title, Action... slots) {
		JMenu menu = new JMenu(title);
		menu.setMnemonic(title.charAt(0));
		for (Action slot : slots)
			menu.add(slot);
		return menu;
	}

	@Override
	public JToolBar createNorthToolbar(StatusBarTips statusTips) {
		JToolBar tb = new JToolBar();
		tb.add(d_actions.createCamToolbar(statusTips));
		tb.addSeparator();
		tb.add(d_actions.createNavToolbar(statusTips));
		Utils.noToolBarFocus(tb);
		tb.setRollover(true);
		tb.setFloatable(false);
		return tb;
	}

	/**
	 * The model view has no west toolbar.
	 */
	@Override
	public JToolBar createWestToolbar(StatusBarTips statusTips) {
		return null;
	}

	/**
	 * The image is the view's size times dpmm.
	 */
	@Override
	public void takeScreenshot(String filename, int dpmm) {
		Component c = d_mv.asComponent();
		RenderPanel panel = new RenderPanel();
		panel.setLayoutManager(d_mv.getScreenshotLayout());
		nb3dUtil.takeScreenshot(filename, c.getWidth() * dpmm, c.getHeight() * dpmm, null, d_mv.getRenderComp(),
				Collections.singletonList(panel), Collections.singletonList(new Rectangle(0, 0, c.getWidth(), c.getHeight())));
	}

	/**
	 * The first update shows the document and resets the view to it.
	 */
	@Override
	public void update(Document doc) {
		boolean first = d_mv.getDocument() != doc;
		d_mv.setDocument((ObvaLioDoc) doc);
		d_mv.update(doc);
		d_actions.update(doc);
		if (first)
			resetView(true);
	}

	/**
	 * Events before the document's first update are left to that update.
	 */
	@Override
	public void update(Events events) {
		if (d_mv.getDocument() != d_doc)
			return;
		d_actions.update(events);
		d_mv.update(events);
		if (events.getEvents(Object.class).containsChange(ObvaLio.DOC_CHANGED))
			resetView(true);
	}

	/**
	 * Takes the displays off the shared model view, which the next document's view uses.
	 */
	@Override
	public boolean close() {
		ObvaLio.getApp().getEvents().removeObserver(this);
		d_mv.stopAnimatingCamera();
		for (ADispMgr disp : d_displays)
			d_mv.removeDisplay(disp);
		d_actions.close();
		return true;
	}
}
