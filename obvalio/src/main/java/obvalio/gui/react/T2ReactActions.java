/*
 * Supplies the Swing actions behind the TOUGHREACT commands and the helpers they share for writing
 * a run's input files. updateEnabled turns the editor actions on or off from the MOPR1 global, and
 * the write and run actions from whether the document has a mesh. A run goes through checkLimits,
 * then writeInputFiles without its dialog, then finding the executable, then a worker shown in a
 * RunToughFrame. writeInputFiles first saves the document, then writes flow.inp, CO2TAB for an
 * ECO2N model, and the chemistry files into the simulation's folder. Each editor action opens a
 * modal dialog and stores its data only when the dialog returns 1.
 */
package obvalio.gui.react;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import obvalio.core.Attributes;
import obvalio.eos.ECO2N;
import obvalio.eos.IEOS;
import obvalio.eos.react.ReactConstants;
import obvalio.eos.react.T2React;
import obvalio.eos.react.T2ReactV2;
import obvalio.eos.react.T2ReactV3;
import obvalio.eos.react.ThermoDB;
import obvalio.eos.react.ThermoDBParser;
import obvalio.gui.Actions;
import obvalio.gui.ActionsTough;
import obvalio.gui.Intl;
import obvalio.gui.PetraPrefs;
import obvalio.gui.ObvaLio;
import obvalio.gui.ObvaLioDoc;
import obvalio.gui.RunToughFrame;
import obvalio.gui.ToughDoc;
import obvalio.gui.ToughReact2Worker;
import obvalio.gui.ToughWorker;
import obvalio.gui.WarningDialogThatRemembers;

import melvotra.gui.Application;
import melvotra.gui.guiUtil;
import melvotra.io.CopyFile;

/**
 * Actions for ToughReact
 */
public class T2ReactActions extends ActionsTough {
    ////////////////////////////////////////////////////////////////
    // Actions
    ////////////////////////////////////////////////////////////////
    public final Action RUN_TOUGH_REACT = new RunToughReact();
    /**
     * Each field holds one Action instance made with this object; updateEnabled calls setEnabled
     * on these shared Actions, and Swing components built from an Action follow its enabled state.
     */
    public final Action EDIT_SOLN_PARAMS = new EditSolutionParams();
    public final Action EDIT_OUTPUT_OPTS = new EditOutputOptions();
    public final Action EDIT_RESTART_OPTS = new EditRestartOptions();
    public final Action EDIT_THERMO_DB = new EditThermoDB();
    public final Action EDIT_CHEM_COMPS = new EditChemComponents();
    public final Action EDIT_ZONES = new EditZones();
    public final Action WRITE_INPUT_FILES = new WriteInputFiles();
    public final Action IMPORT_REACT_2 = new React2ImportCmd();
    public final Action IMPORT_REACT_3 = new React3ImportCmd();
    ////////////////////////////////////////////////////////////////
    // Construction/Destruction
    ////////////////////////////////////////////////////////////////

    /**
     * Construct an object containing the actions
     * @param doc the document
     */
    public T2ReactActions( ToughDoc doc ) {
        super( doc );
    }

    ////////////////////////////////////////////////////////////////
    // Action Implementations
    ////////////////////////////////////////////////////////////////
    // Document method overrides
    public void updateEnabled( ObvaLioDoc doc ) {
        // The parent's enabling runs first; the early return below leaves the React actions in
        // their previous state when the document has no T2React model.
        super.updateEnabled( doc );

        final ToughDoc tough_doc = (ToughDoc)doc;
        final T2React t2react = tough_doc.getEOS().getT2React();
        if ( t2react == null) return;
        
        // writeInputFiles applies the same test and stops after flow.inp and CO2TAB when the value
        // is non-zero, so these editors are enabled exactly when the files they feed get written.
        final Integer mopr1 = t2react.getGlobals().getInt("T2REACT_ReactConstants_MOPR1");
        
        // disable the chem component editors unless MOPR(1) is 0
        final boolean enabled = mopr1 == 0;

        // deal with chemical components
        EDIT_SOLN_PARAMS.setEnabled( enabled );
        EDIT_OUTPUT_OPTS.setEnabled( enabled );
        EDIT_RESTART_OPTS.setEnabled( enabled );
        // The database editor stays enabled whatever MOPR1 holds.
        EDIT_THERMO_DB.setEnabled( true );
        EDIT_CHEM_COMPS.setEnabled( enabled );
        EDIT_ZONES.setEnabled( enabled );

        // need a sim to write files
        final boolean has_sim = getToughDoc().getMesh()!=null;
        // Writing and running both need a mesh, so the run action below uses the same flag.
        WRITE_INPUT_FILES.setEnabled( has_sim );

        final boolean is_v13 = t2react.getGlobals().getInt("T2REACT_SimulatorVersion") == ReactConstants.SIMULATOR_VERSION_PIT;
        final boolean is_v3 = t2react instanceof T2ReactV3;
        RUN_TOUGH_REACT.setEnabled( has_sim );
    }
   
