/*
 * Edits one mineral zone as a table with one row per component in list 2: volume fraction, grain
 * radius, surface area and a surface-area units choice. Columns after the volume fraction apply
 * only to minerals whose IKIN flag is nonzero. The custom renderers and editors therefore ask
 * kineticEnabled about each row and show "n/a", a disabled editor or an empty combo box for
 * non-kinetic rows. d_rows holds the components in table order so that row numbers map back to
 * components, and saveData writes every column back by the same position.
 */
package obvalio.gui.react;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import obvalio.core.Attributes;
import obvalio.eos.react.T2React;
import obvalio.gui.SavePanel;

import melvotra.gui.GridBagUtil;
import melvotra.gui.guiComboBox;
import melvotra.gui.guiLabel;
import melvotra.gui.guiTextField;
import melvotra.gui.table.guiDefaultTableModel;
import melvotra.gui.table.guiTable;
import melvotra.gui.table.guiTableUtil;

public class ZoneMineralPanel extends SavePanel {

   private T2React d_react;
   private Attributes d_attr;
   private guiTable d_table;
   private guiDefaultTableModel d_model;
   private Vector d_rows;
   
   /**
    * Labels for the units column; the stored IMFLG value is the index into this array, so a flag
    * of 0 shows as cm^2/g mineral.
    */
   private static final Object[] COMBO_OPTS = {
      "cm^2/g mineral", "m^2 rock/m^3 medium", "m^2/m^3 medium"};

   
   public ZoneMineralPanel(T2React react, Attributes attr) {
      d_react = react;
      d_attr = attr;
      
      String name = attr.getString("T2REACT_Zone_ZONE_NAME");
      HeaderLabel head = new HeaderLabel(" Edit Mineral Zone Composition: "+name);

      List list = react.getChemComps(2);
      int N = list.size(); 
      String[] columns = {"Mineral", "Vol. Fraction", "Grain Radius", 
                          "Surface Area", "Units"};
      Class[] classes = {String.class, Double.class, Double.class,
                         Double.class, Integer.class};
      d_table = guiTableUtil.fixedColumnTable(columns, classes, 0, N, 0);
      d_table.setAllowPopup(false);
      // Declaring the Units column as Integer routes it to the combo renderer and editor, while
      // the three Double columns get the kinetic-aware renderer and editor.
      d_table.setDefaultRenderer(Integer.class, new ComboCellRenderer());
      d_table.setDefaultEditor(Integer.class, new ComboCellEditor());      
      d_table.setDefaultRenderer(Double.class, new DoubleRenderer());
      d_table.setDefaultEditor(Double.class, new DoubleEditor());
      guiTextField text = new guiTextField(); text.setEditable(false);
      d_table.setDefaultEditor(String.class, new DefaultCellEditor(text));
      d_table.setNullValuesAllowed(false);
      d_model = (guiDefaultTableModel)d_table.getModel();
      
      d_rows = new Vector();
      
      for (int i = 0; i < list.size(); i++) {
         d_rows.add(list.get(i));
         Attributes composition = (Attributes)list.get(i);
         Attributes entry = react.getMapEntry(attr, composition);
         Vector row = new Vector();
         row.add(((Attributes)entry.get("T2REACT_Zone_BASIS")).getString("T2REACT_ChemComp_NAME"));
         row.add(entry.getDouble("T2REACT_Zone_VOL").doubleValue());
         row.add(entry.getDouble("T2REACT_Zone_RAD").doubleValue());
         row.add(entry.getDouble("T2REACT_Zone_AMIN").doubleValue());
         row.add(entry.getInt("T2REACT_Zone_IMFLG").intValue());
         d_model.addRow(row);
      }
      
      JScrollPane scroll = new JScrollPane(d_table);
      scroll.setPreferredSize(new Dimension(550, 200));
      
      setLayout(new GridBagLayout());
      int row = 0, col = 0;
      GridBagUtil.add(this, head, col, row++, 100, 1, 0, 0, 12, 0);
      GridBagUtil.add(this, scroll, col, row++, 1, 1, 0, 0, 0, 0);
      
      GridBagUtil.addGlue(this); //limit height to desired value

   }
   
