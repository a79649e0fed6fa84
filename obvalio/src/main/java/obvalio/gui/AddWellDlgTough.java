/*
 * A well-entry dialog for TOUGH documents that refuses a well name already in use. The constructor
 * collects the "TOUGH_WellName" attribute of every existing well. validateData rejects a duplicate
 * name before deferring to the base class checks.
 */
package obvalio.gui;

import java.util.Vector;

import javax.swing.JFrame;

import obvalio.core.Attributes;

/**
 * Dialog allowing user to specify a deviated well. The user provides the well 
 * name and a table of x,y,z coordinates.
 *
 */
@SuppressWarnings("serial")
public class AddWellDlgTough extends AddWellDlg
{
    Vector d_allWellNames;
    
    public AddWellDlgTough(JFrame frame)
    {
        super(frame);

        ToughDoc toughDoc = ToughDoc.getToughDoc();
        toughDoc.getDefaultAttributes();
        // The list is sized to the current well count and filled once, so it reflects only the
        // wells present when the dialog was opened.
        d_allWellNames = new Vector(toughDoc.getWells().size());
        for( Attributes atts : toughDoc.getWells())
            d_allWellNames.add(atts.getString("TOUGH_WellName"));

    }
    
    @Override
    public boolean validateData(boolean showWarning, boolean failImmediate)
    {
        // The duplicate check runs before the base validation and returns false on a match, so the
        // base checks are skipped for a duplicate name.
        if (d_allWellNames.indexOf(super.getName()) >= 0)
        {
            showMessageBox("The name " + super.getName() + " is already in use.\n" +
                           "Please give the well a different name.");
            requestFocusHack();
            return false;
        }
        return super.validateData(showWarning, failImmediate);
    }


}
