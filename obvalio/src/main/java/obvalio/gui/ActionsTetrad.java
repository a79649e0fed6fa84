/*
 * Defines the Tetrad menu and toolbar commands as shared static Swing actions, and turns them on
 * or off from the state of the current document. When invoked, most commands fetch the current
 * TetradDoc from the application singleton and open a modal dialog or file chooser on it. The
 * chosen path is then handed to the document, or written directly in the case of the well file.
 * updateEnabled is the single place where document state gates the commands: mesh presence, well
 * count and boundary definition. Reading wells runs on a worker thread behind a progress monitor
 * and posts view refreshes back to the event queue.
 */
package obvalio.gui;

import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.ProgressMonitor;
import javax.swing.table.TableModel;

import obvalio.gui.grideditor.EditXYZ;
import obvalio.gui.grideditor.EditXYZTetrad;
import obvalio.gui.modelview.IModelView;
import obvalio.legacy.grid.Cell;
import obvalio.legacy.grid.GridShiftZ;
import obvalio.legacy.nmt.AttributeSet;
import obvalio.mesh.ICell;
import obvalio.model.LayerRegion;
import obvalio.results.CanceledException;
import obvalio.results.CellResultsTetrad;
import obvalio.results.Data3D;

import melvotra.gui.Application;
import melvotra.gui.guiFileChooser;
import melvotra.gui.table.guiTableUtil;
import melvotra.io.ExampleFileFilter;
import melvotra.io.FilenameManager;

/**
 * Holds all actions installed in the menu and toolbar.
 *
 */
@SuppressWarnings({ "serial", "javadoc" })
public class ActionsTetrad extends Actions
{
    // Actions defined at this level (other Actions are inherited or not used)
    public static final Action ASSIGN_CELL_MATERIALS = new AssignCellMatsCmd();
    // Each field holds one action instance shared by every menu item and toolbar button bound to
    // it. Calling setEnabled on it in updateEnabled therefore changes all of those controls at
    // once.
    public static final Action CREATE_GRID = new NewGridCmd();
    public static final Action EDIT_GRID = new EditGridCmd();
    public static final Action GLOBAL_PROPERTIES = new GlobalParamCmd();
    public static final Action EDIT_MATERIALS = new EditMatlCmd();
    public static final Action SOLUTION_CONTROLS = new SolnCtrlCmd();
    public static final Action OUTPUT_CONTROLS = new OutputParamCmd();
    public static final Action INITIAL_CONDITIONS = new InitCondCmd();
    public static final Action WRITE_TETRAD_FILE = new WriteTetradCmd();
    public static final Action READ_INTERSIM_FILE = new ReadIntersimCmd();
    public static final Action WRITE_INTERSIM_FILE = new WriteIntersimCmd();
    public static final Action ADD_WELL = new AddWellCmd();
    public static final Action READ_WELLS_FROM_FILE = new ReadWellFileCmd();
    public static final Action WRITE_WELL_INPUT_FILE = new WriteWellFileCmd();
    public static final Action SET_TOP_AND_BOTTOM = new TopBotCmd();
    public static final Action CELL_HISTORY_PLOTS = new CellResultsTetradCmd();

    // Methods
    //--------------------------------------------------------------------------

    /**
     * Enable or disable actions based on doc contents or view state. For
     * example, if a document has no mesh then Write Tetrad Input File isn't
     * available.
     * 
     * @param doc model document
     */
    @Override
    public void updateEnabled(ObvaLioDoc doc)
    {
        // The base class update runs first, so the Tetrad-specific enabled states below are
        // applied after it.
        super.updateEnabled(doc);

        // The document must be a TetradDoc; any other ObvaLioDoc makes this cast throw
        // ClassCastException.
        TetradDoc tetradDoc = (TetradDoc)doc;
        boolean meshDefined = tetradDoc.getMesh() != null;
        boolean wellsExist = tetradDoc.getNumWells() > 0;

        WRITE_INTERSIM_FILE.setEnabled(meshDefined);
        WRITE_TETRAD_FILE.setEnabled(meshDefined);
        // The well input file needs both a mesh and at least one well. With a mesh but zero wells,
        // this action stays disabled while the other write actions are enabled.
        WRITE_WELL_INPUT_FILE.setEnabled(meshDefined && wellsExist);

        // Wells and a new grid are placed inside the model boundary, so these three actions wait
        // for the boundary rather than for the mesh.
        boolean boundaryDefined = tetradDoc.getModelMgr().isBoundaryDefined();
        READ_WELLS_FROM_FILE.setEnabled(boundaryDefined);
        ADD_WELL.setEnabled(boundaryDefined);
        CREATE_GRID.setEnabled(boundaryDefined);

        EDIT_GRID.setEnabled(meshDefined);
        ASSIGN_CELL_MATERIALS.setEnabled(meshDefined);
    }
    
