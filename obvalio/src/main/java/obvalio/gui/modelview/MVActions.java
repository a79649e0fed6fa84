/*
 * Builds every command of a model view in its constructor, each a Cmd or Toggle that runs one
 * private method when fired. Toggles show or hide kinds of display through the core ModelView's
 * filters, which report the change as an event. update(Events) and update(Document) then read the
 * filters, the camera's projection and the current unit system back into the toggles and the
 * time-unit menu. Camera commands stop any camera animation, move the camera, then record the new
 * view in the view history. The four saved camera records sit in an array that getSavedViews hands
 * out.
 */
package obvalio.gui.modelview;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.vecmath.Vector3d;

import org.jscience.physics.units.Unit;

import obvalio.gui.modelview.displays.BGImageMgr;
import obvalio.gui.modelview.displays.LabelDisp;
import obvalio.gui.modelview.displays.WellDisp;
import obvalio.unitsystem.CustomizedUS;
import obvalio.unitsystem.IUnitSystem;
import obvalio.unitsystem.UnitSystem;
import obvalio.unitsystem.UnitType;

import melvotra.gui.Document;
import melvotra.gui.GridBagUtil;
import melvotra.gui.SelectableAction;
import melvotra.gui.StatusBarTips;
import melvotra.gui.Utils;
import melvotra.gui.guiDialog;
import melvotra.gui.guiDoubleField;
import melvotra.gui.guiLabel;
import melvotra.gui.guiPanel;
import melvotra.scene3d.nativebuffered.CameraRecord;
import melvotra.util.Events;

/**
 * Commands shared by every model view: camera, saved views, display toggles and navigation.
 */
public class MVActions {
	public final SelectableAction SHOW_WELLS;
	public final SelectableAction SHOW_LABELS;
	public final SelectableAction SHOW_BG_IMAGES;
	public final SelectableAction VIEW_PERSPECTIVE;
	public final Action EDIT_VIEW_SCALE;
	public final Action VIEW_TOP;
	public final Action VIEW_FRONT;
	public final Action VIEW_SIDE;
	public final Action SAVE_VIEW1_CMD;
	public final Action SAVE_VIEW2_CMD;
	public final Action SAVE_VIEW3_CMD;
	public final Action SAVE_VIEW4_CMD;
	public final Action LOAD_VIEW1_CMD;
	public final Action LOAD_VIEW2_CMD;
	public final Action LOAD_VIEW3_CMD;
	public final Action LOAD_VIEW4_CMD;
	public final Action FILL_VIEW_CMD;
	public final Action RESET_VIEW_CMD;
	/**
	 * Holds one radio item per CustomizedUS.time entry, in that array's order, which
	 * updateSelected relies on when it selects by index.
	 */
	public final JMenu UNITSYSTEM_ACTIONS;

	private IModelView d_modelView;
	private MVViewHistory d_viewHistory;
	/**
	 * Slot numbers 1 to 4 map to indexes 0 to 3; an empty slot is null.
	 */
	private final CameraRecord[] d_savedViews = new CameraRecord[4];

	public MVActions(IModelView modelView) {
		d_modelView = modelView;
		d_viewHistory = new MVViewHistory(modelView);
		// These starting selections are overwritten from the core's filters and camera by the next
		// updateSelected.
		SHOW_WELLS = new Toggle("Show Wells", "Show or hide the wells.", true, this::showWells);
		SHOW_LABELS = new Toggle("Show Labels", "Show or hide the labels.", true, this::showLabels);
		SHOW_BG_IMAGES = new Toggle("Show Background Images", "Show or hide the background images.", true,
				this::showBGImages);
		VIEW_PERSPECTIVE = new Toggle("Perspective", "Switch between perspective and parallel projection.",
				false, this::setPerspective);
		EDIT_VIEW_SCALE = new Cmd("View Scale...", "Stretch the view along each axis.", this::editViewScale);
		// Indexes 0, 1 and 2 pick entries of the core's reset directions, so setResetDirs must
		// have run before these commands fire.
		VIEW_TOP = new Cmd("Top View", "View the model from the top.", () -> viewFrom(0));
		VIEW_FRONT = new Cmd("Front View", "View the model from the front.", () -> viewFrom(1));
		VIEW_SIDE = new Cmd("Side View", "View the model from the side.", () -> viewFrom(2));
		SAVE_VIEW1_CMD = new Cmd("View 1", "Save the current view as view 1.", () -> saveView(1));
		SAVE_VIEW2_CMD = new Cmd("View 2", "Save the current view as view 2.", () -> saveView(2));
		SAVE_VIEW3_CMD = new Cmd("View 3", "Save the current view as view 3.", () -> saveView(3));
		SAVE_VIEW4_CMD = new Cmd("View 4", "Save the current view as view 4.", () -> saveView(4));
		LOAD_VIEW1_CMD = new Cmd("View 1", "Go to saved view 1.", () -> loadView(1));
		LOAD_VIEW2_CMD = new Cmd("View 2", "Go to saved view 2.", () -> loadView(2));
		LOAD_VIEW3_CMD = new Cmd("View 3", "Go to saved view 3.", () -> loadView(3));
		LOAD_VIEW4_CMD = new Cmd("View 4", "Go to saved view 4.", () -> loadView(4));
		FILL_VIEW_CMD = new Cmd("Fill View", "Fit the model to the view, keeping the direction.", this::fillView);
		RESET_VIEW_CMD = new Cmd("Reset View", "Go back to the starting view.", this::resetView);
		// Built last, from the unit system current at construction time.
		UNITSYSTEM_ACTIONS = createTimeUnitMenu();
	}

