/*
 * A well-entry dialog for Tetrad documents that rejects a name already used by a well in the
 * current document. The existing names are read once from the document's legacy attributes when
 * the dialog is constructed. validateData checks the entered name against that list before running
 * the base class validation.
 */
package obvalio.gui;

import java.util.Vector;

import javax.swing.JFrame;

import obvalio.core.TetradConstants;
import obvalio.legacy.nmt.AttributeSet;

import melvotra.gui.Application;

/**
 * Dialog allowing user to specify a deviated well. The user provides the well 
 * name and a table of x,y,z coordinates.
 * 
 */
@SuppressWarnings("serial")
public class AddWellDlgTetrad extends AddWellDlg
{
    /**
     * A snapshot of the well names taken at construction time; wells added later are not reflected
     * in it.
     */
    private Vector d_allWellNames;
    
    public AddWellDlgTetrad(JFrame frame)
    {
        super(frame);
        
        AttributeSet attrs = ((TetradDoc)Application.getApp().getDocument()).getLegacyAttrs();
        d_allWellNames = new Vector( getNumWells() );
        for( int i = 0; i < getNumWells(); i++ )
        {
            AttributeSet attr = TetradConstants.getWell( attrs, i );
            String name = TetradConstants.getNAMEW( attr );
            d_allWellNames.add( name );
        }
    }
    
    @Override
    public boolean validateData(boolean showWarning, boolean failImmediate)
    {
        // indexOf compares with equals, so only an exact, case-sensitive match counts as a
        // duplicate.
        if (d_allWellNames.indexOf(super.getName()) >= 0)
        {
            showMessageBox("The name " + super.getName() + " is already in use.\n" +
                           "Please give the well a different name.");
            requestFocusHack();
            // Returning false keeps the dialog open so the user can correct the name.
            return false;
        }
        return super.validateData(showWarning, failImmediate);
    }

    protected int getNumWells()
    {
        // The well count is re-read from the current document on every call.
        return TetradConstants.getNumWells( 
                ((TetradDoc)Application.getApp().getDocument()).getLegacyAttrs() );
    }
}