    // No popup menu is supplied at this level; the result is always null.
    public JPopupMenu getPopupMenu()
    {
        // add Tetrad versions of popups here, or revise to be dependent
        // on a popup enumeration like object type
        
        return null;
    }
    
    public static void editRegion(ObvaLioDoc doc, LayerRegion region)
    {
        // add similar method for Tetrad here
    }
    
    public static void editCells(ObvaLioDoc doc, Collection<? extends ICell> cells)
    {
        // add similar method for Tetrad here
    }
    
    @Override
    public Action getDefaultAction()
    {
        // Tetrad documents have no default action here; null is returned.
        return null;
    }

    // Command: Cell History Plots
    //--------------------------------------------------------------------------

    public static class CellResultsTetradCmd extends ObvaLioResultsAction
    {
        public CellResultsTetradCmd()
        {
            // The icon path is resolved through the inherited getIcon helper and shown beside the
            // menu label.
            super("Cell History Plots", getIcon("obvalio/gui/graphics/results2D16.gif"));
            putValue(MNEMONIC_KEY, KeyEvent.VK_C);
            putValue(SHORT_DESCRIPTION, "Cell History Plots");
            putValue(LONG_DESCRIPTION, "Plot cell values vs. time.");
        }

        @Override
        protected Window constructFrame(Frame parent)
                throws CanceledException, IOException
        {
            ObvaLio obvaLio = ObvaLio.instance();
            ObvaLioDoc doc = ObvaLio.document();
            // The results file name is looked up from the shared filename manager under the
            // "DataCell" type, in load mode.
            String file = obvaLio.getFilenameManager().getFilename("DataCell", 0, FileDialog.LOAD);
            // A null name means no results file is known. The IOException reports this to the
            // caller of constructFrame instead of opening an empty window.
            if(file == null)
                throw new IOException("Results file not found.");
            CellResultsTetrad reader = new CellResultsTetrad(file);
            // All cell data is read before any frame is built. A failed or cancelled read
            // therefore throws out of this method and leaves no partly built window.
            Data3D data = reader.readData();
            // The reader's name map goes to the frame together with the data, so the plotted
            // series can be labelled by the reader's names.
            CellResultsFrame frame = new CellResultsFrame(doc, data, reader.getNameMap());
            frame.setTitle("Cell History - " + file);
            return frame;
        }
    }
    
    // Command: Set Top and Bottom
    //--------------------------------------------------------------------------
    public static class TopBotCmd extends AbstractAction
    {
        public TopBotCmd()
        {
            super("Set Top and Bottom...");
            putValue(MNEMONIC_KEY, KeyEvent.VK_S);
            putValue(SHORT_DESCRIPTION, "Set Top and Bottom");
            putValue(LONG_DESCRIPTION, "Specify the top and bottom surface of "
                    + "the model and disable outlying cells.");
        }

        @Override
        public void actionPerformed(ActionEvent ev)
        {
        }
    }

    // Command: Write Well Input File
    //--------------------------------------------------------------------------
    public static class WriteWellFileCmd extends AbstractAction
    {
        public WriteWellFileCmd()
        {
            super("Write Well Input File...");
            putValue(MNEMONIC_KEY, KeyEvent.VK_L);
            putValue(SHORT_DESCRIPTION, "Write Well Input File");
            putValue(LONG_DESCRIPTION, "Write wells to a Tetrad Well file for simulation.");
        }

