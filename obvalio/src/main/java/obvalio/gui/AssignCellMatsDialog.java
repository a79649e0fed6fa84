/*
 * A dialog for entering one value per mesh cell. The table has one row per cell: a read-only ID
 * column and an editable data column. Three radio buttons choose what the data column holds: a
 * material name, a permeability factor or a porosity. Choosing another button clears the table and
 * retypes the data column, asking the user first if any value has been entered. validateData
 * copies the entries into the assigns array for the current mode. Callers can then read getAssigns
 * together with getMode and getMatHash.
 */
package obvalio.gui;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import obvalio.core.Attributes;
import obvalio.mesh.ElemEncoder;

import melvotra.gui.GridBagUtil;
import melvotra.gui.guiDialog;
import melvotra.gui.guiLabel;
import melvotra.gui.guiPanel;
import melvotra.gui.guiRadioButton;
import melvotra.gui.table.guiDefaultTableModel;
import melvotra.gui.table.guiTable;
import melvotra.gui.table.guiTableEditor;

public class AssignCellMatsDialog  extends guiDialog {
	
	private static final int BUTTONS = 9;
	private static final int COLUMN_ID = 0;
	private static final int COLUMN_DATA = 1;
	
	private ObvaLioDoc d_petraMod;
	private guiTable d_theTable;
	/**
	 * Maps each material's TOUGH_MATNAME, uppercased, to its attributes, and validateMats looks up
	 * uppercased table entries in it.
	 */
	private Map<String, Attributes> d_matMap;
	/**
	 * One slot per mesh cell, indexed like the table rows, filled by validateData. A blank cell
	 * gives null. Material mode stores the uppercased name, and the other two modes store a
	 * Double.
	 */
	private Object[] d_assigns;
	private guiRadioButton d_rbPermMod;
	private guiRadioButton d_rbPorosity;
	private guiRadioButton d_rbMats;
	
