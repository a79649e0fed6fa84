/*
 * Edits the initial water settings of one zone: a temperature field and a table with one row per
 * basis component from getChemComps(0), holding its constraint type (ICON), CGUESS, CTOT, NAMEQ
 * and QKSAT. The constructor copies values out of each component's zone entry, found with
 * getMapEntry. saveData writes the temperature and each row back into the same entries by row
 * index, so the component list must keep its size and order between the two. validateData rejects
 * a row whose constraint is 2 unless NAMEQ names a mineral or gas, and the ICON column decides
 * which other cells can be edited and how numeric cells are drawn.
 */
package obvalio.gui.react;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;

import obvalio.core.Attributes;
import obvalio.eos.react.T2React;
import obvalio.gui.SavePanel;

import melvotra.gui.GridBagUtil;
import melvotra.gui.guiComboBox;
import melvotra.gui.guiDoubleField;
import melvotra.gui.guiLabel;
import melvotra.gui.table.guiDefaultTableModel;
import melvotra.gui.table.guiTable;
import melvotra.util.Global;

public class ZoneWaterPanel extends SavePanel
{
   private T2React d_react;
   private Attributes d_attr;
   private guiDoubleField d_temp;
   private guiTable d_table;
   private guiDefaultTableModel d_model;
   /**
    * Display name of each basis component; index i is also table row i.
    */
   private String[] d_speciesNames;
   /**
    * Names that NAMEQ is checked against; a set, so a name listed both as a mineral and as a gas
    * is held once.
    */
   private Set<String> d_mineralAndGasNames;
   
   public ZoneWaterPanel(T2React react, Attributes attr)
   {
      d_react = react;
      d_attr = attr;
      
      // The zone name is only used in the header text.
      String zoneName = d_attr.getString("T2REACT_Zone_ZONE_NAME");
      HeaderLabel header = new HeaderLabel(" Edit Initial Water Zone: " + 
                                           zoneName);
      
      guiLabel tempLB = new guiLabel("Temperature - TC2 (C):");
      d_temp = new guiDoubleField(d_attr.getDouble(
                                     "T2REACT_Zone_TC2").doubleValue());
      
      // get the basis component names from the defined chemical components
      List chemComps = d_react.getChemComps(0);
      d_speciesNames = new String[chemComps.size()];
      for(int i = 0; i < chemComps.size(); i++)
      {
         Attributes basisdescr = (Attributes)chemComps.get(i);
         Attributes zoneBasisAttr = d_react.getMapEntry(d_attr, basisdescr);
         // The component's name comes from the nested T2REACT_Zone_BASIS attributes inside its
         // zone entry, not from the descriptor itself.
         Attributes zoneChemCompAttr = (Attributes)zoneBasisAttr.get(
                                                       "T2REACT_Zone_BASIS");
         d_speciesNames[i] = zoneChemCompAttr.getString("T2REACT_ChemComp_NAME");
      }
      
      // we need the names of the minerals and gases as well to validate
      // input
      d_mineralAndGasNames = new HashSet<String>();
      // Lists 2 and 3, read here as minerals and gases, only fill the name set, unlike list 0,
      // which supplies the table rows.
      List minerals = d_react.getChemComps(2);
      List gases = d_react.getChemComps(3);
      for(int i = 0; i < minerals.size(); i++)
      {
         Attributes basisdescr = (Attributes)minerals.get(i);
         d_mineralAndGasNames.add(basisdescr.getString("T2REACT_ChemComp_NAME"));
      }
      for(int i = 0; i < gases.size(); i++)
      {
         Attributes basisdescr = (Attributes)gases.get(i);
         d_mineralAndGasNames.add(basisdescr.getString("T2REACT_ChemComp_NAME"));
      }
      
      String[] colNames = {"Species",
                           "Constraint",
                           "CGUESS",
                           "CTOT",
                           "NAMEQ",
                           "QKSAT"};
      // Classes are matched to colNames by position; the Integer class selects the combo renderer
      // and editor below and the Double class selects MyDoubleRenderer, so changing a class here
      // changes how that column is drawn and edited.
      Class[] columnClasses = {String.class,
                               Integer.class,
                               Double.class,
                               Double.class,
                               String.class,
                               Double.class};
      d_model = new MyTableModel(colNames, chemComps.size());
      // Repainting the whole table after each edit matters because whether columns 3 to 5 can be
      // edited depends on the ICON in column 1, and MyDoubleRenderer greys cells by that; without
      // it, changing a constraint would leave the other cells drawn in their old state.
      d_table = new guiTable(d_model, 0)
         {
            // repaint the table when editing is done
            @Override public void editingStopped(ChangeEvent e)
            {
               super.editingStopped(e);
               
               // force a repaint
               repaint();
            }
         };
      d_table.setNullValuesAllowed(false);
      d_table.setDefaultRenderer(Integer.class, new ComboCellRenderer());
      d_table.setDefaultEditor(Integer.class, new ComboCellEditor());
      d_table.setDefaultRenderer(Double.class, new MyDoubleRenderer());
   
      TableColumnModel columnModel = d_table.getColumnModel();
      // colNames and columnClasses must have the same length, six here, or this loop fails or
      // leaves columns unset.
      for(int i = 0; i < colNames.length; i++)
      {
        columnModel.getColumn(i).setHeaderValue(colNames[i]);
        d_model.setColumnClass(i, columnClasses[i]);
      }
      d_table.setAllowPopup(false);
      
      for(int i = 0; i < chemComps.size(); i++)
      {
         // chemComps contains the new component and the entry in the
         // attribute we need to access to access / edit the
         // data
         Attributes basisdescr = (Attributes)chemComps.get(i);
         Attributes zoneBasisAttr = d_react.getMapEntry(d_attr, basisdescr);
         
         // create a vector row from the attributes
         Vector<Object> row = new Vector();
         row.add(d_speciesNames[i]);
         // ICON is an int from 1 to 4 that the combo renderer and editor map onto COMBO_OPTS.
         row.add(zoneBasisAttr.getInt("T2REACT_Zone_ICON"));
         row.add(zoneBasisAttr.getDouble("T2REACT_Zone_CGUESS"));
         row.add(zoneBasisAttr.getDouble("T2REACT_Zone_CTOT"));
         row.add(zoneBasisAttr.getString("T2REACT_Zone_NAMEQ"));
         row.add(zoneBasisAttr.getDouble("T2REACT_Zone_QKSAT"));
         
         d_model.addRow(row);
      }
      
      JScrollPane scrollPane = new JScrollPane(d_table);
      scrollPane.setPreferredSize(new Dimension(550, 200));
      
      setLayout(new GridBagLayout());
      int row = 0;
      
      GridBagUtil.add(this, header, 0, row++, 100, 1,
                      0, 0, 12, 0);
      
      GridBagUtil.add(this, tempLB, 0, row, 1, 1,
                      0, 0, 12, 12, 0, 0.0, 0.0, GridBagConstraints.WEST);
      GridBagUtil.add(this, d_temp, 1, row++, 1, 1,
                      0, 0, 11, 0);
      
      GridBagUtil.add(this, scrollPane, 0, row++, 3, 1,
                      0, 0, 0, 0,
                      0, 0.0, 0.0);
      
      // add glue to force components to upper left corner
      GridBagUtil.addGlue(this);
   }

