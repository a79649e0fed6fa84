/*
 * Provides the application's commands as shared static Action objects, plus the file, layer and
 * TOUGHREACT import helpers they call. Each command works on ObvaLio.getApp() and
 * ObvaLio.document() at the moment it runs, so one set of actions serves whichever document is
 * open. Subclasses supply the popup menu, the default action and the layer editor, and may
 * override isDeleteEnabled, replaceDelObjs and forceDelete to change what Delete handles. As an
 * event observer, update re-runs updateEnabled so the actions' enabled states follow the selection
 * and the mesh. Most model edits end in modelChanged, and creating, opening or importing a model
 * ends in createNewModel.
 */
package obvalio.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.vecmath.Point2d;
import javax.vecmath.Point3d;
import javax.vecmath.Tuple3d;
import javax.vecmath.Vector3d;

import obvalio.core.Attributes;
import obvalio.eos.react.T2React;
import obvalio.eos.react.T2ReactV2;
import obvalio.eos.react.T2ReactV3;
import obvalio.eos.react.Zone;
import obvalio.gui.modelview.IModelView;
import obvalio.gui.modelview.tools.MeshTools;
import obvalio.mesh.ICell;
import obvalio.model.BackgroundImage;
import obvalio.model.InternalBoundary;
import obvalio.model.Labels;
import obvalio.model.Layer;
import obvalio.model.LayerRegion;
import obvalio.model.ModelMgr;
import obvalio.model.Selection;
import obvalio.results.CanceledException;
import obvalio.value.ValueConst;

import melvotra.geometry.AABox;
import melvotra.geometry.Plane3d;
import melvotra.geometry.objs.GeomUtil;
import melvotra.geometry.objs.IFace;
import melvotra.geometry.objs.Triangle;
import melvotra.gui.GridBagUtil;
import melvotra.gui.IEditor;
import melvotra.gui.View;
import melvotra.gui.guiFrame;
import melvotra.gui.guiDialog;
import melvotra.gui.guiDoubleField;
import melvotra.gui.guiFileChooser;
import melvotra.gui.guiPanel;
import melvotra.gui.guiTextField;
import melvotra.io.FilenameManager;
import melvotra.scene3d.nativebuffered.CameraRecord;
import melvotra.util.Events;
import melvotra.util.IEventObserver;
import melvotra.util.theUtil;

/**
 * Base of the document actions: the actions shared by every simulator mode and the file
 * commands.
 */
@SuppressWarnings("serial")
public abstract class Actions implements IEventObserver {
	/**
	 * Null when the image resource is missing, since getIcon returns null then.
	 */
	public static final Icon NEWOBJ_ICON = getIcon("obvalio/gui/graphics/newobj_ovr.gif");

