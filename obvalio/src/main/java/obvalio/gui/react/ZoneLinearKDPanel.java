/*
 * Edits one linear Kd zone as a table of species, solid density and Kd. It lists only the
 * components of list 0 whose KD_ENABLE flag is nonzero. The filtered components are kept in
 * d_species so that saveData can pair table row i with the component that built it. saveData then
 * writes the two edited values into that component's map entry for the zone.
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

public class ZoneLinearKDPanel extends SavePanel {

   private Attributes d_attr;
   private T2React d_react;
   private guiTable d_table;
   private guiDefaultTableModel d_model;
   private Vector d_species;

   public ZoneLinearKDPanel(T2React react, Attributes attr) {
      d_react = react;
      d_attr = attr;
      
      String name = attr.getString("T2REACT_Zone_ZONE_NAME");
      HeaderLabel head = new HeaderLabel(" Edit Linear Kd Zone Composition: "+name);

      // Filtering happens once, here; a component whose flag changes later is neither added nor
      // dropped until a new panel is built. For example, flags 1, 0, 1 on three components give a
      // two-row table.
      List list = react.getChemComps(0);
      d_species = new Vector();
      for (int i = 0; i < list.size(); i++) {
         if (((Attributes)list.get(i)).getInt("T2REACT_ChemComp_KD_ENABLE").intValue() != 0) {
            d_species.add(list.get(i));
         }
      }
      int N = d_species.size(); 
      String[] columns = {"Species", "<html>Density kg/dm^3", "Kd"};
      Class[] classes = {String.class, Double.class, Double.class};
      d_table = guiTableUtil.fixedColumnTable(columns, classes, 0, N, 0);
      d_table.setNullValuesAllowed(false);
      // Species names are shown in a read-only field, so only density and Kd can be changed.
      guiTextField text = new guiTextField(); text.setEditable(false);
      d_table.setDefaultEditor(String.class, new DefaultCellEditor(text));
      
      d_model = (guiDefaultTableModel)d_table.getModel();
      
      for (int i = 0; i < d_species.size(); i++) {
         if (((Attributes)d_species.get(i)).getInt("T2REACT_ChemComp_KD_ENABLE").intValue() == 0)
            continue; 
         Attributes composition = (Attributes)d_species.get(i);
         Attributes entry = react.getMapEntry(attr, composition);
         Vector row = new Vector();
         row.add(((Attributes)entry.get("T2REACT_Zone_BASIS")).getString("T2REACT_ChemComp_NAME"));
         row.add(entry.getDouble("T2REACT_Zone_SDEN2").doubleValue());
         row.add(entry.getDouble("T2REACT_Zone_VKD2").doubleValue());
         d_model.addRow(row);
      }
      
      JScrollPane scroll = new JScrollPane(d_table);
      scroll.setPreferredSize(new Dimension(300, 200));

      setLayout(new GridBagLayout());
      // row counts grid rows as components are placed: the header goes in row 0 and the table in
      // row 1.
      int row = 0, col = 0;
      GridBagUtil.add(this, head, col, row++, 100, 1, 0, 0, 12, 0,
                      GridBagConstraints.HORIZONTAL, 0.0, 0.0, GridBagConstraints.WEST);
      GridBagUtil.add(this, scroll, col, row++, 1, 1, 0, 0, 0, 0);
      
      GridBagUtil.addGlue(this); //limit height to desired value

   }

   public boolean validateData(boolean showErrors, boolean commit) {
    
      return super.validateData(showErrors, commit);
   }

   public void saveData() {
      for (int i = 0; i < d_species.size(); i++) {
         if (((Attributes)d_species.get(i)).getInt("T2REACT_ChemComp_KD_ENABLE").intValue() == 0)
            continue; //skip entry not in table
         Attributes composition = (Attributes)d_species.get(i);
         Attributes entry = d_react.getMapEntry(d_attr, composition);
         // The table has exactly one row per d_species entry, in the same order, so row i holds
         // the density in column 1 and the Kd in column 2 for species i.
         Vector row = d_model.getDataVector().get(i);
         entry.add("T2REACT_Zone_SDEN2", ((Double)row.get(1)).doubleValue());
         entry.add("T2REACT_Zone_VKD2", ((Double)row.get(2)).doubleValue());
      }
   }

}
