/*
 * Shows the document as a JTree outline and keeps the tree selection and the document's Selection
 * in step in both directions. update(Document) rebuilds the whole model, expands every row and
 * reapplies the selection. Tree selection changes copy the nodes' objects into the Selection, and
 * application selection events reselect the matching nodes. The d_syncing flag is set while either
 * side is being changed so the change does not echo back. Subclasses extend addNodes with their
 * own groups, and close detaches every listener the constructor registered.
 */
package obvalio.gui;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import obvalio.core.Attributes;
import obvalio.model.InternalBoundary;
import obvalio.model.Layer;
import obvalio.model.LayerRegion;
import obvalio.model.Material;
import obvalio.model.Selection;
import obvalio.model.StatRegion;
import obvalio.model.Well;

import melvotra.gui.Document;
import melvotra.gui.View;
import melvotra.util.Events;
import melvotra.util.IEventObserver;

/**
 * The outline of the document in the main window's tree.
 */
public abstract class TreeView implements View, IEventObserver {
	// Tree node tokens, compared by reference in the selection
	public static final Object LAYER_NODE = new Object();
	public static final Object MATERIAL_NODE = new Object();
	public static final Object WELL_NODE = new Object();
	public static final Object STATS_NODE = new Object();
	public static final Object INTERNAL_BOUNDARY_NODE = new Object();

	protected final ObvaLioDoc d_doc;
	protected final JTree d_tree;
	/**
	 * True while this view itself is changing the tree model, the tree selection or the document
	 * selection; the listeners ignore changes while it is set.
	 */
	private boolean d_syncing;
	private final TreeSelectionListener d_selListener = e -> treeSelected();
	private final MouseListener d_mouseListener = new MouseAdapter() {
		public void mousePressed(MouseEvent e) {
			mouse(e);
		}
		public void mouseReleased(MouseEvent e) {
			mouse(e);
		}
	};

	public TreeView(ObvaLioDoc doc, JTree tree) {
		d_doc = doc;
		d_tree = tree;
		d_tree.addTreeSelectionListener(d_selListener);
		d_tree.addMouseListener(d_mouseListener);
		// The view stays registered with the application's events until close is called.
		ObvaLio.getApp().getEvents().addObserver(this);
	}

	public boolean close() {
		ObvaLio.getApp().getEvents().removeObserver(this);
		d_tree.removeMouseListener(d_mouseListener);
		d_tree.removeTreeSelectionListener(d_selListener);
		// The empty model has a null root, so a later showSelection finds nothing to select.
		d_tree.setModel(new DefaultTreeModel(null));
		return true;
	}

	public void update(Document document) {
		DefaultMutableTreeNode root = addNode(null, null, Intl.intl("Model"));
		addNodes(root);
		// Replacing the model changes the tree selection, which without the flag would run
		// treeSelected and empty the document's selection.
		d_syncing = true;
		d_tree.setModel(new DefaultTreeModel(root));
		d_syncing = false;
		// getRowCount grows as rows expand, so the loop also reaches the rows it reveals and opens
		// every level.
		for (int i = 0; i < d_tree.getRowCount(); i++)
			d_tree.expandRow(i);
		showSelection();
	}

	public void update(Events events) {
		// Skips the selection events that treeSelected itself causes.
		if (!d_syncing && events.getEvents(Object.class).hasChangedObjs(ObvaLio.SELECTION))
			showSelection();
	}

