/*
 * Keeps a Swing tree with one folder per zone type in step with the zones held by the reaction
 * object. The folders for types 0 to 7 are created once, and every type except type 5 is attached
 * under the root. Refresh uses the type index both to reach the folder and to fetch that type's
 * zones. For each folder it removes the nodes whose names no longer exist, then appends the
 * missing names, firing the matching model events so views update.
 */
package obvalio.gui.react;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

import obvalio.core.Attributes;
import obvalio.eos.react.T2React;

public class ZoneTreeModel extends DefaultTreeModel implements IRefreshableTreeModel {
	public final static String STR_INIT_WATER = "Water (Initial)";
	public final static String STR_BC_WATER = "Water (Boundary)";
	public final static String STR_MINERAL = "Mineral";
	public final static String STR_GAS = "Gas";
	public final static String STR_PERM_POR = "Permeability Porosity";
	public final static String STR_SURFACE = "Surface Adsorbtion";
	public final static String STR_LINEARKD = "Linear Kd";
	public final static String STR_CATION = "Cation Exchange";
	
	private DefaultMutableTreeNode d_root;
	/**
	 * Position i is the folder for zone type i; refresh relies on this order matching the type
	 * index passed to getZones.
	 */
	private DefaultMutableTreeNode[] d_types;
	private T2React d_react;
	
	public ZoneTreeModel(T2React react) {
		super(new DefaultMutableTreeNode("Root"));
		d_root = (DefaultMutableTreeNode)getRoot();
		d_react = react;
		d_types = new DefaultMutableTreeNode[8];
		d_types[0] = new TypeNode(STR_INIT_WATER);
		d_types[1] = new TypeNode(STR_BC_WATER);
		d_types[2] = new TypeNode(STR_MINERAL);
		d_types[3] = new TypeNode(STR_GAS);
		d_types[4] = new TypeNode(STR_PERM_POR);
		d_types[5] = new TypeNode(STR_SURFACE);
		d_types[6] = new TypeNode(STR_LINEARKD);
		d_types[7] = new TypeNode(STR_CATION);
		
		// the surface adsorption node is not shown in the tree
		for (int i = 0; i < d_types.length; i++) {
			if (i != 5)
				d_root.add(d_types[i]);
		}
	}
	
	@Override
	public void refresh() {
		// Removal runs before addition, so a name that is still present keeps its node and
		// position.
		for (int i=0; i<d_types.length; i++) {
			removeNodes(d_types[i],d_react.getZones(i));
			addNodes(d_types[i],d_react.getZones(i));
		}
	}
    
    /**
     * A child is matched to a zone by comparing its user object's text with the zone's
     * T2REACT_Zone_ZONE_NAME string.
     */
    public void removeNodes(DefaultMutableTreeNode parent, List<Attributes> data) {
        int i;
        Object[] removedArray;
        int[] removedIndices;
        Vector<DefaultMutableTreeNode> removedNodes = new Vector<DefaultMutableTreeNode>();
        Vector<Integer> removedIndexList = new Vector<Integer>();
        DefaultMutableTreeNode child;
        
        // walk backwards so removing a child doesn't skip its neighbour or shift recorded indices
        for (i=parent.getChildCount()-1; i >= 0; i--) {
            child = (DefaultMutableTreeNode)parent.getChildAt(i);
            if (!attrContains(data, child.getUserObject().toString())) {
                // Inserting at the front while walking backwards keeps both lists in ascending
                // order. For example, with children [A, B, C] and only B still present, C at index
                // 2 is removed first and then A at index 0, giving nodes [A, C] and indices [0,
                // 2], which are the positions before removal.
                removedNodes.add(0, child);
                removedIndexList.add(0, parent.getIndex(child));
                parent.remove(child);
            }
        }//end i
            
        removedArray = removedNodes.toArray();
            
        removedIndices = new int[removedIndexList.size()];
        for (i=0; i < removedIndexList.size(); i++) {
             removedIndices[i] = removedIndexList.get(i);
        }
        // nodesWereRemoved expects the indices in ascending order, matching the order of the
        // removed nodes.
        Arrays.sort(removedIndices);

        nodesWereRemoved(parent, removedIndices, removedArray);
    }
    
    public void addNodes(DefaultMutableTreeNode parent, List<Attributes> data) {
        int i;
        Vector<DefaultMutableTreeNode> addedNodes = new Vector<DefaultMutableTreeNode>();
        DefaultMutableTreeNode node = null;
        for (i=0; i < data.size(); i++) {
            // treeContains also sees nodes added earlier in this loop, so a name listed twice in
            // the data gets only one node.
            if (!treeContains(parent, data.get(i).getString("T2REACT_Zone_ZONE_NAME"))) {
                node = new DefaultMutableTreeNode(data.get(i).getString("T2REACT_Zone_ZONE_NAME"));
                addedNodes.add(node);
                parent.add(node);
            }
        }//end i
            
        int indices[] = new int[addedNodes.size()];

        for (i=0; i < addedNodes.size(); i++) {
            // Indices are read after all additions; new nodes are appended, so they take the last
            // positions.
            indices[i] = parent.getIndex((TreeNode)addedNodes.get(i));
        }
        
        Arrays.sort(indices);
        nodesWereInserted(parent, indices);
    }

    private boolean attrContains(List<Attributes> chk, String test) {
        for (int i=0; i < chk.size(); i++) {
            if (chk.get(i).getString("T2REACT_Zone_ZONE_NAME").equals(test)) {
                return true;
            }
        }
        return false;
    }

    private boolean treeContains(DefaultMutableTreeNode parent, String test) {
        DefaultMutableTreeNode child = null;
        for (int i=0; i < parent.getChildCount(); i++) {
            child = (DefaultMutableTreeNode)parent.getChildAt(i);
            if(child.getUserObject().equals(test)) {
                return true;
            }
        }
        return false;
    }
    
    private class TypeNode extends DefaultMutableTreeNode {
    	public TypeNode(String name) {
    		super(name);
    	}
    	
    	@Override
    	public boolean isLeaf() {
    		return false;
    	}
    }

}
