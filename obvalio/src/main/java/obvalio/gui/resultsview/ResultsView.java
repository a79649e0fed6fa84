/*
 * Shows one loaded results set in a 3D render panel, with a colour legend to its right and a
 * control panel in a split pane on the left. The constructor creates one scalar-property object
 * and one vector-property object, shares them across the isosurface, slice, vector and colorblock
 * objects and their displays, and hands the rest of the setup to the Swing event thread.
 * updateDataSet is the main refresh path: it loads the current time step and variable into the VTK
 * grid, rescales the shared scalar range, refreshes vectors when flux data exists, rebuilds the
 * dependent views, notifies results listeners and repaints. Settings round-trip through document
 * global attributes under a key chosen by the plot3d flag; they are loaded after startup and saved
 * on close. The user can also export values as CSV or TSV, and take a screenshot that combines the
 * render panel and the legend.
 */
package obvalio.gui.resultsview;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Rectangle;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import obvalio.core.Attributes;
import obvalio.gui.ObvaLio;
import obvalio.gui.ObvaLioColors;
import obvalio.gui.guiUtil;
import obvalio.gui.modelview.EditScalarPropsDlg;
import obvalio.gui.modelview.IModelView;
import obvalio.gui.modelview.LegendView;
import obvalio.gui.modelview.MVViewHistory;
import obvalio.gui.modelview.ModelView;
import obvalio.gui.modelview.displays.BGImageMgr;
import obvalio.gui.modelview.displays.LabelDisp;
import obvalio.gui.modelview.displays.MeshDisp;
import obvalio.gui.modelview.displays.WellDisp;
import obvalio.gui.modelview.tools.MeshTools;
import obvalio.gui.modelview.util.ScalarProps;
import obvalio.gui.resultsview.data.ColorblockPlot;
import obvalio.gui.resultsview.data.Isosurf;
import obvalio.gui.resultsview.data.ResultsGrid;
import obvalio.gui.resultsview.data.ResultsObj;
import obvalio.gui.resultsview.data.SlicePlane;
import obvalio.gui.resultsview.data.VectorProps;
import obvalio.gui.resultsview.data.Vectors;
import obvalio.gui.resultsview.displays.ColorblockPlotDisp;
import obvalio.gui.resultsview.displays.IsosurfDisp;
import obvalio.gui.resultsview.displays.SliceDisp;
import obvalio.gui.resultsview.displays.VectorDisp;
import obvalio.mesh.IMesh;
import obvalio.results.Data3D;
import obvalio.results.FluxUtil;
import obvalio.unitsystem.UnitInfo;

import melvotra.gui.Document;
import melvotra.gui.GridBagHelper;
import melvotra.gui.StatusBarTips;
import melvotra.gui.colorscheme.ColorChangedEvent;
import melvotra.gui.colorscheme.ColorChangedListener;
import melvotra.gui.guiFileChooser;
import melvotra.gui.guiLabel;
import melvotra.gui.guiPanel;
import melvotra.gui.guiRadioButton;
import melvotra.gui.guiStatusMessage;
import melvotra.io.FilenameManager;
import melvotra.scene3d.nativebuffered.CameraRecord;
import melvotra.scene3d.nativebuffered.ILayoutManager;
import melvotra.scene3d.nativebuffered.RenderPanel;
import melvotra.scene3d.nativebuffered.nb3dUtil;
import melvotra.util.Events;
import melvotra.util.IEventObserver;
import melvotra.util.theTimer;

import vtk.vtkDataSet;
import vtk.vtkDoubleArray;

/**
 * Listens to application document events through update(Events) and to colour-scheme changes
 * through colorChanged; close unregisters both.
 */
public class ResultsView implements IModelView, IEventObserver, ColorChangedListener {

    /**
     * Root component returned by asComponent, built once by buildLayout.
     */
    private final guiPanel d_panel;
    /**
     * Render panel for the results displays; getCore returns it and it shares the render component
     * of the model view passed to the constructor.
     */
    private final ModelView d_resultsPanel;
    private final LegendView d_legendPanel;

    /**
     * Selects the global attribute key for settings: PLOT3D_properties when true, RESULTS_results
     * when false.
     */
    private final boolean d_plot3d;
    
    /**
     * Set to null by close after disposal; updateDataSet and updateLegend check for null before
     * using it.
     */
    private Data3D d_results;            // results data (readonly)
    private final ResultsGrid d_resultsGrid;  // results grid for use with VTK

    private final Isosurf d_isos;
    private final Vectors d_vectors;
    private final ColorblockPlot d_colorblockPlot;

    /**
     * The attribute keys RESULTS_slices1 to RESULTS_slices4 map to indices 0 to 3, and
     * initAttributeSets and saveAttributeSets index those four slots directly, so this count and
     * those methods must change together.
     */
    public final static int MAX_SLICES = 4;
    private final SlicePlane [] d_slicePlanes;

    /**
     * These show flags are set by initAttributeSets and the setters below, but saveAttributeSets
     * stores the selection state of the matching Actions toggles instead.
     */
    private boolean d_showIsoSurfs;
    private boolean d_showVectors;
    private boolean d_showColorblock;
    private boolean d_showSlices;
    private boolean d_colorByCell;