    // Utility Routines
    public static ToughDoc getToughDoc() {
        // Casts the application's current document, so it throws ClassCastException when that
        // document is not a ToughDoc.
        return (ToughDoc)Application.getApp().getDocument(); }
    
    /**
     * Shortens a backslash path for the list in writeInputFiles by keeping the root up to the
     * first separator plus the last folder and file name. For example
     * C:\work\models\case1\flow.inp (29 characters, backslashes at 2, 7, 14 and 20) becomes
     * C:\...\case1\flow.inp. A string with no backslash, such as a path built with '/', is
     * returned as it is.
     */
    public static String elideFileNameString( String filename ) {
        int idx0 = filename.indexOf( '\\' );
        if (idx0 == -1) return filename;
        // For a path starting with two backslashes, the kept prefix extends past the server name
        // to the next backslash.
        if (filename.charAt( idx0+1 ) == '\\')
            idx0 = filename.indexOf( '\\', idx0+2 );
        
        int save_idx = idx0;
        int idxL = idx0;
        int idxH = idx0;
        // Walks forward through the backslashes; when indexOf returns -1, save_idx holds the last
        // backslash and idxL the one before it, so the kept tail is the last folder plus the file
        // name. With only two backslashes idxL stays equal to idx0.
        do {
            idxL = save_idx;
            save_idx = idxH;
            idxH = filename.indexOf( '\\', idxH+1 );
        } while ( idxH != -1 );

        // put in ... if there are at least 3 segments
        if ( idx0 != idxL && filename.length() >= 25) {
            StringBuffer buf = new StringBuffer(filename.substring( 0, idx0+1));
            buf.append( "..." );
            buf.append( filename.substring(idxL, filename.length()) );
            return buf.toString();
        } else {
            return filename;
        }
    }
    
