/*
 * Extends the base outline with an Extra Cells group for a TOUGH document, added after the base
 * groups.
 */
package obvalio.gui;

import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import obvalio.mesh.ExtraCell;

/**
 * The tree outline of a TOUGH document.
 */
public class TreeViewTough extends TreeView {
	public static final Object EXTRA_CELLS_NODE = new Object();

	public TreeViewTough(ToughDoc doc, JTree tree) {
		super(doc, tree);
	}

	@Override
	protected void addNodes(DefaultMutableTreeNode root) {
		super.addNodes(root);
		DefaultMutableTreeNode extras = addNode(root, EXTRA_CELLS_NODE, Intl.intl("Extra Cells"));
		List<ExtraCell> cells = ((ToughDoc) d_doc).getExtraCells();
		// Labels are one-based: the first extra cell shows as "Extra Cell 1".
		for (int i = 0; i < cells.size(); i++)
			addNode(extras, cells.get(i), Intl.intl("Extra Cell") + " " + (i + 1));
	}
}