        @Override
        public void actionPerformed(ActionEvent ev)
        {
            // The active document must be a TetradDoc, and its legacy grid must be a GridShiftZ;
            // otherwise these casts throw.
            TetradDoc petraMod = (TetradDoc)ObvaLio.getApp().getDocument();
            GridShiftZ grid = (GridShiftZ)petraMod.getLegacyGrid();

            FilenameManager fm = ObvaLio.instance().getFilenameManager();
            // The file type is registered under the same key that is requested just below, so the
            // save dialog can offer its filter.
            fm.addFileType("DEV WELLS", new ExampleFileFilter("!@#", "DevWells File"));
            String fileName = fm.getFilename("DEV WELLS", 0, FileDialog.SAVE);
            // A null name means no file was chosen, and nothing is written.
            if(fileName == null) return;

            File file = new File(fileName);
            PrintWriter outF = null;
            try {
                // FileWriter truncates an existing file of the same name before writing starts.
                outF = new PrintWriter(new FileWriter(file));
            }
            catch(IOException ioe) {
                // If the file cannot be opened, the user is told and nothing is written.
                ioe.printStackTrace();
                JOptionPane.showMessageDialog(ObvaLio.getApp().getActiveFrame(), "Could not write file: " + fileName,
                        "File Error", JOptionPane.ERROR_MESSAGE);
                return;
            }

            // Output layout: the well count, then the number of x gridlines followed by one x
            // offset per line, then the same for y.
            outF.println(petraMod.getNumWells());
            outF.println(grid.getNumGridlines(0));
            for(int i = 0; i < grid.getNumGridlines(0); ++i)
                outF.println((grid.getGridline(0, i) - grid.getMinX()) + "");
            outF.println(grid.getNumGridlines(1));
            for(int i = 0; i < grid.getNumGridlines(1); ++i)
                outF.println((grid.getGridline(1, i) - grid.getMinY()) + "");
            // PrintWriter does not throw on write failures. Closing first and then calling
            // checkError is what reveals a failed write here.
            outF.close();
            if(outF.checkError())
                JOptionPane.showMessageDialog(ObvaLio.getApp().getActiveFrame(), "Could not write file: " + fileName,
                        "File Error", JOptionPane.ERROR_MESSAGE);
        }

        /**
         * Gets the i coordinate of a cell.
         * 
         * @param cell a cell
         * @return the i coordinate of the cell, or 0 if cell is null.
         */
        private int getI(Cell cell, GridShiftZ grid)
        {
            if (cell == null) return 0;
            int numI = grid.getNumGridlines(0) - 1;
            int numJ = grid.getNumGridlines(1) - 1;
            // Cell ids are 1-based and run with i fastest, then j, then k. Example: 4 x and 3 y
            // gridlines give numI 3 and numJ 2, so a layer holds 6 cells. For id 8: 7 % 6 = 1,
            // then 1 % 3 = 1, so i = 2.
            return 1 + ((cell.getId() - 1) % (numI * numJ) % numI);
        }
        
        /**
         * Gets the j coordinate of a cell.
         * 
         * @param cell a cell
         * @return the j coordinate of the cell, or 0 if cell is null.
         */
        private int getJ(Cell cell, GridShiftZ grid)
        {
            if (cell == null) return 0;
            int numI = grid.getNumGridlines(0) - 1;
            int numJ = grid.getNumGridlines(1) - 1;
            // The layer-local offset divided by numI gives the row. Example with numI 3 and numJ
            // 2: id 8 gives 7 % 6 = 1 and 1 / 3 = 0, so j = 1.
            return 1 + (((cell.getId() - 1) % (numI * numJ)) / numI);
        }
        
        /**
         * Gets the k coordinate of a cell.
         * 
         * @param cell a cell
         * @return the k coordinate of the cell, or 0 if cell is null.
         */
        private int getK(Cell cell, GridShiftZ grid)
        {
            if (cell == null) return 0;
            int numI = grid.getNumGridlines(0) - 1;
            int numJ = grid.getNumGridlines(1) - 1;
            // Whole layers below the cell give the layer index. Example with 6 cells per layer: id
            // 8 gives 7 / 6 = 1, so k = 2. A zero count in either direction would make these
            // divisions throw ArithmeticException.
            return 1 + ((cell.getId() - 1) / (numI * numJ));
        }
    }

