/*
 * Selects or hides mesh cells for the model view. Each instance tool turns a key function into a
 * Swing action that gathers the keys of the selected cells, then selects every visible cell whose
 * key matches. The static commands work on the document's mesh, and the layer and column ones cast
 * it to a layered mesh. Every selection goes through select, which keeps only cells passing the
 * view's visible-cell filter and replaces the whole selection while events are paused. Every
 * visibility change goes through setVisible, which writes the "Visible" attribute and sends a
 * visibility event per cell.
 */
package obvalio.gui.modelview.tools;

import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.vecmath.Point3d;

import obvalio.core.Attributes;
import obvalio.gui.ObvaLio;
import obvalio.gui.ObvaLioDoc;
import obvalio.gui.modelview.ModelView;
import obvalio.mesh.ICell;
import obvalio.mesh.IConnection;
import obvalio.mesh.ILayeredMesh;
import obvalio.mesh.IMesh;
import obvalio.model.LayerRegion;

import melvotra.geometry.AABox;
import melvotra.gui.GridBagUtil;
import melvotra.gui.guiDialog;
import melvotra.gui.guiDoubleField;
import melvotra.gui.guiLabel;
import melvotra.gui.guiPanel;

/**
 * Cell picking tools of a model view, working on the mesh the supplier gives; and the main
 * window's cell selection and visibility commands on the document's mesh.
 */
public class MeshTools {
	private final ModelView d_mv;
	private final Supplier<IMesh> d_mesh;

	public MeshTools(ModelView mv, Supplier<IMesh> mesh) {
		d_mv = mv;
		d_mesh = mesh;
	}

	public Action getSelectCellX() {
		// The key is the list [y, z], and lists compare element by element, so a cell at (5, 2, 3)
		// matches every cell with y exactly 2.0 and z exactly 3.0, whatever its x.
		return tool("Select Cells in X", c -> java.util.Arrays.asList(c.getNode().y, c.getNode().z));
	}

	public Action getSelectCellY() {
		return tool("Select Cells in Y", c -> java.util.Arrays.asList(c.getNode().x, c.getNode().z));
	}

	public Action getSelectCellLayer() {
		// The cast runs each time the tool is used, so these two tools need the supplied mesh to
		// be layered.
		return tool("Select Layer", c -> ((ILayeredMesh) d_mesh.get()).layerOf(c));
	}

	public Action getSelectCellCol() {
		return tool("Select Column", c -> ((ILayeredMesh) d_mesh.get()).columnOf(c));
	}

	public void close() {
	}