	/** Selects the nodes of the document's selected objects. */
	private void showSelection() {
		List<TreePath> paths = new ArrayList<TreePath>();
		Object root = d_tree.getModel().getRoot();
		if (root != null)
			for (Enumeration<TreeNode> e = ((DefaultMutableTreeNode) root).depthFirstEnumeration(); e.hasMoreElements();) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
				// The root has a null user object and is skipped; group tokens are matched like
				// any other object.
				if (node.getUserObject() != null && d_doc.getSelection().contains(node.getUserObject()))
					paths.add(new TreePath(node.getPath()));
			}
		d_syncing = true;
		d_tree.setSelectionPaths(paths.toArray(new TreePath[0]));
		d_syncing = false;
	}

	/** Makes the selected nodes' objects the document's selection. */
	private void treeSelected() {
		if (d_syncing)
			return;
		d_syncing = true;
		Selection sel = d_doc.getSelection();
		// The clear and the adds run between pauseEvents and resumeEvents.
		ObvaLio.getApp().pauseEvents();
		sel.clear();
		TreePath[] paths = d_tree.getSelectionPaths();
		if (paths != null)
			for (TreePath path : paths) {
				Object obj = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
				if (obj != null)
					sel.add(obj);
			}
		ObvaLio.getApp().resumeEvents();
		d_syncing = false;
	}

	/** Double-click runs the default action; the popup trigger shows the popup menu. */
	private void mouse(MouseEvent e) {
		if (e.isPopupTrigger()) {
			TreePath path = d_tree.getPathForLocation(e.getX(), e.getY());
			// A right click on an unselected row makes that row the only selection; a click on a
			// selected row keeps a multiple selection.
			if (path != null && !d_tree.isPathSelected(path))
				d_tree.setSelectionPath(path);
			d_doc.getActions().getPopupMenu().show(d_tree, e.getX(), e.getY());
		} else if (e.getID() == MouseEvent.MOUSE_PRESSED && e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e)) {
			Actions.EDIT.actionPerformed(new ActionEvent(d_tree, ActionEvent.ACTION_PERFORMED, null));
		}
	}

	/**
	 * Adds the document's nodes under root: layers with their regions, materials, wells,
	 * statistics regions and internal boundaries.
	 */
	protected void addNodes(DefaultMutableTreeNode root) {
		// Group nodes hold the static tokens, so selection code can recognize them by reference.
		DefaultMutableTreeNode layers = addNode(root, LAYER_NODE, Intl.intl("Layers"));
		for (Layer layer : d_doc.getModelMgr().getLayers()) {
			DefaultMutableTreeNode node = addNode(layers, layer, layer.getAttributes().getString("Name"));
			for (LayerRegion region : layer.getRegions(d_doc))
				addNode(node, region, region.getName());
		}
		DefaultMutableTreeNode mats = addNode(root, MATERIAL_NODE, Intl.intl("Materials"));
		for (Attributes attrs : d_doc.getMaterials()) {
			Material mat = new Material(attrs);
			addNode(mats, mat, mat.getName());
		}
		DefaultMutableTreeNode wells = addNode(root, WELL_NODE, Intl.intl("Wells"));
		for (Attributes attrs : d_doc.getWells()) {
			Well well = new Well(attrs);
			addNode(wells, well, well.getName());
		}
		DefaultMutableTreeNode stats = addNode(root, STATS_NODE, Intl.intl("Statistics Regions"));
		for (Attributes attrs : d_doc.getStatRegions())
			addNode(stats, new StatRegion(attrs), attrs.getString("TOUGH_StatisticsRegionName"));
		DefaultMutableTreeNode ibs = addNode(root, INTERNAL_BOUNDARY_NODE, Intl.intl("Internal Boundaries"));
		for (InternalBoundary ib : d_doc.getModelMgr().getInternalBoundaries())
			addNode(ibs, ib, ib.getName());
	}

	/**
	 * Adds a node holding obj, shown as label, under parent (none for the root).
	 */
	@SuppressWarnings("serial")
	protected static DefaultMutableTreeNode addNode(DefaultMutableTreeNode parent, Object obj, final String label) {
		// JTree shows a node's toString, so the label is shown while the user object stays the
		// model object.
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(obj) {
			public String toString() {
				return label;
			}
		};
		if (parent != null)
			parent.add(node);
		return node;
	}
}