   /**
    * Writes the temperature and every table row back into the attributes in place, matching row i
    * to basis component i of a fresh getChemComps(0) call.
    */
   public void saveData()
   {
      // temperature
      d_attr.add("T2REACT_Zone_TC2", (Serializable)d_temp.getValue());
      
      // write each basis species row back into its zone entry
      List chemComps = d_react.getChemComps(0);
      for(int i = 0; i < chemComps.size(); i++)
      {
         // chemComps contains the new component and the entry in the
         // attribute we need to access to access / edit the
         // data
         Attributes basisdescr = (Attributes)chemComps.get(i);
         Attributes zoneBasisAttr = d_react.getMapEntry(d_attr, basisdescr);
         
         // read this row
         Vector<Object> row = d_model.getDataVector().get(i);
         zoneBasisAttr.add("T2REACT_Zone_ICON", ((Integer)row.get(1)).intValue());
         zoneBasisAttr.add("T2REACT_Zone_CGUESS", ((Double)row.get(2)).doubleValue());
         zoneBasisAttr.add("T2REACT_Zone_CTOT", ((Double)row.get(3)).doubleValue());
         zoneBasisAttr.add("T2REACT_Zone_NAMEQ", (String)row.get(4));
         zoneBasisAttr.add("T2REACT_Zone_QKSAT", ((Double)row.get(5)).doubleValue());
      }
   }
   
   /**
    * Returns false as soon as the base check fails or any row breaks the NAMEQ rule, showing a
    * dialog only when showErrors is true; otherwise the result is the base class check, run again
    * after the rows pass.
    */
   public boolean validateData(boolean showErrors, boolean commit)
   {
      // first let the base class do it's thing
      if(!super.validateData(showErrors, commit))
      {
         return false;
      }
      
      for(int i = 0; i < d_model.getRowCount(); i++)
      {
         Vector row = d_model.getDataVector().get(i);
                  
         if(row.get(1) != null && row.get(2) != null && row.get(3) != null &&
            row.get(5) == null)
         {
         }
         
         // validate NAMEQ
         int icon = (Integer)d_model.getValueAt(i, 1);
         String nameq = (String)d_model.getValueAt(i, 4);
         // ICON 2 is COMBO_OPTS entry 1, "log(Q/K)=QKSAT", the only constraint where NAMEQ is
         // editable and checked; for any other ICON any NAMEQ text passes.
         if(icon == 2)
         {
            // make sure minerals and gases validate
            if(!d_mineralAndGasNames.contains(nameq))
            {
               // Row numbers in the message count from 1, so table index 0 is reported as row 1.
               if(showErrors)
                  JOptionPane.showMessageDialog(
                     this, "Invalid NAMEQ entry on row " + (i+1) + ".  Entries in the\n" + 
                        "NAMEQ column must match a mineral or gas name.", 
                        "Invalid NAMEQ Entry",
                        JOptionPane.ERROR_MESSAGE);
               return false;
            }
         }
      }
      
      // validation successfull
      return super.validateData(showErrors, commit);
   }
   