    /**
     * Both property objects are passed into the isosurface, slice, vector and colorblock objects,
     * so a change to either one (such as new data bounds) reaches every view built on it.
     */
    private final VectorProps  d_vectorProps;
    private final ScalarProps  d_scalarProps;
    private final LabelDisp    d_labelDisp;
    private final BGImageMgr   d_bgImageDisp;
    private final MeshDisp     d_gridDisp;
    private final VectorDisp   d_vectorsDisp;
    private final IsosurfDisp  d_isoDisp;
    private final SliceDisp    d_sliceDisp;
    private final ColorblockPlotDisp  d_colorblockPlotDisp;
    private final WellDisp     d_wellDisp;
    private final MeshTools    d_meshTools;

    private final Actions d_actions;
    private ControlPanel d_controlPanel;

    /**
     * Used as a set: each listener is a key mapped to null, so adding the same listener twice
     * registers it once, and the call order is not defined.
     */
    private HashMap d_resultsListeners;

    /**
     * The time step and variable index feed ResultsGrid.setData and the colorblock plot source; -1
     * in either index means nothing is selected yet.
     */
    private int d_timeStep = 0;
    private int d_varIndex = -1;    // results variable
    private int d_vectorIndex = -1; // results vector

    private enum INTERPOLATE_TYPE { CENTER, CORNER };

    /**
     * Public and mutable, but read only once, when the constructor sets up the scalar properties.
     */
    public static int NUM_SCALAR_COLORS_DEFAULT = 24;