    // Command: Read Wells from File
    //--------------------------------------------------------------------------
    public static class ReadWellFileCmd extends ObvaLioAction
    {
        public ReadWellFileCmd()
        {
            super("Read Wells From File...");
            putValue(MNEMONIC_KEY, KeyEvent.VK_L);
            putValue(SHORT_DESCRIPTION, "Read Wells From File");
            putValue(LONG_DESCRIPTION, "Import well definitions from a file.");
        }

        @Override
        public void run()
        {
            // The document is declared final so the worker thread's anonymous Runnable can use it
            // for the rollback after a cancel.
            final TetradDoc petraMod = (TetradDoc)ObvaLio.getApp().getDocument();

            FilenameManager fm = ObvaLio.instance().getFilenameManager();
            fm.addFileType("WELL", new ExampleFileFilter("ctr", "Well Input File"));
            String fileName = fm.getFilename("WELL", 0, FileDialog.LOAD);
            if(fileName == null) return;

            // The file is parsed up front. Loading only begins if the whole file is valid, so a
            // bad file adds no wells at all.
            final DeviatedWellFile devWells = new DeviatedWellFile(fileName);
            if(!devWells.isValid())
            {
                String mesg = "Line " + devWells.getErrLine() + ": " + devWells.getErrMsg();
                JOptionPane.showMessageDialog(ObvaLio.getApp().getActiveFrame(), mesg,
                        "Well Input Aborted", JOptionPane.ERROR_MESSAGE);
                return;
            }

            // The monitor's range is 0 to 100, so progress below is expressed as a whole
            // percentage.
            final ProgressMonitor progMon = new ProgressMonitor(ObvaLio.
                    getApp().getActiveFrame(), "Loading Well Data", "initializing", 0, 100);
            progMon.setProgress(0);
            // Wells are added on a separate thread so the event thread stays free to paint the
            // progress monitor and handle its Cancel button.
            new Thread(new Runnable()
            {
                // Run method
                //--------------------------------------------------------------
                @Override
                public void run()
                {
                    // Every well added so far is kept here, so that a cancel can delete exactly
                    // those wells again.
                    List<AttributeSet> wells = new ArrayList<AttributeSet>();
                    // The document is marked modified before the first well is added, so even a
                    // partial load is flagged for saving.
                    ObvaLio.document().setModified();

                    double progress = 0;
                    int totWells = devWells.getNumWells();
                    for(int i = 0; i < totWells; i++)
                    {
                        // Cancellation is checked once per well, before that well is added. Wells
                        // already added are deleted, the document's well data is refreshed, and
                        // the views are updated as if nothing was loaded.
                        if(progMon.isCanceled())
                        {
                            for(AttributeSet well : wells)
                                TetradDoc.deleteWell(well);
                            petraMod.updateWells();
                            GridHelpersTetrad.printStats();
                            // View updates are queued onto the Swing event thread because this
                            // code runs on the worker thread.
                            EventQueue.invokeLater(ObvaLioDoc.UPDATE_VIEWS);
                            return;
                        }
                        // The note uses the zero-based index, so the first well reads "Reading
                        // well 0/3" when there are 3 wells.
                        progMon.setNote("Reading well " + i + "/" + totWells);
                        String name = devWells.getWellName(i);
                        wells.add(TetradDoc.addWell(devWells.getWellPoints(i), name));

                        // The percentage is taken after each well completes. Example with 3 wells:
                        // 33.3 floors to 33, then 66, then 100, which lets the monitor close.
                        progress = (double)(i+1) / devWells.getNumWells() * 100;
                        progMon.setProgress((int)Math.floor(progress));
                    }
                    // Statistics are printed on both exits, after a full load here and after the
                    // rollback on cancel.
                    GridHelpersTetrad.printStats();

                    EventQueue.invokeLater(ObvaLioDoc.UPDATE_VIEWS);
                }
            }).start();
        }
    }