    /**
     * Writes every input file into the directory of the saved simulation, using fixed names and
     * replacing files already there. A false do_popup suppresses only the success dialog; the
     * files are still written. Returns false when a file the run needs was not written.
     */
    public static boolean writeInputFiles( boolean do_popup ) {
        final ObvaLio app = (ObvaLio) Application.getApp();
        final ToughDoc toughDoc = getToughDoc();
        final T2React t2react = toughDoc.getEOS().getT2React();
        final Attributes globals = t2react.getGlobals();
        // CO2TAB is copied only for an ECO2N equation of state.
        final boolean is_CO2 = toughDoc.getEOS() instanceof ECO2N;
        
        // A null name means the simulation has never been saved, so the method returns before
        // saving or writing anything.
        final String filename = app.getFilenameManager().getFilename("sim", 2, 0);
        if ( filename == null ) {
            JOptionPane.showMessageDialog( app.getActiveFrame(),
                        "You must save your current simulation\n" +
                        "before attempting to write input files.",
                        "File Write Failed", JOptionPane.INFORMATION_MESSAGE );
            return false;
        }
        
        // save the simulation before writing the input files
        toughDoc.getActions().SAVE.actionPerformed( null );

        final StringBuilder files_written = new StringBuilder();
        
        String path;
        // Every output path below is this file's parent folder plus a fixed name.
        final File fileFlow = new File( filename );
        path = fileFlow.getParent() + File.separator + "flow.inp";
        // write an additional flow.inp
        boolean ok = toughDoc.writeToughFile( path, false );
        // flow.inp is added to the list whatever writeToughFile returned; its result only feeds
        // ok.
        files_written.append( elideFileNameString(path) + "\n" );
        
        if ( is_CO2 ) {
            // write out CO2TAB
            final File tab = writeCO2TAB( app, t2react, fileFlow );
            // When the copy failed, an empty path is listed, which elideFileNameString returns
            // unchanged as a blank line, and ok becomes false.
            path = tab != null ? tab.getPath() : "";
            files_written.append( elideFileNameString(path) + "\n" );
            ok &= tab != null;
        }
        
        // if all the chemistry components are not set up, then skip the rest of the routine
        if ( globals.getInt("T2REACT_ReactConstants_MOPR1")!=0 ) return ok;
        
        // Reached only when MOPR1 is 0, the same condition under which updateEnabled enables the
        // chemistry editors.
        final String fnSolute = fileFlow.getParent() + File.separator+ "solute.inp";
        final String fnChem   = fileFlow.getParent() + File.separator+"chemical.inp";
        // The database text stored in the globals is written out as it is; it must pass validate,
        // or no chemistry file is written and false is returned without the success dialog.
        final String thermoDbStr = globals.getString("T2REACT_ReactConstants_THERMO_STR");

        // test the thermodb
        if ( !ThermoDBParser.validate(thermoDbStr) ) {
            JOptionPane.showMessageDialog( app.getActiveFrame(),
                    "Invalid Thermodynamic Database",
                    "File Write Failed", JOptionPane.INFORMATION_MESSAGE );
            return false;
        }
        
        final String fnThermo = fileFlow.getParent() + File.separator+"thermodb.txt";
        // write solute.inp and chemical.inp
        if ( t2react.writeSoluteFile( fnSolute, toughDoc ) != 0 ) {
            // A solute.inp failure stops here, leaving flow.inp and any CO2TAB already on disk;
            // chemical.inp is not attempted.
            JOptionPane.showMessageDialog( app.getActiveFrame(), "Unable to write " + fnSolute,
                    "File Write Failed", JOptionPane.INFORMATION_MESSAGE );
            return false;
        }
        files_written.append( elideFileNameString(fnSolute) + "\n" );

        if ( t2react.writeChemicalFile( fnChem, toughDoc ) != 0 ) {
            // The same early stop applies to chemical.inp, after solute.inp has been written.
            JOptionPane.showMessageDialog( app.getActiveFrame(), "Unable to write " + fnChem,
                    "File Write Failed", JOptionPane.INFORMATION_MESSAGE );
            return false;
        }
        files_written.append( elideFileNameString(fnChem) + "\n" );
        
        // write the thermodb
        if ( writeStringToFile( fnThermo, thermoDbStr) )
            files_written.append( elideFileNameString(fnThermo) + "\n" );
        else ok = false;
        
        // write INCON and inchem for restarts
        if ( globals.getInt("T2REACT_ReactConstants_Restart") != 0 ) {
            // INCON and inchem are written from strings held in the globals only when the Restart
            // global is non-zero; a failure here or for thermodb.txt clears ok but does not stop
            // the remaining writes.
            String filestr;
            filestr = fileFlow.getParent() + File.separator+"INCON";
            if ( writeStringToFile( filestr, globals.getString("T2REACT_ReactConstants_INCON_Data") ) ) 
                files_written.append( elideFileNameString(filestr) + "\n");
            else ok = false;
            
            filestr = fileFlow.getParent() + File.separator+"inchem";
            if ( writeStringToFile( filestr, globals.getString("T2REACT_ReactConstants_INCHEM_Data")) ) 
                files_written.append( elideFileNameString(filestr) + "\n");
            else ok = false;
        }

        // With do_popup false, as when RunToughReact calls this, the result is returned without
        // any listing.
        if ( !do_popup ) return ok;

        
        // show a dialog about files written
        JOptionPane.showMessageDialog( app.getActiveFrame(),
                files_written.toString(),
                "File Write Success", JOptionPane.INFORMATION_MESSAGE );
        // Returns ok after the listing dialog, so a caller still learns of a failed thermodb,
        // INCON or inchem write.
        return ok;
    }
    
