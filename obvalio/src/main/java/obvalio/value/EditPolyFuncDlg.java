/*
 * Lets the user edit a PolyFunc's coefficients in a one-column table, where row i holds the
 * coefficient of the i-th power, and shows a live preview of the polynomial above the table. The
 * constructor fills the table from the given function before attaching a model listener, so only
 * later edits run updatePolyFunc, which rebuilds a new PolyFunc from all rows and refreshes the
 * preview. saveData returns whichever PolyFunc was built last, or the caller's original if nothing
 * was edited. The two static formatters render the same terms as HTML with superscripts or as
 * plain text with ^.
 */
package obvalio.value;

import melvotra.gui.GridBagUtil;
import melvotra.gui.guiDialog;
import melvotra.gui.guiLabel;
import melvotra.gui.guiPanel;
import melvotra.gui.table.guiDefaultTableModel;
import melvotra.gui.table.guiTableEditor;
import melvotra.gui.table.guiTableUtil;

public class EditPolyFuncDlg extends guiDialog
{
    /**
     * Replaced by a new object on each edit, never changed in place.
     */
    private PolyFunc d_polyFunc;
    private String d_functionForLabel;
    private String d_functionOfLabel;
    private guiLabel d_previewLabel;
    private guiTableEditor d_editor;

    public EditPolyFuncDlg(javax.swing.JFrame owner, PolyFunc polyFunc, String ofLabel, String forLabel)
    {
        super(owner, "Edit Polynomial Function", 9);

        d_polyFunc = polyFunc;
        d_functionForLabel = forLabel;
        d_functionOfLabel = ofLabel;

        guiPanel dlgPane = getDialogPane();
        dlgPane.setLayout(new java.awt.GridBagLayout());
        int curr_y = 0;

        String[] labels = { "Coefficients" };
        Class<?>[] classTypes = { Double.class };
        // The column is typed Double, which updatePolyFunc relies on when it casts cell values.
        d_editor = new guiTableEditor(guiTableUtil.fixedColumnTable(labels, classTypes), 14);

        d_previewLabel = new guiLabel();
        // The preview label sits above the table and fills only horizontally; the table below
        // fills both directions and takes the extra space.
        GridBagUtil.add(dlgPane, d_previewLabel, 0, curr_y++, 1, 1, 0, 0, 12, 
                            0, java.awt.GridBagConstraints.HORIZONTAL, 1.0, 0.0, java.awt.GridBagConstraints.WEST);

        GridBagUtil.add(dlgPane, d_editor, 0, curr_y++, 1, 1, 0, 0, 6, 
                            0, java.awt.GridBagConstraints.BOTH, 1.0, 1.0, java.awt.GridBagConstraints.WEST);

        setSize(new java.awt.Dimension(350, 400));
        // Runs before the listener is attached, so filling the table does not trigger
        // updatePolyFunc.
        loadData();

        d_editor.getTable().getModel().addTableModelListener( new PolyFuncTableChangedListener() );
    }

    private void loadData()
    {
        guiDefaultTableModel model = (guiDefaultTableModel)d_editor.getTable().getModel();
        for(int i = 0; i < d_polyFunc.getSize(); i++)
            model.setValueAt(d_polyFunc.getCoeff(i), i, 0);

        updateLabel(d_polyFunc);
    }

    public PolyFunc saveData()
    {
        return d_polyFunc;
    }

    public void updateLabel(PolyFunc poly_func)
    {
        d_previewLabel.setText(getHTMLPolyFuncString(poly_func, d_functionForLabel, d_functionOfLabel));
    }

    /**
     * Zero coefficients are skipped, and an all-zero or empty function renders as "0.0".
     * Coefficients [1.0, 0.0, 2.5] with "f" and "x" give "<html><font color='BLUE'>f(x) =
     * </font>1.0 + 2.5*x<sup>2</sup></html>"; a negative coefficient shows as "+ -3.0".
     */
    public static String getHTMLPolyFuncString(PolyFunc poly_func, String functionFor, String functionOf)
    {
        String ret_val = "<html>";
        if(functionFor != null)
            ret_val += "<font color='BLUE'>" + functionFor + "(" + functionOf + ") = </font>";

        int num_zeros = 0, non_zeros = 0;
        for(int i = 0; i < poly_func.getSize(); i++)
        {
            double curr_coeff = poly_func.getCoeff(i);
            if(curr_coeff != 0.0)
            {
                if(non_zeros > 0)
                    ret_val += " + ";

                ret_val += curr_coeff;

                // Degree 0 has no variable, and degree 1 has the variable without an exponent.
                if(i > 0)
                    ret_val += "*" + functionOf;

                if(i > 1)
                    ret_val += "<sup>" + i + "</sup>";

                non_zeros++;
            }
            else
                num_zeros++;
        }

        if(non_zeros == 0)
            ret_val += "0.0";

        ret_val += "</html>";
        return ret_val;
    }

    /**
     * Plain-text form of the same terms: the example above gives "f(x) = 1.0 + 2.5*x^2". With a
     * null functionFor the "f(x) = " prefix is left out.
     */
    public static String getPolyFuncString(PolyFunc poly_func, String functionFor, String functionOf)
    {
        String ret_val = "";
        if(functionFor != null)
            ret_val += functionFor + "(" + functionOf + ") = ";

        int num_zeros = 0, non_zeros = 0;
        for(int i = 0; i < poly_func.getSize(); i++)
        {
            double curr_coeff = poly_func.getCoeff(i);
            if(curr_coeff != 0.0)
            {
                if(non_zeros > 0)
                    ret_val += " + ";

                ret_val += curr_coeff;

                if(i > 0)
                    ret_val += "*" + functionOf;

                if(i > 1)
                    ret_val += "^" + i;

                non_zeros++;
            }
            else
                num_zeros++;
        }

        if(non_zeros == 0)
            ret_val += "0.0";
        return ret_val;
    }

    public void updatePolyFunc()
    {
        javax.swing.table.TableModel model = d_editor.getTable().getModel();
        // One slot per table row; blank cells become 0, so trailing empty rows add zero high-order
        // terms that the preview omits.
        double[] coeffs = new double[model.getRowCount()];
        for(int i = 0; i < model.getRowCount(); i++)
        {
            Double coeff = (Double)model.getValueAt(i, 0);
            if(coeff != null)
                coeffs[i] = coeff.doubleValue();
            else
                coeffs[i] = 0;
        }

        d_polyFunc = new PolyFunc(coeffs);
        updateLabel(d_polyFunc);
    }

    /**
     * Every model change, even a single cell edit, rebuilds the whole function from all rows.
     */
    protected class PolyFuncTableChangedListener implements javax.swing.event.TableModelListener
    {
        public void tableChanged(javax.swing.event.TableModelEvent e)
        {
            updatePolyFunc();
        }
    }
}
