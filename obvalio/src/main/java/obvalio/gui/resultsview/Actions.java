/*
 * Creates and owns the Swing actions for a results view, and keeps their enabled and selected
 * states in step with the view. The constructor builds every action, then registers a results
 * listener. When new data arrives, that listener enables the vector actions only if the data carry
 * flux, and the wells toggle only if the current document has wells. It also builds a vertical
 * cell-selection toolbar whose visibility follows the colorblock-plot filter, and update refreshes
 * it. Four numbered save/load slots store the view's attribute sets in the document's global
 * attributes. Saving a slot re-checks which load slots are enabled. Toggle actions either flip a
 * display filter or read and write the view state directly.
 */
package obvalio.gui.resultsview;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import obvalio.gui.CellResultsFrame2;
import obvalio.gui.CellResultsView2;
import obvalio.gui.ObvaLio;
import obvalio.gui.ObvaLioColors;
import obvalio.gui.modelview.IModelView;
import obvalio.gui.modelview.MVActions;
import obvalio.gui.modelview.ModelView;
import obvalio.gui.modelview.displays.MeshDisp;
import obvalio.gui.modelview.tools.MeshTools;
import obvalio.gui.resultsview.data.SlicePlane;
import obvalio.gui.resultsview.displays.ColorblockPlotDisp;
import obvalio.gui.resultsview.displays.IsosurfDisp;
import obvalio.gui.resultsview.displays.SliceDisp;
import obvalio.gui.resultsview.displays.VectorDisp;
import obvalio.mesh.ElemEncoder;
import obvalio.results.CanceledException;
import obvalio.results.Data3D;
import obvalio.results.FluxUtil;
import obvalio.results.LineData;

import melvotra.geometry.AABox;
import melvotra.gui.Application;
import melvotra.gui.SelectableAction;
import melvotra.gui.Utils;
import melvotra.util.Events;
import melvotra.util.IEventObserver;

public class Actions extends MVActions
{
    private ResultsView d_resultsView;

    private Action d_saveView;
    private Action d_loadView;
    private Action d_exportData;
    private Action d_editSlicePlanes;
    private Action d_editVectors;
    private Action d_editScalarRanges;
    private Action d_linePlot;

    /**
     * Slots 1 to 4 for saving and restoring view configurations; getSaveResultsConfiguration and
     * getLoadResultsConfiguration map an id to one of these fields.
     */
    private Action d_saveConfig1,d_saveConfig2,d_saveConfig3,d_saveConfig4;
    private Action d_loadConfig1,d_loadConfig2,d_loadConfig3,d_loadConfig4;
    
    private SelectableAction d_showGrid;
    private SelectableAction d_showGridOutline;
    private SelectableAction d_showIsoSurfaces;
    private SelectableAction d_showColorblockPlots;
    private SelectableAction d_showVectors;
    private SelectableAction d_showSlicePlanes;
    private SelectableAction d_colorSliceByCells;
  
    private VectorScale d_vectorScale;
    private VectorMagnitude d_vectorMag;
    private VectorSampler d_vectorSampler;
    private JToolBar d_cellToolbar;