    /**
     * Returns true only when the whole string was written and the file closed. An IOException is
     * printed and gives false. FileWriter uses the platform default encoding.
     */
    public static boolean writeStringToFile( String filename, String filestr ) {
        FileWriter fw = null;
        try {
            fw = new FileWriter(filename);
            fw.write( filestr );
            fw.close();
            return true;
        } catch( IOException e ) {
            e.printStackTrace();
            return false;
        } finally {
            // On the normal path the writer is already closed and a second close has no effect;
            // after a failed write or close this releases the file. An error here is only printed
            // and does not change the returned value.
            if ( fw!= null ) try { fw.close(); } catch( Throwable t  ) { t.printStackTrace(); } 
        }
    }
    
    /**
     * Copies the CO2TAB resource matching the SimulatorVersion global into the folder of fileFlow
     * and returns the copy, or returns null after an error dialog when resolving or copying throws
     * IOException; writeInputFiles counts null as a failed write.
     */
    public static File writeCO2TAB( ObvaLio app, T2React t2react, File fileFlow ) {
        try {
            final File co2tab = PetraPrefs.resolveT2ReactResource( t2react.getGlobals().getInt("T2REACT_SimulatorVersion"), "CO2TAB" );
            final File dest = new File(fileFlow.getParentFile(), "CO2TAB");
            // createNewFile makes an empty file when none exists and returns false, without error,
            // when one is already there.
            dest.createNewFile();
            CopyFile.copy(co2tab, dest);
            return dest;
        } catch( IOException e ) {
            guiUtil.showError(app, Intl.intl( "Error" ), Intl.intl("Could not copy CO2TAB"), e );
        }
        return null;
    }

    /**
     * Runs TOUGHREACT on the current model: checks size limits, rewrites all input files without
     * the success dialog, finds the executable for the simulator version and opens a run window
     * with a worker.
     */
    private static class RunToughReact extends AbstractAction {
        public RunToughReact() {
            super("Run T2React...", Actions.getIcon("obvalio/gui/graphics/run16.png"));
            putValue(MNEMONIC_KEY, KeyEvent.VK_R);
            putValue(SHORT_DESCRIPTION, "Run T2React");
            putValue(LONG_DESCRIPTION, "Run the TOUGHREACT simulation.");
        }
        
        /**
         * Check memory & data size limits for the tough executable
         * @param props properties 
         * @param frame main frame
         * @param toughDoc document
         * @param eos the equation of state
         * @return false if memory limits are exceeded.
         */
        public boolean checkLimits(Properties props, JFrame frame, ToughDoc toughDoc, IEOS eos ) {
            // Fixed limits of 8000 active elements and 20000 connections are compared with the
            // model; exceeding one shows a WarningDialogThatRemembers keyed by maxnel or maxncon
            // in props, and its boolean result decides whether to go on. Example: 9000 active
            // cells and 15000 connections show only the element dialog, and if it returns false
            // the method returns false before the connection check.
            boolean ok = true;
            final int maxElements = 8000;
            final int maxConnections = 20000;
            final int numberOfActiveElements = toughDoc.getNumberOfActiveElements();
            final int numberOfConnections = toughDoc.getNumberOfConnections();
            final String codeName = "TOUGHREACT";

            if (maxElements < numberOfActiveElements) {
                ok &= WarningDialogThatRemembers.maybeShow(frame,
                        "<html><b>Element Limit Exceeded (MNEL)</b><br /><br />"+codeName+" has a limit of <b>" + maxElements
                        + "</b> active cells.<br />" + "The current model contains <b>"+numberOfActiveElements+"</b> active cells.<br />"
                        + "However, if you have a custom version<br />" + "of "+codeName+" this may not be a problem.", "maxnel", props);
            }

            if (!ok) return false;

            if (maxConnections < numberOfConnections) {
                ok &= WarningDialogThatRemembers.maybeShow(frame,
                        "<html><b>Connection Limit Exceeded (MNCON)</b><br /><br />"+codeName+" has a limit of <b>" + maxConnections
                        + "</b> connections.<br />" + "The current model contains <b>" + numberOfConnections
                        + "</b> connections.<br />" + "However, if you have a custom version<br />" + "of "+codeName+" this may not be a problem.", "maxncon", props);
            }
            if (!ok) return false;
            
            return ok;
        }