    // Command: Add Well
    //--------------------------------------------------------------------------
    public static class AddWellCmd extends AbstractAction
    {
        public AddWellCmd()
        {
            super("Add Well...");
            putValue(MNEMONIC_KEY, KeyEvent.VK_W);
            putValue(SHORT_DESCRIPTION, "Add Well");
            putValue(LONG_DESCRIPTION, "Add a new well to the model.");
        }

        @Override
        public void actionPerformed(ActionEvent ev)
        {
            // Only a dialog result of 1 continues; any other result leaves the model unchanged.
            AddWellDlg dlg = new AddWellDlgTetrad(Application.getApp().getMainFrame());
            if(dlg.doModal() != 1)
                return;

            String name = dlg.getName();
            TableModel model = dlg.getModel();

            // Each table row becomes one point, taking columns 0 to 2 as x, y and z. The row count
            // fixes how many points the well has.
            double[][] xyz_pts = new double[model.getRowCount()][3];
            for(int i = 0; i < model.getRowCount(); i++)
                for(int j = 0; j < 3; j++)
                    xyz_pts[i][j] = guiTableUtil.getDouble(model, i, j);

            // addWell is static and acts on the current document without a document reference. The
            // views are then refreshed so the new well appears.
            TetradDoc.addWell(xyz_pts, name);

            // Update views
            ObvaLio.getApp().getDocument().updateViews();
        }
    }

    // Command: Write InterSim File
    //--------------------------------------------------------------------------
    public static class WriteIntersimCmd extends AbstractAction
    {
        private String d_lastDirectory = null;
    
        public WriteIntersimCmd()
        {
            super("Write InterSim File...");
            putValue(MNEMONIC_KEY, KeyEvent.VK_W);
            putValue(SHORT_DESCRIPTION, "Write InterSim File");
            putValue(LONG_DESCRIPTION, "Write an InterSim file from the current model.");
        }

        // Public methods
        //----------------------------------------------------------------------

        @Override
        public void actionPerformed(ActionEvent ev)
        {
            // The document is fetched when the action fires, so the file is written from the model
            // open at that moment.
            TetradDoc doc = (TetradDoc)ObvaLio.getApp().getDocument();

            guiFileChooser chooser = new guiFileChooser(
                    "is", "InterSim data files");

            // Writing happens only when the user approves the save dialog; cancelling or closing
            // the chooser writes nothing.
            if( chooser.showSaveDialog( Application.getApp().getMainFrame() ) ==
                JFileChooser.APPROVE_OPTION )
            {
                doc.writeIntersimFile( chooser.getFilename() );
            }
        }
    }

    // Command: Read InterSim File
    //--------------------------------------------------------------------------
    public static class ReadIntersimCmd extends ObvaLioAction
    {
        public ReadIntersimCmd()
        {
            super("Read InterSim File...");
            putValue(MNEMONIC_KEY, KeyEvent.VK_R);
            putValue(SHORT_DESCRIPTION, "Read InterSim File");
            putValue(LONG_DESCRIPTION, "Create a new model based on an InterSim file.");
        }

        // Public methods
        //----------------------------------------------------------------------

        @Override
        public void run()
        {
            // The active view must be an IModelView. It is captured before any prompt, and after a
            // successful read it is the view that gets reset.
            IModelView view = (IModelView)Application.getApp().getActiveView();
            TetradDoc doc = (TetradDoc)ObvaLio.getApp().getDocument();

            // Prompt user if current file is modified.  If user cancels,
            // do nothing.
            if( !ObvaLio.getApp().checkSaveFile( true ) )
                return;
            
            guiFileChooser chooser = new guiFileChooser(
                    "is", "InterSim data files");

            if( chooser.showOpenDialog( Application.getApp().getMainFrame() ) ==
                JFileChooser.APPROVE_OPTION )
            {
                // The modified flag is cleared before reading, because the user has already been
                // offered a chance to save and the current model is about to be replaced.
                ObvaLio.document().clearModified();
                doc.readIntersimFileJava( chooser.getFilename() );
                // Passing true to resetView resets the view for the newly read model.
                view.resetView(true);
            }
        }
    }

    // Command: Write Tetrad File
    //--------------------------------------------------------------------------
    public static class WriteTetradCmd extends AbstractAction
    {
        private String d_lastDirectory = null;
    