    public Actions(final ResultsView resultsView)
    {
        // The superclass must be initialised with the view before any action is built, because the
        // toggle commands use the view and its model view.
        super(resultsView);
        d_resultsView = resultsView;
        
        // assemble

        d_saveView = new SaveView();
        d_loadView = new LoadView();
        d_exportData = new ExportData();
        d_editSlicePlanes = new EditSlicePlanes();
        d_editVectors = new EditVectors();
        d_editScalarRanges = new EditScalarProperties();
      
        d_showGrid = new ShowGrid(resultsView);      
        d_showGridOutline = new ShowGridOutline(resultsView);
        d_showIsoSurfaces = new ShowIsosurfaces(resultsView);      
        d_showColorblockPlots = new ShowColorblockPlots(resultsView);
        d_showVectors = new ShowVectors(resultsView);
        d_showSlicePlanes = new ShowSlicePlanes(resultsView);
        d_colorSliceByCells = new ColorSliceByCell(resultsView);
        
        // The mesh element encoder is captured once here and handed to every line-plot frame this
        // action later creates.
        d_linePlot = new LinePlot(resultsView.getResultsGrid().getMesh().getEncoder());

        // The plot3d flag chooses the key prefix, so slot numbers in a 3D plot view and in a
        // results view address separate stored configurations.
        d_saveConfig1 = new SaveViewConfiguration(1,resultsView.getPlot3d());
        d_saveConfig2 = new SaveViewConfiguration(2,resultsView.getPlot3d());
        d_saveConfig3 = new SaveViewConfiguration(3,resultsView.getPlot3d());
        d_saveConfig4 = new SaveViewConfiguration(4,resultsView.getPlot3d());
        
        d_loadConfig1 = new LoadViewConfiguration(1,resultsView.getPlot3d());
        d_loadConfig2 = new LoadViewConfiguration(2,resultsView.getPlot3d());
        d_loadConfig3 = new LoadViewConfiguration(3,resultsView.getPlot3d());
        d_loadConfig4 = new LoadViewConfiguration(4,resultsView.getPlot3d());
        
        d_vectorScale = new VectorScale(d_resultsView);
        d_vectorMag = new VectorMagnitude(d_resultsView);
        d_vectorSampler = new VectorSampler(d_resultsView);

        // update handlers

        d_resultsView.addResultsListener(new ResultsListener()
        {
            // Runs on every data change; vector editing and display depend on the new data
            // containing flux, and the wells toggle is rechecked against the current document each
            // time.
            public void dataChanged(Data3D newData)
            {
                boolean hasFluxData = FluxUtil.hasFluxData(newData);
                d_editVectors.setEnabled(hasFluxData);
                d_showVectors.setEnabled(hasFluxData);
                SHOW_WELLS.setEnabled(modelHasWells());
            }
        });
        
        MeshTools meshTools = d_resultsView.getMeshTools();
        // The toolbar holds the four cell-selection tools from the view's mesh tools; it is made
        // vertical and kept from taking keyboard focus.
        d_cellToolbar = createCellToolbar(false,
            meshTools.getSelectCellX(),meshTools.getSelectCellY(),meshTools.getSelectCellLayer(), meshTools.getSelectCellCol());
        d_cellToolbar.setOrientation(JToolBar.VERTICAL);
        d_cellToolbar.setRollover(true);
        Utils.noToolBarFocus(d_cellToolbar);
        // Sets the toolbar's initial visibility from the current colorblock filter state; update
        // keeps it in sync afterwards.
        updateToolBarVisibility();
    }

    public JToolBar getCellToolbar()
    {
        return d_cellToolbar;
    }
    
    /**
     * Re-evaluates every load slot after a save; the casts hold because the constructor stores
     * LoadViewConfiguration instances in these four fields.
     */
    private void updatedEnabledActions()
    {
        ((LoadViewConfiguration)d_loadConfig1).updateEnabled();
        ((LoadViewConfiguration)d_loadConfig2).updateEnabled();
        ((LoadViewConfiguration)d_loadConfig3).updateEnabled();
        ((LoadViewConfiguration)d_loadConfig4).updateEnabled();
    }
    
    /**
     * Reads the application's current document rather than anything held by this view, so the
     * answer follows whichever document is open.
     */
    private static boolean modelHasWells()
    {
      return !ObvaLio.getApp().getDocument().getWells().isEmpty();
    }

    /**
     * The superclass handles its events first; the toolbar is refreshed only when the colorblock
     * plot filter changed, not on every event.
     */
    public void update(Events events)
    {
        super.update(events);
        
        if (getModelView().getCore().filterChanged(events, ColorblockPlotDisp.ColorblockPlotFilter.class))
            updateToolBarVisibility();
    }
    
    protected void updateToolBarVisibility()
    {
        d_cellToolbar.setVisible(getModelView().getCore().isVisible(ColorblockPlotDisp.ColorblockPlotFilter.class));
    }