        // Implement AbstractAction
        public void actionPerformed(ActionEvent e) {
            final ObvaLio app = ObvaLio.instance();
            final ToughDoc toughDoc = T2ReactActions.getToughDoc();
            // A failed limit check ends the command; the warning dialog is the only feedback.
            if ( !checkLimits( app.getPrefs(), app.getActiveFrame(), toughDoc, toughDoc.getEOS() ) ) return;

            // write input files; nothing is run when one of them was not written
            if ( !T2ReactActions.writeInputFiles( false ) ) return;
            
            // The path is re-read for the run. Null here means writeInputFiles has already shown
            // that the simulation is not saved.
            final String path = app.getFilenameManager().getFilename("sim", 2, 0);
            if ( path==null ) return;
            final File fileFlow = new File(path);
            // note:  this may return null
            final String eosModuleName = getReactEXE(toughDoc.getEOS());
            // flow.out in the same folder as flow.inp is passed to the worker, and the window
            // title is the equation of state's name.
            final String fnFlowOut = fileFlow.getParent() + File.separator + "flow.out";
            final String sTitle = toughDoc.getEOS().getEOSName();
            // A null name comes only from getReactEXE after it has shown an error, so nothing more
            // is shown here.
            if ( eosModuleName != null ) {
                final ToughWorker worker;
                // A T2ReactV2 model gets ToughReact2Worker; any other model gets the plain
                // ToughWorker.
                if ( toughDoc.getEOS().getT2React() instanceof T2ReactV2) 
                    worker = new ToughReact2Worker(eosModuleName, fileFlow.getPath(), fnFlowOut, toughDoc.getEOS());
                else
                    worker = new ToughWorker(eosModuleName, fileFlow.getPath(), fnFlowOut, toughDoc.getEOS());
                    
                final RunToughFrame frmRunTough = new RunToughFrame(worker, "T2REACT", sTitle);
                frmRunTough.setIconImage(new ImageIcon(getClass().getResource("/obvalio/gui/graphics/run16.png")).getImage());
                frmRunTough.setVisible( true );
            }
        }
        
        // get the location of the executable (or show an error if it can't be found)
        private String getReactEXE( IEOS eos )  { 
            // The executable is looked up from the equation of state and the SimulatorVersion
            // global; a lookup IOException shows an error and returns null, and when the canonical
            // form cannot be built the absolute path is returned instead.
            final T2React t2react = eos.getT2React();
            assert t2react!=null;
            final Integer simVer = t2react.getGlobals().getInt("T2REACT_SimulatorVersion");
            File f = null;
            try {
                f = PetraPrefs.getT2ReactExe( eos, simVer );
            } catch(IOException e) {
                guiUtil.showError(ObvaLio.getApp(), Intl.intl("Error"), null, e );
                return null;
            }
            try {
                return f.getCanonicalPath();
            } catch (IOException e) {
                return f.getAbsolutePath();
            }
        }
    }
    
    
    ////////////////////////////////////////////////////////////////
    // Zones
    ////////////////////////////////////////////////////////////////
    // action to display zones dialog
    private static class EditZones extends AbstractAction {
        public EditZones() {
            super("Zone Data...");
            putValue(MNEMONIC_KEY, KeyEvent.VK_O);
            putValue(SHORT_DESCRIPTION, "Zone Data");
            putValue(LONG_DESCRIPTION, "Manage the various zones used in this simulation");
        }