        public WriteTetradCmd()
        {
            super("Write Tetrad File...");
            putValue(MNEMONIC_KEY, KeyEvent.VK_T);
            putValue(SHORT_DESCRIPTION, "Write Tetrad File");
            putValue(LONG_DESCRIPTION, "Write a Tetrad input file.");
        }

        // Public methods
        //----------------------------------------------------------------------

        @Override
        public void actionPerformed(ActionEvent ev)
        {
            TetradDoc doc = (TetradDoc)ObvaLio.getApp().getDocument();

            // The chooser filters on the "dat" extension, and the chosen path is passed unchanged
            // to the document's writer.
            guiFileChooser chooser = new guiFileChooser(
                    "dat", "TETRAD data files");

            if( chooser.showSaveDialog( Application.getApp().getMainFrame() ) ==
                JFileChooser.APPROVE_OPTION )
            {
                doc.writeTetradFile( chooser.getFilename() );
            }
        }
    }

    // Command: Initial Conditions
    //--------------------------------------------------------------------------
    public static class InitCondCmd extends AbstractAction
    {
        public InitCondCmd()
        {
            super("Initial Conditions...", getIcon("obvalio/gui/graphics/initialConditions16.gif"));
            putValue(MNEMONIC_KEY, KeyEvent.VK_I);
            putValue(SHORT_DESCRIPTION, "Initial Conditions");
            putValue(LONG_DESCRIPTION, "Set the state of regions at the start of simulation.");
        }

        @Override
        public void actionPerformed(ActionEvent ev)
        {
            TetradDoc doc = (TetradDoc)ObvaLio.getApp().getDocument();
            // Each dialog command works the same way: it builds a modal dialog on the current
            // document and blocks until the dialog is closed. Any editing is done by the dialog
            // itself.
            new InitialConditionsDialogTetrad( Application.getApp().getMainFrame(), doc ).doModal();
        }
    }

    // Command: Output Controls
    //--------------------------------------------------------------------------
    public static class OutputParamCmd extends AbstractAction
    {
        public OutputParamCmd()
        {
            super("Output Controls...", getIcon("obvalio/gui/graphics/output_controls16.png"));
            putValue(MNEMONIC_KEY, KeyEvent.VK_O);
            putValue(SHORT_DESCRIPTION, "Output Controls");
            putValue(LONG_DESCRIPTION, "Set parameters affecting simulation output.");
        }

        @Override
        public void actionPerformed(ActionEvent ev)
        {
            TetradDoc doc = (TetradDoc)ObvaLio.getApp().getDocument();
            // This command only opens the dialog; the dialog's result is not examined here.
            new OutputParametersDialog(Application.getApp().getMainFrame(), doc).doModal();
        }
    }

    // Command: Solution Controls
    //--------------------------------------------------------------------------
    public static class SolnCtrlCmd extends AbstractAction
    {
        public SolnCtrlCmd()
        {
            super("Solution Controls...", getIcon("obvalio/gui/graphics/solution_controls16.png"));
            putValue(MNEMONIC_KEY, KeyEvent.VK_S);
            putValue(SHORT_DESCRIPTION, "Solution Controls");
            putValue(LONG_DESCRIPTION, "Set parameters controlling TOUGH execution.");
        }

        @Override
        public void actionPerformed(ActionEvent ev)
        {
            TetradDoc doc = (TetradDoc)ObvaLio.getApp().getDocument();
            new SolutionControlsDialogTetrad(Application.getApp().getMainFrame(), doc).doModal();
        }
    }

    // Command: Edit Materials
    //--------------------------------------------------------------------------
    public static class EditMatlCmd extends AbstractAction
    {
        public EditMatlCmd()
        {
            super("Materials...", getIcon("obvalio/gui/graphics/material_properties16.png"));
            putValue(MNEMONIC_KEY, KeyEvent.VK_M);
            putValue(SHORT_DESCRIPTION, "Manage Materials");
            putValue(LONG_DESCRIPTION, "Add, delete, and change material definitions.");
        }