	/** Selects the visible cells sharing a key (row, layer or column) with a selected cell. */
	private Action tool(String name, Function<ICell, Object> key) {
		return new AbstractAction(name) {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				ObvaLioDoc doc = ObvaLio.document();
				// With no selected cells the key set stays empty, so no cell matches and select
				// ends with an empty selection.
				Set<Object> keys = new HashSet<Object>();
				for (ICell c : doc.getSelection().filter(ICell.class))
					keys.add(key.apply(c));
				select(doc, c -> keys.contains(key.apply(c)));
			}
		};
	}

	/** Selects the visible cells in the columns (or layers) of the selected cells. */
	public static void selectColumnsOrLayers(ObvaLioDoc doc, boolean columns) {
		ILayeredMesh mesh = (ILayeredMesh) doc.getMesh();
		Set<Integer> ixs = new HashSet<Integer>();
		for (ICell c : doc.getSelection().filter(ICell.class))
			ixs.add(columns ? mesh.columnOf(c) : mesh.layerOf(c));
		select(doc, c -> ixs.contains(columns ? mesh.columnOf(c) : mesh.layerOf(c)));
	}

	/** Selects the visible cells of the selected regions that border a cell of another selected region. */
	public static void selectBetweenRegions(ObvaLioDoc doc) {
		Set<Attributes> rgns = new HashSet<Attributes>();
		for (LayerRegion r : doc.getSelection().filter(LayerRegion.class))
			rgns.add(r.getAttributes());
		Set<ICell> cells = new HashSet<ICell>();
		for (IConnection cxn : doc.getMesh().getConnections(c -> true)) {
			// A cell's region is the parent of its attributes, and regions are compared by
			// reference with the selected regions' attributes.
			Attributes ra = doc.getAttributes(cxn.getCellA()).getParent(), rb = doc.getAttributes(cxn.getCellB()).getParent();
			// Only connections that join two different selected regions count; both of their cells
			// are kept.
			if (ra != rb && rgns.contains(ra) && rgns.contains(rb)) {
				cells.add(cxn.getCellA());
				cells.add(cxn.getCellB());
			}
		}
		select(doc, cells::contains);
	}

	/** Hides the cells in layers above the highest layer of the selected cells. */
	public static void hideCellsAbove(ObvaLioDoc doc) {
		ILayeredMesh mesh = (ILayeredMesh) doc.getMesh();
		// -1 means no selected cell. Selected cells in layers 2 and 5 give 5, and only cells with
		// a layer index above 5 are hidden; with no selection nothing is hidden.
		int top = -1;
		for (ICell c : doc.getSelection().filter(ICell.class))
			top = Math.max(top, mesh.layerOf(c));
		final int max = top;
		if (max >= 0)
			setVisible(doc, mesh.getCells(c -> mesh.layerOf(c) > max), false);
	}

	/** Asks for x, y and z ranges and hides the visible cells whose centres lie outside them. */
	public static void filterVisible(ObvaLioDoc doc) {
		// The box of all cell centres fills the dialog's fields with the mesh extent, minimum row
		// first.
		AABox box = new AABox();
		for (ICell c : doc.getMesh().getCells())
			box.add(c.getNode());
		guiDialog dlg = new guiDialog(ObvaLio.getApp().getMainFrame(), "Filter Visible Cells", 9);
		guiPanel p = new guiPanel(new GridBagLayout());
		String[] labels = { "X", "Y", "Z" };
		Point3d[] ends = { box.getMin(), box.getMax() };
		guiDoubleField[][] fields = new guiDoubleField[3][2];
		GridBagUtil.add(p, new guiLabel("Minimum"), 1, 0, 1, 1, 0, 4, 0, 0);
		GridBagUtil.add(p, new guiLabel("Maximum"), 2, 0, 1, 1, 0, 4, 0, 0);
		for (int a = 0; a < 3; a++) {
			GridBagUtil.add(p, new guiLabel(labels[a] + ":"), 0, a + 1, 1, 1, 4, 0, 4, 8);
			for (int e = 0; e < 2; e++) {
				double[] v = new double[3];
				ends[e].get(v);
				fields[a][e] = new guiDoubleField(v[a]);
				fields[a][e].setColumns(10);
				GridBagUtil.add(p, fields[a][e], e + 1, a + 1, 1, 1, 4, 4, 4, 0);
			}
		}
		dlg.getDialogPane().add(p);
		// Any result but 1 leaves visibility as it was.
		if (dlg.doModal() != 1)
			return;
		double[][] range = new double[3][2];
		// Any runtime failure reading a field is reported as an invalid entry, and nothing is
		// hidden.
		try {
			for (int a = 0; a < 3; a++)
				for (int e = 0; e < 2; e++)
					range[a][e] = fields[a][e].getValue();
		} catch (RuntimeException ex) {
			guiDialog.showInvalidEntryMessage(ObvaLio.getApp().getMainFrame(), "Each range needs two numbers.");
			return;
		}
		// A cell is hidden only if its centre lies outside some axis range and it is visible now.
		// Bounds are inclusive: with x from 0 to 10, a centre at x = 10 stays, and one at x = 12
		// is hidden.
		setVisible(doc, doc.getMesh().getCells(c -> {
			double[] v = new double[3];
			c.getNode().get(v);
			for (int a = 0; a < 3; a++)
				if (v[a] < range[a][0] || v[a] > range[a][1])
					return ObvaLioDoc.VISIBLE_CELL_FILTER.test(c);
			return false;
		}), false);
	}

	/** Sets the cells' "Visible" attribute (removed when shown) and tells the views. */
	public static void setVisible(ObvaLioDoc doc, Collection<ICell> cells, boolean visible) {
		// Pausing holds the per-cell change events until all cells are updated.
		ObvaLio.getApp().pauseEvents();
		for (ICell c : cells) {
			if (visible)
				doc.getAttributes(c).remove("Visible");
			else
				doc.getAttributes(c).add("Visible", Boolean.FALSE);
			ObvaLio.getApp().getEvents().changed(c, ObvaLio.VISIBILITY);
		}
		ObvaLio.getApp().resumeEvents();
		// The document is marked modified once, after the whole batch.
		doc.setModified();
	}

	private static void select(ObvaLioDoc doc, Predicate<ICell> filter) {
		Predicate<ICell> vis = ModelView.getInstance().getVisibleCellFilter(doc);
		// The matching cells are gathered into a list before the selection is cleared.
		List<ICell> cells = new ArrayList<ICell>(doc.getMesh().getCells(c -> filter.test(c) && vis.test(c)));
		ObvaLio.getApp().pauseEvents();
		doc.getSelection().clear();
		for (ICell c : cells)
			doc.getSelection().add(c);
		ObvaLio.getApp().resumeEvents();
	}
}
