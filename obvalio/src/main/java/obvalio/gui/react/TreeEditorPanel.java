package obvalio.gui.react;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import obvalio.gui.SavePanel;

import melvotra.gui.guiPanel;

/**
 * A tree beside the editor panel that the factory gives for the selected node.
 */
@SuppressWarnings("serial")
public class TreeEditorPanel extends guiPanel {
	private final IRefreshableTreeModel d_model;
	private final IEditorFactory d_factory;
	private final JTree d_tree;
	private final guiPanel d_editorArea = new guiPanel(new BorderLayout());
	private SavePanel d_editor;
	private boolean d_switching;

	public TreeEditorPanel(IRefreshableTreeModel model, IEditorFactory factory) {
		super(new BorderLayout());
		d_model = model;
		d_factory = factory;
		model.refresh();
		d_tree = new JTree(model);
		d_tree.setRootVisible(false);
		d_tree.setShowsRootHandles(true);
		d_tree.addTreeSelectionListener(e -> select(e.getNewLeadSelectionPath(), e.getOldLeadSelectionPath()));
		JScrollPane treeScroll = new JScrollPane(d_tree);
		treeScroll.setPreferredSize(new Dimension(200, 400));
		JScrollPane editorScroll = new JScrollPane(d_editorArea);
		editorScroll.setPreferredSize(new Dimension(560, 400));
		add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treeScroll, editorScroll), BorderLayout.CENTER);
	}

	/**
	 * Saves the shown editor, rebuilds the tree, then shows the editor for the path (none once its node is gone).
	 * An editor whose entries are not valid stays shown, with the old path selected again.
	 */
	private void select(TreePath path, TreePath oldPath) {
		if (d_switching)
			return;
		d_switching = true;
		try {
			if (d_editor != null && !d_editor.validateData(true, true)) {
				d_tree.setSelectionPath(oldPath);
				return;
			}
			saveData();
			d_editorArea.removeAll();
			d_editor = null;
			boolean gone = path == null || (path.getPathCount() > 1 && ((TreeNode) path.getLastPathComponent()).getParent() == null);
			if (!gone)
				d_editor = d_factory.getPanelFor(path);
			if (d_editor != null)
				d_editorArea.add(d_editor, BorderLayout.CENTER);
			d_editorArea.revalidate();
			d_editorArea.repaint();
		} finally {
			d_switching = false;
		}
	}

	public void saveData() {
		if (d_editor != null)
			d_editor.saveData();
		d_model.refresh();
	}
}