    class SaveView extends AbstractAction
    {
        public SaveView()
        {
            super("Save View", new ImageIcon(ClassLoader.getSystemResource("melvotra/gui/graphics/Save16.gif")));
            putValue(MNEMONIC_KEY, KeyEvent.VK_S);
            putValue(SHORT_DESCRIPTION, "Save View");
            putValue(LONG_DESCRIPTION, "Save the current view state for easy reuse.");
        }

        public void actionPerformed(ActionEvent e)
        {
        }
    }

    class LoadView extends AbstractAction
    {
        public LoadView()
        {
            super("Load View", new ImageIcon(ClassLoader.getSystemResource("melvotra/gui/graphics/Open16.gif")));
            putValue(MNEMONIC_KEY, KeyEvent.VK_L);
            putValue(SHORT_DESCRIPTION, "Load View");
            putValue(LONG_DESCRIPTION, "Load previously saved view state.");
        }

        public void actionPerformed(ActionEvent e)
        {
        }
    }

    class ExportData extends AbstractAction
    {
        public ExportData()
        {
            super("Export Data...", new ImageIcon(ClassLoader.getSystemResource("melvotra/gui/graphics/Export16.gif")));
            putValue(MNEMONIC_KEY, KeyEvent.VK_E);
            putValue(SHORT_DESCRIPTION, "Export Data");
            putValue(LONG_DESCRIPTION, "Export the 3D results data to a file for use with other viewer.");
        }
        
        public void actionPerformed(ActionEvent e)
        {
            d_resultsView.exportData();
        }
    }

    class EditSlicePlanes extends AbstractAction 
    {
        public EditSlicePlanes()
        {
            super("Slice Planes...");
            putValue(MNEMONIC_KEY, KeyEvent.VK_S);
            putValue(SHORT_DESCRIPTION, "Slice Planes");
            putValue(LONG_DESCRIPTION, "Show, hide, and configure slices of results data.");
        }
        
        public void actionPerformed(ActionEvent e)
        {
            // A new non-modal slice dialog is created on each invocation, sized to the view's
            // maximum slice count.
            new EditSlicePlaneDlg(d_resultsView,ResultsView.MAX_SLICES).doModeless();
        }
    }

    class EditVectors extends AbstractAction 
    {
        public EditVectors()
        {
            super("Vector Properties...");
            putValue(MNEMONIC_KEY, KeyEvent.VK_V);
            putValue(SHORT_DESCRIPTION, "Vector Properties");
            putValue(LONG_DESCRIPTION, "Configure how flux data (vectors) are displayed.");
        }
        
        public void actionPerformed(ActionEvent e)
        {
            {
                // The parent frame is found by walking up from the view's component;
                // getAncestorOfClass yields null when no JFrame encloses it.
                EditVectorPropsDlg dlg = new EditVectorPropsDlg(
                    (JFrame)SwingUtilities.getAncestorOfClass(JFrame.class, d_resultsView.asComponent()),
                    d_resultsView.getVectorProperties());
                // Changes are applied only when the dialog returns 1. The chosen solid colour is
                // stored in the shared colour manager, then ranges are recomputed, then vector
                // sizes, and finally the view repaints.
                if (dlg.doModal() == 1)
                {
                    Color color = d_resultsView.getVectorProperties().getSolidColor();
                    ((ObvaLio)Application.getApp()).getColorManager().setColor(ObvaLioColors.VECTOR_COLOR, color);
                    d_resultsView.updateRanges();
                    d_resultsView.updateVectorSizes();
                    d_resultsView.repaint();
                }
            }
        }
    }

    class EditScalarProperties extends AbstractAction
    {
        public EditScalarProperties()
        {
            super("Scalar Properties...");
            putValue(MNEMONIC_KEY, KeyEvent.VK_R);
            putValue(SHORT_DESCRIPTION, "Scalar Ranges");
            putValue(LONG_DESCRIPTION, "Edit the range and colors of scalar data displayed.");
        }

        public void actionPerformed(ActionEvent e)
        {
            d_resultsView.editScalarProperties();
        }
    }
    