    /**
     * The part done here builds objects and the layout; document registration, filters, grid
     * wiring, loading saved settings and the camera reset happen later on the event thread, so
     * code running in between sees a view that has no saved settings applied.
     */
    public ResultsView(
        IModelView modelView,
        Data3D results,
        ObvaLioColors colors,
        guiStatusMessage statusMessage,
        StatusBarTips statusTips,
        boolean plot3d
    ) {
        // A non-empty result set starts on variable 0 and time step 0; otherwise the variable
        // index stays -1 until updateDataSet picks one.
        if (!results.isEmpty()) {
            d_varIndex = 0;
            results.getTimes(0);
            d_timeStep = 0;
        }
        d_plot3d = plot3d;
        colors.addColorChangedListener(this);
        d_resultsPanel = new ModelView(modelView.getCore().getRenderComp(), colors, true, statusMessage);
        d_legendPanel = new LegendView(modelView.getCore().getRenderComp(), d_resultsPanel.getBackground(),
                modelView.getCore().getDisplayProps());
        // Copies the model view's three reset directions, so resetting the camera here gives the
        // same orientation.
        ModelView.ResetDir [] resetDirs = modelView.getCore().getResetDirs();
        d_resultsPanel.setResetDirs(resetDirs[0], resetDirs[1], resetDirs[2]);

        // create default color scheme and props
        d_scalarProps = new ScalarProps(true);
        // The default scalar scheme is 24 colours with an automatic, linear range; resetRanges
        // returns to the same auto and linear state.
        d_scalarProps.setNumberOfColors(NUM_SCALAR_COLORS_DEFAULT);
        d_scalarProps.setAuto(true);
        d_scalarProps.setLogarithmic(false);

        // create default vector properties object
        d_vectorProps = new VectorProps();
        // Default vectors: auto, linear, scale 1.0, percentage 1.0, magnitude ratio 3.0, and
        // coloured by magnitude.
        d_vectorProps.setAuto(true);
        d_vectorProps.setLogarithmic(false);
        d_vectorProps.setScale(1.0);
        d_vectorProps.setPercentage(1.0);
        d_vectorProps.setMagnitudeRatio(3.0);
        d_vectorProps.colorByMagnitude();

        // init VTK results grid
        d_resultsGrid = new ResultsGrid(results.getMesh(), results);

        // isosurface instance
        d_isos = new Isosurf(d_scalarProps);

        // slice plane instances
        d_slicePlanes = new SlicePlane[MAX_SLICES];
        // Every slice plane shares the same scalar and vector property objects.
        for (int i = 0; i < MAX_SLICES; ++i)
            d_slicePlanes[i] = new SlicePlane(d_scalarProps, d_vectorProps);

        // vector instance
        d_vectors = new Vectors(d_vectorProps);

        // colorblock plot instance
        d_colorblockPlot = new ColorblockPlot(d_scalarProps, results);

        // init results panel
        d_labelDisp = new LabelDisp();
        d_bgImageDisp = new BGImageMgr(d_resultsPanel);
        d_gridDisp = new MeshDisp(modelView.getCore().getDisplayProps(), true);
        d_vectorsDisp = new VectorDisp(this, d_vectors);
        d_isoDisp = new IsosurfDisp(this, d_isos);
        d_sliceDisp = new SliceDisp(d_resultsPanel, d_slicePlanes);
        // A well display is created only when the model view has a WellDisp manager; when it does
        // not, the field is null and both addDisplay and removeDisplay skip it.
        d_wellDisp = modelView.getCore().findDisplayMgr(WellDisp.class) == null ? null : new WellDisp(d_resultsPanel);
        d_colorblockPlotDisp = new ColorblockPlotDisp(this);
        d_results = results;
        d_resultsListeners = new HashMap();

        // add visual objects to panel
        d_resultsPanel.addDisplay(d_labelDisp);
        d_resultsPanel.addDisplay(d_bgImageDisp);
        d_resultsPanel.addDisplay(d_gridDisp);
        d_resultsPanel.addDisplay(d_vectorsDisp);
        d_resultsPanel.addDisplay(d_sliceDisp);
        d_resultsPanel.addDisplay(d_isoDisp);
        d_resultsPanel.addDisplay(d_colorblockPlotDisp);
        if (d_wellDisp != null)
            d_resultsPanel.addDisplay(d_wellDisp);

        // init legend panel
        d_legendPanel.setInput(d_scalarProps.getLookupTable());

        // init mesh tools
        d_meshTools = new MeshTools(d_resultsPanel, () -> getResults().getMesh());

        // create actions and control panel
        d_actions = new Actions(this);
        // Actions must exist before the control panel and the layout, because buildLayout places
        // the Actions cell toolbar and sizes the splitter from the control panel.
        d_controlPanel = new ControlPanel(this, statusTips);

        // init layout
        d_panel = buildLayout();

        // update colors
        updateColors();

        // don't show grid by default
        d_gridDisp.setFacesVisible(getCore(), false);
        d_gridDisp.setEdgesVisible(getCore(), false);

        // must update view on AWT-event thread
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // listen to document events
                ObvaLio.getApp().getEvents().addObserver(ResultsView.this);

                // begin wait and pause events
                ObvaLio.getApp().beginWaitCursor(true);
                // Events stay paused for the whole block below and resume at its end; the pause
                // and resume pairs inside updateDataSet and initGridData nest within this one.
                ObvaLio.getApp().pauseEvents();

                // update disp filters
                d_resultsPanel.getFilters().reset();
                d_resultsPanel.setVisible(MeshDisp.Filter.class,
                        true);
                d_resultsPanel.setVisible(MeshDisp.DisabledCellFilter.class, false);
                d_resultsPanel.setVisible(VectorDisp.VectorFilter.class, false);
                d_resultsPanel.setVisible(ColorblockPlotDisp.ColorblockPlotFilter.class, false);
                d_resultsPanel.setVisible(SliceDisp.SliceFilter.class, false);

                // update displays
                d_resultsPanel.setDocument(ObvaLio.document());
                d_resultsPanel.update(ObvaLio.document());
                d_bgImageDisp.updateBGImage(ObvaLio.document());

                // set mesh data on results
                initGridData();

                updateDataSet();
                
                // Saved settings are applied after the first data set update; initAttributeSets
                // then runs updateDataSet again with the restored indices and flags.
                Attributes globalAttrs = ObvaLio.getApp().getDocument().getGlobalAttributes();
                if (!d_plot3d && globalAttrs.isDefined("RESULTS_results")) {
                    initAttributeSets(globalAttrs.getAttr("RESULTS_results"));
                }
                if (d_plot3d && globalAttrs.isDefined("PLOT3D_properties")) {
                    initAttributeSets(globalAttrs.getAttr("PLOT3D_properties"));
                }

                // reset view
                resetView(true);

                // resume events and end wait
                ObvaLio.getApp().resumeEvents();
                ObvaLio.getApp().endWaitCursor();
            }
        });
    }
    
    
    /**
     * Restores settings saved by saveAttributeSets. The scalar and vector props load first because
     * the isosurface and slice loaders take them as arguments. Scalar, vector and isosurface sets
     * load unconditionally, while each slice loads only if its key exists. Indices are restored
     * raw, so a saved -1 variable index becomes 0 in updateDataSet when variables exist.
     * updateDataViews and fireDataChanged are called again after updateDataSet because
     * updateDataSet returns early when there is no results data or grid data.
     */
    public void initAttributeSets(Attributes attrs) {
        d_scalarProps.loadAttributeSet(attrs.getAttr("RESULTS_scalarprops"));
        d_vectorProps.loadAttributeSet(attrs.getAttr("RESULTS_vectorprops"));
        d_isos.loadAttributeSet(attrs.getAttr("RESULTS_isosurfaces"), d_scalarProps);
        if (attrs.isDefined("RESULTS_slices1")) {
            d_slicePlanes[0].loadAttributeSet(attrs.getAttr("RESULTS_slices1"), d_scalarProps, d_vectorProps);
        }
        if (attrs.isDefined("RESULTS_slices2")) {
            d_slicePlanes[1].loadAttributeSet(attrs.getAttr("RESULTS_slices2"), d_scalarProps, d_vectorProps);
        }
        if (attrs.isDefined("RESULTS_slices3")) {
            d_slicePlanes[2].loadAttributeSet(attrs.getAttr("RESULTS_slices3"), d_scalarProps, d_vectorProps);
        }
        if (attrs.isDefined("RESULTS_slices4")) {
            d_slicePlanes[3].loadAttributeSet(attrs.getAttr("RESULTS_slices4"), d_scalarProps, d_vectorProps);
        }
        d_showColorblock = attrs.getBool("RESULTS_showColorblockPlots");
        d_showIsoSurfs = attrs.getBool("RESULTS_showIsosurfaces");
        d_showSlices = attrs.getBool("RESULTS_showSlices");
        d_showVectors = attrs.getBool("RESULTS_showVectors");
        d_colorByCell = attrs.getBool("RESULTS_colorByCell");
        // The colour-by-cell flag is pushed only to its action toggle here, not through the
        // control panel.
        d_actions.getColorSliceByCells().setSelected(d_colorByCell);
        d_varIndex = attrs.getInt("RESULTS_variableIX");
        d_vectorIndex = attrs.getInt("RESULTS_vectorIX");
        
        // update controls to current settings
        d_controlPanel.initializeFromResultsView();
        
        // Brings the action toggles in line with the restored flags; saveAttributeSets later reads
        // these toggles.
        getActions().getShowColorblockPlots().setSelected(d_showColorblock);
        getActions().getShowIsoSurfaces().setSelected(d_showIsoSurfs);
        getActions().getShowSlicePlanes().setSelected(d_showSlices);
        getActions().getShowVectors().setSelected(d_showVectors);
        
        // update view
        updateDataSet();
        updateDataViews();
        
        fireDataChanged();
    }

    /**
     * Writes the same keys that initAttributeSets reads, always including all four slice slots, so
     * a saved set can be reloaded without missing slice keys.
     */
    public Attributes saveAttributeSets() {
                           
        Attributes attrs = new Attributes(null);
        attrs.add("RESULTS_scalarprops", d_scalarProps.saveAttributeSet());
        attrs.add("RESULTS_vectorprops", d_vectorProps.saveAttributeSet());
        attrs.add("RESULTS_isosurfaces", d_isos.saveAttributeSet());
        attrs.add("RESULTS_slices1", d_slicePlanes[0].saveAttributeSet());
        attrs.add("RESULTS_slices2", d_slicePlanes[1].saveAttributeSet());
        attrs.add("RESULTS_slices3", d_slicePlanes[2].saveAttributeSet());
        attrs.add("RESULTS_slices4", d_slicePlanes[3].saveAttributeSet());
        attrs.add("RESULTS_showColorblockPlots", d_actions.getShowColorblockPlots().isSelected());
        attrs.add("RESULTS_showIsosurfaces", d_actions.getShowIsoSurfaces().isSelected());
        attrs.add("RESULTS_showSlices", d_actions.getShowSlicePlanes().isSelected());
        attrs.add("RESULTS_showVectors", d_actions.getShowVectors().isSelected());
        attrs.add("RESULTS_colorByCell", d_actions.getColorSliceByCells().isSelected());
        // Indices are stored as they are, including -1 when nothing is selected.
        attrs.add("RESULTS_variableIX", d_varIndex);
        attrs.add("RESULTS_vectorIX", d_vectorIndex);

        return attrs;
}
    @Override
    public Actions getActions() {
        // user commands
        return d_actions;
    }

    /**
     * Resets the camera at once. When canUndo is true the view history is cleared; otherwise the
     * reset view is captured into the history.
     */
    @Override
    public void resetView(boolean canUndo) {
        // capture reset view to history
        getCore().resetCamera();
        MVViewHistory viewHistory = getActions().getViewHistory();
        if (canUndo) {
            viewHistory.clear();
        } else {
            viewHistory.captureView();
        }
    }

    /**
     * Ignores canUndo and always clears the history. The target camera is found by resetting with
     * the current right and up vectors and capturing the result. The view then animates from the
     * captured start to that target, with a duration argument of 0.2, and the history's capture
     * task is handed to the animation.
     */
    @Override
    public void resetViewSoft(boolean canUndo) {
        MVViewHistory viewHistory = getActions().getViewHistory();
        viewHistory.clear();

        ModelView modelView = getCore();
        modelView.stopAnimatingCamera();

        CameraRecord start = modelView.getCamera().capture();
        Vector3d view = modelView.getCamera().getRightVector();
        Vector3d up = modelView.getCamera().getUpVector();
        modelView.resetCamera(new ModelView.ResetDir(view, up));
        CameraRecord end = modelView.getCamera().capture();

        modelView.startAnimatingCamera(start, end, 0.2, viewHistory.getCaptureTask());
    }

    @Override
    public ModelView getCore() {
        return d_resultsPanel;
    }

    public ResultsGrid getResultsGrid() {
        return d_resultsGrid;
    }

    /**
     * This view adds no view menu and no north toolbar.
     */
    @Override
    public JMenu createViewMenu(StatusBarTips statusTips) {
        return null;
    }

    @Override
    public JToolBar createNorthToolbar(StatusBarTips statusTips) {
        return null;
    }

    /**
     * Returns the same toolbar instance that buildLayout places in the view panel; in Swing, a
     * component added to a second container is removed from the first.
     */
    @Override
    public JToolBar createWestToolbar(StatusBarTips statusTips) {
        return d_actions.getCellToolbar();
    }

    /**
     * Render panel in the centre with the legend east of it, the cell toolbar to the west, all as
     * the right side of a horizontal split with the control panel on the left.
     */
    private guiPanel buildLayout() {
        guiPanel panel = new guiPanel(new BorderLayout());
        panel.add(d_resultsPanel.asComponent(), BorderLayout.CENTER);
        panel.add(d_legendPanel.asComponent(), BorderLayout.EAST);

        guiPanel viewPanel = new guiPanel(new BorderLayout());
        viewPanel.add(d_actions.getCellToolbar(), BorderLayout.WEST);
        viewPanel.add(panel, BorderLayout.CENTER);

        JSplitPane splitter = new JSplitPane();
        splitter.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        splitter.setLeftComponent(d_controlPanel);
        splitter.setRightComponent(viewPanel);
        // The divider starts 20 pixels past the control panel's preferred width.
        splitter.setDividerLocation((int) d_controlPanel.getPreferredSize().getWidth() + 20);
        splitter.setContinuousLayout(true);

        guiPanel rootPanel = new guiPanel(new BorderLayout());
        rootPanel.add(splitter, BorderLayout.CENTER);

        return rootPanel;
    }

    public guiPanel asComponent() {
        return d_panel;
    }

    public ControlPanel getControlPanel() {
        return d_controlPanel;
    }

    /**
     * The legend is refreshed when a results object changes or when the isosurface, slice or
     * colorblock filter visibility changes. The actions and the render panel always get the
     * events, and a document change resets the view with its history cleared.
     */
    @Override
    public void update(Events events) {
        if (events.isAffected(ResultsObj.class) ||
            d_resultsPanel.filterChanged(events, IsosurfDisp.IsosurfFilter.class) ||
            d_resultsPanel.filterChanged(events, SliceDisp.SliceFilter.class) ||
            d_resultsPanel.filterChanged(events, ColorblockPlotDisp.ColorblockPlotFilter.class))
        {
            updateLegend();
        }
        d_actions.update(events);
        d_resultsPanel.update(events);
        if (events.getEvents(ObvaLio.class).containsChange(ObvaLio.DOC_CHANGED)) {
            resetView(true);
        }
    }

    /**
     * Full refresh for a document: reloads the data set, then updates the actions, render panel,
     * legend and control panel, all while events are paused.
     */
    public void update(Document doc) {
        // initialize
        ObvaLio.getApp().pauseEvents();

        updateDataSet();

        // update views
        d_actions.update(doc);
        d_resultsPanel.update(doc);
        d_legendPanel.update(doc);
        d_controlPanel.update();

        // we are done...
        ObvaLio.getApp().resumeEvents();
    }

    public MeshDisp getMeshDisplay() {
        return d_gridDisp;
    }

    public MeshTools getMeshTools() {
        return d_meshTools;
    }

    /**
     * Settings are saved first, while the action toggles and slice planes they read are still
     * intact, because actions.close runs near the end. Results are disposed and nulled before
     * teardown. Display removal is wrapped in a try so that a failure there is printed and the
     * actions still close. Always returns true.
     */
    @Override
    public boolean close() {
        
        if (!d_plot3d) {
            ObvaLio.getApp().getDocument().getGlobalAttributes().add("RESULTS_results", saveAttributeSets());
        } else {
            ObvaLio.getApp().getDocument().getGlobalAttributes().add("PLOT3D_properties", saveAttributeSets());
        }

        // close mesh tools
        if (d_meshTools != null)
            d_meshTools.close();

        if (d_results != null) {
            d_results.dispose();
            d_results = null;
        }

        // we no longer listen
        ObvaLio.getApp().getEvents().removeObserver(this);

        // clean up displays
        try {
            d_resultsPanel.getColors().removeColorChangedListener(this);
            d_resultsPanel.removeDisplay(d_labelDisp);
            d_resultsPanel.removeDisplay(d_bgImageDisp);
            d_resultsPanel.removeDisplay(d_gridDisp);
            d_resultsPanel.removeDisplay(d_vectorsDisp);
            d_resultsPanel.removeDisplay(d_sliceDisp);
            d_resultsPanel.removeDisplay(d_isoDisp);
            d_resultsPanel.removeDisplay(d_colorblockPlotDisp);
            if (d_wellDisp != null)
                d_resultsPanel.removeDisplay(d_wellDisp);
            d_resultsPanel.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (d_actions != null)
            d_actions.close();
        
        System.gc();

        return true;
    }

    @Override
    public void colorChanged(ColorChangedEvent event) {
        updateColors();
        repaint();
    }

    /**
     * Takes the legend's text and border colours from the current scheme; called at construction
     * and on every scheme change.
     */
    private void updateColors() {
        Color textColor = d_resultsPanel.getColors().getColor(ObvaLioColors.TEXT_COLOR);
        d_legendPanel.setTextColor(textColor);
        Color borderColor = d_resultsPanel.getColors().getColor(ObvaLioColors.AXIS_BOX_COLOR);
        d_legendPanel.setLegendBorderColor(borderColor);
    }

    public Isosurf getIsosurfs() {
        return d_isos;
    }

    public ColorblockPlot getColorblockPlot() {
        return d_colorblockPlot;
    }

    public Vectors getVectors() {
        return d_vectors;
    }

    /**
     * The setters in this group only record the flag; the visibility of each display is changed
     * through setVisible and its filters.
     */
    public void setShowVectors(boolean showVectors) {
        d_showVectors = showVectors;
    }

    public boolean getShowVectors() {
        return d_showVectors;
    }

    public void setShowIsoSurfs(boolean showIsoSurfs) {
        d_showIsoSurfs = showIsoSurfs;
    }

    public boolean getShowIsoSurfs() {
        return d_showIsoSurfs;
    }

    public void setShowColorBlock(boolean showColorblock) {
        d_showColorblock = showColorblock;
    }

    public boolean getShowColorBlock() {
        return d_showColorblock;
    }
    
    public void setShowSlicePlanes(boolean showSlices) {
        d_showSlices = showSlices;
    }

    public boolean getShowSlicePlanes() {
        return d_showSlices;
    }

    public void setColorByCell(boolean colorByCell) {
        d_colorByCell = colorByCell;
    }

    public boolean getColorByCell() {
        return d_colorByCell;
    }

    /**
     * Returns at once when results have been released or the grid has no data. Otherwise it pushes
     * the current time step and variable into the grid, copies the resulting bounds into the
     * shared scalar props, updates the colorblock source, and refreshes vectors when flux data
     * exists. It then rebuilds the isosurfaces, slices and colorblock plot, notifies listeners and
     * repaints.
     */
    public void updateDataSet() {
        if ((d_results == null) || (d_resultsGrid.getGridData() == null))
            return;

        ObvaLio.getApp().pauseEvents();
        System.out.println("begin update data set...");

        // speed analysis
        theTimer timer = new theTimer();

        // keep in range
        if ((d_varIndex < 0) && (d_results.getNumVariables() > 0)) {
            d_varIndex = 0;
        }
        if (d_varIndex >= 0) {

            // set scalar data of vtk dataset
            d_resultsGrid.setData(d_timeStep, d_varIndex);

            // reset data range of scalar properties
            double [] bounds = d_resultsGrid.getDataBounds();
            d_scalarProps.setDataBounds(bounds[0], bounds[1]);

            // update colorblock plot source
            d_colorblockPlot.setSource(d_timeStep, d_varIndex);

            // make ui enabled and visibility consistent
            if (d_controlPanel != null) {
                setVisible(IsosurfDisp.IsosurfFilter.class, getControlPanel().isIsoSurfacesSelected());
                setVisible(ColorblockPlotDisp.ColorblockPlotFilter.class, getControlPanel().isColorblockPlotsSelected());

                // always enable selection of scalar results
                getControlPanel().setScalarResultsEnabled(true);
            }
        }

        // if has flux info, then update vectors
        if (FluxUtil.hasFluxData(d_results)) {

            // The first vector is chosen by default when flux data exists, and the control panel
            // is refreshed so its selector shows that choice.
            if (d_vectorIndex < 0) {
                d_vectorIndex = 0;
                if (d_controlPanel != null)
                    d_controlPanel.update();
            }
            d_vectors.update(d_vectorIndex, d_timeStep);
        }

        // update slices and isosurfaces
        updateDataViews();

        System.out.println("update finished in: " + timer.curr()*1000 + " ms");

        // tell users that data set has changed
        fireDataChanged();

        // render panels
        repaint();

        // done
        ObvaLio.getApp().resumeEvents();
    }

    /**
     * Puts the scalar range back to auto and linear, then rebuilds the views that depend on it.
     */
    public void resetRanges() {
        // set current var to auto with linear spacing
        d_scalarProps.setAuto(true);
        d_scalarProps.setLogarithmic(false);
        updateRanges();
    }

    public void updateRanges() {
        // update slices and isosurfaces
        updateDataViews();
    }

    /**
     * Recomputes the isosurfaces, all four slices and the colorblock plot from the current
     * properties while events are paused.
     */
    public void updateDataViews() {
        ObvaLio.getApp().pauseEvents();
        d_isos.update();
        for (SlicePlane planeProps : d_slicePlanes) {
            planeProps.update();
        }
        d_colorblockPlot.update();
        ObvaLio.getApp().resumeEvents();
    }

    /**
     * The legend is refreshed after every filter change because whether it is shown depends on
     * which filters are visible.
     */
    public void setVisible(Class filter, boolean visible) {
        d_resultsPanel.setVisible(filter, visible);
        updateLegend();
    }

    public Data3D getResults() {
        return d_results;
    }
    
    /**
     * The vectors get the whole ResultsGrid first, because the slices then take both the VTK grid
     * data and d_vectors.getData.
     */
    private void initGridData() {
        ObvaLio.getApp().pauseEvents();

        d_vectors.setGridData(d_resultsGrid);
        d_isos.setGridData(d_resultsGrid.getGridData());
        for (int i=0; i<MAX_SLICES; ++i)
            d_slicePlanes[i].setGridData(d_resultsGrid.getGridData(), d_vectors.getData());

        ObvaLio.getApp().resumeEvents();
    }

    public LegendView getLegendPanel() {
        return d_legendPanel;
    }

    /**
     * Refreshes ranges and repaints only when the dialog returns 1, meaning it was confirmed.
     */
    public void editScalarProperties() {
        EditScalarPropsDlg dlg = new EditScalarPropsDlg(
                (JFrame) SwingUtilities.getAncestorOfClass(JFrame.class, d_panel),
                getScalarProperties());
        // 1 = dialog confirmed
        if (dlg.doModal() == 1) {

            // update range dialog
            updateRanges();

            repaint();
        }
    }

    public void repaint() {
        d_legendPanel.repaint();
        d_resultsPanel.repaint();
    }

    /**
     * The legend is shown when the isosurface or colorblock filter is visible, or when the slice
     * filter is visible and at least one slice shows scalars. Example: the slice filter is on but
     * all four slices are vector-only, so the legend is hidden. The panel is revalidated so the
     * layout adjusts to the legend appearing or disappearing.
     */
    public void updateLegend() {

        // see which objects are visible
        boolean hideLegend = true;
        for (int i=0; i<MAX_SLICES; ++i) {
            if (d_slicePlanes[i].isScalarVisible()) {
                hideLegend = false;
                break;
            }
        }
        if (d_resultsPanel.isVisible(IsosurfDisp.IsosurfFilter.class) ||
            (d_resultsPanel.isVisible(SliceDisp.SliceFilter.class) && !hideLegend) ||
            d_resultsPanel.isVisible(ColorblockPlotDisp.ColorblockPlotFilter.class))
        {
            d_legendPanel.asComponent().setVisible(true);

            // update legend title
            if ((d_results != null) && (d_varIndex > -1)) {
                // The title is the variable name with markup tags removed; the unit info comes
                // from the same variable index.
                String name = d_results.varIndexToName(d_varIndex);
                UnitInfo unitInfo = d_results.getUnitInfo(d_varIndex);
                String title = stripTags(name);
                d_legendPanel.setTitle(title);
                d_legendPanel.setUnitInfo(unitInfo);
            }
            d_legendPanel.update();
        }
        else
            d_legendPanel.asComponent().setVisible(false);
            
        d_panel.revalidate();
    }

    /**
     * Removes each tag using a non-greedy match, so "m<sup>3</sup>" becomes "m3".
     */
    private String stripTags(String str) {
        return str.replaceAll("\\<.*?\\>", "");
    }

    /**
     * Asks for a file name and an interpolation mode, then exports. A failed export is reported to
     * the user.
     */
    public void exportData() {

        // create descriptions for each file type
        String csvDescription = "CSV File (Comma Separated)";
        // The filter descriptions are matched by prefix below to choose the extension.
        String tsvDescription = "TSV File (Tab Separated)";

        // get proposed filename
        File proposedName = null;
        FilenameManager nameMgr = ObvaLio.instance().getFilenameManager();
        String base = nameMgr.getFilename("sim");
        if (base != null) {
            base = FilenameManager.changeExtension(base, "csv");
            proposedName = new File(base);
        }

        // prompt for new filename
        guiFileChooser dlg = nameMgr.getFileChooser("Export Results Data", proposedName, new String[] {
            "csv", csvDescription,
            "tsv", tsvDescription
        });

        // create options panel for the interpolation type
        guiPanel optionsPanel = new guiPanel();
        GridBagHelper opts = new GridBagHelper(optionsPanel, true);
        opts.addRow(new Object[] {
            new guiLabel("Interpolation Type:")
        });
        guiRadioButton interCellCenter = new guiRadioButton("Values at Cell Centers", true);
        interCellCenter.setToolTipText("Exports all variables at current time step.");
        guiRadioButton interCorner = new guiRadioButton("Interpolated to Cell Corners");
        interCorner.setToolTipText("Exports selected variable at current time step.");
        guiUtil.group(new AbstractButton[] {
            interCellCenter,
            interCorner
        });
        opts.addRow(new Object[] {
            interCellCenter
        });
        opts.addRow(new Object[] {
            interCorner
        });
        opts.finalizeRows();

        // add accessory panel to the dlg
        dlg.setAccessory(optionsPanel);

        // show dlg (0 = approved)
        if (dlg.showSaveDialog((Frame) SwingUtilities.getAncestorOfClass(Frame.class, d_panel)) == JFileChooser.APPROVE_OPTION) {
            String filename = dlg.getFilename();

            // add file extension on if necessary
            FileFilter filter = dlg.getFileFilter();
            // An extension is added only when the chosen filter is CSV or TSV and the name lacks
            // it. Example: "run1" with the TSV filter becomes "run1.tsv" and is written with tabs.
            // "out.txt" under any other filter stays as it is and gets the ", " delimiter.
            if ((filter.getDescription().startsWith(csvDescription)) &&
                (!filename.toLowerCase().endsWith(".csv")))
            {
                filename += ".csv";
            } else if ((filter.getDescription().startsWith(tsvDescription)) &&
                       (!filename.toLowerCase().endsWith(".tsv")))
            {
                filename += ".tsv";
            }

            String delimiter = ", ";
            if (filename.toLowerCase().endsWith(".tsv"))
                delimiter = "\t";

            // The two radio buttons are grouped and one starts selected, so one of these two
            // branches runs.
            if (interCellCenter.isSelected()) {
                if (!exportCellValues(filename, delimiter, ExportUtil.fmtEn))
                    ObvaLio.getApp().error("Error writing " + filename);
            }
            else if (interCorner.isSelected()) {
                if (!exportCornerValues(filename, delimiter, ExportUtil.fmtEn))
                    ObvaLio.getApp().error("Error writing " + filename);
            }
            else
                throw new Error("No interpolation type.");
        }
    }

    /**
     * Writes a quoted header of X, Y, Z and every variable name, then one row per mesh cell: the
     * cell's node coordinates followed by each variable's value at the current time step. A NaN
     * value is written as NAN. The stream is closed by try-with-resources.
     */
    private boolean exportCellValues(String filename, String delimiter, Function<Double, String> formatter) {
        try (PrintStream out = new PrintStream(
                new BufferedOutputStream(new FileOutputStream(filename)), true))
        {
            // header: coordinates followed by all variable names
            List<String> header = new ArrayList<>(Arrays.asList("X", "Y", "Z"));
            for (int varIx = 0; varIx < d_results.getNumVariables(); varIx++) {
                header.add(ExportUtil.fixHtmlSup(d_results.varIndexToName(varIx)));
            }

            out.println(header.stream()
                        .map(value -> "\"" + value + "\"")
                        .collect(Collectors.joining(delimiter)));


            IMesh mesh = d_resultsGrid.getMesh();
            for (int cellIx = 0; cellIx < mesh.getCellCount(); cellIx++) {
                Point3d center = mesh.getCell(cellIx).getNode();
                List<String> row = new ArrayList<>();

                // cell center coordinates
                row.addAll(Arrays.asList(formatter.apply(center.x),
                                         formatter.apply(center.y),
                                         formatter.apply(center.z)));

                for (int varIx = 0; varIx < d_results.getNumVariables(); varIx++) {
                    double val = d_results.getCellValue(cellIx, d_timeStep, varIx);
                    if (Double.isNaN(val))
                        row.add("NAN");
                    else
                        row.add(formatter.apply(val));
                }

                out.println(String.join(delimiter, row));
            }
            // PrintStream does not throw on write failures; checkError flushes and reports whether
            // any write failed, so a failure here returns false.
            return !out.checkError();
        } catch (IOException ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Writes one row per grid point, with the point's coordinates and the point scalar currently
     * stored in the grid. That scalar is the variable and time step last pushed by updateDataSet,
     * which matches the header's variable while d_varIndex is unchanged since that call.
     */
    private boolean exportCornerValues(String filename, String delimiter, Function<Double, String> formatter) {
        try (PrintStream out = new PrintStream(
                new BufferedOutputStream(new FileOutputStream(filename)), true))
        {
            // header: coordinates followed by the selected variable name
            List<String> header = new ArrayList<>(Arrays.asList("X", "Y", "Z"));
            header.add(ExportUtil.fixHtmlSup(d_results.varIndexToName(d_varIndex)));

            out.println(header.stream()
                        .map(value -> "\"" + value + "\"")
                        .collect(Collectors.joining(delimiter)));


            IMesh mesh = d_resultsGrid.getMesh();
            Data3D data = d_resultsGrid.getData3d();

            List<ResultsGrid> grids = new ArrayList<>();
            for (int varIx = 0; varIx < data.getNumVariables(); varIx++) {
                ResultsGrid grid = new ResultsGrid(mesh, data);
                grid.setData(d_timeStep, varIx);
                grids.add(grid);
            }

            // Iterate over each point.
            // Only export data of current variable at current timestep.
            vtkDataSet gridData = d_resultsGrid.getGridData();
            // The cast requires the grid's point scalars to be a vtkDoubleArray.
            vtkDoubleArray values = (vtkDoubleArray) gridData.GetPointData().GetScalars();

            for (int pointAt = 0; pointAt < gridData.GetNumberOfPoints(); pointAt++) {
                double[] center = new double[3];
                gridData.GetPoint(pointAt, center);
                List<String> row = new ArrayList<>();
                row.add(formatter.apply(center[0]));
                row.add(formatter.apply(center[1]));
                row.add(formatter.apply(center[2]));
                row.add(formatter.apply(values.GetValue(pointAt)));
                out.println(String.join(delimiter, row));
            }
            return !out.checkError();
        } catch (IOException ex) {
            ex.printStackTrace();
            return false;
        }
    }

    private boolean hasData(int cellIndex, int varIndex) {
        if (varIndex < 0)
            return false;
        double [] times = d_results.getTimes(varIndex);
        for (int i=0; i<times.length; ++i) {
            double value = d_results.getCellValue(cellIndex, i, varIndex);
            if (!Double.isNaN(value))
                return true;
        }
        return false;
    }
    /**
     * Changing the time step only stores it; updateDataSet must run for the grid, vectors and
     * views to reflect the change.
     */
    public int getTimeStep() {
        return d_timeStep;
    }

    public void setTimeStep(int timeStep) {
        d_timeStep = timeStep;
    }
    
    public VectorProps getVectorProperties() {
        return d_vectorProps;
    }

    public ScalarProps getScalarProperties() {
        return d_scalarProps;
    }

    public int getVarIndex() {
        return d_varIndex;
    }

    /**
     * Updates the legend title at once, but the grid data changes only on the next updateDataSet.
     */
    public void setVarIndex(int index) {
        d_varIndex = index;
        updateLegend();
    }
    
    public void setVectorIndex(int index) {
        d_vectorIndex = index;
    }
    
    public int getVectorIndex() {
        return d_vectorIndex;
    }

    /**
     * Valid indices are 0 to MAX_SLICES - 1; any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    public SlicePlane getSlicePlane(int index) {
        return d_slicePlanes[index];
    }

    /**
     * Recomputes vector sizes for the currently selected vector and time step.
     */
    public void updateVectorSizes() {
        d_vectors.updateVectorSizes(getVectorIndex(), getTimeStep());
    }

    public void updateVectorMask() {
        d_vectors.updateVectorMask();
    }

    public void addResultsListener(ResultsListener listener) {
        d_resultsListeners.put(listener, null);
    }

    public void removeResultsListener(ResultsListener listener) {
        d_resultsListeners.remove(listener);
    }

    /**
     * Iterates over a snapshot of the keys, so a listener can add or remove listeners during its
     * callback. After close, listeners receive null.
     */
    protected void fireDataChanged() {
        Object [] listeners = d_resultsListeners.keySet().toArray();
        for (int i=0; i<listeners.length; ++i) {
            ((ResultsListener) listeners[i]).dataChanged(d_results);
        }
    }

    private static RenderPanel newPanel(ILayoutManager lm) {
        RenderPanel panel = new RenderPanel();
        panel.setLayoutManager(lm);
        return panel;
    }

    /**
     * The image places the render panel at the origin at its on-screen size and, if the legend is
     * visible, the legend immediately to its right. Width is the sum of both widths times dpmm and
     * height is the render panel's height times dpmm. Example: an 800x600 panel and a 120-wide
     * legend at dpmm 2 give 1840x1200. A failure is printed, not thrown.
     */
    @Override
    public void takeScreenshot(String filename, int dpmm) {
        ILayoutManager lm = getCore().getScreenshotLayout();

        List<RenderPanel> panels = new ArrayList<>(2);
        List<Rectangle> rectangles = new ArrayList<>(2);

        Rectangle r = new Rectangle(0, 0,
                getCore().asComponent().getWidth(),
                getCore().asComponent().getHeight());

        panels.add(newPanel(lm));
        rectangles.add(r);

        int width = (int) r.getWidth() * dpmm;
        int height = (int) r.getHeight() * dpmm;

        if (d_legendPanel.asComponent().isVisible()) {
            ILayoutManager plm = d_legendPanel.getScreenshotLayout();
            r = new Rectangle(getCore().asComponent().getWidth(), 0, d_legendPanel.asComponent().getWidth(),
                    d_legendPanel.asComponent().getHeight());
            width += (int) r.getWidth() * dpmm;

            panels.add(newPanel(plm));
            rectangles.add(r);
        }
        try {
            nb3dUtil.takeScreenshot(filename, width, height, null, getCore().getRenderComp(), panels, rectangles);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
  
    /**
     * True when settings are kept under the PLOT3D_properties key.
     */
    public boolean getPlot3d() {
        return d_plot3d;
    }
    
}
