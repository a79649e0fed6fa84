/*
 * Shows a modal dialog for choosing the thermodynamic database of a TOUGHREACT model. init copies
 * the file name and database text from the T2React globals into two fields, Browse replaces both
 * with a file that ThermoDBParser accepts, View shows the held text, and saveData writes both
 * back. The caller decides whether saveData runs; EditThermoDB calls it only when doModal returns
 * 1.
 */
package obvalio.gui.react;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;

import obvalio.core.Attributes;
import obvalio.eos.IEOS;
import obvalio.eos.react.T2React;
import obvalio.eos.react.ThermoDBParser;

import melvotra.gui.GridBagUtil;
import melvotra.gui.guiDialog;
import melvotra.gui.guiFileChooser;
import melvotra.gui.guiLabel;
import melvotra.gui.guiPanel;
import melvotra.gui.guiTextField;

public class ThermoDBDlg extends guiDialog {
	private guiTextField d_dbField;
	private JFrame d_parent;
	private IEOS d_eos;
	/**
	 * Working copies of the two globals; only Browse changes them before saveData stores them, so
	 * a dialog closed without saveData leaves the model's globals unchanged.
	 */
	private String d_strThermoDb;
	private String d_fnThermoDb;
	private javax.swing.JButton d_view;
	
	// CTOR
    public ThermoDBDlg(JFrame parent, IEOS eos) {
        super(parent, "Thermodynamic Database", 9);
        d_parent = parent;
        d_eos = eos;
        
        // set up the GUI
        getDialogPane().setLayout(new BorderLayout());
        getDialogPane().add(createDlgPanel(), BorderLayout.CENTER);
        
        init();
    }
    
    private guiPanel createDlgPanel() 
    {
        guiPanel rightPane = new guiPanel();
        rightPane.setLayout(new GridBagLayout());
            
        // setup db name display
        guiLabel labelTD =
            new guiLabel("Thermodynamic DB:");
        javax.swing.Action browseAction = new BrowseAction();
        JButton browse = new JButton(browseAction);
        d_view = new JButton(new ViewAction());
        d_dbField = new guiTextField();
        // The field is display only, neither focusable nor editable and without a border, so the
        // file name reads like a label.
        d_dbField.setFocusable( false );
        d_dbField.setEditable( false );
        d_dbField.setBorder(null);
        
        int y = 0;
        GridBagUtil.add(rightPane, labelTD,  0, y, 1, 1, 0, 0,
                6, 12, 0, 0.0, 0.0, GridBagConstraints.WEST);
        
        GridBagUtil.add(rightPane, d_dbField,  1, y, 1, 1, 0, 0,
                6, 12, 0, 0.0, 0.0, GridBagConstraints.WEST);
        
        GridBagUtil.add(rightPane, browse,  2, y, 1, 1, 0, 0,
                6, 12, 0, 0.0, 0.0, GridBagConstraints.WEST);
        
        GridBagUtil.add(rightPane, d_view,  3, y, 1, 1, 0, 0,
                6, 0, 0, 0.0, 0.0, GridBagConstraints.WEST);

        return rightPane;
    }
    
    private void init() {
    	Attributes globals = d_eos.getT2React().getGlobals();
    	d_fnThermoDb = globals.getString("T2REACT_ReactConstants_THERMO_IN");
    	d_strThermoDb = globals.getString("T2REACT_ReactConstants_THERMO_STR");
    	updateTFs();
    }
    
    private void updateTFs() {
    	Color goodColor = new Color( 50, 100, 50 );
    	Font baseFont = d_dbField.getFont();
    	Font goodFont = baseFont.deriveFont( Font.BOLD );
    	Color badColor = d_dbField.getDisabledTextColor();
    	Font badFont = goodFont.deriveFont( Font.PLAIN );
    	// Any non-empty text counts as loaded and shows just the file name part of the stored path
    	// in bold dark green; empty text shows the placeholder in the field's disabled colour and
    	// plain font, and View is enabled only when there is text.
    	boolean has_data =  !d_strThermoDb.isEmpty();
    	if ( has_data ) {
    		d_dbField.setForeground(goodColor);
    		d_dbField.setFont(goodFont);
    		File f = new File(d_fnThermoDb);
    		String filename = f.getName();
    		d_dbField.setText(filename);
    	} else {
    		d_dbField.setText("<not loaded>");
    		d_dbField.setForeground(badColor);
    		d_dbField.setFont(badFont);
    	}
    	d_view.setEnabled(has_data);
    }
    
    private class BrowseAction extends AbstractAction {
        public BrowseAction() {
            super("Browse...");
        }

        public void actionPerformed(ActionEvent e) {
        	// open a file dialog
            guiFileChooser chooser = new guiFileChooser("DAT", "Thermodynamic Database");
            // The chooser opens at the stored database path.
            chooser.setCurrentDirectory( new File(d_fnThermoDb) );
            if (chooser.showOpenDialog(ThermoDBDlg.this) == JFileChooser.APPROVE_OPTION) {
            	// open the file in a reader, and make sure it can parse as a thermodb
            	File f = chooser.getSelectedFile();
            	String thermostr = T2React.readFileToString( f, d_parent);
            	// A file is accepted only if its text validates, the same test writeInputFiles
            	// applies before writing; a rejected file leaves the previous name and text in
            	// place and shows a message.
            	if ( ThermoDBParser.validate(thermostr) ) {
            		d_fnThermoDb = f.getPath();
            		d_strThermoDb = thermostr;
            		updateTFs();
            	} else {
            		showMessageBox( "Not a valid thermodynamic database:\n" +
            				f.getName() );
            	}
            }
        }
    }
    
    private class ViewAction extends AbstractAction {
        public ViewAction() {
            super("View");
        }
        
        public void actionPerformed(ActionEvent e) {
        	T2React t2react = d_eos.getT2React();
            assert( t2react!=null);
            // The title carries the full stored path, while the text field shows only the file
            // name.
            TextViewerDlg dlg = new TextViewerDlg(d_parent, "Thermodynamic Database: "+d_fnThermoDb, d_strThermoDb, 20, 80);
            dlg.doModal();
        }
    }
    
    public void saveData() {
    	Attributes globals = d_eos.getT2React().getGlobals();
    	// Both keys are overwritten together, so name and text stay a matching pair;
    	// writeInputFiles writes THERMO_STR out and the chemical components editor parses it.
    	globals.add("T2REACT_ReactConstants_THERMO_IN",  d_fnThermoDb);
    	globals.add("T2REACT_ReactConstants_THERMO_STR",  d_strThermoDb);
    }
}