	// File and application commands
	public static final Action NEW = new ObvaLioAction("New...") {
		// Stops when checkSaveFile returns false or the dialog does not return 1; the dialog's
		// choices go to preferences only after that.
		public void run() {
			ObvaLio app = ObvaLio.getApp();
			if (!app.checkSaveFile(true))
				return;
			ObvaLioLM lm = app.getLicenseManager();
			NewModelDlg dlg = new NewModelDlg(app.getMainFrame(), lm);
			dlg.initFromPrefs(app);
			if (dlg.doModal() != 1)
				return;
			dlg.saveToPrefs(app);
			int mode = dlg.getSimulatorMode();
			// A licence for the chosen mode's product is acquired before any document is built, so
			// a refusal leaves the open document as it was.
			if (!lm.acquireLicense(lm.getProductName(mode))) {
				app.showErrorMessage("No license is available for " + lm.getProductName(mode) + ".", getName());
				return;
			}
			// The EOS is built from the dialog's choice, with whether the mode is 1 passed to
			// createEOS as its flag.
			ObvaLioDoc doc = ObvaLio.newDocument(mode, EOSInfo.createEOS(dlg.getEOS(), mode == 1));
			AABox bounds = dlg.getDefaultModelBounds();
			// The boundary is the box's corners in the order (minX, minY), (maxX, minY), (maxX,
			// maxY), (minX, maxY); e.g. x 0..100 and y 0..50 give (0,0), (100,0), (100,50),
			// (0,50). The top is the box's max Z and the bottom its min Z.
			doc.getModelMgr().reset(Arrays.asList(new Point2d(bounds.getMinX(), bounds.getMinY()), new Point2d(bounds.getMaxX(), bounds.getMinY()),
					new Point2d(bounds.getMaxX(), bounds.getMaxY()), new Point2d(bounds.getMinX(), bounds.getMaxY())),
					new ValueConst(bounds.getMaxZ()), new ValueConst(bounds.getMinZ()), ModelMgr.getDefaultDz());
			createNewModel(doc);
		}
	};
	public static final Action OPEN = new ObvaLioAction("Open...") {
		// Asks about unsaved changes first; a cancelled file dialog gives null and nothing opens.
		public void run() {
			ObvaLio app = ObvaLio.getApp();
			if (!app.checkSaveFile(true))
				return;
			String filename = app.getFilenameManager().getFilename("sim", 0, FileDialog.LOAD);
			if (filename != null)
				openFile(app, filename);
		}
	};
	public static final Action SAVE = new ObvaLioAction("Save") {
		public void run() {
			save();
		}
	};
	public static final Action SAVE_AS = new ObvaLioAction("Save As...") {
		// Always asks for a name, even when the document already has a file; a name without an
		// extension gets .sim.
		public void run() {
			String filename = askSaveFilename();
			if (filename != null)
				save(filename);
		}
	};
	/** Writes the active window's 3D view (a results window's or the main one) as an image at its size. */
	public static final Action SCREENSHOT = new ObvaLioAction("Save Screenshot...") {
		// The view comes from the active frame when it is a guiFrame showing an IModelView, and
		// otherwise from the application's active view.
		public void run() {
			ObvaLio app = ObvaLio.getApp();
			JFrame frame = app.getActiveFrame();
			View v = frame instanceof guiFrame ? ((guiFrame) frame).getView() : null;
			IModelView mv = (IModelView) (v instanceof IModelView ? v : app.getActiveView());
			guiFileChooser fc = app.getFilenameManager().getFileChooser(getName(), null,
					new String[] {"png", "PNG Files", "jpg", "JPEG Files", "bmp", "BMP Files"});
			if (fc.showSaveDialog(frame) != guiFileChooser.APPROVE_OPTION)
				return;
			// A name typed without an extension gets .png; a name that has one keeps it.
			String filename = withExtension(fc.getFilename(), "png");
			try {
				mv.takeScreenshot(filename, 1);
			} catch (RuntimeException e) {
				app.showErrorMessage("Unable to write " + filename + ": " + e.getMessage(), getName());
			}
		}
	};
	/** Writes the main view's saved views as XML properties "view1".."view4": right, up, focus, scale, distance, perspective. */
	public static final Action EXPORT_SAVED_VIEWS = new ObvaLioAction("Export Saved Views...") {
		public void run() {
			ObvaLio app = ObvaLio.getApp();
			String filename = app.getFilenameManager().getFilename(ObvaLio.XML, 0, FileDialog.SAVE);
			if (filename == null)
				return;
			CameraRecord[] views = getSavedViews();
			Properties p = new Properties();
			// Each non-null view becomes 14 space-separated tokens: right, up, focus and scale as
			// x y z triples, then distance and the perspective flag; a null slot writes no
			// property.
			for (int i = 0; i < views.length; i++) {
				if (views[i] == null)
					continue;
				StringBuilder sb = new StringBuilder();
				for (Tuple3d t : new Tuple3d[] {views[i].right, views[i].up, views[i].focus, views[i].scale})
					sb.append(t.x).append(' ').append(t.y).append(' ').append(t.z).append(' ');
				p.setProperty("view" + (i + 1), sb.append(views[i].distance).append(' ').append(views[i].perspective).toString());
			}
			// The extension is added to the written file only when the chosen name has none.
			try (OutputStream out = new FileOutputStream(withExtension(filename, ObvaLio.XML))) {
				p.storeToXML(out, "ObvaLio saved views");
			} catch (IOException e) {
				app.showErrorMessage("Unable to write " + filename + ": " + e.getMessage(), getName());
			}
		}
	};
	/** Replaces the main view's saved views with those of a file Export Saved Views wrote. */
	public static final Action IMPORT_SAVED_VIEWS = new ObvaLioAction("Import Saved Views...") {
		public void run() {
			ObvaLio app = ObvaLio.getApp();
			String filename = app.getFilenameManager().getFilename(ObvaLio.XML, 0, FileDialog.LOAD);
			if (filename == null)
				return;
			// Views are parsed into a fresh array the size of the current one, so a read or parse
			// error returns before any saved view is replaced.
			CameraRecord[] views = new CameraRecord[getSavedViews().length];
			try (InputStream in = new FileInputStream(filename)) {
				Properties p = new Properties();
				p.loadFromXML(in);
				for (int i = 0; i < views.length; i++) {
					String text = p.getProperty("view" + (i + 1));
					if (text == null)
						continue;
					// Needs at least 14 tokens, 13 numbers then the perspective flag at index 13;
					// fewer tokens or a bad number throws and is reported below.
					String[] s = text.trim().split("\\s+");
					double[] d = new double[13];
					for (int k = 0; k < d.length; k++)
						d[k] = Double.parseDouble(s[k]);
					// Tokens follow the export order, but CameraRecord takes distance (index 12)
					// and perspective before scale (indices 9 to 11).
					views[i] = new CameraRecord(new Vector3d(d[0], d[1], d[2]), new Vector3d(d[3], d[4], d[5]),
							new Point3d(d[6], d[7], d[8]), d[12], Boolean.parseBoolean(s[13]), new Vector3d(d[9], d[10], d[11]));
				}
			} catch (IOException | RuntimeException e) {
				app.showErrorMessage("Unable to read saved views from " + filename + ": " + e.getMessage(), getName());
				return;
			}
			// A view missing from the file stays null here and so clears that saved slot.
			System.arraycopy(views, 0, getSavedViews(), 0, views.length);
		}
	};
	public static final Action PREFERENCES = new ObvaLioAction("Preferences...") {
		public void run() {
			new PreferencesDlg(ObvaLio.getApp().getMainFrame()).doModal();
		}
	};
	public static final Action REGISTER = new ObvaLioAction("Register...") {
		/** A refused or cancelled activation that leaves no licence lets the licence check run again. */
		public void run() {
			ObvaLio app = ObvaLio.getApp();
			ObvaLioLM lm = app.getLicenseManager();
			// The event also fires when the dialog returns 1, so a completed activation is picked
			// up too.
			if (new ActivationDlg(app.getMainFrame(), lm).doModal() == 1 || !lm.isAuthorized())
				app.getEvents().changed(app, ObvaLio.LICENSE);
		}
	};
	public static final Action REMOVE_LICENSE = new ObvaLioAction("Remove License...") {
		/** Checks the licence in, forgets the stored licence settings and lets the licence check run again. */
		public void run() {
			ObvaLio app = ObvaLio.getApp();
			ObvaLioLM lm = app.getLicenseManager();
			if (!lm.isAuthorized()) {
				JOptionPane.showMessageDialog(app.getMainFrame(), Intl.intl("No license to remove.") + "\n" + lm.getDescription(),
						getName(), JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			if (JOptionPane.showConfirmDialog(app.getMainFrame(), Intl.intl("Remove the license? ObvaLio then needs a new license to go on."),
					getName(), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
				return;
			// The licence is closed first, then the server and directory preferences go back to
			// their defaults before the LICENSE event is sent.
			lm.closeLM();
			app.getPrefs().set(PetraPrefs.LICENSE_SERVER, PetraPrefs.LICENSE_SERVER.defVal);
			app.getPrefs().set(PetraPrefs.LICENSE_DIR, PetraPrefs.LICENSE_DIR.defVal);
			app.getEvents().changed(app, ObvaLio.LICENSE);
		}
	};
	public static final Action CHECK_FOR_UPDATES = new ObvaLioAction("Check For Updates...") {
		public void run() {
			ObvaLio app = ObvaLio.getApp();
			PetraCheckForUpdatesDlg dlg = new PetraCheckForUpdatesDlg(app.getMainFrame(),
					app.getPrefs().getBoolean(PetraPrefs.CHECK_FOR_UPDATES));
			// The check-on-start preference is stored only when the dialog returns 1.
			if (dlg.doModal() == 1)
				app.getPrefs().set(PetraPrefs.CHECK_FOR_UPDATES, dlg.isCheckOnStart());
		}
	};
	public static final Action ABOUT = new ObvaLioAction("About...") {
		public void run() {
			ObvaLio app = ObvaLio.getApp();
			new AboutDlg(app.getMainFrame(), app.getLicenseManager()).doModal();
		}
	};

	// Selection and editing
	public static final Action SELECT_NONE = new ObvaLioAction("Select None") {
		public void run() {
			ObvaLio.document().getSelection().clear();
		}
	};
	public static final Action SEL_BETWEEN_REGIONS = new ObvaLioAction("Select Between Regions") {
		public void run() { MeshTools.selectBetweenRegions(ObvaLio.document()); }
	};
	public static final Action SELECT_MESH_COLUMN = new ObvaLioAction("Select Mesh Column") {
		public void run() { MeshTools.selectColumnsOrLayers(ObvaLio.document(), true); }
	};
	public static final Action SELECT_MESH_LAYER = new ObvaLioAction("Select Mesh Layer") {
		public void run() { MeshTools.selectColumnsOrLayers(ObvaLio.document(), false); }
	};
	public static final Action DELETE = new ObvaLioAction("Delete") {
		public void run() {
			ObvaLioDoc doc = ObvaLio.document();
			Actions actions = doc.getActions();
			// The selected objects go into a list of their own before forceDelete removes the
			// deleted ones from the selection.
			List<Object> objs = new ArrayList<Object>(doc.getSelection().filter(Object.class));
			// replaceDelObjs runs first and a false stops the delete; views update only when
			// forceDelete reports that something was deleted.
			if (actions.replaceDelObjs(doc, objs) && actions.forceDelete(doc, objs))
				doc.updateViews();
		}
	};
	public static final Action EDIT = new ObvaLioAction("Edit...") {
		public void run() {
			// Runs the subclass's default action, when there is one and it is enabled, with this
			// action as the event source.
			Action action = ObvaLio.document().getActions().getDefaultAction();
			if (action != null && action.isEnabled())
				action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getName()));
		}
	};
	public static final Action FILTER_VIS = new ObvaLioAction("Filter Visible Cells...") {
		public void run() { MeshTools.filterVisible(ObvaLio.document()); }
	};
	public static final Action HIDE_CELLS_ABOVE = new ObvaLioAction("Hide Cells Above") {
		public void run() { MeshTools.hideCellsAbove(ObvaLio.document()); }
	};
	public static final Action HIDE = new ObvaLioAction("Hide") {
		public void run() { MeshTools.setVisible(ObvaLio.document(), ObvaLio.document().getSelection().filter(ICell.class), false); }
	};
	public static final Action SHOW_ALL = new ObvaLioAction("Show All") {
		public void run() { MeshTools.setVisible(ObvaLio.document(), ObvaLio.document().getMesh().getCells(), true); }
	};

	// Model
	public static final Action EDIT_BOUNDARY = new ObvaLioAction("Edit Model Boundary...") {
		/** The boundary, the top and the bottom change; the layers and internal boundaries stay. */
		public void run() {
			ObvaLioDoc doc = ObvaLio.document();
			ModelMgr mgr = doc.getModelMgr();
			// Layer 0 is the bottom layer; its Bottom value is the model's bottom.
			Attributes bottom = mgr.getLayers().get(0).getAttributes();
			TablePnl pts = new TablePnl(new String[] {"X", "Y"}, new Class<?>[] {Double.class, Double.class}, 3);
			for (Point2d p : mgr.getBoundary())
				pts.addRow(null, p.x, p.y);
			guiDoubleField top = new guiDoubleField(mgr.getTop().getValue());
			guiDoubleField bot = new guiDoubleField(bottom.getValue("Bottom").getValue());
			guiDialog dlg = new guiDialog(ObvaLio.getApp().getMainFrame(), "Edit Model Boundary", 9) {
				public boolean validateData(boolean showErrors, boolean commit) {
					boolean ok;
					try {
						List<Layer> layers = mgr.getLayers();
						// With several layers, the last layer's bottom is the highest inner
						// surface; with one layer only the new bottom limits the top.
						double highest = layers.size() > 1 ? layers.get(layers.size() - 1).getAttributes().getValue("Bottom").getValue() : bot.getValue();
						// Example: layer bottoms -50, -20, -10 with top 0 and bottom -60 pass,
						// since 0 > max(-10, -60) and -60 < -20; a bottom of -20 fails, as it is
						// not below layer 1's bottom.
						ok = top.getValue() > Math.max(highest, bot.getValue())
								&& (layers.size() < 2 || bot.getValue() < layers.get(1).getAttributes().getValue("Bottom").getValue());
					} catch (RuntimeException e) {
						ok = false;
					}
					if (!ok && showErrors)
						showInvalidEntryMessage(this, "The top must be above every layer's bottom and the bottom below them.");
					return ok && super.validateData(showErrors, commit);
				}
			};
			// The point table sits above the Top and Bottom fields; nothing changes unless the
			// dialog returns 1.
			if (!editDialog(dlg, pts, "Top:", top, "Bottom:", bot))
				return;
			List<Point2d> list = new ArrayList<Point2d>();
			for (int r = 0; r < pts.getRowCount(); r++)
				list.add(new Point2d((Double) pts.getValue(r, 0), (Double) pts.getValue(r, 1)));
			// The selection is cleared, the new bottom is written into layer 0, and then
			// setBoundary applies the points and the new top.
			doc.getSelection().clear();
			bottom.add("Bottom", new ValueConst(bot.getValue()));
			mgr.setBoundary(list, new ValueConst(top.getValue()));
			modelChanged(doc);
		}
	};
	public static final Action EDIT_LAYERS = new ObvaLioAction("Edit Layers...") {
		public void run() {
			List<Attributes> layers = new ArrayList<Attributes>();
			for (Layer l : ObvaLio.document().getModelMgr().getLayers())
				layers.add(l.getAttributes());
			editLayers(layers.toArray(new Attributes[layers.size()]));
		}
	};
	public static final Action EDIT_LAYER = new ObvaLioAction("Properties...") {
		public void run() {
			// The first selected layer; updateEnabled enables this action only when the selection
			// is exactly one layer.
			Layer layer = ObvaLio.document().getSelection().filter(Layer.class).iterator().next();
			editLayers(new Attributes[] {layer.getAttributes()});
		}
	};
	public static final Action SET_TOP_IMAGE = new ObvaLioAction("Set Top Image...") {
		public void run() {
			ObvaLioDoc doc = ObvaLio.document();
			BGImagePnl pnl = new BGImagePnl();
			// Null attributes go to the panel when the document has no top image yet.
			pnl.loadValues(doc.getModelMgr().getBounds(), doc.getTopImg() == null ? null : doc.getTopImg().getAttributes());
			if (!editDialog(new guiDialog(ObvaLio.getApp().getMainFrame(), "Set Top Image", 9), pnl))
				return;
			doc.setTopImg(new BackgroundImage(pnl.saveValues()));
			modelChanged(doc);
		}
	};
	public static final Action REMOVE_TOP_IMAGE = new ObvaLioAction("Remove Top Image") {
		public void run() {
			ObvaLioDoc doc = ObvaLio.document();
			doc.setTopImg(null);
			modelChanged(doc);
		}
	};
	public static final Action ADD_INTERNAL_BOUNDARY = new ObvaLioAction("Add Internal Boundary...") {
		/** A plane through a point, across a normal, clipped to the model. */
		public void run() {
			ObvaLioDoc doc = ObvaLio.document();
			ModelMgr mgr = doc.getModelMgr();
			AABox bounds = mgr.getBounds();
			guiTextField name = new guiTextField();
			// The default name counts the existing internal boundaries; e.g. with two already
			// present it is Internal Boundary 3.
			name.setText("Internal Boundary " + (mgr.getInternalBoundaries().size() + 1));
			// The point starts at the centre of the model's box and the normal at (1, 0, 0).
			guiDoubleField[] fields = {new guiDoubleField((bounds.getMinX() + bounds.getMaxX()) / 2), new guiDoubleField((bounds.getMinY() + bounds.getMaxY()) / 2),
					new guiDoubleField((bounds.getMinZ() + bounds.getMaxZ()) / 2), new guiDoubleField(1), new guiDoubleField(0), new guiDoubleField(0)};
			guiDialog dlg = new guiDialog(ObvaLio.getApp().getMainFrame(), "Add Internal Boundary", 9) {
				public boolean validateData(boolean showErrors, boolean commit) {
					boolean ok = !name.getText().trim().isEmpty();
					try {
						// The normal's squared length must be positive, so (0, 0, 0) is refused.
						ok &= fields[3].getValue() * fields[3].getValue() + fields[4].getValue() * fields[4].getValue() + fields[5].getValue() * fields[5].getValue() > 0;
						// Reading every field makes any that cannot be read throw here, which
						// marks the entry invalid.
						for (guiDoubleField field : fields)
							field.getValue().doubleValue();
					} catch (RuntimeException e) {
						ok = false;
					}
					if (!ok && showErrors)
						showInvalidEntryMessage(this, "A name, a point and a non-zero normal are needed.");
					return ok && super.validateData(showErrors, commit);
				}
			};
			if (!editDialog(dlg, null, "Name:", name, "Point X:", fields[0], "Point Y:", fields[1], "Point Z:", fields[2],
					"Normal X:", fields[3], "Normal Y:", fields[4], "Normal Z:", fields[5]))
				return;
			double nx = fields[3].getValue(), ny = fields[4].getValue(), nz = fields[5].getValue();
			// The plane is n·x + d = 0 with d = -(n·p); e.g. normal (0, 0, 1) through (0, 0, 5)
			// gives d = -5, the plane z = 5.
			mgr.addInternalBoundary(name.getText().trim(), new Plane3d(nx, ny, nz,
					-(nx * fields[0].getValue() + ny * fields[1].getValue() + nz * fields[2].getValue())));
			modelChanged(doc);
		}
	};
	public static final Action REGEN_MODEL = new ObvaLioAction("Regenerate Model") {
		public void run() {
			ObvaLioDoc doc = ObvaLio.document();
			doc.getModelMgr().regenerate();
			modelChanged(doc);
		}
	};
	public static final Action CREATE_MESH = new ObvaLioAction("Create Mesh...") {
		public void run() {
			CreateMeshDialog dlg = new CreateMeshDialog(ObvaLio.getApp().getMainFrame(), ObvaLio.document());
			// The mesh is created only when the dialog returns 1.
			if (dlg.doModal() == 1)
				dlg.createMesh();
		}
	};
	/** Copies the materials of a model file into the document; one of the same name takes the copied values. */
	public static final Action COPY_MATERIALS = new ObvaLioAction("Copy Materials...") {
		public void run() {
			ObvaLio app = ObvaLio.getApp();
			File file = app.getFilenameManager().getOpenFile(app.getMainFrame(), new String[] {"sim", "Model File"});
			if (file == null)
				return;
			// from is the other model file, read in full only for its materials; any read
			// exception is reported and stops the copy.
			ObvaLioDoc doc = ObvaLio.document(), from;
			try {
				from = SimFile.read(file.getAbsolutePath());
			} catch (Exception e) {
				app.showErrorMessage("Unable to read " + file + ": " + e, getName());
				return;
			}
			// Names match ignoring case; when several own materials match, the last one found
			// receives the values.
			for (Attributes m : from.getMaterials()) {
				Attributes same = null;
				for (Attributes own : doc.getMaterials())
					if (own.getString("TOUGH_MATNAME").equalsIgnoreCase(m.getString("TOUGH_MATNAME")))
						same = own;
				// An unmatched material's attribute set is added to the document as read from the
				// other file.
				if (same == null)
					doc.getMaterials().add(m);
				else
					Attributes.copyAttributes(m, same);
			}
			modelChanged(doc);
		}
	};
	public static final Action VIEW_LABELS = new ObvaLioAction("Labels...") {
		public void run() {
			ObvaLioDoc doc = ObvaLio.document();
			TablePnl table = new TablePnl(new String[] {"Text", "X", "Y", "Z"},
					new Class<?>[] {String.class, Double.class, Double.class, Double.class}, 0);
			for (int i = 0; i < doc.getLabels().size(); i++) {
				Labels.Entry entry = Labels.getLabel(doc, i);
				table.addRow(null, entry.text, entry.x, entry.y, entry.z);
			}
			if (!editDialog(new guiDialog(ObvaLio.getApp().getMainFrame(), "Labels", 9), table))
				return;
			// Events pause while every label is removed from the end and the table's rows are
			// added in order, then resume before a single modelChanged.
			ObvaLio.getApp().pauseEvents();
			while (!doc.getLabels().isEmpty())
				Labels.removeLabel(doc, doc.getLabels().size() - 1);
			for (int r = 0; r < table.getRowCount(); r++)
				Labels.addLabel(doc, (String) table.getValue(r, 0), (Double) table.getValue(r, 1), (Double) table.getValue(r, 2),
						(Double) table.getValue(r, 3));
			ObvaLio.getApp().resumeEvents();
			modelChanged(doc);
		}
	};
	public static final Action EXTRACT_IB_GEOM = new ObvaLioAction("Extract Internal Boundary Geometry...") {
		/** Writes the triangles of the selected internal boundaries (all when none is selected), one a line. */
		public void run() {
			ObvaLioDoc doc = ObvaLio.document();
			Collection<InternalBoundary> ibs = doc.getSelection().filter(InternalBoundary.class);
			if (ibs.isEmpty())
				ibs = doc.getModelMgr().getInternalBoundaries();
			guiFileChooser fc = new guiFileChooser("txt", "Text Files");
			if (fc.showSaveDialog(ObvaLio.getApp().getMainFrame()) != guiFileChooser.APPROVE_OPTION)
				return;
			// Each boundary gets a '# name' line, then one line per triangle with its three
			// corners' x y z, corners separated by two spaces.
			try (PrintWriter out = new PrintWriter(fc.getSelectedFile())) {
				for (InternalBoundary ib : ibs) {
					out.println("# " + ib.getName());
					for (Triangle t : GeomUtil.getTriangles(1e-09, GeomUtil.explode(ib.getGeometry(), IFace.class)))
						out.printf("%s %s %s  %s %s %s  %s %s %s%n", t.p1.x, t.p1.y, t.p1.z, t.p2.x, t.p2.y, t.p2.z, t.p3.x, t.p3.y, t.p3.z);
				}
			} catch (IOException e) {
				ObvaLio.getApp().showErrorMessage("Unable to write " + fc.getSelectedFile() + ": " + e.getMessage(), getName());
			}
		}
	};

	// Properties and results
	public static final Action PLOT_3D_PROPERTIES = new ObvaLioResultsAction("Plot 3D Properties") {
		// plot3d is true here, so the window plots the cell properties rather than results.
		protected Window constructFrame(Frame owner) {
			return resultsFrame("3D Property Plots", new obvalio.gui.resultsview.CellPropertyData(ObvaLio.document()), true);
		}
	};
	public static final Action RESULTS_3D = new ObvaLioResultsAction("3D Results") {
		protected Window constructFrame(Frame owner) throws CanceledException, IOException {
			// Loading the results can be cancelled or throw an IOException;
			// ObvaLioResultsAction.run handles both.
			return resultsFrame("3D Results", ToughDoc.getToughDoc().get3DResultsData(), false);
		}
	};

	/** A results window on data (plot3d: the cell properties), listed with the document's views. */
	private static Window resultsFrame(String title, obvalio.results.Data3D data, boolean plot3d) {
		ObvaLio app = ObvaLio.getApp();
		// The results window is built on the application's active model view.
		obvalio.gui.resultsview.ResultsFrame f = new obvalio.gui.resultsview.ResultsFrame(title,
				(IModelView) app.getActiveView(), data, app.getColorManager(), plot3d);
		app.getDocument().addView(f.getView());
		app.addFrame(f);
		return f;
	}

	/**
	 * Cleared by fileUsed after every open or save; getForceSavePrompt reads it.
	 */
	private static boolean s_forceSavePrompt;

	public abstract JPopupMenu getPopupMenu();

	public abstract Action getDefaultAction();

	/**
	 * Throws in this base class; editLayers asks the document's actions object for its editor
	 * here.
	 */
	public IEditor getLayerEditor() {
		throw new UnsupportedOperationException("gap");
	}

	/**
	 * Sets each shared action from the selection and whether a mesh exists; e.g. Select Mesh
	 * Column, Select Mesh Layer and Hide need a mesh and a selection of cells only, while Filter
	 * Visible, Hide Cells Above and Show All need only the mesh.
	 */
	public void updateEnabled(ObvaLioDoc doc) {
		Selection sel = doc.getSelection();
		boolean mesh = doc.getMesh() != null;
		SELECT_NONE.setEnabled(sel.getNum(Object.class) > 0);
		DELETE.setEnabled(isDeleteEnabled(doc));
		EDIT.setEnabled(getDefaultAction() != null);
		EDIT_LAYER.setEnabled(sel.isExclusiveSingle(Layer.class));
		REMOVE_TOP_IMAGE.setEnabled(doc.getTopImg() != null);
		SEL_BETWEEN_REGIONS.setEnabled(mesh && sel.isExclusive(LayerRegion.class));
		setEnabled(mesh && sel.isExclusive(ICell.class), SELECT_MESH_COLUMN, SELECT_MESH_LAYER, HIDE);
		setEnabled(mesh, FILTER_VIS, HIDE_CELLS_ABOVE, SHOW_ALL);
	}

	/**
	 * Called for any observed event; it re-derives every enabled state from the current document.
	 */
	public void update(Events events) {
		updateEnabled(ObvaLio.document());
	}

	/** True when the selection holds only the given tree node. */
	protected boolean isSelectionExclusive(ObvaLioDoc doc, Object node) {
		Selection sel = doc.getSelection();
		// Exactly one object must be selected, and it must be node.
		return sel.getNum(Object.class) == 1 && sel.contains(node);
	}

	protected boolean isDeleteEnabled(ObvaLioDoc doc) {
		// In this base class only internal boundaries can be deleted.
		return doc.getSelection().getNum(InternalBoundary.class) > 0;
	}

	/** Deletes the objects without asking; true when any was deleted. */
	protected boolean forceDelete(ObvaLioDoc doc, Collection<?> objs) {
		// Only the internal boundaries among objs are handled; other objects are left as they are.
		Collection<InternalBoundary> ibs = theUtil.filter(objs, InternalBoundary.class);
		if (ibs.isEmpty())
			return false;
		// The selection drops them before the model removes them, and the document is then marked
		// modified.
		doc.getSelection().removeAll(ibs);
		doc.getModelMgr().removeInternalBoundaries(ibs);
		doc.setModified();
		return true;
	}

	/** Gets what replaces the deleted objects where they are used; false aborts the delete. */
	protected boolean replaceDelObjs(ObvaLioDoc doc, Collection<?> objs) {
		// This base version asks nothing and always lets the delete go on.
		return true;
	}

	public static Icon getIcon(String path) {
		// The class loader resolves the path from the classpath root, so it takes no leading
		// slash.
		URL url = Actions.class.getClassLoader().getResource(path);
		return url == null ? null : new ImageIcon(url);
	}

	/**
	 * Gives every listed action the same state.
	 */
	public static void setEnabled(boolean enabled, Action... actions) {
		for (Action a : actions)
			a.setEnabled(enabled);
	}

	public static boolean getForceSavePrompt() {
		return s_forceSavePrompt;
	}

	public static void createNewModel(ObvaLioDoc doc) {
		ObvaLio app = ObvaLio.getApp();
		// The document becomes current, counts as unmodified and has no file, so a later Save asks
		// for a name; its views update last. openFile sets the file afterwards through fileUsed.
		app.setDocument(doc);
		doc.clearModified();
		app.setFilename(null);
		app.getFilenameManager().setFilename("sim", null);
		doc.updateViews();
	}

	/** Marks the document changed and shows the change in its views and the actions' states. */
	private static void modelChanged(ObvaLioDoc doc) {
		doc.setModified();
		doc.updateViews();
		doc.getActions().updateEnabled(doc);
	}

	/** Shows the dialog with the panel (may be null) above labelled fields; true after OK. */
	private static boolean editDialog(guiDialog dlg, guiPanel pnl, Object... labelsAndFields) {
		// The panel spans both columns of row 0; each label goes in column 0 and its field in
		// column 1 on rows 1, 3, 5 and so on, since the row is 1 + i with i stepping by 2.
		guiPanel p = new guiPanel(new GridBagLayout());
		if (pnl != null)
			GridBagUtil.add(p, pnl, 0, 0, 2, 1, 6, 6, 6, 6, GridBagConstraints.BOTH, 1, 1);
		// labelsAndFields must alternate a String label and a Component field.
		for (int i = 0; i < labelsAndFields.length; i += 2) {
			GridBagUtil.add(p, new JLabel((String) labelsAndFields[i]), 0, 1 + i, 1, 1, 6, 12, 0, 6);
			GridBagUtil.add(p, (Component) labelsAndFields[i + 1], 1, 1 + i, 1, 1, 6, 0, 0, 12,
					GridBagConstraints.HORIZONTAL, 1, 0);
		}
		dlg.getDialogPane().add(p, BorderLayout.CENTER);
		return dlg.doModal() == 1;
	}

	/** Edits a run of the layers (bottom first) with the layer editor and puts the result in its place. */
	@SuppressWarnings("unchecked")
	private static void editLayers(Attributes[] data) {
		ObvaLioDoc doc = ObvaLio.document();
		IEditor<Attributes[]> ed = doc.getActions().getLayerEditor();
		ed.init(data);
		guiPanel pnl = new guiPanel(new BorderLayout());
		pnl.add(ed.getEditorPanel(), BorderLayout.CENTER);
		if (!editDialog(new guiDialog(ObvaLio.getApp().getMainFrame(), "Edit Layers", 9), pnl))
			return;
		// The editor's result may hold more or fewer layers than it was given.
		Attributes[] res = ed.commit(data);
		List<Attributes> layers = new ArrayList<Attributes>();
		for (Layer l : doc.getModelMgr().getLayers())
			layers.add(l.getAttributes());
		// data must be a consecutive run of the model's layers starting at data[0]; e.g. layers
		// [A, B, C, D], data [B, C] and result [X, Y, Z] give [A, X, Y, Z, D].
		int lo = layers.indexOf(data[0]);
		layers.subList(lo, lo + data.length).clear();
		layers.addAll(lo, Arrays.asList(res));
		// The selection is cleared before setLayers replaces the whole layer list.
		doc.getSelection().clear();
		doc.getModelMgr().setLayers(layers);
		modelChanged(doc);
	}

	/** Opens a model file as the document; false, after a message, when it cannot be read. */
	public static boolean openFile(ObvaLio app, String filename) {
		// The absolute path becomes the document's file through fileUsed once the read succeeds.
		String path = new File(filename).getAbsolutePath();
		ObvaLioDoc doc;
		try {
			doc = SimFile.read(path);
		} catch (Exception e) {
			// Any exception from reading is caught, and the current document stays open.
			e.printStackTrace();
			app.showErrorMessage("Unable to open " + path + ": " + e, "Open");
			return false;
		}
		createNewModel(doc);
		fileUsed(app, path);
		return true;
	}

	/** Saves to the document's file, asking for one when it has none; false when not saved. */
	public static boolean save() {
		// Short-circuits: when no name is chosen nothing is written and the result is false.
		String filename = getSaveFilename();
		return filename != null && save(filename);
	}

	/** Writes the document to the file, which becomes its file; false, after a message, when it fails. */
	public static boolean save(String filename) {
		ObvaLio app = ObvaLio.getApp();
		String path = new File(filename).getAbsolutePath();
		try {
			SimFile.write(ObvaLio.document(), path);
		} catch (IOException e) {
			e.printStackTrace();
			app.showErrorMessage("Unable to save " + path + ": " + e, "Save");
			return false;
		}
		// The document counts as unmodified only after the write succeeded.
		ObvaLio.document().clearModified();
		fileUsed(app, path);
		return true;
	}

	/** The document's file, or for a new document one asked for; null when none is chosen. */
	public static String getSaveFilename() {
		String filename = ObvaLio.getApp().getFilename();
		return filename != null ? filename : askSaveFilename();
	}

	private static String askSaveFilename() {
		String filename = ObvaLio.getApp().getFilenameManager().getFilename("sim", 0, FileDialog.SAVE);
		// A chosen name without an extension gets .sim.
		return filename == null ? null : withExtension(filename, "sim");
	}

	private static String withExtension(String filename, String ext) {
		// Adds a dot and ext only when the second part from splitFilename is empty; e.g. model
		// with sim gives model.sim.
		return FilenameManager.splitFilename(filename)[1].isEmpty() ? filename + "." + ext : filename;
	}

	private static void fileUsed(ObvaLio app, String path) {
		// Runs after each successful open or save: clears the force-save flag and records the path
		// with the application and the filename manager's sim entry.
		s_forceSavePrompt = false;
		app.setFilename(path);
		app.getFilenameManager().setFilename("sim", path);
		app.usedFile(path);
	}

	private static CameraRecord[] getSavedViews() {
		// The active view must be an IModelView; IMPORT_SAVED_VIEWS copies its parsed views into
		// the array returned here.
		return ((IModelView) ObvaLio.getApp().getActiveView()).getActions().getSavedViews();
	}

	public static void importReactAs20(String filename) {
		importReactAs(filename, false);
	}

	public static void importReactAs30(String filename) {
		importReactAs(filename, true);
	}

	/** Opens a TOUGHREACT model file as a new, unsaved V2 or V3 model, its zones and components converted. */
	private static void importReactAs(String filename, boolean v3) {
		if (filename == null)
			return;
		ObvaLio app = ObvaLio.getApp();
		ToughDoc doc;
		try {
			// The file must hold a ToughDoc; any other document fails the cast, which is caught
			// and reported.
			doc = (ToughDoc) SimFile.read(new File(filename).getAbsolutePath());
		} catch (Exception e) {
			e.printStackTrace();
			app.showErrorMessage("Unable to open " + filename + ": " + e, "Import TOUGHREACT");
			return;
		}
		T2React old = doc.getEOS().getT2React();
		// Only TOUGHREACT data that exists and is not a T2ReactV2 is converted.
		if (old == null || old instanceof T2ReactV2) {
			app.showErrorMessage(filename + " is not a TOUGHREACT V1 model.", "Import TOUGHREACT");
			return;
		}
		doc.getEOS().setT2React(convertReact(doc, old, v3));
		// createNewModel leaves the converted model with no file, so Save asks for a new name.
		createNewModel(doc);
	}

	/** The V2 (or V3) form of a document's TOUGHREACT data; zone references in its attribute sets follow. */
	static T2React convertReact(ToughDoc doc, T2React old, boolean v3) {
		// The V2 or V3 constructor fills mapping from each old zone attribute set to its new one.
		Map<Attributes, Attributes> mapping = new HashMap<Attributes, Attributes>();
		T2React react = v3 ? new T2ReactV3(old, mapping) : new T2ReactV2(old, mapping);
		// The null zone is mapped too, so references to it are swapped like any other zone.
		mapping.put(old.getNullAttr(), react.getNullAttr());
		// The sets to update are the defaults, every layer region's and every cell's, by id from 0
		// to getTotalNumCells() - 1.
		List<Attributes> sets = new ArrayList<Attributes>();
		sets.add(doc.getDefaultAttributes());
		for (LayerRegion r : doc.getModelMgr().getLayerRegions())
			sets.add(r.getAttributes());
		for (int id = 0; id < doc.getTotalNumCells(); id++)
			sets.add(doc.getAttributes(doc.getCell(id)));
		// For each of the 8 zone types, a referenced zone found in mapping is replaced by
		// mapping's value; e.g. a cell whose mineral zone is old zone Z now holds Z's counterpart.
		// Unmapped references stay as they are.
		for (Attributes attrs : sets)
			for (int type = 0; type < 8; type++) {
				Attributes zone = mapping.get(attrs.get(Zone.constForZone(type)));
				if (zone != null)
					attrs.add(Zone.constForZone(type), zone);
			}
		return react;
	}

	/**
	 * An action whose work is done by run(); updateEnabled sets its state from the document.
	 */
	public abstract static class ObvaLioAction extends AbstractAction implements Runnable {
		public ObvaLioAction(String name) {
			super(name);
		}

		public ObvaLioAction(String name, Icon icon) {
			super(name, icon);
		}

		public String getName() {
			return (String) getValue(NAME);
		}

		/**
		 * Every trigger goes through run, which EDIT also reaches by calling actionPerformed on
		 * the default action.
		 */
		public void actionPerformed(ActionEvent e) {
			run();
		}

		protected void updateEnabled(ObvaLioDoc doc) {
		}
	}

	/**
	 * An action that opens a results window built by constructFrame.
	 */
	public abstract static class ObvaLioResultsAction extends ObvaLioAction {
		public ObvaLioResultsAction(String name) {
			super(name);
		}

		public ObvaLioResultsAction(String name, Icon icon) {
			super(name, icon);
		}

		protected abstract Window constructFrame(Frame owner) throws CanceledException, IOException;

		/** Builds the window and shows it beside the main window; a cancel shows nothing, a read error is reported. */
		public void run() {
			ObvaLio app = ObvaLio.getApp();
			try {
				Window w = constructFrame(app.getMainFrame());
				// The window is placed relative to the main window before it shows.
				w.setLocationRelativeTo(app.getMainFrame());
				w.setVisible(true);
			} catch (CanceledException e) {
			} catch (IOException e) {
				melvotra.gui.guiUtil.showError(app, Intl.intl("Error"), Intl.intl("Unable to read the results."), e);
			}
		}
	}

	/**
	 * Opens a manual file or a web page.
	 */
	public static class OpenExternalLinkAction extends AbstractAction {
		public enum Type { FILE, URL }

		private final Type d_type;
		private final String[] d_targets;

		public OpenExternalLinkAction(String name, Type type, String... targets) {
			super(name);
			d_type = type;
			d_targets = targets;
		}

		/** A file opens from the first of the targets that exists; a failure, or no desktop support, is reported. */
		public void actionPerformed(ActionEvent e) {
			try {
				if (d_type == Type.URL) {
					// A URL link opens only the first target, in the desktop browser.
					Desktop.getDesktop().browse(new URI(d_targets[0]));
					return;
				}
				// Targets are tried in order, and the first that is an existing file opens.
				for (String target : d_targets) {
					if (new File(target).isFile()) {
						Desktop.getDesktop().open(new File(target));
						return;
					}
				}
				// With no file found, this exception falls into the same catch that reports every
				// other failure, such as a bad URI or no desktop support.
				throw new FileNotFoundException(Intl.intl("not found"));
			} catch (Exception ex) {
				ex.printStackTrace();
				// The message lists every target along with the exception's localized message.
				JOptionPane.showMessageDialog(ObvaLio.getApp().getMainFrame(),
						Intl.intl("Cannot open") + " " + String.join(", ", d_targets) + ":\n" + ex.getLocalizedMessage(),
						Intl.intl("Error Opening Link"), JOptionPane.ERROR_MESSAGE);
			}
		}
	}
}