   public void saveData() {
      List list = d_react.getChemComps(2);
      for (int i = 0; i < list.size(); i++) {
         Attributes composition = (Attributes)list.get(i);
         Attributes entry = d_react.getMapEntry(d_attr, composition);
         // Every row is written back, non-kinetic ones included; for those rows the units value
         // stays the flag loaded at construction, because the combo editor hands back the stored
         // value whenever it is disabled.
         Vector row = d_model.getDataVector().get(i);
         entry.add("T2REACT_Zone_VOL", ((Double)row.get(1)).doubleValue());
         entry.add("T2REACT_Zone_RAD", ((Double)row.get(2)).doubleValue());
         entry.add("T2REACT_Zone_AMIN", ((Double)row.get(3)).doubleValue());
         entry.add("T2REACT_Zone_IMFLG", ((Integer)row.get(4)).intValue());
      }      
   }
   
   

   public boolean validateData(boolean showErrors, boolean commit) {
      return super.validateData(showErrors, commit);
   }
   
   /**
    * Takes a table row index and looks up the component added at that position in the constructor.
    */
   private boolean kineticEnabled(int row) {
      return ((Attributes)d_rows.get(row)).getInt("T2REACT_ChemComp_IKIN").intValue() != 0;
   }
   
   private class ComboCellEditor extends AbstractCellEditor implements
      TableCellEditor {
      
      private guiComboBox i_combo = new guiComboBox(COMBO_OPTS);
      private Object i_value;
   
      public ComboCellEditor() {
      }
      public Component getTableCellEditorComponent(JTable table, 
         Object value, boolean isSelected, int row, int column)
      {
         // i_value is the flag as it was before editing; clearing the selection to -1 for
         // non-kinetic rows only changes what is shown, so the stored flag survives an edit
         // session.
         i_value = value;
         i_combo.setSelectedIndex(((Integer)value).intValue());
         i_combo.setEnabled(kineticEnabled(row));
         if (!i_combo.isEnabled()) i_combo.setSelectedIndex(-1); //overwrite
         return i_combo;
      }
      
   
      /**
       * Returns the option index; a non-kinetic row, whose combo was cleared, keeps its stored flag.
       */
      public Object getCellEditorValue() {
         i_combo.validateData();
         if (!i_combo.isEnabled()) return i_value;
         return i_combo.getSelectedIndex();
      }
   
   }
   
   private class ComboCellRenderer implements TableCellRenderer {
      
      private guiComboBox i_combo = new guiComboBox(COMBO_OPTS);
   
      public ComboCellRenderer() {
      }
      
      public Component getTableCellRendererComponent(JTable table, 
         Object value, boolean isSelected, boolean hasFocus, int row, int column) 
      {
         // One combo box is reused for every cell, so its selection and enabled state must be
         // reset on each call; a kinetic row with flag 2 shows m^2/m^3 medium, while a non-kinetic
         // row shows an empty, disabled box.
         i_combo.setSelectedIndex(((Integer)value).intValue());
         i_combo.setEnabled(kineticEnabled(row));
         if (!i_combo.isEnabled()) i_combo.setSelectedIndex(-1); //overwrite
         return i_combo;
      }
   
   }
   
   private class DoubleRenderer extends DefaultTableCellRenderer {

      private guiLabel i_blank;
      public DoubleRenderer() {
         i_blank = new guiLabel("n/a");
         i_blank.setHorizontalAlignment(SwingConstants.RIGHT);
      }

      public Component getTableCellRendererComponent(JTable table,
                                                     Object value,
                                                     boolean isSelected,
                                                     boolean hasFocus,
                                                     int row,
                                                     int column) {
         
         // Column 1 (volume fraction) always renders its number, but columns 2 and 3 show the
         // right-aligned n/a label for non-kinetic rows; for a mineral with IKIN 0, radius and
         // area read n/a while its fraction still shows.
         if (column > 1 && !kineticEnabled(row))
            return i_blank;
         
         return super.getTableCellRendererComponent(table,
                                                             value,
                                                             isSelected,
                                                             hasFocus,
                                                             row, column);
      }
   }
   
   private class DoubleEditor extends guiTable.guiDoubleEditor {
      
      public Component getTableCellEditorComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   int row,
                                                   int column) {
         
         Component comp =
            super.getTableCellEditorComponent(table,
                                                        value,
                                                        isSelected,
                                                        row, column);
         // The editor still opens for every Double cell, but for radius and area on non-kinetic
         // rows its component is disabled, so those values cannot be typed into.
         comp.setEnabled(column <= 1 || kineticEnabled(row));
         return comp;
      }
   
   }

}