   /**
    * Constraint labels in ICON order: ICON value n shows entry n-1, so ICON 1 is "Amount (mol)"
    * and ICON 4 is "Charge Balance".
    */
   private static final Object[] COMBO_OPTS = {"Amount (mol)",
                                               "log(Q/K)=QKSAT",
                                               "Known Activity",
                                               "Charge Balance"};
   
   /**
    * Draws Double cells right-aligned, null as blank text, and disabled when the model says the
    * cell can't be edited, so greyed cells follow the ICON rules.
    */
   private class MyDoubleRenderer extends DefaultTableCellRenderer
   {
      public MyDoubleRenderer()
      {
         setHorizontalAlignment(SwingConstants.RIGHT);
      }

      public void setValue(Object val)
      {
         // Null is drawn as empty text; any other value must be a Double or the cast throws.
         setText(val == null ? "" : Global.format(((Double)val).doubleValue()));
      }

      public Component getTableCellRendererComponent(JTable table,
                                                     Object val, boolean isSelected,
                                                     boolean hasFocus, int row, int col)
      {
         Component retval = super.getTableCellRendererComponent(table,
                                                                val,
                                                                isSelected,
                                                                hasFocus,
                                                                row,
                                                                col);
         // The enabled state follows MyTableModel.isCellEditable, so for example a CTOT cell in a
         // row with ICON 2 is drawn disabled.
         retval.setEnabled(table.isCellEditable(row, col));

         return retval;
      }
   }

   /**
    * Draws the ICON column as a combo box; one combo instance is shared by every cell and set to
    * that cell's value before each paint.
    */
   private class ComboCellRenderer extends DefaultTableCellRenderer
   {
      private guiComboBox i_combo;

      public ComboCellRenderer()
      {
         i_combo = new guiComboBox(COMBO_OPTS);
         i_combo.setPreferredSize(new Dimension(300, 50));
      }

      public Component getTableCellRendererComponent(JTable table, 
                                                     Object value,
                                                     boolean isSelected,
                                                     boolean hasFocus,
                                                     int row, int col)
      {
         // if value is not an integer, we have an error
         int val = ((Integer)value).intValue() - 1;
         // ICON is 1-based and the combo index 0-based, so ICON 3 selects index 2, "Known
         // Activity".
         i_combo.setSelectedIndex(val);

         return i_combo;
      }
   }

   /**
    * Edits ICON with a combo, turning the stored 1-based number into option text on entry and back
    * into a number on exit, so the model keeps holding Integers.
    */
   private class ComboCellEditor extends DefaultCellEditor implements TableCellEditor
   {
      public ComboCellEditor()
      {
         super(new guiComboBox(COMBO_OPTS));
      }

      public Component getTableCellEditorComponent(JTable table, Object val, boolean selected,
                                                   int row, int col)
      {
         // An ICON outside 1 to 4 makes COMBO_OPTS[icon-1] throw ArrayIndexOutOfBoundsException.
         int icon = ((Integer)val).intValue();

         // set initial (current) value of the combobox
         return super.getTableCellEditorComponent(table, COMBO_OPTS[icon-1], selected,
                                                  row, col);
      }

      /**
       * Choosing "Charge Balance", index 3, returns 4, which JTable stores in the model as the new
       * ICON when editing stops.
       */
      public Object getCellEditorValue()
      {
         // return selected index plus 1!!
         return ((guiComboBox)super.getComponent()).getSelectedIndex() + 1;
      }
   }

   /**
    * Whether a cell can be edited depends on its row's current ICON, so changing column 1 at once
    * changes which of columns 3 to 5 are open.
    */
   private class MyTableModel extends guiDefaultTableModel
   {
      public MyTableModel(String[] colNames, int numRows)
      {
         super(0, colNames.length, true, numRows, false, colNames.length);
      }
      
      public boolean isCellEditable(int row, int col)
      {
         // depending on ICON
         int ICON = (Integer)getValueAt(row, 1);
         
         if(col == 0)
         {
            // column 0 is never editable
            return false;
         }
         else if(col == 3)
         {
            // CTOT column is only editable if ICON is 1 or 3
            return ICON == 1 || ICON == 3;
         }
         else if(col == 4)
         {
            // NAMEQ column is only editable if ICON is 2
            return ICON == 2;
         }
         else if(col == 5)
         {
            // QKSAT column is only editable if ICON is 2
            return ICON == 2;
         }
         else
         {
            // Columns 1 (constraint) and 2 (CGUESS) stay editable for every ICON; ICON 4, for
            // example, leaves only these two open.
            return true;
         }
      }
   }

}