        public void actionPerformed(ActionEvent e) {        
            JFrame frame = Application.getApp().getMainFrame();
 
            IEOS eos = ((ToughDoc)Application.getApp().getDocument()).getEOS();
            
            ZoneDlg dlg = new ZoneDlg(frame, eos);
            // Only a result of 1 from doModal marks the document modified and copies the dialog's
            // data into the model; any other result skips both.
            if (dlg.doModal() == 1) {
                ObvaLio.document().setModified();
                dlg.saveData();
            }
        }
    }
    
    ///////////////////////////////////////////////////////////////
    // Chem Components
    ///////////////////////////////////////////////////////////////
    // action to display chemical components dialog
    private static class EditChemComponents extends AbstractAction {
        public EditChemComponents() {
            super("Chemical Components...");
            putValue(MNEMONIC_KEY, KeyEvent.VK_O);
            putValue(SHORT_DESCRIPTION, "Chemical Components");
            putValue(LONG_DESCRIPTION, "Manage species, complexes, minerals, and solutions.");
        }

        public void actionPerformed(ActionEvent e) {        
            JFrame frame = Application.getApp().getMainFrame();
 
            IEOS eos = ((ToughDoc)Application.getApp().getDocument()).getEOS();
            // The component list comes from parsing the database text stored in the globals each
            // time the command runs; a null result shows an error and opens no dialog.
            ThermoDB tdb = ThermoDBParser.load(
                    eos.getT2React().getGlobals().getString("T2REACT_ReactConstants_THERMO_STR"));
            
            if (tdb == null) {
                JOptionPane.showMessageDialog(frame, 
                    "Chemical components not found.\n" +
                    "Please load a thermodynamic database.", 
                    "Error",
                    JOptionPane.ERROR_MESSAGE);
                return;
            }
                
            ChemCompsDlg dlg = new ChemCompsDlg( frame, eos, tdb);
            // The dialog is not shown at all when it reports its database as null.
            if ( !dlg.isDBNull() ) {
                if (dlg.doModal() == 1) {
                    ObvaLio.document().setModified();
                    dlg.saveData();
                }
            }
        }
    }
    
    // Action to edit the thermodynamic database
    private static class EditThermoDB extends AbstractAction {
        public EditThermoDB() {
            super("Thermodynamic Database...");
            putValue(MNEMONIC_KEY, KeyEvent.VK_O);
            putValue(SHORT_DESCRIPTION, "Edit Thermodynamic DB");
            putValue(LONG_DESCRIPTION, "Change the thermodynamic database used in this simulation.");
        }

        public void actionPerformed(ActionEvent e) {        
            JFrame frame = Application.getApp().getMainFrame();
 
            IEOS eos = ((ToughDoc)Application.getApp().getDocument()).getEOS();
            
            ThermoDBDlg dlg = new ThermoDBDlg(frame, eos);
            // saveData writes both the database file name and its text into the globals, which
            // writeInputFiles and the chemical components editor read later.
            if (dlg.doModal() == 1) {
                ObvaLio.document().setModified();
                dlg.saveData();
            }
        }
    }
    
    // Action to modify the restart options
    private static class EditRestartOptions extends AbstractAction {
        public EditRestartOptions() {
            super("Restart Options...");
            putValue(MNEMONIC_KEY, KeyEvent.VK_E);
            putValue(SHORT_DESCRIPTION, "Restart Options");
            putValue(LONG_DESCRIPTION, "Load SAVE and savechem to restart a simulation.");
        }

        public void actionPerformed(ActionEvent e) {        
            JFrame frame = Application.getApp().getMainFrame();
 
            ToughDoc doc = (ToughDoc)Application.getApp().getDocument();
            IEOS eos = doc.getEOS();
            
            RestartOptsDlg dlg = new RestartOptsDlg(frame, eos);
            if (dlg.doModal() == 1) {
            	doc.setModified();
                dlg.saveData();
            }
        }
    }
    
    // Action to save output options
    private static class EditOutputOptions extends AbstractAction {
        public EditOutputOptions() {
            super("Output Options...");
            putValue(MNEMONIC_KEY, KeyEvent.VK_O);
            putValue(SHORT_DESCRIPTION, "Output Options");
            putValue(LONG_DESCRIPTION, "Edit global T2React output options.");
        }

