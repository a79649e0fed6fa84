package obvalio.gui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.table.TableModel;

import melvotra.gui.GridBagUtil;
import melvotra.gui.guiDialog;
import melvotra.gui.guiLabel;
import melvotra.gui.guiPanel;
import melvotra.gui.table.guiTable;
import melvotra.gui.table.guiTableEditor;
import melvotra.gui.table.guiTableUtil;
import melvotra.util.theUtil;

/**
 * Dialog for TOUGH additional print times.
 * 
 */
@SuppressWarnings("serial")
public class AdditionalPrintTimesDialogTough  extends guiDialog
{
    private guiTable d_table;
    
    public AdditionalPrintTimesDialogTough(JFrame parent, double[] times)
    {
        super( parent, "Additional Print Times", 9);
        Container pane = getDialogPane();
        pane.setLayout(new BorderLayout());

        guiPanel panel = new guiPanel(new GridBagLayout());
        String[] columns = {"Times (s)"};
        Class[] cols = new Class[columns.length];
        cols[0] = Double.class;
        d_table = guiTableUtil.fixedColumnTable(columns, cols, 0, 100, 24);
        guiTableEditor editor = new guiTableEditor(d_table, 22);
        editor.setPreferredSize(new Dimension(300, 250));
        
        int row = 0;
        GridBagUtil.add(panel, new guiLabel("Additional Print Times - TIS(I):"), 0, row++, 1, 1, 0, 0,
                6, 0, 0, 0.0, 0.0, GridBagConstraints.WEST);
        
        GridBagUtil.add(panel, editor, 0, row++, 1, 1, 0, 0,
                0, 0, 0, 0.0, 0.0, GridBagConstraints.CENTER);
        
        GridBagUtil.addGlue(panel);

        pane.add(panel, BorderLayout.CENTER);
        
        // The times array must be non-null. Values are loaded in the given order, and getData
        // returns them sorted.
        int numTimes = times.length;
        if (numTimes > 0)
        {
            TableModel tableModel = d_table.getModel();
            for (int i = 0; i < numTimes; i++)
            {
                tableModel.setValueAt(times[i], i, 0);
            }
        }
    }

    /**
    * Validates values entered in the dialog. Duplicate and empty entries
    * only produce warnings.
    * @param displayWarnings if true a warning message will be displayed
    * for duplicate or empty entries.
    * @param allFields passed on to the base class validation.
    * @return false if the base class validation fails, true otherwise.
    */
   public boolean validateData(  boolean displayWarnings, boolean allFields )
   {
        // Base validation is the only check that can fail. The checks below only warn.
        if( !super.validateData(displayWarnings, allFields) )
            return false;

        int numRows = d_table.getModel().getRowCount();
        
        // Check for duplicates and nulls
        Set<Double> values = new HashSet<Double>(); 
        boolean duplicate = false;
        boolean emptyRow = false;
        // Duplicates are found with Double equality. Two rows of 10.0 count as a duplicate, but
        // 0.0 and -0.0 count as distinct values.
        for (int i = 0; i < numRows; i++)
        {
            Double value = (Double)d_table.getValueAt(i, 0); 
            if (value == null)
            {
                emptyRow = true;
            }
            else if (values.contains(value))
            {
                duplicate = true;
            }
            else
            {
                values.add(value);
            }
        }
        
        // Display warnings about duplicates and empty cells, but don't
        // fail validation
        if (displayWarnings)
        {
            if (duplicate)
                JOptionPane.showMessageDialog(
                    this, 
                    "Duplicate Print Times ignored.", 
                    "Invalid Entry",
                    JOptionPane.WARNING_MESSAGE);
            if (emptyRow)
                JOptionPane.showMessageDialog(
                    this, 
                    "Empty cells ignored.", 
                    "Invalid Entry",
                    JOptionPane.WARNING_MESSAGE);
        }
        
        // Always true once base validation passes, because getData drops empty and duplicate rows
        // anyway.
        return true;
   }    
    

    /**
     * Gets the Print Times table column data.
     * 
     * @return the print times entered in the table, sorted in ascending 
     * order and with duplicates removed.
     */
    public double[] getData()
    {
        int numRows = d_table.getModel().getRowCount();
        // The set drops duplicates and null rows are skipped. Rows 30, 10, empty, 30 give [10,
        // 30].
        Set<Double> values = new HashSet<Double>(); 
        for (int i = 0; i < numRows; i++)
        {
            Double value = (Double)d_table.getValueAt(i, 0); 
            if (value != null)
                values.add(value);
        }
        return theUtil.toDoubleArray(theUtil.sort(
            new Comparator<Double>()
            {
                @Override
                public int compare(Double o1, Double o2)
                {
                    // Numeric ascending order. Double.compare puts NaN after every other value.
                    return Double.compare(o1, o2);
                }
            },
            values));
    }
}