    /**
     * Saves the view's attribute sets under a slot key, for example num 2 gives
     * "PLOT3D_properties_2" in a 3D plot view and "RESULTS_results_2" otherwise.
     */
    class SaveViewConfiguration extends AbstractAction
    {
      private final String d_key;
      public SaveViewConfiguration(int num,boolean plot3d)
      {
          super("Save View Configuration "+num);
          if (plot3d)
            d_key = "PLOT3D_properties_"+num;
          else
            d_key = "RESULTS_results_"+num;
      }

      public void actionPerformed(ActionEvent e)
      {
          // Writes into the document's global attributes, then refreshes all load slots so the
          // matching load action becomes enabled.
          ObvaLio.getApp().getDocument().getGlobalAttributes().add(d_key,d_resultsView.saveAttributeSets());
          updatedEnabledActions();
      }
    }
    
    /**
     * Restores a configuration saved under the same key scheme as SaveViewConfiguration; it is
     * enabled only while that key exists.
     */
    class LoadViewConfiguration extends AbstractAction
    {
        private final String d_key;
        
        public LoadViewConfiguration(int num,boolean plot3d)
        {
            super("Load View Configuration "+num);
            if (plot3d)
                d_key = "PLOT3D_properties_"+num;
            else
                d_key = "RESULTS_results_"+num;
            // Evaluated once at creation; later saves re-enable the action through
            // updatedEnabledActions.
            updateEnabled();
        }
        
        public void actionPerformed(ActionEvent e)
        {
            // Passes the stored attribute sets back to the view, which rebuilds its state from
            // them.
            d_resultsView.initAttributeSets(ObvaLio.getApp().getDocument().getGlobalAttributes().getAttr(d_key)); 
        }
        
        public void updateEnabled()
        {
            setEnabled(ObvaLio.getApp().getDocument().getGlobalAttributes().isDefined(d_key));
        }
    }

    /**
     * Cell-edge visibility is read from and written to the view's mesh display directly, rather
     * than through a display filter.
     */
    class ShowGrid extends MVToggleCmd
    {
        public ShowGrid(ResultsView rv)
        {
            super
            (
                rv,
                "Show Cell Edges",
                KeyEvent.VK_M,
                "Show/Hide Cell Edges",
                "Show/Hide Cell Edges",
                "3dgrid_smooth16.gif"
            );
            setSelected(false);
        }
        
        /**
         * The cast is valid because the constructor only accepts a ResultsView.
         */
        protected ResultsView getRV()
        {
            return (ResultsView)imv();
        }
        
        protected boolean getState(ModelView mv)
        {
            return getRV().getMeshDisplay().getEdgesVisible();
        }

        protected void setState(ModelView mv, boolean state)
        {
            // Changing edge visibility needs an explicit repaint to show.
            getRV().getMeshDisplay().setEdgesVisible(mv, state);
            getRV().repaint();
        }
    }

    class ShowGridOutline extends BoolFilterCmd
    {
        public ShowGridOutline(ResultsView rv)
        {
            super
            (
                rv,
                "Show Mesh Outline",
                KeyEvent.VK_O,
                "Show/Hide Mesh Outline",
                "Show/Hide Mesh Outline",
                "grid_outline.gif",
                MeshDisp.OutlineFilter.class
            );
            // The mesh outline starts visible; the other filter toggles here start hidden or keep
            // their default state.
            setSelected(true);
        }
    }

    class ShowIsosurfaces extends BoolFilterCmd
    {
        public ShowIsosurfaces(ResultsView rv)
        {
            super
            (
                rv,
                "Show Isosurfaces (Scalar)",
                KeyEvent.VK_I,
                "Show/Hide Isosurfaces",
                "Show/hide surfaces of constant scalar value.",
                IsosurfDisp.IsosurfFilter.class
            );
            putValue
            (
                Action.ACCELERATOR_KEY,
                KeyStroke.getKeyStroke(KeyEvent.VK_I, KeyEvent.SHIFT_MASK)
            );
        }
    }