	//for getMode()
	public static final int MODE_MATERIALS = 0;
	public static final int MODE_PERMMOD = 1;
	public static final int MODE_POROSITY = 2;
	
	
	public AssignCellMatsDialog (JFrame owner, ObvaLioDoc petraMod) {
		super(owner, "Set Cell Data", BUTTONS);
		
		
		
		d_petraMod = petraMod;
		// The listener uses this encoder to turn each row index into the text of that row's cell
		// ID.
		ElemEncoder encoder = d_petraMod.getMesh().getEncoder();
		
		//warning label
		guiLabel label = new guiLabel("Blank entries will be ignored.");
		
		//radio buttons
		d_rbPermMod = new guiRadioButton("Perm. Mod");
		d_rbPorosity = new guiRadioButton("Porosity");
		d_rbMats = new guiRadioButton("Materials");
		ButtonGroup bg = new ButtonGroup();
		bg.add(d_rbPermMod);
		bg.add(d_rbPorosity);
		bg.add(d_rbMats);
		
		//when radio states change, (de)populate table
		ItemListener il = new ItemListener() {
			// Set while the listener reselects the previous button itself, so the events those
			// calls fire are skipped and do not prompt again.
			private boolean ignore = false;
			// The button the switch deselected, selected again when the user keeps the table.
			private Object previous;
					
			@Override
			public void itemStateChanged(ItemEvent e) {
				// The guard is checked first, so a revert's own events cannot overwrite previous
				// or start another switch.
				if (ignore) return;
				// A switch fires DESELECTED on the old button, noted here, and SELECTED on the new
				// one. Only the SELECTED event is handled, so the table is reset once.
				if (e.getStateChange() == ItemEvent.DESELECTED) previous = e.getItemSelectable();
				if (e.getStateChange() != ItemEvent.SELECTED) return;
				
				TableCellEditor editor = d_theTable.getCellEditor();
 		        // An open editor holds a value not yet in the model. If the table's validation
 		        // fails, the edit is cancelled, so the emptiness check below sees only values
 		        // already in the model.
 		        if (editor != null) { 
		        	//pre-commit data, if possible
		        	if (!d_theTable.validateData(false, true)) {
		        		editor.cancelCellEditing();
		        	}
		        }
		        
		        //see if all entries are empty
		        boolean doit = true;
		        // doit stays true only when every data cell is null. At construction all cells are
		        // null, so the first selection fills the table without asking.
		        DefaultTableModel model = (DefaultTableModel) d_theTable.getModel();
		        for (int r = 0; r < model.getRowCount(); r++) {
		        	if (model.getValueAt(r, COLUMN_DATA) != null) {
		        		doit = false;
		        		break;
		        	}
		        }
		        
		        //do we really want to proceed?
		        if ((!doit) && (JOptionPane.showConfirmDialog(AssignCellMatsDialog.this, 
		        		"Clear values and switch table type?") != JOptionPane.OK_OPTION)) {
		        	
		        	//undo button selection change
		        	ignore = true;
		        	// Any answer but OK, including closing the prompt, puts back the button that
		        	// was deselected and leaves the table unchanged.
		        	if (previous == d_rbMats) {
		        		d_rbMats.setSelected(true);
		        	} else if (previous == d_rbPermMod) {
		        		d_rbPermMod.setSelected(true);
		        	} else if (previous == d_rbPorosity) {
		        		d_rbPorosity.setSelected(true);
		        	}
		        	ignore = false;
		        	
		        	return;
		        }
				
		        //fill table
				for (int r = 0; r < model.getRowCount(); r++) {
		        	// Every row's ID is rewritten and its data cleared, so the old mode's values
		        	// are never read as the new mode's type.
		        	model.setValueAt(encoder.encodeWithZeros(r), r, COLUMN_ID);
		        	model.setValueAt(null, r, COLUMN_DATA);
		        }
		        
		        //set header and class of the data column
		        if (d_rbMats.isSelected()) {
		        	d_theTable.getColumnModel().getColumn(COLUMN_DATA).setHeaderValue("Material Name");
		        	((guiDefaultTableModel) d_theTable.getModel()).setColumnClass(COLUMN_DATA, String.class);
		        } else if (d_rbPermMod.isSelected()) {
		        	d_theTable.getColumnModel().getColumn(COLUMN_DATA).setHeaderValue("Perm. Factor");
		        	((guiDefaultTableModel) d_theTable.getModel()).setColumnClass(COLUMN_DATA, Double.class);
		        } else if (d_rbPorosity.isSelected()) {
		        	d_theTable.getColumnModel().getColumn(COLUMN_DATA).setHeaderValue("Porosity");
		        	((guiDefaultTableModel) d_theTable.getModel()).setColumnClass(COLUMN_DATA, Double.class);
		        }
				
				getDialogPane().repaint();
			}
			
		};
		d_rbMats.addItemListener(il);
		d_rbPermMod.addItemListener(il);
		d_rbPorosity.addItemListener(il);
		
		//the panel for components at top
		guiPanel buttonPnl = new guiPanel(new GridBagLayout());
		GridBagUtil.add(buttonPnl, d_rbMats, 	0, 0, 1, 1, 0, 0, 0, 12, 0, 0.0, 17.0);
		GridBagUtil.add(buttonPnl, d_rbPermMod, 1, 0, 1, 1, 0, 0, 0, 12, 0, 0.0, 17.0);
		GridBagUtil.add(buttonPnl, d_rbPorosity,2, 0, 1, 1, 0, 0, 0, 0, 0, 0.0, 17.0);
		GridBagUtil.addGlue(buttonPnl);
		
		//Add the table
		int numRows = d_petraMod.getMesh().getCellCount();
		String[] columnHeaders = {"Cell ID", "Material Name"};
		Class<?>[] columnClasses = {String.class, String.class};
		final int tableFlags = 16;
		// The row count equals the mesh cell count, the same length later given to d_assigns. Only
		// the data column is editable, so cell IDs cannot be typed over.
		guiDefaultTableModel model = new guiDefaultTableModel(numRows, columnHeaders.length, (tableFlags | 8) > 0, numRows, false, columnHeaders.length) {
			@Override
			public boolean isCellEditable(int row, int col) {	return col == COLUMN_DATA; }
		};
		d_theTable = new guiTable(model,  tableFlags);
		
		// Set the headers and classes
		TableColumnModel stcm = d_theTable.getColumnModel();
		for( int i=0; i<columnHeaders.length; i++)
		{
			stcm.getColumn( i).setHeaderValue( columnHeaders[ i]);
			model.setColumnClass(i, columnClasses[ i]);
		}
		
		//encapsulate the table in a editor thingy
		guiTableEditor te = new guiTableEditor(d_theTable, 16);
		te.setPreferredSize(new Dimension(300, 300));
		
		//Add the panels to dialog
		guiPanel pane = getDialogPane();
		pane.setLayout(new GridBagLayout());
		GridBagUtil.add(pane, label, 0, 0, 1, 1, 0, 0, 12, 0, 0, 0.0, 17.0);
		GridBagUtil.add(pane, buttonPnl, 0, 1, 1, 1, 0, 0, 12, 0, 0, 0.0, 17.0);
		GridBagUtil.add(pane, te, 0, 2, 1, 1, 0, 0, 0, 0, 0, 0.0, 17.0);
		
		//initialize assigns array
		d_assigns = new Object[d_petraMod.getMesh().getCellCount()];
		
		//Populate map
		d_matMap = new HashMap<String, Attributes>();
		for (Attributes mat : d_petraMod.getMaterials()) {
			// Uppercasing the keys makes name lookup case-insensitive. If two materials differ
			// only in case, the one put later replaces the earlier.
			d_matMap.put(mat.getString("TOUGH_MATNAME").toUpperCase(), mat);
		}
		
		//need to do this after built table
		d_rbMats.setSelected(true);
	}

	
	/**
	 * Copies each non-blank Double into d_assigns. A blank cell stores null. This always returns
	 * true.
	 */
	public boolean validateDbls() {
		TableModel model = d_theTable.getModel();
		for (int i = 0; i < model.getRowCount(); i++) {
			Object o = model.getValueAt(i, COLUMN_DATA);
			if (o == null) { d_assigns[i] = null; continue; }
			assert (o instanceof Double);
			d_assigns[i] = (Double)o;
		}
		return true;
	}
	
