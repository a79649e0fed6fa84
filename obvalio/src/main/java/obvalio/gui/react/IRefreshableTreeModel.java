package obvalio.gui.react;

import javax.swing.tree.TreeModel;

/**
 * Tree model that can rebuild its nodes from the data it shows.
 */
public interface IRefreshableTreeModel extends TreeModel {
	void refresh();
}
