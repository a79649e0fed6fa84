/*
 * Shows one gas zone as a two-column table of species and partial pressure, with one row per entry
 * of the reaction data's component list 3, and writes edited pressures back on save. Each row's
 * values come from the map entry that getMapEntry returns for this zone and that component. The
 * table and the entries are therefore linked only by their position in the list.
 */
package obvalio.gui.react;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JScrollPane;

import obvalio.core.Attributes;
import obvalio.eos.react.T2React;
import obvalio.gui.SavePanel;

import melvotra.gui.GridBagUtil;
import melvotra.gui.guiTextField;
import melvotra.gui.table.guiDefaultTableModel;
import melvotra.gui.table.guiTable;
import melvotra.gui.table.guiTableUtil;

public class ZoneGasPanel extends SavePanel {

   private T2React d_react;
   private Attributes d_attr;
   private guiTable d_table;
   private guiDefaultTableModel d_model;

   public ZoneGasPanel(T2React react, Attributes attr) {
      d_attr = attr;
      d_react = react;
      
      String name = attr.getString("T2REACT_Zone_ZONE_NAME");
      HeaderLabel head = new HeaderLabel(" Edit Gas Zone Composition: "+name);

      List list = react.getChemComps(3);
      int N = list.size(); 
      String[] columns = {"Species", "Partial Pressure"};
      Class[] classes = {String.class, Double.class};
      d_table = guiTableUtil.fixedColumnTable(columns, classes, 0, N, 0);
      d_table.setAllowPopup(false);
      // Species names sit in a read-only field, so only the pressure column can be edited; null
      // values are disallowed, which saveData relies on when it unboxes column 1.
      guiTextField text = new guiTextField();
      text.setEditable(false);
      d_table.setDefaultEditor(String.class, new DefaultCellEditor(text));
      d_table.setNullValuesAllowed(false);
      d_model = (guiDefaultTableModel)d_table.getModel();
      
      for (int i = 0; i < list.size(); i++) {
         Attributes composition = (Attributes)list.get(i);
         Attributes entry = react.getMapEntry(attr, composition);
         Vector row = new Vector();
         row.add(((Attributes)entry.get("T2REACT_Zone_BASIS")).getString("T2REACT_ChemComp_NAME"));
         row.add(entry.getDouble("T2REACT_Zone_VOLG").doubleValue());
         d_model.addRow(row);
      }
      
      JScrollPane scroll = new JScrollPane(d_table);
      scroll.setPreferredSize(new Dimension(200, 200));
      
      setLayout(new GridBagLayout());
      GridBagUtil.add(this, head, 0, 0, 100, 1, 0, 0, 12, 0,
                      GridBagConstraints.HORIZONTAL, 0.0, 0.0, GridBagConstraints.WEST);
      GridBagUtil.add(this, scroll, 0, 1, 1, 1, 0, 0, 0, 0);
      
      GridBagUtil.addGlue(this); //limit height to desired value
      
   }

   public void saveData() {
      List list = d_react.getChemComps(3);
      for (int i = 0; i < list.size(); i++) {
         Attributes composition = (Attributes)list.get(i);
         Attributes entry = d_react.getMapEntry(d_attr, composition);
         // Row i is read for component i, which holds only while the component list has the same
         // order and length as when the panel was built; a list that grew since then would index
         // past the table's rows.
         Vector row = d_model.getDataVector().get(i);
         entry.add("T2REACT_Zone_VOLG", ((Double)row.get(1)).doubleValue());
      }
      
   }

   public boolean validateData(boolean showErrors, boolean commit) {
      return super.validateData(showErrors, commit);
   }

}
