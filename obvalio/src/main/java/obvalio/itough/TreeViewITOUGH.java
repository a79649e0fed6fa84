package obvalio.itough;

import javax.swing.JTree;

import obvalio.gui.TreeViewTough;

/**
 * The tree outline of an iTOUGH2 document.
 */
public class TreeViewITOUGH extends TreeViewTough {
	public TreeViewITOUGH(iTOUGHDoc doc, JTree tree) {
		super(doc, tree);
	}
}