        @Override
        public void actionPerformed(ActionEvent ev)
        {
            TetradDoc doc = (TetradDoc)ObvaLio.getApp().getDocument();
            new EditMaterialDialogTetrad(Application.getApp().getMainFrame(), doc).doModal();
        }
    }

    // Command: Global Parameters
    //--------------------------------------------------------------------------
    public static class GlobalParamCmd extends AbstractAction
    {
        public GlobalParamCmd()
        {
            super("Global Properties...", getIcon("obvalio/gui/graphics/global_properties16.png"));
            putValue(MNEMONIC_KEY, KeyEvent.VK_G);
            putValue(SHORT_DESCRIPTION, "Global Properties");
            putValue(LONG_DESCRIPTION, "Set properties that affect the entire simulation.");
        }

        @Override
        public void actionPerformed(ActionEvent ev)
        {
            TetradDoc doc = (TetradDoc)ObvaLio.getApp().getDocument();
            new EditGlobalDialogTetrad(Application.getApp().getMainFrame(), doc).doModal();
        }
    }

    // Command: Edit Grid
    //--------------------------------------------------------------------------
    public static class EditGridCmd extends AbstractAction
    {
        // Fields
        //----------------------------------------------------------------------
        private EditXYZ d_editor = null;

        // Methods
        //----------------------------------------------------------------------

        public EditGridCmd()
        {
            super("Edit Grid", getIcon("obvalio/gui/graphics/grid16.gif"));
            putValue(MNEMONIC_KEY, KeyEvent.VK_E);
            putValue(SHORT_DESCRIPTION, "Edit Grid");
            putValue(LONG_DESCRIPTION, "Open Grid Editor to modify the grid and cell properties.");
        }

        @Override
        public void actionPerformed(ActionEvent ev)
        {
            // The application must be an ObvaLio instance, since its color manager is passed to
            // the grid editor.
            ObvaLio app = (ObvaLio)Application.getApp();
            IModelView view = (IModelView)app.getActiveView();
            
            // Only one grid editor is kept. If it is still showing, it is raised rather than a
            // second editor being opened.
            if( d_editor != null && d_editor.isShowing() )
            {
                d_editor.toFront();
            }
            else
            {
                TetradDoc doc = (TetradDoc)ObvaLio.getApp().getDocument();
                // When the editor is closed or was never opened, a new one is built on the current
                // document, and the reference to any older editor is replaced.
                d_editor = new EditXYZTetrad(doc, app.getColorManager());
            }
        }
    }

    // Command: Create Grid
    //--------------------------------------------------------------------------
    public static class NewGridCmd extends AbstractAction
    {
        public NewGridCmd()
        {
            super("Create Grid...", getIcon("obvalio/gui/graphics/newGrid16.gif"));
            putValue(MNEMONIC_KEY, KeyEvent.VK_C);
            putValue(SHORT_DESCRIPTION, "Create Grid");
            putValue(LONG_DESCRIPTION, "Specify a mesh that divides the model into cells.");
        }

        @Override
        public void actionPerformed(ActionEvent ev)
        {
            IModelView view = (IModelView)Application.getApp().getActiveView();
            // The dialog receives the active view's core, so the active view must be an
            // IModelView.
            CreateGridDialogTetrad dlg = new CreateGridDialogTetrad(Application.
                    getApp().getMainFrame(), view.getCore());

            // Only a result of 1 marks the document modified. The status bar is then refreshed so
            // it reflects the new grid.
            if(dlg.doModal() == 1)
            {
                ObvaLio.document().setModified();
                ObvaLio.instance().updateStatusBar();
            }
        }
    }

    // Command: Assign Cell Materials
    //--------------------------------------------------------------------------
    public static class AssignCellMatsCmd extends AbstractAction
    {
        public AssignCellMatsCmd()
        {
            super("Assign Cell Materials...");
            putValue(MNEMONIC_KEY, KeyEvent.VK_M);
            putValue(SHORT_DESCRIPTION, "Assign Cell Materials");
            putValue(LONG_DESCRIPTION, "Assign cell materials using a table.");
        }

        @Override
        public void actionPerformed(ActionEvent ev)
        {
            TetradDoc doc = (TetradDoc)ObvaLio.getApp().getDocument();
        }
    }
}