	/**
	 * Reads every row's data as uppercased text. Blank rows give null, and known names are stored
	 * as the same key used in the map. At the first unknown name it shows a message and returns
	 * false, and the rows before that one have already been written.
	 */
	public boolean validateMats() {
		TableModel model = d_theTable.getModel();
		String v;
		for (int i = 0; i < d_assigns.length; i++) {
			v = (model.getValueAt(i, COLUMN_DATA) == null) ? "" : model.getValueAt(i, COLUMN_DATA).toString().toUpperCase();
			if (v.length() == 0) {
				d_assigns[i] = null;
			} else if (!d_matMap.containsKey(v)) {
				// The message names the entry in its uppercased form.
				showInvalidEntryMessage(this, "Unknown Material: " + v + "\nNo changes have been made.");
				requestFocusHack();
				return false;
			} else {
				d_assigns[i] = v;
			}
		}
		return true;
	}
	
	/**
	 * The base checks run first. The current radio selection then decides whether the data column
	 * is read as material names or as numbers.
	 */
	@Override
	public boolean validateData(boolean doWarn, boolean finalPass) {
		if (!super.validateData(doWarn, finalPass)) return false;
		if (d_rbMats.isSelected()) {
			return validateMats();
		} else {
			assert (d_rbPermMod.isSelected() || d_rbPorosity.isSelected());
			return validateDbls();
		}
	}
	
	public Map<String, Attributes> getMatHash() {
		return d_matMap;
	}
	
	public Object[] getAssigns() {
		return d_assigns;
	}

	/**
	 * Returns -1 only when no button is selected. After construction, one button is always
	 * selected.
	 */
	public int getMode() {
		if (d_rbMats.isSelected()) return MODE_MATERIALS;
		if (d_rbPermMod.isSelected()) return MODE_PERMMOD;
		if (d_rbPorosity.isSelected()) return MODE_POROSITY;
		return -1;
	}
}