    class ShowColorblockPlots extends BoolFilterCmd
    {
        public ShowColorblockPlots(ResultsView rv)
        {
            super
            (
                rv,
                "Show Colorblock Plots",
                KeyEvent.VK_O,
                "Show/Hide Colorblock Plots",
                "Show/Hide Colorblock Plots",
                ColorblockPlotDisp.ColorblockPlotFilter.class
            );
            // Shift+C toggles colorblock plots; turning them on or off also shows or hides the
            // cell toolbar through update.
            putValue
            (
                Action.ACCELERATOR_KEY,
                KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.SHIFT_MASK)
            );
            setSelected(false);
        }
    }

    class ShowVectors extends BoolFilterCmd
    {
        public ShowVectors(ResultsView rv)
        {
            super
            (
                rv,
                "Show Vectors",
                KeyEvent.VK_V,
                "Show/Hide Vectors",
                "Show/hide the flux data.",
                VectorDisp.VectorFilter.class
            );
            // Shift+V toggles vectors; this action is disabled whenever the current data lack
            // flux.
            putValue
            (
                Action.ACCELERATOR_KEY,
                KeyStroke.getKeyStroke(KeyEvent.VK_V, KeyEvent.SHIFT_MASK)
            );
            setSelected(false);
        }
    }
    
    class ShowSlicePlanes extends BoolFilterCmd
    {
        public ShowSlicePlanes(ResultsView resultsView)
        {
            super
            (
                resultsView,
                "Show Slice Planes",
                KeyEvent.VK_S,
                "Show/Hide Slice Planes",
                "Show/hide the data cutting planes.",
                SliceDisp.SliceFilter.class
            );
            // Shift+S toggles slice planes.
            putValue
            (
                Action.ACCELERATOR_KEY,
                KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.SHIFT_MASK)
            );
        }
    }
    
    /**
     * A single toggle that drives the scalar mode of every slice plane, and also observes
     * slice-plane events so its check state can follow changes made by other code.
     */
    class ColorSliceByCell extends MVToggleCmd implements IEventObserver
    {
        public ColorSliceByCell(IModelView imv)
        {
            super
            (
                imv,
                "Color Slices by Cell",
                KeyEvent.VK_C,
                "Color Slices by Cell",
                "Color Slices by Cell",
                null
            );
        }
        
        /**
         * Reports selected if at least one slice plane uses per-cell colouring; for example, a
         * single CELL slice among SMOOTH ones makes the toggle appear on.
         */
        protected boolean getState(ModelView mv)
        {
            for (int i=0; i<ResultsView.MAX_SLICES; ++i)
            {
                if (((ResultsView)imv()).getSlicePlane(i).getScalarMode() == SlicePlane.ScalarMode.CELL)
                    return true;
            }
            return false;
        }

        protected void setState(ModelView mv, boolean state)
        {
            // Applies one mode to every slice, so afterwards getState returns exactly the state
            // just set.
            SlicePlane.ScalarMode mode = (state ? SlicePlane.ScalarMode.CELL : SlicePlane.ScalarMode.SMOOTH);
            for (int i=0; i<ResultsView.MAX_SLICES; ++i)
                ((ResultsView)imv()).getSlicePlane(i).setScalarMode(mode);
        }

        /**
         * IEventObserver callback.
         */
        public void update(Events events)
        {
            // Re-reads the state whenever slice planes are modified, so the check mark matches the
            // slices' actual modes.
            if (events.getEvents(SlicePlane.class).isModified())
                setSelected(getState(mv()));
        }
    }
    
    // My Commands

    public Action getEditScalarRanges()
    {
        return d_editScalarRanges;
    }

    public Action getEditSlicePlanes()
    {
        return d_editSlicePlanes;
    }

    public Action getEditVectors()
    {
        return d_editVectors;
    }

    public Action getExportData()
    {
        return d_exportData;
    }
    
    /**
     * The screenshot action is shared from the document's action set rather than created by this
     * class.
     */
    public Action getOutputImage()
    {
        return ObvaLio.document().getActions().SCREENSHOT;
    }

    public Action getLoadView()
    {
        return d_loadView;
    }

    public ResultsView getResultsView()
    {
        return d_resultsView;
    }

    public Action getSaveView()
    {
        return d_saveView;
    }
    
    public Action getLinePlot()
    {
        return d_linePlot;
    }
    
    public SelectableAction getShowGrid()
    {
        return d_showGrid;
    }
    
    public SelectableAction getShowGridOutline()
    {
        return d_showGridOutline;
    }

    public SelectableAction getShowIsoSurfaces()
    {
        return d_showIsoSurfaces;
    }

    public SelectableAction getShowColorblockPlots()
    {
        return d_showColorblockPlots;
    }
    
    public SelectableAction getShowSlicePlanes()
    {
        return d_showSlicePlanes;
    }

    public SelectableAction getColorSliceByCells()
    {
        return d_colorSliceByCells;
    }
    
    public SelectableAction getShowVectors()
    {
        return d_showVectors;
    }
    
    public VectorMagnitude getVectorMag()
    {
        return d_vectorMag;
    }

    public VectorScale getVectorScale()
    {
        return d_vectorScale;
    }

    public VectorSampler getVectorSampler()
    {
        return d_vectorSampler;
    }

  /**
   * Ids 1 to 4 select a slot; any other id returns null.
   */
  public Action getLoadResultsConfiguration(int id)
  {
    Action action = null;
    switch (id)
    {
        case 1: action = d_loadConfig1;
                break;
        case 2: action = d_loadConfig2;
        break;
        case 3: action = d_loadConfig3;
        break;
        case 4: action = d_loadConfig4;
        break;    
    }
    return action;
  }
  
  /**
   * Mirrors getLoadResultsConfiguration; ids outside 1 to 4 return null.
   */
  public Action getSaveResultsConfiguration(int id)
  {
    Action action = null;
    switch (id)
    {
        case 1: action = d_saveConfig1;
                break;
        case 2: action = d_saveConfig2;
        break;
        case 3: action = d_saveConfig3;
        break;
        case 4: action = d_saveConfig4;
        break;    
    }
    return action;
  }

    private class LinePlot extends obvalio.gui.Actions.ObvaLioResultsAction
    {
        /**
         * Created lazily and then reused, so the dialog's box comes from the grid bounds at first
         * use.
         */
        private LinePlotDlg d_dlg = null;
        private final ElemEncoder d_encoder;
        
        public LinePlot(ElemEncoder encoder)
        {
            super("Line Plot...");
            d_encoder = encoder;
        }
    
        /**
         * Builds a results frame showing values along a user-chosen line; throwing
         * CanceledException tells the caller that no frame was produced.
         */
        protected Window constructFrame(Frame owner) throws CanceledException,IOException
        {
            JFrame parent = (JFrame)SwingUtilities.getAncestorOfClass(JFrame.class, d_resultsView.asComponent());
            double[] bounds = d_resultsView.getResultsGrid().getGridData().GetBounds();
            if (d_dlg == null)
                d_dlg = new LinePlotDlg(parent, new AABox(bounds[0],bounds[2],bounds[4],bounds[1],bounds[3],bounds[5]));
            // Any result other than 1 counts as cancellation and stops before the line data are
            // extracted.
            if (d_dlg.doModal() != 1)
                throw new CanceledException();
    
            // Samples the view's mesh and results along the chosen line; the same line data object
            // serves as both data arguments to the frame.
            final LineData lineData = d_dlg.getLinePlotData(d_resultsView.getResultsGrid().getMesh(), d_resultsView.getResults());
            Map cellNames = lineData.getCellNames();
            CellResultsFrame2 frm = new CellResultsFrame2
            (
                lineData, lineData, cellNames, CellResultsView2.Mode.LINE, d_encoder
            );
            // The new frame starts on the variable and time currently chosen in the view's control
            // panel.
            frm.setSelectedVar(d_resultsView.getControlPanel().getSelectedVar());
            frm.setSelectedTime(d_resultsView.getControlPanel().getSelectedTime());
            frm.setMarkStyle(13);
            return frm;
        }
    }
}