	/**
	 * One choice for each time unit the unit system offers; the current one is selected.
	 */
	private JMenu createTimeUnitMenu() {
		JMenu menu = new JMenu("Time Units");
		ButtonGroup group = new ButtonGroup();
		IUnitSystem us = UnitSystem.current();
		// With no current unit system, current stays null and no item starts selected.
		Unit current = us == null ? null : us.getUnit(UnitType.LONG_TIME);
		for (Unit unit : CustomizedUS.time) {
			// Each lambda captures its own loop unit, so each item sets its own unit.
			JRadioButtonMenuItem item = new JRadioButtonMenuItem(
					new Cmd(unit.toString(), "Show times in " + unit + ".", () -> setTimeUnit(unit)));
			item.setSelected(unit.equals(current));
			group.add(item);
			menu.add(item);
		}
		return menu;
	}

	public IModelView getModelView() {
		return d_modelView;
	}

	public MVViewHistory getViewHistory() {
		return d_viewHistory;
	}

	/** The four saved view slots (null where none is saved), as File > Export/Import Saved Views reads and fills them. */
	public CameraRecord[] getSavedViews() {
		return d_savedViews;
	}

	public JToolBar createCamToolbar(StatusBarTips statusTips) {
		return toolbar(statusTips, VIEW_PERSPECTIVE, VIEW_TOP, VIEW_FRONT, VIEW_SIDE);
	}

	public JToolBar createNavToolbar(StatusBarTips statusTips) {
		return toolbar(statusTips, FILL_VIEW_CMD, RESET_VIEW_CMD);
	}

	private static JToolBar toolbar(StatusBarTips statusTips, Action... actions) {
		JToolBar tb = new JToolBar();
		for (Action action : actions) {
			// Selectable actions get a toggle button so their selected state shows; other actions
			// get a push button.
			AbstractButton btn = action instanceof SelectableAction ? new JToggleButton(action) : new JButton(action);
			tb.add(btn);
			statusTips.addTrigger(btn);
		}
		tb.setFloatable(false);
		tb.setRollover(true);
		Utils.noToolBarFocus(tb);
		return tb;
	}

	protected JToolBar createCellToolbar(boolean floatable, Action selectX, Action selectY,
			Action selectLayer, Action selectCol) {
		JToolBar tb = new JToolBar();
		// JToolBar.add(Action) builds the buttons, and none of them is registered for status tips,
		// unlike those made by toolbar().
		for (Action action : new Action[] { selectX, selectY, selectLayer, selectCol })
			tb.add(action);
		tb.setFloatable(floatable);
		return tb;
	}

	/**
	 * Keeps the toggles and the time unit choice in step with the view's filters and the unit system.
	 */
	public void update(Events events) {
		updateSelected();
	}

	public void update(Document doc) {
		updateSelected();
	}

	private void updateSelected() {
		ModelView core = d_modelView.getCore();
		SHOW_WELLS.setSelected(core.isVisible(WellDisp.class));
		SHOW_LABELS.setSelected(core.isVisible(LabelDisp.class));
		SHOW_BG_IMAGES.setSelected(core.isVisible(BGImageMgr.class));
		VIEW_PERSPECTIVE.setSelected(core.getCamera().isPerspective());
		IUnitSystem us = UnitSystem.current();
		for (int i = 0; i < CustomizedUS.time.length; i++)
			UNITSYSTEM_ACTIONS.getItem(i).setSelected(us != null && CustomizedUS.time[i].equals(us.getUnit(UnitType.LONG_TIME)));
	}

	public void close() {
		d_viewHistory.clear();
	}

	private void showWells() {
		// setVisible also reports the filter change as an event keyed by the filter class, which
		// the matching display manager uses to refresh itself.
		d_modelView.getCore().setVisible(WellDisp.class, SHOW_WELLS.isSelected());
	}

	private void showLabels() {
		d_modelView.getCore().setVisible(LabelDisp.class, SHOW_LABELS.isSelected());
	}

	private void showBGImages() {
		d_modelView.getCore().setVisible(BGImageMgr.class, SHOW_BG_IMAGES.isSelected());
	}

	private void setPerspective() {
		d_modelView.getCore().getCamera().setPerspective(VIEW_PERSPECTIVE.isSelected());
		// The repaint makes the new projection show at once.
		d_modelView.getCore().repaint();
	}