        public void actionPerformed(ActionEvent e) {        
            JFrame frame = Application.getApp().getMainFrame();
 
            IEOS eos = ((ToughDoc)Application.getApp().getDocument()).getEOS();
            
            OutputParamDlg dlg = new OutputParamDlg(frame, eos);
            if (dlg.doModal() == 1) {
                ObvaLio.document().setModified();
                dlg.saveData();
            }
        }
    }

    // Action to save solution parameters
    private static class EditSolutionParams extends AbstractAction {
        public EditSolutionParams() {
            super("Solution Parameters...");
            putValue(MNEMONIC_KEY, KeyEvent.VK_S);
            putValue(SHORT_DESCRIPTION, "Solution Parameters");
            putValue(LONG_DESCRIPTION, "Edit global T2React solution parameters.");
        }

        public void actionPerformed(ActionEvent e) {        
            JFrame frame = Application.getApp().getMainFrame();
            IEOS eos = ((ToughDoc)Application.getApp().getDocument()).getEOS();

            SolnParamPanelFactory solnParamFactory;
            // The panel factory follows the T2React class: V3 is tested first, then V2, and
            // anything else, including a missing T2React, gets the factory from this package.
            if ( eos.getT2React()!=null && eos.getT2React() instanceof T2ReactV3 )
                solnParamFactory = new obvalio.gui.react.v3.SolnParamPanelFactory(eos);
            else if (eos.getT2React()!=null && eos.getT2React() instanceof T2ReactV2 )
                solnParamFactory = new obvalio.gui.react.v2.SolnParamPanelFactory(eos);
            else
                solnParamFactory = new SolnParamPanelFactory(eos);
            final SolnParamDlg dlg = new SolnParamDlg(frame, solnParamFactory);
            
            if (dlg.doModal() == 1) {
                ObvaLio.document().setModified();
                dlg.saveData();
            }
        }
    }
    
    private static class WriteInputFiles extends AbstractAction {
        public WriteInputFiles() {
            super("Write REACT Input Files");
            putValue(MNEMONIC_KEY, KeyEvent.VK_S);
            putValue(SHORT_DESCRIPTION, "Write REACT Input Files");
            putValue(LONG_DESCRIPTION, "Write ToughREACT input files: flow.inp, solute.inp, chemical.inp");
        }
        /**
         * Unlike RunToughReact, this passes true so the list of written files is shown; the
         * boolean result is not used.
         */
        public void actionPerformed(ActionEvent e) { writeInputFiles( true ); }
    }
    
    private static class React3ImportCmd extends Actions.ObvaLioAction {
        public React3ImportCmd() {
            super("Import TOUGHREACT as V3.0...");
            putValue(SHORT_DESCRIPTION, "Import Legacy TOUGHREACT");
            putValue(LONG_DESCRIPTION, "Import an existing TOUGHREACT model as a v2.1 file");
        }
    
        public void run() { 
            // A false result from checkSaveFile(true) cancels the import; otherwise the sim file
            // name at index 0 is passed as the title to the V3.0 import.
            if (!ObvaLio.getApp().checkSaveFile(true)) return;        
 
            String title = ObvaLio.instance().getFilenameManager().getFilename("sim", 0, 0);
            Actions.importReactAs30(title);
        }
    }
    
    private static class React2ImportCmd extends Actions.ObvaLioAction {
        public React2ImportCmd() {
            super("Import TOUGHREACT as V2.0...");
            putValue(SHORT_DESCRIPTION, "Import Legacy TOUGHREACT");
            putValue(LONG_DESCRIPTION, "Import an existing TOUGHREACT 1.2 model as a v2.0 file");
        }
    
        public void run() { 
            // Follows the same steps as the V3.0 command, differing only in the Actions import
            // method it calls.
            if (!ObvaLio.getApp().checkSaveFile(true)) return;        
 
            String title = ObvaLio.instance().getFilenameManager().getFilename("sim", 0, 0);
            Actions.importReactAs20(title);
        }
    }
}