	/**
	 * Asks for the scale along each axis, each above 0, and fits the scaled model to the view.
	 */
	private void editViewScale() {
		ModelView core = d_modelView.getCore();
		Vector3d scale = core.getCamera().getScale();
		// The fields start at the camera's current scale.
		guiDoubleField[] fields = { new guiDoubleField(scale.x), new guiDoubleField(scale.y), new guiDoubleField(scale.z) };
		guiPanel pane = new guiPanel(new GridBagLayout()) {
			@Override
			public boolean validateData(boolean showErrors, boolean commit) {
				for (guiDoubleField f : fields) {
					try {
						// A null value, a value of 0 or less such as 0 or -2, and a
						// NumberFormatException all fall through to the error.
						if (f.getValue() != null && f.getValue() > 0)
							continue;
					} catch (NumberFormatException e) {
					}
					if (showErrors)
						JOptionPane.showMessageDialog(this, "Each scale must be a number above 0.", "View Scale",
								JOptionPane.ERROR_MESSAGE);
					// The check stops at the first bad field, so only one message appears.
					return false;
				}
				return true;
			}
		};
		for (int i = 0; i < 3; i++) {
			// "XYZ".charAt(i) labels the rows X, Y and Z, in the same order as fields.
			GridBagUtil.add(pane, new guiLabel("XYZ".charAt(i) + " scale:"), 0, i, 1, 1, 4, 4, 4, 4);
			GridBagUtil.add(pane, fields[i], 1, i, 1, 1, 4, 4, 4, 4, GridBagConstraints.HORIZONTAL, 1, 0);
		}
		guiDialog dlg = new guiDialog(SwingUtilities.getWindowAncestor(core.asComponent()), "View Scale", 9);
		dlg.getDialogPane().add(pane);
		if (dlg.doModal() == 1) {
			// The new scale is applied, then resetViewSoft(false) refits the view, the same call
			// Fill View makes.
			core.getCamera().setScale(new Vector3d(fields[0].getValue(), fields[1].getValue(), fields[2].getValue()));
			d_modelView.resetViewSoft(false);
		}
	}

	private void viewFrom(int resetDir) {
		ModelView core = d_modelView.getCore();
		// A running animation's timer would later restore its end record over this reset, so it is
		// stopped first.
		core.stopAnimatingCamera();
		core.resetCamera(core.getResetDirs()[resetDir]);
		// The history records the view after the reset, not before.
		d_viewHistory.captureView();
	}

	private void saveView(int slot) {
		// Saving to a slot replaces whatever the slot held.
		d_savedViews[slot - 1] = d_modelView.getCore().getCamera().capture();
	}

	/**
	 * A slot with no view saved in it leaves the view as it is.
	 */
	private void loadView(int slot) {
		if (d_savedViews[slot - 1] == null)
			return;
		ModelView core = d_modelView.getCore();
		core.stopAnimatingCamera();
		// The animation is stopped before the restore for the same reason as in viewFrom.
		core.getCamera().restore(d_savedViews[slot - 1]);
		core.repaint();
		d_viewHistory.captureView();
		// This brings the Perspective toggle in line with the camera after the restore.
		updateSelected();
	}

	private void fillView() {
		d_modelView.resetViewSoft(false);
	}

	private void resetView() {
		d_modelView.getCore().stopAnimatingCamera();
		d_modelView.resetView(false);
	}

	/**
	 * Makes current a unit system like the current one with the unit for short and long times.
	 */
	private void setTimeUnit(Unit unit) {
		IUnitSystem current = UnitSystem.current();
		// The new system copies every unit type the current one defines, then sets the chosen unit
		// for both short and long times. For example, if the current system uses hours for long
		// times, choosing days gives days for both. The old system is unregistered and the new one
		// is registered and made current. With no current system, only the two time units are set.
		CustomizedUS us = new CustomizedUS(false);
		for (UnitType type : UnitType.values())
			if (current != null && current.getUnit(type) != null)
				us.addUnit(type, current.getUnit(type), false);
		us.addUnit(UnitType.SHORT_TIME, unit, true);
		us.addUnit(UnitType.LONG_TIME, unit, true);
		UnitSystem.unregisterUnitSystem(current);
		UnitSystem.registerUnitSystem(us);
		UnitSystem.setCurrent(us);
	}

	@SuppressWarnings("serial")
	private static class Cmd extends AbstractAction {
		/**
		 * The single tip is stored as both the short and the long description.
		 */
		private final Runnable d_run;

		Cmd(String name, String tip, Runnable run) {
			super(name);
			putValue(SHORT_DESCRIPTION, tip);
			putValue(LONG_DESCRIPTION, tip);
			d_run = run;
		}

		public void actionPerformed(ActionEvent e) {
			d_run.run();
		}
	}

	@SuppressWarnings("serial")
	private static class Toggle extends SelectableAction {
		private final Runnable d_run;

		Toggle(String name, String tip, boolean selected, Runnable run) {
			putValue(NAME, name);
			putValue(SHORT_DESCRIPTION, tip);
			putValue(LONG_DESCRIPTION, tip);
			// The initial selection is set before the runnable is stored.
			setSelected(selected);
			d_run = run;
		}

		public void actionPerformed(ActionEvent e) {
			d_run.run();
		}
	}
}
