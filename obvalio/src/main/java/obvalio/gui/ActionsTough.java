/*
 * Defines the menu, popup and toolbar actions for a ToughDoc model: cell selection, editing of
 * cells, regions, wells, statistics regions and materials, state switching, deletion with material
 * replacement, writing input and mesh files, running simulators and opening result plots. Field
 * initializers run before the constructor body and create the actions that need no document; the
 * constructor then builds the actions bound to the passed document. updateEnabled refreshes the
 * enabled flags from a document, getPopupMenu assembles the outline popup from these actions, and
 * getDefaultAction picks one action from the selection. Result plots share loadMultiData, which
 * reads either one output file or a set of numbered split files and combines them.
 */
package obvalio.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.function.Predicate;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.table.TableModel;
import javax.vecmath.Point3d;

import obvalio.core.Attributes;
import obvalio.eos.AICGlobalPanel;
import obvalio.eos.ECO2M;
import obvalio.eos.ECO2N;
import obvalio.eos.HYDRATE;
import obvalio.eos.HYDRATEDlg;
import obvalio.eos.IEOS;
import obvalio.eos.REPCellFactory;
import obvalio.eos.REPRegionFactory;
import obvalio.eos.T2VOC;
import obvalio.eos.TMVOC;
import obvalio.eos.react.T2React;
import obvalio.gui.grideditor.EditCellDialogTough;
import obvalio.gui.modelview.IModelView;
import obvalio.gui.modelview.ModelView;
import obvalio.gui.react.T2ReactActions;
import obvalio.gui.region.EditRegionDialogTough;
import obvalio.io.Import;
import obvalio.io.petrel.PetrelReader;
import obvalio.io.wells.WellRenderer;
import obvalio.mesh.ExtraCell;
import obvalio.mesh.ICell;
import obvalio.mesh.ICellFilter;
import obvalio.mesh.IConnection;
import obvalio.mesh.ILayeredCell;
import obvalio.mesh.IMesh;
import obvalio.mesh.LegacyEncoder;
import obvalio.model.InternalBoundary;
import obvalio.model.Labels;
import obvalio.model.Layer;
import obvalio.model.LayerRegion;
import obvalio.model.Material;
import obvalio.model.Selection;
import obvalio.model.StatRegion;
import obvalio.model.Well;
import obvalio.results.CSVCellResultsReader;
import obvalio.results.CSVConnReader;
import obvalio.results.CanceledException;
import obvalio.results.CellResultsToughFxFOFT;
import obvalio.results.Data3D;
import obvalio.results.Data3DSplit;
import obvalio.results.EmptyData3D;
import obvalio.results.ResultsReader;
import obvalio.results.StatisticsData3D;
import obvalio.results.WellData3D;
import obvalio.value.ValueConst;

import melvotra.geometry.AABox;
import melvotra.geometry.AABoxTest;
import melvotra.geometry.Inter3D;
import melvotra.geometry.Plane3d;
import melvotra.geometry.RTree;
import melvotra.geometry.objs.GeomUtil;
import melvotra.geometry.objs.IFace;
import melvotra.geometry.objs.PlanarSurface;
import melvotra.geometry.objs.Triangle;
import melvotra.geometry.search.Containment;
import melvotra.geometry.search.ITest;
import melvotra.gui.Application;
import melvotra.gui.DecoratedIcon;
import melvotra.gui.GridBagHelper;
import melvotra.gui.IEditor;
import melvotra.gui.MenuBuilder;
import melvotra.gui.guiComboBox;
import melvotra.gui.guiDialog;
import melvotra.gui.guiFileChooser;
import melvotra.gui.guiPanel;
import melvotra.gui.table.guiTableUtil;
import melvotra.io.ExampleFileFilter;
import melvotra.io.FilenameManager;
import melvotra.io.MPIUtil;
import melvotra.util.Filters;
import melvotra.util.IdentityHashSet;
import melvotra.util.Pair;
import melvotra.util.SetMetrics;
import melvotra.util.TeciProps;
import melvotra.util.UnorderedPair;
import melvotra.util.theUtil;

/**
 * The actions performed in response to menu items.
 *
 * This class contains all of the actions that are performed in response to menu
 * items, including generating menus.
 */
public class ActionsTough extends Actions {

    /**
     * Creates the actions object for the given document.
     *
     * @param doc the model
     */
    public ActionsTough(ToughDoc doc) {
        // Global tree operations

        /**
         * Select all visible cells.
         */
        SELECT_ALL_CELLS = new SelectCellsAction(doc,
                "Select All Visible Cells",
                "Select All Visible Cells",
                false,
                Filters.acceptAll(ICell.class));
        // The false flag makes this selection-insensitive: running it clears the selection and
        // then selects every visible cell that SSCellFilter accepts, whatever was selected before.
        SELECT_SS_CELLS = new SelectCellsAction(doc,
                "Select Visible Source/Sink Cells",
                "Select Visible Source/Sink Cells",
                false,
                new SSCellFilter());
        // Same clear-then-select pattern as above, but the filter accepts a cell when its own
        // print flag is set or when it belongs to a well whose print flag is set.
        SELECT_PRINT_CELLS = new SelectCellsAction(doc,
                "Select Visible Print Cells",
                "Select Visible Print Cells",
                false,
                new PrintCellFilter());
        // Visible cells whose TOUGH_FixedThermo flag is true, selected through the same
        // selection-insensitive path.
        SELECT_FIXED_THERMO_CELLS = new SelectCellsAction(doc,
                "Select Visible Fixed State Cells",
                "Select Visible Fixed State Cells",
                false,
                new FixedThermoCellFilter());
        // The true flag makes this selection-sensitive: run() selects cells that touch or belong
        // to the selected layer regions, layers, wells, materials, internal boundaries or
        // statistics regions, and it is the only one of the five cell selectors that looks at the
        // current selection.
        SELECT_CELLS = new SelectCellsAction(doc,
                "Select Visible Cells",
                "Select Visible Cells",
                true,
                Filters.acceptAll(ICell.class));

        // Selection actions

        /**
         * Edit the properties of layer regions.
         */
        EDIT_REGION = new EditRegionAction(doc);

        /**
         * Edits cell properties.
         */
        EDIT_CELLS = new EditCellsAction(doc,
                "Edit Cells...",
                "Edit Cells",
                0);

        /**
         * Edits cell sources and sinks.
         */
        EDIT_SOURCE_SINK = new EditCellsAction(doc,
                "Source/Sink...",
                "Edit Sources and Sinks",
                1);

        /**
         * Edits cell initial conditions.
         */
        EDIT_INI_COND = new EditCellsAction(doc,
                "Initial Conditions...",
                "Edit Initial Conditions",
                2);

        /**
         * Edits cell print options.
         */
        EDIT_PRINT_OPTIONS = new EditCellsAction(doc,
                "Print Options...",
                "Edit Print Options",
                3);

        /**
         * Edits well geometry and properties.
         */
        EDIT_WELL = new EditWellAction(doc);

        /**
         * Edit statistics region.
         */
        EDIT_STATS = new EditStatisticsAction(doc);

        // state modification
        STATE_AUTO = new StateAction(StateAction.State.AUTO);
        // Each StateAction takes all of its behaviour from its enum constant. ENABLED and DISABLED
        // also switch selected layer regions, regions of selected layers and wells, while AUTO and
        // FIXED act only on cells.
        STATE_ENABLED = new StateAction(StateAction.State.ENABLED);
        STATE_DISABLED = new StateAction(StateAction.State.DISABLED);
        STATE_FIXED = new StateAction(StateAction.State.FIXED);

        // Global Commands

        /**
         * Creates a TOUGH2 input file.
         */
        WRITE_TOUGH2_FILE = new WriteToughCmd(doc);

        /**
         * Creates a TOUGH2-MP input file.
         */
        WRITE_TOUGH2MP_FILE = new WriteToughMPCmd(doc);

        /**
         * Creates a ToughFX input file.
         */
        WRITE_TOUGHFX_FILE = new WriteToughFxCmd(doc);

        /**
         * Writes element names and cell centers to a file.
         */
        WRITE_GRID_DATA = new WriteGridDataCmd(doc);

        /**
         * Writes information about wells to a file.
         */
        WRITE_WELL_DATA = new WriteWellDataCmd(doc);

        // This is an inner (non-static) class, so it can only be built here, with this Actions
        // object as its enclosing instance.
        CLEAR_SS = new ClearAllSSCmd(doc);

        // Assigned last, but no code here reads d_doc earlier: the field-initialized actions fetch
        // the document themselves when they run.
        d_doc = doc;
    }
    /**
     * The document passed to the constructor, used by getPopupMenu; getDefaultAction and most
     * actions look the document up again through the application instead.
     */
    private final ToughDoc d_doc;

    // Outline Popups.
    /**
     * Generates the popup menu.
     */
    @Override
    public JPopupMenu getPopupMenu() {
        // Collects items and separators in order; nothing is shown until buildPopupMenu at the end
        // turns them into a popup.
        MenuBuilder b = new MenuBuilder();

        d_doc.getSelection();

        b.addSeparator();
        // The first branch whose node type is exclusively selected wins, so at most one
        // node-specific group is added before the common items; with a mixed selection none of
        // them is added.
        if (isSelectionExclusive(d_doc, TreeView.LAYER_NODE)) {
            b.add(EDIT_LAYERS);
            b.addSeparator();

            // Mesh layer actions
            b.add(SET_TOP_IMAGE);
            b.add(REMOVE_TOP_IMAGE);
        } else if (isSelectionExclusive(d_doc, TreeView.WELL_NODE)) {
            b.add(ADD_WELL);
        } else if (isSelectionExclusive(d_doc, TreeView.STATS_NODE)) {
            b.add(ADD_STATISTICS);
        } else if (isSelectionExclusive(d_doc, TreeViewTough.EXTRA_CELLS_NODE)) {
            b.add(ADD_EXTRA_CELL);
        } else if (isSelectionExclusive(d_doc, TreeView.INTERNAL_BOUNDARY_NODE)) {
            b.add(ADD_INTERNAL_BOUNDARY);
        } else if (isSelectionExclusive(d_doc, TreeViewTough.EXTRA_CELLS_NODE)) {
            b.add(ADD_EXTRA_CELL);
        } else if (isSelectionExclusive(d_doc, TreeView.MATERIAL_NODE)) {
            b.add(EDIT_MATERIALS);
        }

        b.addSeparator();

        // Edit mesh layer
        b.add(EDIT_LAYER);
        // The edit items below are added whatever the selection is; whether each can be used
        // depends on the enabled flag its updateEnabled set from the current selection.
        b.add(EDIT_WELL);
        b.add(EDIT_STATS);
        b.add(EDIT_MATERIAL);
        b.add(EDIT_REGION);
        b.add(EDIT_CELLS);
        b.addSeparator();

        b.addSeparator();

        // Selection properties
        b.add(SELECT_MESH_COLUMN);
        b.add(SELECT_MESH_LAYER);
        b.add(SELECT_CELLS);
        b.add(SEL_BETWEEN_REGIONS);

        b.addSeparator();

        b.addSeparator();
        b.add(DELETE);

        b.addSeparator();

        b.addSeparator();
        // The four state actions; updateEnabled disables AUTO and FIXED unless only cells are
        // selected, and disables ENABLED and DISABLED unless some cell, region, layer or well is
        // selected.
        b.add(STATE_AUTO);
        b.add(STATE_ENABLED);
        b.add(STATE_DISABLED);
        b.add(STATE_FIXED);

        b.addSeparator();

        b.addSeparator();
        b.add(FILTER_VIS);
        b.add(HIDE_CELLS_ABOVE);
        b.add(HIDE);
        b.add(SHOW_ALL);

        b.addSeparator();

        // The popup is built fresh on each call, so it always reflects the actions' current
        // enabled flags.
        return b.buildPopupMenu();
    }

    @Override
    public Action getDefaultAction() {
        // The checks run in a fixed order and the first match wins. Layer regions and cells accept
        // a selection of any size, but wells, statistics regions, layers and materials require
        // exactly one selected object. Two selected wells, for example, fall through to the node
        // checks and, if no node is selected, get null, meaning no default action.
        SetMetrics selection = ObvaLio.instance().getDocument().getSelection();
        if (selection.isExclusive(LayerRegion.class)) {
            return EDIT_REGION;
        } else if (selection.isExclusiveSingle(Well.class)) {
            return EDIT_WELL;
        } else if (selection.isExclusiveSingle(StatRegion.class)) {
            return EDIT_STATS;
        } else if (selection.isExclusiveSingle(Layer.class)) {
            return EDIT_LAYER;
        } else if (selection.isExclusiveSingle(Material.class)) {
            return EDIT_MATERIAL;
        } else if (selection.isExclusive(ICell.class)) {
            return EDIT_CELLS;
        } else if (selection.contains(TreeView.MATERIAL_NODE)) {
            return EDIT_MATERIALS;
        } else if (selection.contains(TreeView.LAYER_NODE)) {
            return EDIT_LAYERS;
        } else {
            return null;
        }
    }

    /**
     * Updates the enabled status of all of the actions.
     */
    @Override
    public void updateEnabled(ObvaLioDoc model) {
        // The base class updates its own actions first; the statements below only change actions
        // defined here, so they cannot be overwritten by it.
        super.updateEnabled(model);

        // The cast requires the document to be a ToughDoc; any other ObvaLioDoc throws
        // ClassCastException here.
        ToughDoc doc = (ToughDoc) model;

        // Global Commands
        Actions.setEnabled(model.getMesh() != null,
                RESULTS_3D,
                PLOT_3D_PROPERTIES,
                LOAD_INITIAL_CONDITIONS,
                LOAD_WELL_DATA,
                ADD_EXTRA_CELL,
                ADD_STATISTICS,
                LOAD_INITIAL_CONDITIONS,
                LOAD_WELL_FLOW_RATES,
                CELL_HISTORY_PLOTS,
                CELL_HISTORY_PLOTS_TOUGHFX,
                ASSIGN_CELL_MATERIALS,
                WRITE_GRID_DATA,
                WRITE_TOUGH2_FILE,
                WRITE_TOUGH2MP_FILE,
                WRITE_WELL_DATA,
                SELECT_ALL_CELLS,
                SELECT_SS_CELLS,
                SELECT_PRINT_CELLS,
                SELECT_FIXED_THERMO_CELLS);

        // Petrel loading needs neither a mesh nor a selection, so it stays enabled no matter what
        // the document holds.
        LOAD_PETREL_DATA.setEnabled(true);

        // Each of these actions works out its own rule from the document, for example selection
        // sensitivity or the EOS type, so a shared mesh test is not enough.
        SELECT_CELLS.updateEnabled(doc);
        GRAVITY_CAPILLARY_IC.updateEnabled(model);

        // doc is typed ToughDoc, so these calls bind to the updateEnabled(ToughDoc) overloads the
        // result commands declare; passing model would pick the inherited ObvaLioDoc version
        // instead.
        CONNECTION_PLOTS.updateEnabled(doc);
        SOURCE_SINK_PLOTS.updateEnabled(doc);
        STAT_PLOTS.updateEnabled(doc);
        WELL_PLOTS.updateEnabled(doc);

        // AddWellCmd only checks that the EOS is not HYDRATE and does not look at the mesh.
        ADD_WELL.updateEnabled(model);
        WRITE_TOUGHFX_FILE.updateEnabled(doc);
        RUN_TOUGHFX.updateEnabled(doc);
        RUN_TOUGH2.updateEnabled(doc);
        CLEAR_SS.updateEnabled(doc);
        RUN_TOUGH2MP.updateEnabled(doc);

        // Each state action checks the selection according to its cellsOnly flag.
        STATE_AUTO.updateEnabled(doc);
        STATE_ENABLED.updateEnabled(doc);
        STATE_DISABLED.updateEnabled(doc);
        STATE_FIXED.updateEnabled(doc);

        // Selection Commands
        EDIT_CELLS.updateEnabled(doc);
        // EDIT_MATERIAL is enabled only when exactly one material is selected.
        EDIT_MATERIAL.updateEnabled(doc);
        EDIT_REGION.updateEnabled(doc);
        EDIT_WELL.updateEnabled(doc);
        EDIT_STATS.updateEnabled(doc);
    }

    // Delete Command.
    @Override
    protected boolean isDeleteEnabled(ObvaLioDoc doc) {
        // Deletion is also allowed when materials, wells, statistics regions or extra cells are
        // selected, beyond whatever the base class accepts.
        return super.isDeleteEnabled(doc)
                || doc.getSelection().getNum(Material.class) > 0
                || doc.getSelection().getNum(Well.class) > 0
                || doc.getSelection().getNum(StatRegion.class) > 0
                || doc.getSelection().getNum(ExtraCell.class) > 0;
    }

    @Override
    protected boolean forceDelete(ObvaLioDoc doc, Collection<?> objs) {
        // The base class deletes its own kinds first. Each group below is taken out of the
        // selection before it is deleted, so the selection never holds an object that is no longer
        // in the document. The result is true if the base class or any non-empty group deleted
        // something.
        boolean deleted = super.forceDelete(doc, objs);

        // Delete wells
        Collection<Well> wells = theUtil.filter(objs, Well.class);
        // theUtil.filter keeps only the Well instances from the mixed collection, so an empty
        // result means no well was asked for.
        if (!wells.isEmpty()) {
            doc.getSelection().removeAll(wells);
            deleteWells(doc, wells);
            deleted = true;
        }

        // Delete statistics regions
        Collection<StatRegion> statRegions = theUtil.filter(objs, StatRegion.class);
        // Statistics regions follow the same pattern: take them out of the selection, remove their
        // cell names and their attribute entries, then mark the document modified.
        if (!statRegions.isEmpty()) {
            doc.getSelection().removeAll(statRegions);
            deleteStatRegions(doc, statRegions);
            deleted = true;
        }

        // Delete extra cells
        @SuppressWarnings("unchecked")
        Collection<ExtraCell> extras = theUtil.filter(objs, ExtraCell.class);
        // Extra cells are removed through the ToughDoc, so the cast needs a ToughDoc here.
        if (!extras.isEmpty()) {
            doc.getSelection().removeAll(extras);
            deleteExtraCells((ToughDoc) doc, extras);
            deleted = true;
        }

        // Delete materials
        @SuppressWarnings("unchecked")
        Collection<Material> mats = theUtil.filter(objs, Material.class);
        // Materials are deleted last. Before that, replaceDelObjs has already moved every user of
        // a deleted material over to its replacement.
        if (!mats.isEmpty()) {
            doc.getSelection().removeAll(mats);
            deleteMaterials((ToughDoc) doc, mats);
            deleted = true;
        }

        return deleted;
    }

    @Override
    protected boolean replaceDelObjs(ObvaLioDoc doc, Collection<?> objs) {
        // Runs before the actual deletion and returns false to cancel it. Material users are moved
        // to replacement materials here so that no cell, region or default still refers to a
        // material that is about to disappear.
        ToughDoc tDoc = (ToughDoc) doc;

        // When the base class cancels, no material dialogs are shown.
        if (!super.replaceDelObjs(doc, objs)) {
            return false;
        }

        ObvaLio app = ObvaLio.getApp();

        // Replace deleted materials
        Collection<Material> mats = theUtil.filter(objs, Material.class);

        // Every document material is wrapped in a new Material and the deleted ones are removed
        // from that set. Because each entry is a fresh wrapper, the LinkedHashSet matches through
        // Material.equals and hashCode, not through object identity. The insertion order keeps the
        // candidates in document order for the replacement dialog.
        Set<Material> remainingMats = new LinkedHashSet<Material>();
        for (Attributes attr : tDoc.getMaterials()) {
            remainingMats.add(new Material(attr));
        }
        for (Material m : mats) {
            remainingMats.remove(m);
        }

        // Example: a model with two materials where both are selected leaves the set empty, so the
        // delete is refused and nothing changes.
        if (remainingMats.isEmpty()) {
            JOptionPane.showMessageDialog(app.getActiveFrame(),
                    "Unable to Delete: model must contain at least one material.",
                    "Unable to Delete", JOptionPane.ERROR_MESSAGE);

            return false;
        }

        // Get replacement material for each deleted material
        // Also, perform material deletion at a later time to avoid
        // modifying the iterator.
        List<Pair<Material, Material>> delMatPairs = new ArrayList<Pair<Material, Material>>();
        // Only materials that isMatUsed reports as used need a replacement; an unused material
        // gets no dialog. All choices are collected before anything is changed, so cancelling any
        // dialog returns false with the model untouched.
        for (Material del : mats) {
            if (isMatUsed(tDoc, del.getAttributes())) {
                DeleteMaterialDialogTough dlg =
                        new DeleteMaterialDialogTough(app.getActiveFrame(), tDoc, del, remainingMats);
                if (dlg.doModal()) {
                    Material newMat = dlg.getMaterial();
                    delMatPairs.add(new Pair<Material, Material>(del, newMat));
                } else {
                    // User canceled, abort delete
                    return false;
                }
            }
        }

        // Change all attribute attached to a deleted material
        for (Pair<Material, Material> p : delMatPairs) {
            // p.v1 is the material being deleted and p.v2 the replacement the user chose for it.
            Material del = p.v1;
            Material newM = p.v2;
            replaceMaterial(tDoc,
                    del.getAttributes(),
                    newM.getAttributes());
        }

        return true;
    }

    /**
     * Check if a material is used by anything in the document.
     *
     * @param tDoc the document
     * @param mat the material
     * @return true if material is used
     */
    private boolean isMatUsed(ToughDoc tDoc, Attributes mat) {
        // The checks compare with ==, so a material counts as used only when the very same
        // Attributes object is stored under Material, not one that is merely equal.
        String MATERIAL = "Material";

        // Default Attribute
        if (mat == tDoc.getDefaultAttributes().get(MATERIAL)) {
            // The document default counts as a use, so deleting the default material always asks
            // for a replacement.
            return true;
        }

        // Layers
        for (LayerRegion lr : tDoc.getModelMgr().getLayerRegions()) {
            // Layer regions are checked here, but layers themselves are not.
            if (mat == lr.getAttributes().get(MATERIAL)) {
                return true;
            }
        }

        // Regular mesh cells
        IMesh mesh = tDoc.getMesh();
        // Without a mesh only the defaults, the regions and the extra cells are checked.
        if (mesh != null) {
            for (ICell c : mesh.getCells()) {
                // Returns on the first cell found, so on a large mesh the scan stops at the first
                // user.
                if (tDoc.getAttributes(c).get(MATERIAL) == mat) {
                    return true;
                }
            }
        }

        // Extra cells
        for (ICell c : tDoc.getExtraCells()) {
            if (tDoc.getAttributes(c).get(MATERIAL) == mat) {
                return true;
            }
        }

        // Reached only when no default, region, mesh cell or extra cell refers to the material.
        return false;
    }

    /**
     * Replace a material attached to attribute pool.
     *
     * @param tDoc the document
     * @param del deleted material
     * @param keep kept material
     */
    private void replaceMaterial(ToughDoc tDoc, Attributes del, Attributes keep) {
        // Walks the same owners as isMatUsed plus layers, and rewrites each Material entry that is
        // identical to del so that it points to keep.
        String MATERIAL = "Material";

        // Default Attribute
        Attributes defaults = tDoc.getDefaultAttributes();
        // Only an owner for which isDefined reports Material is rewritten; the nested test also
        // keeps get from being called on an entry that is not defined.
        if (defaults.isDefined(MATERIAL)) {
            if (defaults.get(MATERIAL) == del) {
                defaults.add(MATERIAL, keep);
            }
        }

        // Layers
        for (Layer l : tDoc.getModelMgr().getLayers()) {
            // Layers are rewritten here as well, although isMatUsed does not look at them.
            Attributes a = l.getAttributes();
            if (a.isDefined(MATERIAL)) {
                if (a.get(MATERIAL) == del) {
                    a.add(MATERIAL, keep);
                }
            }
        }

        // Layer regions
        for (LayerRegion lr : tDoc.getModelMgr().getLayerRegions()) {
            // Layer regions, with the same define-and-identity test as above.
            Attributes a = lr.getAttributes();
            if (a.isDefined(MATERIAL)) {
                if (a.get(MATERIAL) == del) {
                    a.add(MATERIAL, keep);
                }
            }
        }

        // Regular mesh cells
        IMesh mesh = tDoc.getMesh();
        if (mesh != null) {
            for (ICell c : mesh.getCells()) {
                // Every mesh cell's attributes are visited, so the cost grows with the cell count.
                Attributes a = tDoc.getAttributes(c);
                if (a.isDefined(MATERIAL)) {
                    if (a.get(MATERIAL) == del) {
                        a.add(MATERIAL, keep);
                    }
                }
            }
        }

        // Extra cells
        for (ICell c : tDoc.getExtraCells()) {
            // Extra cells lie outside the mesh and are handled separately, just as isMatUsed does.
            Attributes a = tDoc.getAttributes(c);
            if (a.isDefined(MATERIAL)) {
                if (a.get(MATERIAL) == del) {
                    a.add(MATERIAL, keep);
                }
            }
        }

    }

    @Override
    public IEditor getLayerEditor() {
        ObvaLio app = ObvaLio.instance();
        // A new editor is built on each call, tied to the main frame and the current document,
        // which must be a ToughDoc.
        return new LayerEditorTough(app.getMainFrame(), null, (ToughDoc) app.getDocument());
    }

    /**
     * Removes wells, their cell names and their labels from the document.
     */
    private void deleteWells(ObvaLioDoc doc, Collection<Well> wells) {
        doc.getGlobalAttributes();
        for (Well well : wells) {
            // Cell names stored for the well are removed first, while the well's attributes are
            // still available.
            GridHelpersTough.deleteWellCellNames(well.getAttributes());

            // Find the label placed at the first well coordinate
            int labelIdx = -1;
            // A well's label is found by its text equal to the well name and by x, y, z exactly
            // equal (double ==) to the well's first coordinate, which is where AddWellCmd places
            // it. Only the first matching label is removed; if the coordinates were changed after
            // the label was created, no label matches and none is removed.
            int nLabels = doc.getLabels().size();
            for (int j = 0; j < nLabels; j++) {
                Labels.Entry label = Labels.getLabel(doc, j);
                if (well.getName().compareTo(label.text) == 0
                        && label.x == well.getAttributes().getDouble("TOUGH_WellX0").doubleValue()
                        && label.y == well.getAttributes().getDouble("TOUGH_WellY0").doubleValue()
                        && label.z == well.getAttributes().getDouble("TOUGH_WellZ0").doubleValue()) {
                    labelIdx = j;
                    break;
                }
            }
            if (labelIdx != -1) {
                // The index is used only after the loop has ended, so removing the label cannot
                // disturb the scan.
                Labels.removeLabel(doc, labelIdx);
            }
            // Removes the well's attribute entry from the document list using List.remove(Object),
            // that is by equals.
            doc.getWells().remove(well.getAttributes());
        }
        // updateWells runs once after all wells are gone, not once per well.
        doc.updateWells();
        doc.setModified();
    }

    /**
     * Removes statistics regions and their cell names from the document.
     */
    private void deleteStatRegions(ObvaLioDoc doc, Collection<StatRegion> statRegions) {
        doc.getGlobalAttributes();
        for (StatRegion r : statRegions) {
            // As with wells, the region's cell names are removed before its attributes leave the
            // list.
            GridHelpersTough.deleteStatCellNames(r.getAttributes());
            doc.getStatRegions().remove(r.getAttributes());
        }
        // Marked modified once for the whole batch.
        doc.setModified();
    }

    /**
     * Removes extra cells from the document.
     */
    private void deleteExtraCells(ToughDoc doc, Collection<ExtraCell> extras) {
        for (ExtraCell ec : extras) {
            // The document removes each extra cell itself; this loop only walks the given
            // collection.
            doc.removeExtraCell(ec);
        }
        doc.setModified();
    }

    /**
     * Removes materials from the document.
     */
    private void deleteMaterials(ToughDoc doc, Collection<Material> mats) {
        for (Material m : mats) {
            // Callers have already moved every user of these materials to a replacement in
            // replaceDelObjs.
            doc.removeMaterial(m);
        }
        doc.setModified();
    }

    /**
     * This command sets an initial condition by setting gravity capillary equilibrium.
     */
    private static class GravityCapillaryICCmd extends ObvaLioAction {

        /**
         * Creates the command and sets the properties.
         */
        public GravityCapillaryICCmd() {
            // Action text, mnemonic and descriptions are all set in the constructor, and run()
            // only opens the dialog.
            super("Gravity-Capillary IC...");
            putValue(MNEMONIC_KEY, KeyEvent.VK_G);
            putValue(SHORT_DESCRIPTION, "Gravity-Capillary Initial Conditions");
            putValue(LONG_DESCRIPTION, "Assign initial conditions using gravity-capillary equilibrium.");
        }

        @Override
        protected void updateEnabled(ObvaLioDoc doc) {
            // Enabled only with a mesh and a T2VOC equation of state; the cast assumes the
            // document is a ToughDoc.
            setEnabled(doc.getMesh() != null && ((ToughDoc) doc).getEOS() instanceof T2VOC);
        }

        /**
         * Executes the command.
         */
        @Override
        public void run() {
            // The dialog is modal and its return value is ignored, so any change to the model is
            // left to the dialog.
            new GravityCapillaryICDialog(Application.getApp().getMainFrame()).doModal();
        }
    }

    /**
     * This command assigns material types to cells based on user chosen criteria in a table.
     */
    private static class AssignCellMatsCmd extends ObvaLioAction {

        /**
         * Creates the command and sets the properties.
         */
        public AssignCellMatsCmd() {
            super("Set Cell Data...");
            putValue(MNEMONIC_KEY, KeyEvent.VK_M);
            putValue(SHORT_DESCRIPTION, "Set Cell Data");
            putValue(LONG_DESCRIPTION, "Set cell data using a table.");
        }

        /**
         * Executes the command.
         */
        @Override
        public void run() {
            // Applies one column of values chosen in a table dialog to the mesh cells, with the
            // dialog's mode deciding which attribute is written.
            ToughDoc tDoc = (ToughDoc) ObvaLio.getApp().getDocument();
            AssignCellMatsDialog d = new AssignCellMatsDialog(Application.getApp().getMainFrame(), tDoc);
            // Nothing is written unless the dialog returns 1.
            if (d.doModal() == 1) {
                Object[] assigns = d.getAssigns();
                int mode = d.getMode();
                Map<String, Attributes> matHash = d.getMatHash();
                IMesh mesh = tDoc.getMesh();
                // assigns is indexed by mesh cell index, so it must hold at least getCellCount()
                // entries; a null entry leaves that cell unchanged.
                for (int j = 0; j < mesh.getCellCount(); j++) {
                    if (assigns[j] != null) {
                        // Mode 0: material name, 1: intrinsic permeability, 2: porosity
                        if (mode == AssignCellMatsDialog.MODE_MATERIALS) {
                            // In material mode the entry serves as a key into the dialog's
                            // name-to-attributes map, and whatever the map returns is stored as
                            // the cell's material.
                            Attributes a = tDoc.getAttributes(mesh.getCell(j));
                            a.add("Material", matHash.get(assigns[j]));
                        } else if (mode == AssignCellMatsDialog.MODE_PERMMOD) {
                            // In the two numeric modes each non-null entry must be a Double,
                            // otherwise the cast throws ClassCastException.
                            Double pmx = (Double) assigns[j];
                            Attributes a = tDoc.getAttributes(mesh.getCell(j));
                            a.add("TOUGH_PMX", new ValueConst(pmx.doubleValue()));
                        } else if (mode == AssignCellMatsDialog.MODE_POROSITY) {
                            Double poro = (Double) assigns[j];
                            Attributes a = tDoc.getAttributes(mesh.getCell(j));
                            a.add("TOUGH_PORX", new ValueConst(poro.doubleValue()));
                            // The porosity value is written together with its flag, so porosity
                            // mode always writes two attributes per cell.
                            a.add("TOUGH_PORX_FLAG", Boolean.TRUE);
                        }
                    }
                }
                // Marked modified and redrawn once after the whole loop.
                tDoc.setModified();
                tDoc.updateViews();
            }
        }
    }

    //
    // Toolbar Commands.
    //
    /**
     * Loads initial conditions from a SAVE file into the document.
     */
    private static class LoadInitCondCmd extends ObvaLioAction {

        /**
         * Create the command and set the properties.
         */
        public LoadInitCondCmd() {
            super("Load Initial Conditions...");
            putValue(MNEMONIC_KEY, KeyEvent.VK_I);
            putValue(SHORT_DESCRIPTION, "Load Initial Conditions");
            putValue(LONG_DESCRIPTION, "Import initial condition data from a file.");
        }

        /**
         * Executes the command.
         */
        @Override
        public void run() {
            ObvaLio app = ObvaLio.getApp();
            ToughDoc doc = (ToughDoc) app.getDocument();
            // The chooser is preset to a file named SAVE.
            guiFileChooser fc = app.getFilenameManager().getFileChooser(new File("SAVE"));
            String strFilename;
            if (fc.showOpenDialog(app.getMainFrame()) == guiFileChooser.APPROVE_OPTION) {
                // Marked modified before loading, so the document counts as changed even when the
                // load fails.
                doc.setModified();
                strFilename = fc.getFilename();
                // If any material has TOUGH_ICP or TOUGH_IRP equal to 12 and the EOS is not ECO2M,
                // the whole selected file is also read as text and stored in the global attributes
                // with the restart flag set to 1. The break limits this to the first such
                // material. A failed read (null text) shows a warning and leaves the earlier
                // restart data as it was.
                for (Attributes mat : doc.getMaterials()) {
                    if ((mat.getInt("TOUGH_ICP") == 12 || mat.getInt("TOUGH_IRP") == 12) && !ECO2M.class.isInstance(doc.getEOS())) {
                        File file = fc.getSelectedFile();
                        String s = T2React.readFileToString(file, app.getMainFrame());
                        // check if file is valid
                        if (s != null) {
                            doc.getGlobalAttributes().add("TOUGH_HysteresisRestart", Integer.valueOf(1));
                            doc.getGlobalAttributes().add("TOUGH_INCON_Data", s);
                        } else {
                            JOptionPane.showMessageDialog(app.getMainFrame(), "Unable to load " + file.getName(), Intl.intl("Invalid Entry"), JOptionPane.WARNING_MESSAGE);
                        }
                        break;
                    }
                }
                // The regular initial-condition load always runs after the restart-text step,
                // whether or not that step stored anything.
                boolean bSuccess = doc.loadInitCond(app.getMainFrame(), doc, strFilename);
                if (bSuccess) {
                    JOptionPane.showMessageDialog(app.getMainFrame(), "SAVE file data loaded.", "Success", JOptionPane.INFORMATION_MESSAGE);
                } else {
                    JOptionPane.showMessageDialog(app.getMainFrame(), "Unable to load SAVE file data.", "Error", JOptionPane.WARNING_MESSAGE);
                }
                doc.updateViews();
            } else {
                // On cancel the user is offered to clear any restart data left over, which resets
                // the flag to 0 and the stored text to an empty string.
                if (doc.getGlobalAttributes().getInt("TOUGH_HysteresisRestart") != 0) {
                    if (JOptionPane.showConfirmDialog(app.getMainFrame(), "Remove hysteresis restart data?\n", "Load SAVE File Canceled", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                        doc.getGlobalAttributes().add("TOUGH_HysteresisRestart", Integer.valueOf(0));
                        doc.getGlobalAttributes().add("TOUGH_INCON_Data", "");
                    }
                }
            }
        }
    }

    /**
     * Loads well data from a file into the document.
     */
    private static class LoadWellDataCmd extends ObvaLioAction {

        /**
         * Create the command and set the properties.
         */
        public LoadWellDataCmd() {
            super("Load Well Data...");
            putValue(SHORT_DESCRIPTION, "Load Well Data");
            putValue(LONG_DESCRIPTION, "Import well data from a file.");
        }

        /**
         * Executes the command.
         */
        @Override
        public void run() {
            ObvaLio app = ObvaLio.getApp();
            ToughDoc doc = (ToughDoc) app.getDocument();
            // The chooser is preset to a file named SAVE; the document's loadWellData does the
            // parsing and error reporting.
            guiFileChooser fc = app.getFilenameManager().getFileChooser(new File("SAVE"));
            if (fc.showOpenDialog(app.getMainFrame()) == guiFileChooser.APPROVE_OPTION) {
                String strFilename = fc.getFilename();
                doc.loadWellData(app.getMainFrame(), doc, strFilename);
            }
        }
    }

    /**
     * Loads Petrel cell data into the document.
     */
    private static class LoadPetrelCmd extends ObvaLioAction {

        /**
         * Create the command and set the properties.
         */
        public LoadPetrelCmd() {
            super("Load Petrel Data...");
            putValue(SHORT_DESCRIPTION, "Load Petrel Data");
            putValue(LONG_DESCRIPTION, "Import cell data from Petrel Reservoid Simulator.");
        }

        /**
         * Executes the command.
         */
        @Override
        public void run() {
            ObvaLio app = ObvaLio.getApp();
            // The grid file is chosen first, then the options dialog; cancelling either one stops
            // before any data is read.
            guiFileChooser fc = app.getFilenameManager().getFileChooser(new File("grid"));
            if (fc.showOpenDialog(app.getMainFrame()) == guiFileChooser.APPROVE_OPTION) {
                String grid_filename = fc.getFilename();
                LoadPetrelDlg d = new LoadPetrelDlg(app.getMainFrame());
                if (d.doModal() == 1) {
                    // The boolean array of read options and the dialog's defaults are handed to
                    // the reader before parseData, which does all of the reading.
                    boolean readStatus[] = d.getReadOptions();
                    PetrelReader reader = new PetrelReader(grid_filename, readStatus);
                    reader.setDefaults(d.getDefaults());
                    reader.parseData();
                }
            }
        }
    }

    /**
     * Sets boundary conditions for layer regions.
     */
    private static class BoundaryCondCmd extends ObvaLioAction {

        /**
         * Creates the command and sets the properties.
         */
        public BoundaryCondCmd() {
            // Like the other global-parameter commands, isEnabled returns true unconditionally, so
            // the dialog can be opened without a mesh.
            super("Boundary Conditions...");
            putValue(MNEMONIC_KEY, KeyEvent.VK_B);
            putValue(SHORT_DESCRIPTION, "Boundary Conditions");
            putValue(LONG_DESCRIPTION, "Specify state at region boundaries.");
        }

        /**
         * Updates the status.
         */
        public boolean isEnabled() {
            return true;
        }

        public void updateStatus() {
        }

        /**
         * Executes the command.
         */
        @Override
        public void run() {
            ObvaLio app = ObvaLio.getApp();
            ToughDoc doc = (ToughDoc) app.getDocument();
            // Marked modified only when the dialog's doModal returns true.
            if (new BoundaryConditionsDialogTough(Application.getApp().getMainFrame(), doc).doModal()) {
                doc.setModified();
            }
        }
    }

    /**
     * Define properties of hydrates in the system.
     */
    private static class HydrateDlgCmd extends ObvaLioAction {

        /**
         * Creates the command and sets the properties.
         */
        public HydrateDlgCmd() {
            super("Hydrate Properties...");
            putValue(MNEMONIC_KEY, KeyEvent.VK_H);
            putValue(SHORT_DESCRIPTION, "Hydrates");
            putValue(LONG_DESCRIPTION, "Specify hydrate properties.");
        }

        /**
         * Executes the command.
         */
        @Override
        public void run() {
            ObvaLio app = ObvaLio.getApp();
            ToughDoc doc = (ToughDoc) app.getDocument();
            // The cast requires the document's EOS to be a HYDRATE instance; with any other EOS it
            // throws ClassCastException. The dialog edits the document's default attributes.
            if (new HYDRATEDlg(Application.getApp().getMainFrame(), (HYDRATE) doc.getEOS(), doc.getDefaultAttributes()).doModal() == 1) {
                doc.setModified();
            }
        }
    }

    /**
     * Sets initial condition parameters.
     */
    private static class InitCondCmd extends ObvaLioAction {

        /**
         * Creates the command and sets the properties.
         */
        public InitCondCmd() {
            // The icon is loaded from a class-path resource path.
            super("Initial Conditions...", Actions.getIcon("obvalio/gui/graphics/initialConditions16.gif"));
            putValue(MNEMONIC_KEY, KeyEvent.VK_I);
            putValue(SHORT_DESCRIPTION, "Initial Conditions");
            putValue(LONG_DESCRIPTION, "Set the state of regions at the start of simulation.");
        }

        /**
         * Updates the status.
         */
        public boolean isEnabled() {
            return true;
        }

        public void updateStatus() {
        }

        /**
         * Executes the command.
         */
        @Override
        public void run() {
            // The EOS supplies its own initial-condition panel. The panel edits the default
            // attributes directly, but only saveData writes the changes back.
            ObvaLio app = ObvaLio.instance();
            ToughDoc doc = (ToughDoc) app.getDocument();
            Attributes attr = doc.getDefaultAttributes();
            guiDialog d = new guiDialog(
                    app.getMainFrame(), // parent
                    "Initial Conditions", // title
                    9); // options

            AICGlobalPanel panel = doc.getEOS().getICGlobalPanel(attr);
            // The panel is filled before its preferred size is read, so the height test below
            // measures the filled panel.
            panel.init(attr);
            d.getDialogPane().setLayout(new BorderLayout());

            // If needed, wrap panel in a scrollpane
            Dimension prefSize = panel.getPreferredSize();
            // Example: a panel 640 pixels high and 400 wide is placed in a scroll pane 500 high
            // and 430 wide, the extra 30 leaving room for the vertical scroll bar; a panel 500 or
            // lower is added as it is. Horizontal scrolling is switched off.
            if (prefSize.getHeight() > 500) {
                JScrollPane pane = new JScrollPane(panel);
                pane.setViewportBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
                pane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
                pane.setPreferredSize(new Dimension(prefSize.width + 30, 500));
                d.getDialogPane().add(pane, BorderLayout.CENTER);
            } else {
                d.getDialogPane().add(panel, BorderLayout.CENTER);
            }

            // init is called again after the panel has been placed in the dialog, so the shown
            // fields come from the current attributes.
            panel.init(attr);

            if (d.doModal() == 1) {
                // Values reach the attributes only when the dialog returns 1; cancelling leaves
                // them as they were.
                panel.saveData(attr);
                doc.updateViews();
            }
        }
    }

    /**
     * Sets global output parameters.
     */
    private static class OutputParamCmd extends ObvaLioAction {

        /**
         * Creates the command and sets the properties.
         */
        public OutputParamCmd() {
            super("Output Controls...", Actions.getIcon("obvalio/gui/graphics/output_controls16.png"));
            putValue(MNEMONIC_KEY, KeyEvent.VK_O);
            putValue(SHORT_DESCRIPTION, "Output Controls");
            putValue(LONG_DESCRIPTION, "Set parameters affecting simulation output.");
        }

        /**
         * Updates the status.
         */
        public boolean isEnabled() {
            return true;
        }

        public void updateStatus() {
        }

        /**
         * Executes the command.
         */
        @Override
        public void run() {
            ObvaLio app = ObvaLio.getApp();
            ToughDoc doc = (ToughDoc) app.getDocument();
            // This dialog's doModal returns a boolean, and only true marks the document modified.
            if (new OutputParametersDialogTough(Application.getApp().getMainFrame(), doc).doModal()) {
                doc.setModified();
            }
        }
    }

    /**
     * Sets global parameters for the simulation.
     */
    private static class SolnCtrlCmd extends ObvaLioAction {

        /**
         * Creates the command and sets the properties.
         */
        public SolnCtrlCmd() {
            super("Solution Controls...", Actions.getIcon("obvalio/gui/graphics/solution_controls16.png"));
            putValue(MNEMONIC_KEY, KeyEvent.VK_S);
            putValue(SHORT_DESCRIPTION, "Solution Controls");
            putValue(LONG_DESCRIPTION, "Set parameters controlling TOUGH execution.");
        }

        /**
         * Executes the command.
         */
        @Override
        public void run() {
            ObvaLio app = ObvaLio.getApp();
            ToughDoc doc = (ToughDoc) app.getDocument();
            // The solution-controls dialog returns an int, and 1 counts as accepted.
            if (new SolutionControlsDialogTough(Application.getApp().getMainFrame(), doc).doModal()
                    == 1) {
                doc.setModified();
            }
        }
    }

    /**
     * Imports a TOUGH2/TOUGHREACT input file as a new model.
     */
    private static class ImportAction extends ObvaLioAction {

        /**
         * Creates the object and sets the properties.
         */
        public ImportAction() {
            super("Import...");
            putValue(MNEMONIC_KEY, KeyEvent.VK_M);
            putValue(SHORT_DESCRIPTION, "Load Input File");
            putValue(LONG_DESCRIPTION, "Load TOUGH2/TOUGHREACT input file.");
        }

        /**
         * Executes the command.
         */
        @Override
        public void run() {
            // Reads an input file into a separate new document and opens it as a new model; the
            // current document is never changed.
            ObvaLio app = ObvaLio.getApp();
            ToughDoc doc = (ToughDoc) app.getDocument();
            File file = app.getFilenameManager().getOpenFile(app.getMainFrame(),
                    new String[]{
                "DAT", "TOUGH2 Input File",
                "INP", "TOUGHREACT Input File"
            });
            if (file != null) {
                boolean dataChanged = false;

                IEOS eos = doc.getEOS();

                // The importer is told the current EOS id and whether the EOS carries
                // reactive-transport settings, so it parses the file for that setup.
                Import importer = new Import(eos.getID(), eos.getT2React() != null);

                // A file named flow.inp, in any letter case, goes through the reactive import
                // first and then, like every other file, through the plain import below.
                // dataChanged ORs both results, so either step can trigger the new model. Any
                // exception aborts the whole import after showing a message; an ImportException
                // also reports its line number.
                if (file.getName().equalsIgnoreCase("flow.inp")) {
                    try {
                        dataChanged |= importer.importTOUGHREACT(file);
                    } catch (Import.ImportException e) {
                        e.printStackTrace();
                        String s = "Line no. " + e.lineNumber + ", " + e.message + "\n"
                                + "Import aborted.";
                        JOptionPane.showMessageDialog(
                                app.getMainFrame(),
                                s,
                                "TOUGHREACT Import Error",
                                JOptionPane.ERROR_MESSAGE);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        String s = e.getMessage() + "\n"
                                + "Import aborted.";
                        JOptionPane.showMessageDialog(
                                app.getMainFrame(),
                                s,
                                e.getClass().getName(),
                                JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                }
                // Runs for every file, including flow.inp after its reactive step.
                try {
                    dataChanged |= importer.importTOUGH2(file);
                } catch (Import.ImportException e) {
                    e.printStackTrace();
                    String s = "Line no. " + e.lineNumber + ", " + e.message + "\n"
                            + "Import aborted.";
                    JOptionPane.showMessageDialog(
                            app.getMainFrame(),
                            s,
                            "TOUGH2 Import Error",
                            JOptionPane.ERROR_MESSAGE);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    String s = e.getMessage() + "\n"
                            + "Import aborted.";
                    JOptionPane.showMessageDialog(
                            app.getMainFrame(),
                            s,
                            e.getClass().getName(),
                            JOptionPane.ERROR_MESSAGE);
                    return;
                }
                // Warnings collected during import are shown only when both steps finished without
                // an exception.
                importer.rpt.showWarnings(app.getMainFrame(), false);

                // The imported model is in importer.doc, and a new window is opened only when some
                // data was read.
                if (dataChanged) {
                    ToughDoc newDoc = importer.doc;
                    // Display the imported model in a new window
                    Actions.createNewModel(newDoc);
                    // Cleared so a freshly imported model does not count as unsaved.
                    newDoc.clearModified();
                    newDoc.updateViews();
                }
            }
        }
    }

    /**
     * Sets material properties for the simulation.
     */
    private static class EditMatlCmd extends ObvaLioAction {

        /**
         * Creates the command and sets the properties.
         */
        public EditMatlCmd(String text, Icon icon) {
            super(text, icon);
            putValue(MNEMONIC_KEY, KeyEvent.VK_M);
            putValue(SHORT_DESCRIPTION, "Material Properties");
            putValue(LONG_DESCRIPTION, "Add, delete, and change material definitions.");
        }

        @Override
        protected void updateEnabled(ObvaLioDoc doc) {
            // Enabled only for exactly one selected material; EDIT_MATERIALS and EDIT_MATERIAL are
            // two instances of this class.
            setEnabled(doc.getSelection().isExclusiveSingle(Material.class));
        }

        /**
         * Executes the command.
         */
        @Override
        public void run() {
            ObvaLio app = ObvaLio.instance();
            ToughDoc doc = (ToughDoc) app.getDocument();

            // Stays null unless exactly one material is selected, in which case the dialog opens
            // with that material preselected.
            String defaultMat = null;
            SetMetrics selection = doc.getSelection();
            if (selection.isExclusiveSingle(Material.class)) {
                // The iterator's first element is the single selected material, which the check
                // above guarantees.
                defaultMat = selection.filter(Material.class).iterator().next().getName();
            }

            if (new EditMaterialDialogTough(app.getMainFrame(), doc, defaultMat).doModal() == 1) {
                doc.setModified();
                doc.updateViews();
            }
        }
    }

    /**
     * Sets global parameters for the simulation.
     */
    private static class GlobalParamCmd extends ObvaLioAction {

        /**
         * Creates the command and sets the properties.
         */
        public GlobalParamCmd() {
            super("Global Properties...", Actions.getIcon("obvalio/gui/graphics/global_properties16.png"));
            putValue(MNEMONIC_KEY, KeyEvent.VK_G);
            putValue(SHORT_DESCRIPTION, "Global Properties");
            putValue(LONG_DESCRIPTION, "Set properties that affect the entire simulation.");
        }

        /**
         * Updates the status.
         */
        public boolean isEnabled() {
            return true;
        }

        public void updateStatus() {
        }

        /**
         * Executes the command.
         */
        @Override
        public void run() {
            ObvaLio app = ObvaLio.getApp();
            ToughDoc doc = (ToughDoc) app.getDocument();
            // The dialog's return value is ignored, so enabled flags and views are refreshed even
            // after a cancel.
            new EditGlobalDialogTough(Application.getApp().getMainFrame(), doc, doc.getEOS()).doModal();
            // (re)enable or disable actions
            doc.getActions().updateEnabled(doc);
            // The refresh runs last, after the enabled flags have been recomputed for the possibly
            // changed EOS.
            doc.updateViews();
        }
    }

    /**
     * Edits a statistics region.
     */
    private static class EditStatisticsAction extends ObvaLioAction {

        /**
         * The document this action was built for; run() uses it instead of asking the application
         * for the current document.
         */
        private ToughDoc d_doc;

        /**
         * Creates the command.
         */
        public EditStatisticsAction(ToughDoc doc) {
            super("Properties...");
            d_doc = doc;
        }

        @Override
        protected void updateEnabled(ObvaLioDoc doc) {
            setEnabled(doc.getSelection().isExclusiveSingle(StatRegion.class));
        }

        /**
         * Executes the command.
         */
        @Override
        public void run() {
            // Checked only when assertions are on; otherwise the precondition rests on
            // updateEnabled disabling the action for any other selection.
            assert d_doc.getSelection().isExclusiveSingle(StatRegion.class);
            // Takes the single selected statistics region.
            StatRegion r = d_doc.getSelection().filter(StatRegion.class).iterator().next();
            EditStatsDlg dlg = new EditStatsDlg(Application.getApp().getMainFrame(), r.getAttributes(), d_doc.getMesh());
            if (dlg.doModal() == 1) {
                // Cell names derived from the old settings are removed before saveValues writes
                // the new ones, and updateStatRegions then rebuilds the region's cells.
                GridHelpersTough.deleteStatCellNames(r.getAttributes());
                dlg.saveValues();
                d_doc.updateStatRegions();
                d_doc.updateViews();
            }
        }
    }

    /**
     * Edits properties of wells underlying the mesh.
     */
    private static class EditWellAction extends ObvaLioAction {

        /**
         * Bound at construction; run() edits the selected well in this document.
         */
        private ToughDoc d_doc;

        /**
         * Creates the command and sets its properties.
         */
        public EditWellAction(ToughDoc doc) {
            super("Properties...");
            putValue(SHORT_DESCRIPTION, "Edit Well");
            putValue(LONG_DESCRIPTION, "Edit Well");
            d_doc = doc;
        }

        @Override
        protected void updateEnabled(ObvaLioDoc doc) {
            setEnabled(doc.getSelection().isExclusiveSingle(Well.class));
        }

        /**
         * Executes the command.
         */
        @Override
        public void run() {
            assert d_doc.getSelection().isExclusiveSingle(Well.class);

            // The first element of a single-well selection.
            Well w = d_doc.getSelection().filter(Well.class).iterator().next();

            EditWellDialogTough dlg = new EditWellDialogTough(Application.getApp().getMainFrame(), w, d_doc);
            // Saves only when the dialog returns 1 and reports a change, so OK without edits
            // leaves the wells untouched.
            if (dlg.doModal() == 1 && dlg.isModified()) {
                dlg.saveData();
                d_doc.updateWells();
                d_doc.updateViews();
            }
        }
    }

    /**
     * Edits cell properties.
     */
    private static class EditCellsAction extends ObvaLioAction {

        /**
         * Dialog tab to open first; the constructor passes 0 for general cell editing, 1 for
         * sources and sinks, 2 for initial conditions and 3 for print options.
         */
        private final int d_iniTab;
        private ToughDoc d_doc;

        /**
         * Creates the action.
         *
         * @param doc the model
         * @param name the name
         * @param descr a description
         * @param iniTab the initially shown dialog tab
         */
        public EditCellsAction(ToughDoc doc, String name, String descr, int iniTab) {
            super(name);

            putValue(SHORT_DESCRIPTION, descr);
            putValue(LONG_DESCRIPTION, descr);

            d_iniTab = iniTab;
            d_doc = doc;
        }

        @Override
        protected void updateEnabled(ObvaLioDoc doc) {
            setEnabled(doc.getSelection().isExclusive(ICell.class));
        }

        /**
         * Executes the action.
         */
        @Override
        public void run() {
            // Stops early on an empty cell selection, so neither the factory nor the dialog is
            // created.
            Collection<ICell> cells = d_doc.getSelection().filter(ICell.class);
            if (cells.isEmpty()) {
                return;
            }

            // The factory wraps every selected cell so one dialog edits them all together.
            REPCellFactory editCellFactory = new REPCellFactory(d_doc,
                    cells);

            EditCellDialogTough dlg = new EditCellDialogTough(ObvaLio.getApp().getActiveFrame(),
                    d_doc, d_iniTab,
                    editCellFactory);
            // saveData writes the edits back only when the dialog returns 1.
            if (dlg.doModal() == 1) {
                dlg.saveData();
            }
        }
    }

    /**
     * Edits the properties of a region or layer.
     */
    private static class EditRegionAction extends ObvaLioAction {

        private ToughDoc d_doc;

        /**
         * Creates the action.
         *
         * @param doc the model
         */
        public EditRegionAction(ToughDoc doc) {
            super("Properties...");
            d_doc = doc;
            putValue(SHORT_DESCRIPTION, "Edit Region");
            putValue(LONG_DESCRIPTION, "Edit Region");
        }

        @Override
        public void updateEnabled(ObvaLioDoc doc) {
            // Enabled for any number of layer regions, as long as nothing else is selected.
            setEnabled(doc.getSelection().isExclusive(LayerRegion.class));
        }

        /**
         * Executes the action.
         */
        @Override
        public void run() {
            Selection s = d_doc.getSelection();
            // Repeats the enablement test at run time; a selection that changed in between is
            // reported on standard error and the action does nothing.
            if (!s.isExclusive(LayerRegion.class) || s.filter(LayerRegion.class).isEmpty()) {
                System.err.println("EditRegionAction: Invalid selection state.");
                return;
            }
            Collection<LayerRegion> regions = s.filter(LayerRegion.class);
            REPRegionFactory editRegionFactory = new REPRegionFactory(d_doc, regions);
            // The HashSet removes duplicates by equals, so two selected entries with equal
            // attributes are committed once.
            Collection<Attributes> regionAttrs = new HashSet<Attributes>();
            for (LayerRegion region : regions) {
                regionAttrs.add(region.getAttributes());
            }
            EditRegionDialogTough dlg = new EditRegionDialogTough(Application.getApp().getMainFrame(),
                    d_doc,
                    editRegionFactory);

            // Apply the edits to all selected regions on OK
            if (dlg.getDialog().doModal() == 1) {
                // On OK the dialog's values are committed to every selected region's attributes.
                dlg.commit(regionAttrs);
                d_doc.setModified();
                d_doc.updateViews();
            }
        }
    }

    /**
     * This command sets a region to active/inactive and well to open/shut.
     */
    private static class StateAction extends ObvaLioAction {

        /**
         * The state in which to set.
         */
        private final State d_state;

        /**
         * Creates the command.
         */
        public StateAction(State st) {
            // The menu text comes from the enum constant, such as "Auto-enable" for AUTO.
            super(st.actionName);
            d_state = st;
        }

        @Override
        public void updateEnabled(ObvaLioDoc doc) {
            // Only interested in cells if operation restricted to cells.
            // Otherwise, want to know about other selection objects at top level.
            Selection selection = doc.getSelection();
            // Cells-only states enable only for a selection of nothing but cells; the others
            // enable as soon as at least one cell, layer region, layer or well is selected, even
            // in a mixed selection.
            if (d_state.cellsOnly) {
                setEnabled(selection.isExclusive(ICell.class));
            } else {
                setEnabled(selection.getNum(ICell.class, LayerRegion.class,
                        Layer.class, Well.class) > 0);
            }
        }

        /**
         * Executes the command.
         */
        @Override
        public void run() {
            ObvaLioDoc doc = ObvaLio.getApp().getDocument();
            Selection selection = doc.getSelection();

            // Change cells
            Set<ICell> cells = selection.filter(ICell.class);

            // Attributes are gathered first so CellUtilTough.setState can change all cells in one
            // call.
            List<Attributes> cellAttrs = new ArrayList<Attributes>(cells.size());
            for (ICell cell : cells) {
                cellAttrs.add(doc.getAttributes(cell));
            }

            // Don't do fixed state cells if cell is a s/s cell.
            boolean canDoState = true;
            // If any selected cell counts as fixed for the requested state and is also a
            // source/sink cell, the whole operation is refused and no cell, region or well
            // changes. The loop keeps going after a hit, which does not change the result.
            for (ICell cell : cells) {
                if (CellUtilTough.isFixed(d_state.cellState, doc.getAttributes(cell))
                        && SSCellFilter.INSTANCE.test(cell)) {
                    canDoState = false;
                }
            }

            if (canDoState) {
                // Events are paused so the many attribute changes below are reported as one batch
                // when resume is called.
                ObvaLio.getApp().getEvents().pause();
                CellUtilTough.setState(cellAttrs, d_state.cellState);
                if (!d_state.cellsOnly) {
                    // Now change selected layer regions and the regions of selected layers.
                    for (LayerRegion region : selection.filter(LayerRegion.class)) {
                        // regionState comes from the constant: true for ENABLED, false for
                        // DISABLED.
                        region.getAttributes().add("Active", Boolean.valueOf(d_state.regionState));
                    }
                    for (Layer l : selection.filter(Layer.class)) {
                        // A selected layer switches every one of its regions, even regions that
                        // were not selected themselves.
                        for (LayerRegion region : l.getRegions(doc)) {
                            region.getAttributes().add("Active", Boolean.valueOf(d_state.regionState));
                        }
                    }

                    // Well state
                    for (Well well : selection.filter(Well.class)) {
                        // Wells are set with wellState, which is true only for ENABLED.
                        well.getAttributes().add("Active", Boolean.valueOf(d_state.wellState));
                    }
                }
                ObvaLio.getApp().getEvents().resume();
                // The application's current document is refreshed here, and run() also read the
                // selection from it rather than from a stored document.
                ObvaLio.document().setModified();
                ObvaLio.document().updateViews();
            } else {
                // The format string has no placeholders, so the message is shown exactly as
                // written.
                String msg = String.format("Cannot set cell state due to some cells being "
                        + "sources or sinks.");
                ObvaLio.getApp().showErrorMessage(msg, "Error Setting Cell State");
            }
        }

        /**
         * Possible states.
         */
        public enum State {

            /**
             * Arguments in order: name, cell state, region state, well state, cells-only. AUTO and
             * FIXED are cells-only; ENABLED sets regions and wells to true; DISABLED sets them to
             * false.
             */
            AUTO("Auto-enable", CellUtilTough.State.AUTO, false, false, true),
            ENABLED("Enable", CellUtilTough.State.ENABLED, true, true, false),
            DISABLED("Disable", CellUtilTough.State.DISABLED, false, false, false),
            FIXED("Set to fixed-state", CellUtilTough.State.FIXED, false, false, true);

            /**
             * The action name.
             */
            public final String actionName;

            /**
             * The state to set cells in to.
             */
            public final CellUtilTough.State cellState;

            /**
             * State to set layer regions in to.
             */
            public final boolean regionState;

            /**
             * Whether to only do cells.
             */
            public final boolean cellsOnly;

            /**
             * State to set wells in to.
             */
            public final boolean wellState;

            /**
             * The parameter order (region, well, only) differs from the field declaration order
             * (regionState, cellsOnly, wellState); the assignments follow the parameters.
             */
            State(String name, CellUtilTough.State stCell, boolean stRegion, boolean stWell,
                    boolean only) {
                actionName = name;
                cellState = stCell;
                regionState = stRegion;
                wellState = stWell;
                cellsOnly = only;
            }
        }
    }

    /**
     * Add selected cells to statistics regions.
     */
    private static class AddToStatsAction extends ObvaLioAction {

        /**
         * Typed as ObvaLioDoc; the dialog and run() both read the statistics regions and selection
         * through it.
         */
        private ObvaLioDoc d_doc;

        public AddToStatsAction(ObvaLioDoc doc) {
            super("Set Statistics Region...");
            d_doc = doc;
        }

        @Override
        public void run() {
            // Assigns every selected cell to the region picked in the dialog, or removes its
            // assignment when NULL_SELECT is picked.
            AddToStatisticsDialog d = new AddToStatisticsDialog(ObvaLio.getApp().getActiveFrame());
            if (d.doModal() == 1) {
                String sel = d.getSelection();
                boolean doneSomething = false;
                for (ICell c : d_doc.getSelection().filter(ICell.class)) {

                    Attributes attrs = d_doc.getAttributes(c);
                    // Cells already in the picked region are skipped, as are cells with no region
                    // when "None" is picked. Example: a cell in "A" with "A" picked is left alone,
                    // the same cell with "None" picked loses its cell name, and an unassigned cell
                    // with "B" picked gets TOUGH_StatisticsRegion set to "B".
                    if (!(attrs.isDefined("TOUGH_StatisticsRegion")
                            && attrs.getString("TOUGH_StatisticsRegion").equals(sel))
                            && !(!attrs.isDefined("TOUGH_StatisticsRegion") && sel.equals(AddToStatisticsDialog.NULL_SELECT))) {
                        if (sel.equals(AddToStatisticsDialog.NULL_SELECT)) {
                            GridHelpersTough.deleteStatCellName(attrs);
                            doneSomething = true;
                        } else {
                            attrs.add("TOUGH_StatisticsRegion", sel);
                            doneSomething = true;
                        }
                    }
                }

                // The regions are rebuilt only when at least one cell was changed.
                if (doneSomething) {
                    d_doc.updateStatRegions();
                    d_doc.updateViews();
                }
            }
        }

        @Override
        protected void updateEnabled(ObvaLioDoc doc) {
            // Cells selected?
            if (!doc.getSelection().isExclusive(ICell.class)) {
                // Disabled unless the selection holds only cells.
                setEnabled(false);
            } else {
                // Do any statistics regions exist?
                for (Attributes attrs : doc.getStatRegions()) {
                    // Enabled as soon as one statistics region has no
                    // TOUGH_StatisticsRegionGeometry attribute; when every region has it, the
                    // action stays disabled.
                    if (!attrs.isDefined("TOUGH_StatisticsRegionGeometry")) {
                        setEnabled(true);
                        return;
                    }
                }

                setEnabled(false);
            }
        }

        private class AddToStatisticsDialog extends guiDialog {

            /**
             * Also used in run() to recognise the clear choice, so both places rely on this one
             * string.
             */
            public static final String NULL_SELECT = "None";

            /**
             * The choices are the strings built in the constructor, and the first of them is
             * NULL_SELECT.
             */
            private guiComboBox<String> d_statCombo;

            public AddToStatisticsDialog(Frame parent) {
                super(parent, "Edit Statistics Region", 9);

                List<Attributes> regions = AddToStatsAction.this.d_doc.getStatRegions();
                theUtil.filter(regions, new Predicate() {
                    public boolean test(Object o) {
                        Attributes a = (Attributes) o;
                        return a.isDefined("TOUGH_StatisticsRegionGeometry");
                    }
                });
                // NULL_SELECT comes first, followed by the TOUGH_StatisticsRegionName of each
                // entry in regions, in list order.
                List<String> names = new ArrayList<String>();
                names.add(NULL_SELECT);
                for (Attributes a : regions) {
                    names.add(a.getString("TOUGH_StatisticsRegionName"));
                }
                // A guiComboBox built on the collected names.
                d_statCombo = new guiComboBox<String>(names);

                guiPanel panel = getDialogPane();

                panel.setLayout(new GridBagLayout());
                GridBagHelper helper = new GridBagHelper(panel);

                // A single labelled row; finalizeRows completes the grid layout.
                helper.addRow("Add cells to statistics region:", d_statCombo);

                helper.finalizeRows();
            }

            public String getSelection() {
                // The cast is safe because every item in the combo box is a String.
                return (String) d_statCombo.getSelectedItem();
            }
        }
    }

    /**
     * Select cells based on visibility and current selection state.
     */
    private static class SelectCellsAction extends ObvaLioAction {

        /**
         * The caller's cell test. run() ANDs it with the visibility filter, so even an accept-all
         * filter selects only visible cells.
         */
        private final Predicate<ICell> d_filter;
        private final ObvaLioDoc d_doc;
        /**
         * Chooses between the two paths in run(): selecting around the current selection, or
         * clearing it and selecting every cell the filter accepts.
         */
        private final boolean d_selectionSensitive;

        /**
         * Creates the action.
         *
         * @param doc the model
         * @param name the action name
         * @param descr a description
         * @param fSelSens true to use current selection
         * @param filter the cell descriminator
         */
        public SelectCellsAction(ObvaLioDoc doc, String name, String descr,
                boolean fSelSens, Predicate<ICell> filter) {
            super(name);

            d_doc = doc;
            d_selectionSensitive = fSelSens;

            putValue(SHORT_DESCRIPTION, descr);
            putValue(LONG_DESCRIPTION, descr);

            d_filter = filter;
        }

        @Override
        protected void updateEnabled(ObvaLioDoc doc) {
            // Because && binds tighter than ||, the mesh test guards only the layer-region/layer
            // term. Any selected well, material, internal boundary or statistics region enables
            // the action by itself.
            if (d_selectionSensitive) {
                setEnabled(doc.getMesh() != null
                        && doc.getSelection().getNum(LayerRegion.class, Layer.class) > 0
                        || doc.getSelection().getNum(Well.class) > 0
                        || doc.getSelection().getNum(Material.class) > 0
                        || doc.getSelection().getNum(InternalBoundary.class) > 0
                        || doc.getSelection().getNum(StatRegion.class) > 0);
            } else {
                setEnabled(doc.getMesh() != null);
            }
        }

        /**
         * Tests whether a layered cell touches a triangulated boundary surface in three stages,
         * cheapest first: an R-tree query for triangles whose boxes overlap the cell, a check
         * whether the cell contains a vertex of one of those triangles, and then pairwise triangle
         * intersection tests against the cell's triangulated faces with a 1e-09 tolerance. It
         * returns true at the first hit.
         */
        private static boolean boundaryCellIntersect(
                final RTree<Triangle> tree,
                final ILayeredCell cell) {

            // First let's narrow our question by gathering the surface
            // pieces whose bounding boxes intersect the cell's.
            final List<Triangle> nearby = new ArrayList<Triangle>();
            // The callback only collects the triangles that were found; the containment kind is
            // ignored.
            tree.find((ITest) cell.getBounds(),
                    (Triangle t, Containment containment) -> nearby.add(t));

            // for each of those nearby triangles, see if the cell contains
            // one of its vertices
            for (Triangle t : nearby) {
                if (cell.contains(t.p1) || cell.contains(t.p2) || cell.contains(t.p3)) {
                    return true;
                }
            }

            // Ok, we still haven't solved it so let's perform triangle
            // intersection tests with what's left.
            List<Triangle> cellTriangles = GeomUtil.getTriangles(1e-09,
                    GeomUtil.explode(cell.getGeom(), IFace.class));
            // Only the nearby triangles are tested here, so the pairwise cost is nearby count
            // times the cell's triangle count.
            for (Triangle t : nearby) {
                for (Triangle c : cellTriangles) {
                    boolean isect = Inter3D.faceFaceIsect(
                            new Point3d[]{t.p1, t.p2, t.p3}, new Point3d[]{c.p1, c.p2, c.p3},
                            1e-09);
                    if (isect) {
                        return true;
                    }
                }
            }

            return false;
        }

        /**
         * Triangulates the cell's faces and takes each vertex's plane.dot value. A zero means the
         * vertex lies exactly on the plane, with no tolerance. The long condition lists all six
         * mixed-sign patterns of three values, so any triangle with vertices on both sides counts.
         * Example: values 2, -1, 3 form the (+,-,+) pattern and return true, while 2, 1, 3 do not.
         */
        private static boolean planeCellIntersect(Plane3d plane, ILayeredCell cell) {
            List<Triangle> tris = GeomUtil.getTriangles(1e-09, GeomUtil.explode(cell.getGeom(), IFace.class));

            for (Triangle t : tris) {
                double d1 = plane.dot(t.p1);
                double d2 = plane.dot(t.p2);
                double d3 = plane.dot(t.p3);

                if (d1 == 0 || d2 == 0 || d3 == 0) {
                    // A vertex lies on the plane, so the plane touches the cell
                    return true;
                } else {
                    // A same-sign configuration does not intersect the
                    // plane, so there is definitely an intersection
                    // if they are different (i.e. !sameSign)
                    if ((d1 > 0 && d2 > 0 && d3 < 0) || (d1 > 0 && d2 < 0 && d3 > 0) || (d1 > 0 && d2 < 0 && d3 < 0) || (d1 < 0 && d2 < 0 && d3 > 0) || (d1 < 0 && d2 > 0 && d3 > 0) || (d1 < 0 && d2 > 0 && d3 < 0)) {
                        return true;
                    }
                }
            }

            return false;
        }

        /**
         * Execute the action.
         */
        @Override
        public void run() {
            // Without a mesh nothing is selected and the selection stays as it was.
            IMesh mesh = d_doc.getMesh();
            if (mesh == null) {
                return;
            }

            // Important: the input filter MUST be 'anded' with the visibility
            // filter.  That is this method promises to only select 'visible'
            // cells.
            Predicate<ICell> visibility = ModelView.getInstance().getVisibleCellFilter(d_doc);
            final Predicate<ICell> filter = Filters.and(d_filter, visibility);

            // Events stay paused until resumeEvents at the end, so the clear and the many selects
            // reach listeners as one change.
            ObvaLio.getApp().pauseEvents();
            // If we're selection sensitive, only select within/near current selection.
            if (d_selectionSensitive) {
                // Get current selection state.
                Set<Attributes> layerRegions = getSelRegions(d_doc);
                // All selection groups are copied before the clear below, which would otherwise
                // empty them.
                Set<Well> wells = d_doc.getSelection().filter(Well.class);
                Set<Material> mats = d_doc.getSelection().filter(Material.class);
                Set<InternalBoundary> bounds = d_doc.getSelection().filter(InternalBoundary.class);
                Set<StatRegion> statRegions = d_doc.getSelection().filter(StatRegion.class);
                // The selection is rebuilt from scratch, so the layers, wells and other objects
                // that were selected are replaced by their cells.
                d_doc.getSelection().clear();

                // For each internal boundary, candidate cells come from a box search over the
                // boundary's bounding box. Planar faces are tested against their plane, and all
                // faces are then triangulated into an R-tree for boundaryCellIntersect. Only
                // ILayeredCell cells pass the filter here, and a cell can be selected by both
                // tests without harm.
                for (InternalBoundary ib : bounds) {
                    AABox area = ib.getGeometry().getBoundingBox(new AABox());
                    List<ICell> cells = mesh.findCells((ITest) new AABoxTest(area, 1e-09));
                    if (!cells.isEmpty()) {
                        // Handle planar surfaces seperately because they have special treatment
                        // when it comes to line surfaces.
                        List<IFace> faces = GeomUtil.explode(ib.getGeometry(), IFace.class);
                        for (PlanarSurface ps : theUtil.filter(faces, PlanarSurface.class)) {
                            for (ICell c : cells) {
                                // The plane test takes only candidates from the bounding-box
                                // search, so the unbounded plane cannot reach cells outside the
                                // boundary's box.
                                if (filter.test(c) && c instanceof ILayeredCell && planeCellIntersect(ps.plane, (ILayeredCell) c)) {
                                    d_doc.getSelection().select(c);
                                }
                            }
                        }
                        // The R-tree is built anew for each boundary, holding that boundary's
                        // triangles keyed by their bounding boxes.
                        List<Triangle> tris = GeomUtil.getTriangles(1e-09, faces);
                        final RTree<Triangle> tree = new RTree<Triangle>();
                        for (Triangle t : tris) {
                            tree.insert(t.getBoundingBox(new AABox()), t);
                        }
                        for (ICell c : cells) {
                            if (filter.test(c) && c instanceof ILayeredCell && boundaryCellIntersect(tree, (ILayeredCell) c)) {
                                d_doc.getSelection().select(c);
                            }
                        }
                    }
                }
                // Cells of selected wells are added when they pass the combined filter.
                for (Well w : wells) {
                    for (ICell c : w.getCells(mesh, true)) {
                        if (filter.test(c)) {
                            d_doc.getSelection().select(c);
                        }
                    }
                }
                // Cells of selected statistics regions are added the same way.
                for (StatRegion r : statRegions) {
                    for (ICell c : r.getCells(mesh, true)) {
                        if (filter.test(c)) {
                            d_doc.getSelection().select(c);
                        }
                    }
                }

                // Select all cells that meet criteria.
                for (ICell c : mesh.getCells(filter)) {
                    // A last pass over all filtered cells adds those in the selected layer regions
                    // or materials, and adds every filtered cell when no group was selected at
                    // all.
                    if (includeCell(d_doc, c, layerRegions, wells, mats, bounds, statRegions)) {
                        d_doc.getSelection().add(c);
                    }
                }
            } else {
                // Selection insensitive, just all cells that meet criteria.
                d_doc.getSelection().clear();

                // The selection-insensitive path: every cell that passes the filter and is
                // visible.
                for (ICell c : mesh.getCells(filter)) {
                    d_doc.getSelection().add(c);
                }
            }

            // Resumed on both paths, after the selection has been rebuilt.
            ObvaLio.getApp().resumeEvents();
        }

        /**
         * Whether this cell should be included in the selection.
         */
        private static boolean includeCell(ObvaLioDoc doc, ICell c, Set<Attributes> layerRegions,
                Set<Well> wells,
                Set<Material> mats,
                Set<InternalBoundary> bounds,
                Set<StatRegion> statRegions) {
            // if no selections, include it
            if (layerRegions.isEmpty() && wells.isEmpty() && mats.isEmpty() && bounds.isEmpty() && statRegions.isEmpty()) {
                // With no group selected every filtered cell is included.
                return true;
            }

            // check layer regions
            Attributes attrs = doc.getAttributes(c);
            // A cell's parent attributes identify its layer region, and the identity set from
            // getSelRegions matches that exact object.
            Attributes layerRg = attrs.getParent();
            if (layerRegions.contains(layerRg)) {
                return true;
            }

            // check materials
            if (!mats.isEmpty()) {
                // The cell's material attributes are wrapped so contains can match them against
                // the selected materials by Material.equals.
                Material cellMat = new Material((Attributes) attrs.get("Material"));
                if (mats.contains(cellMat)) {
                    return true;
                }
            }

            // Wells, boundaries and statistics regions added their cells in run() before this
            // pass, so they are not tested here.
            return false;
        }

        /**
         * Get selected layerRegions.
         */
        private static Set<Attributes> getSelRegions(ObvaLioDoc doc) {
            // An identity set, so membership means the same Attributes object, matching the parent
            // lookup in includeCell.
            Set<Attributes> regions = new IdentityHashSet<Attributes>();

            for (LayerRegion r : doc.getSelection().filter(LayerRegion.class)) {
                regions.add(r.getAttributes());
            }
            for (Layer l : doc.getSelection().filter(Layer.class)) {
                for (LayerRegion r : l.getRegions(doc)) {
                    regions.add(r.getAttributes());
                }
            }

            return regions;
        }
    }

    /**
     * Accepts cells that have a source or sink defined.
     */
    public static class SSCellFilter implements ICellFilter {

        /**
         * Shared instance that StateAction uses to test cells during the fixed-state check.
         */
        public static final SSCellFilter INSTANCE = new SSCellFilter();

        public boolean test(ICell obj) {
            // The document is looked up from the static accessor, so the filter always tests
            // against the current ToughDoc.
            ToughDoc doc = ToughDoc.getToughDoc();
            Attributes attr = doc.getAttributes(obj);
            IEOS eos = doc.getEOS();
            // A cell passes when the EOS reports any boundary-condition type as defined. Example:
            // with three types, a cell with only type 2 defined passes.
            for (int ic = 0; ic < eos.getNumBCTypes(); ic++) {
                if (eos.isCompBCDefined(attr, ic)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Accepts cells that are print cells, directly or through a well.
     */
    public static class PrintCellFilter implements ICellFilter {

        public static final PrintCellFilter INSTANCE = new PrintCellFilter();

        public boolean test(ICell obj) {
            ToughDoc doc = ToughDoc.getToughDoc();
            Attributes attrs = doc.getAttributes(obj);

            // Scan through wells and check to see if cell is part of a well
            // whose "print cell" flag is set.
            for (Attributes wellAttrs : doc.getWells()) {
                // Only wells whose print flag is non-zero are scanned. Their cell ids are stored
                // as doubles under TOUGH_WellCellID0 up to TOUGH_WellCellID(n-1) and are truncated
                // to int.
                if (wellAttrs.getInt("TOUGH_PrintCell") != 0) {

                    int numCells = wellAttrs.getInt("TOUGH_WellNumCells");
                    for (int idx = 0; idx < numCells; idx++) {
                        int id = (int) wellAttrs.getDouble("TOUGH_WellCellID" + idx).doubleValue();
                        // The cell fetched by id is compared with equals; a match returns true
                        // before the cell's own flag is read.
                        if (doc.getCell(id).equals(obj)) {
                            return true;
                        }
                    }
                }
            }

            // If not a well print cell, then look at attribute for cell.
            return attrs.getInt("TOUGH_PrintCell") != 0;
        }
    }

    /**
     * Accepts cells with a fixed thermodynamic state.
     */
    public static class FixedThermoCellFilter implements ICellFilter {

        public static final FixedThermoCellFilter INSTANCE = new FixedThermoCellFilter();

        public boolean test(ICell obj) {
            ToughDoc doc = ToughDoc.getToughDoc();
            Attributes attr = doc.getAttributes(obj);
            // Only the cell's own TOUGH_FixedThermo flag is read.
            return attr.getBool("TOUGH_FixedThermo");
        }
    }

    /**
     * Clears all cell source and sink parameters in the model.
     */
    public class ClearAllSSCmd extends ObvaLioAction {

        /**
         * Used only to mark the document modified at the end; the clearing loop works on
         * ToughDoc.getToughDoc().
         */
        private ToughDoc d_doc;

        /**
         * Creates the command and sets the properties.
         */
        public ClearAllSSCmd(ToughDoc doc) {
            super("Remove All Cell Sources/Sinks...");
            putValue(MNEMONIC_KEY, KeyEvent.VK_S);
            putValue(SHORT_DESCRIPTION, "Remove All Sources & Sinks");
            putValue(LONG_DESCRIPTION, "Remove all the source and sink properties for all cells.");
            d_doc = doc;
        }

        @Override
        public void updateEnabled(ObvaLioDoc doc) {
            // Enabled whenever the document reports at least one cell in getTotalNumCells.
            setEnabled(((ToughDoc) doc).getTotalNumCells() > 0);
        }

        /**
         * Executes the command.
         */
        @Override
        public void run() {
            // Asks first; anything other than OK leaves every cell untouched.
            int rc = JOptionPane.showConfirmDialog(ObvaLio.getApp().getActiveFrame(),
                    "Warning: All boundary conditions in the model will be removed.",
                    "Remove All Sources/Sinks", JOptionPane.OK_CANCEL_OPTION,
                    JOptionPane.WARNING_MESSAGE);
            if (rc != JOptionPane.OK_OPTION) {
                return;
            }

            // Events are paused during the loop and resumed after setModified.
            ObvaLio.getApp().pauseEvents();
            // remove all boundary conditions where defined
            ToughDoc doc = ToughDoc.getToughDoc();
            IEOS eos = doc.getEOS();
            // Walks every index from 0 to getTotalNumCells() - 1 and fetches each cell by index
            // from the document.
            int n = doc.getTotalNumCells();
            for (int j = 0; j < n; j++) {
                ICell c = doc.getCell(j);
                Attributes cellAttr = doc.getAttributes(c);

                for (int icmp = 0; icmp < eos.getNumBCTypes(); icmp++) {
                    if (eos.isCompBCDefined(cellAttr, icmp)) {
                        // Each defined type is removed on its own and followed by a change event
                        // for the cell, so a cell with two types produces two events.
                        eos.removeCompBC(cellAttr, icmp);
                        ObvaLio.getApp().getEvents().changed(c);
                    }
                }
            }
            d_doc.setModified();
            ObvaLio.getApp().resumeEvents();
        }
    }

    private static class WriteToughCmd extends ObvaLioAction {

        /**
         * The document this command writes; the subclass for multi-process output uses it too.
         */
        public final ToughDoc d_doc;

        private final String d_simName;
        /**
         * Passed through to writeToughFile; true selects the multi-process output variant.
         */
        private final boolean d_mp;

        public WriteToughCmd(ToughDoc doc) {
            // The base simulator name with mnemonic T and the single-process format.
            this(doc, "TOUGH2", KeyEvent.VK_T, false);
        }

        public WriteToughCmd(ToughDoc doc, String simName, int accel,
                boolean fMp) {
            // The title, short and long descriptions are all built from simName, so a subclass
            // only needs to pass its own name.
            super(String.format("Write %s File...", simName));

            d_doc = doc;
            d_simName = simName;
            d_mp = fMp;

            putValue(MNEMONIC_KEY, accel);
            putValue(SHORT_DESCRIPTION, String.format("Write %s File", simName));
            putValue(LONG_DESCRIPTION, String.format("Write a %s file to simulate the current model.", simName));
        }

        @Override
        public void run() {
            ObvaLio app = ObvaLio.getApp();
            FilenameManager fnm = ObvaLio.instance().getFilenameManager();
            String defaultFilename = app.getFilename();
            // The default suggestion is the current model filename with its extension changed to
            // dat; with no filename the dialog opens without one.
            if (defaultFilename != null) {
                defaultFilename = FilenameManager.changeExtension(defaultFilename, "dat");
            }
            File file = fnm.getSaveFile(ObvaLio.getApp().getMainFrame(),
                    defaultFilename == null ? null : new File(defaultFilename),
                    "DAT", String.format("%s Input File", d_simName));
            if (file != null) {
                String filename = file.getPath();
                // The file is written only when the user confirmed a path.
                d_doc.writeToughFile(filename, d_mp);
            }
        }
    }

    private static class WriteToughMPCmd extends WriteToughCmd {

        public WriteToughMPCmd(ToughDoc doc) {
            super(doc, "TOUGH2-MP", KeyEvent.VK_M, true);
        }

        @Override
        public boolean isEnabled() {
            // Overrides isEnabled directly, so the action reads as disabled whenever multi-process
            // output is unavailable, whatever flag setEnabled stored.
            return super.isEnabled() && ToughDoc.getToughDoc().isMPAvailable();
        }

        @Override
        public void run() {
            FilenameManager fnm = ObvaLio.instance().getFilenameManager();

            // Suggests a file named INFILE next to the current model file. Example: a model at
            // /w/m.sim suggests /w/INFILE. With no model filename the bare name INFILE is used; a
            // filename without a parent directory, such as m.sim, is kept unchanged.
            String defaultDir = ObvaLio.getApp().getFilename();
            if (defaultDir != null) {
                File f = new File(defaultDir).getParentFile();
                if (f != null) {
                    defaultDir = new File(f, "INFILE").getAbsolutePath();
                }
            } else {
                defaultDir = "INFILE";
            }

            File file = fnm.getSaveFile(ObvaLio.getApp().getMainFrame(),
                    new File(defaultDir));
            if (file != null) {
                // Always writes the multi-process format.
                d_doc.writeToughFile(file.getPath(), true);
            }
        }
    }

    /**
     * Creates a ToughFX input file.
     */
    private static class WriteToughFxCmd extends ObvaLioAction {

        private ToughDoc d_doc;

        public WriteToughFxCmd(ToughDoc doc) {
            super("Write HydrateResSim File...");
            putValue(MNEMONIC_KEY, KeyEvent.VK_T);
            putValue(SHORT_DESCRIPTION, "Write HydrateResSim File");
            putValue(LONG_DESCRIPTION, "Write a HydrateResSim file to simulate the current model.");
            d_doc = doc;
        }

        @Override
        protected void updateEnabled(ObvaLioDoc doc) {
            // Enabled only with a mesh and a HYDRATE equation of state.
            setEnabled(doc.getMesh() != null && ((ToughDoc) doc).getEOS() instanceof HYDRATE);
        }

        @Override
        public void run() {
            FilenameManager fnm = ObvaLio.instance().getFilenameManager();
            // The file is written only when getFilename returns a non-null name.
            String strFilename = fnm.getFilename("input", 0, 1);
            if (strFilename != null) {
                d_doc.writeToughFile(strFilename, false);
            }
        }
    }

    /**
     * Writes mesh cell data to a file.
     */
    private static class WriteGridDataCmd extends ObvaLioAction {

        private ToughDoc d_doc;

        public WriteGridDataCmd(ToughDoc doc) {
            super("Write Mesh Data...");
            putValue(MNEMONIC_KEY, KeyEvent.VK_G);
            putValue(SHORT_DESCRIPTION, "Export Mesh Information");
            putValue(LONG_DESCRIPTION, "Write Mesh cell centers and id numbers to file.");
            d_doc = doc;
        }

        @Override
        public void run() {
            // Initialize Filename, in case file has been imported
            String filename = ObvaLio.instance().getFilenameManager().getFilename("sim", 2, 0);
            String grid_filename;
            if (filename == null) {
                grid_filename = "";
            } else {
                grid_filename = FilenameManager.changeExtension(filename, "xyz");
            }
            guiFileChooser fc = new guiFileChooser();
            // The chooser filter shows .xyz files, and the suggested name is preselected.
            fc.setFileFilter(new ExampleFileFilter("xyz", "Mesh Data"));
            fc.setSelectedFile(new File(grid_filename));
            int retval = fc.showSaveDialog(Application.getApp().getMainFrame());
            if (retval == guiFileChooser.APPROVE_OPTION) {
                File gf = fc.getSelectedFile();
                try {
                    BufferedOutputStream o
                            = new BufferedOutputStream(new FileOutputStream(gf));
                    PrintStream p = new PrintStream(o);
                    // A header line, then one comma-separated line per mesh cell: a 1-based
                    // counter, the encoded cell name, the node coordinates, the volume factor, the
                    // permeability modifier, the porosity, the material name and the active and
                    // fixed flags.
                    p.println("Cell Number,  Cell ID,  X,  Y,  Z, Volume Factor, Perm. Modifier, Porosity, Material, Active, Fixed");

                    IMesh mesh = d_doc.getMesh();
                    for (int j = 0; j < mesh.getCellCount(); j++) {
                        ICell cell = mesh.getCell(j);
                        // Example: the cell at index 0 starts its line with "1, " followed by its
                        // encoded name with leading zeros.
                        p.print((j + 1) + ", ");
                        p.print(mesh.getEncoder().encodeWithZeros(j) + ", ");
                        Point3d node = cell.getNode();
                        p.print(node.x + ", ");
                        p.print(node.y + ", ");
                        p.print(node.z + ", ");
                        Attributes a = d_doc.getAttributes(cell);
                        // The material attributes supply the material name and, when the cell has
                        // no porosity of its own, the porosity.
                        Attributes matAttr = a.getAttr("Material");
                        // A cell without its own factors has 1, without its own porosity its material's.
                        p.print((a.isDefined("TOUGH_VolFactor") ? a.getDouble("TOUGH_VolFactor") : 1.0) + ", ");
                        p.print((a.isDefined("TOUGH_PMX") ? a.getValue("TOUGH_PMX").getValue() : 1.0) + ", ");
                        p.print((a.isDefined("TOUGH_PORX") ? a.getValue("TOUGH_PORX").getValue() : matAttr.getDouble("TOUGH_POR")) + ", ");
                        p.print(matAttr.getString("TOUGH_MATNAME") + ", ");
                        // The two flags are printed as true or false.
                        p.print(a.getBool("Active") + ", ");
                        p.print(a.getBool("TOUGH_FixedThermo"));
                        p.print("\n");
                    }
                    // close flushes the buffered stream. PrintStream does not throw from print, so
                    // the catch below handles only a failure to open the file.
                    p.close();
                } catch (IOException e1) {
                    // Unable to create grid file, stop writing grid data
                    JOptionPane.showMessageDialog(null,
                            "Unable to write mesh data file.",
                            "File Error", JOptionPane.WARNING_MESSAGE);
                }
            }
        }
    }

    /**
     * Writes a well definition file.
     */
    private static class WriteWellDataCmd extends ObvaLioAction {

        /**
         * The document this command was built for.
         */
        ToughDoc d_doc;

        public WriteWellDataCmd(ToughDoc doc) {
            super("Write Well Data...");
            putValue(SHORT_DESCRIPTION, "Export Well Information");
            putValue(LONG_DESCRIPTION, "Write Well geometry and flow properties to a file.");

            d_doc = doc;
        }

        @Override
        public void run() {
            FilenameManager fnm = ObvaLio.instance().getFilenameManager();
            // WellRenderer writes the file; this command only asks for the name and stops on a
            // null one.
            String strFilename = fnm.getFilename("Well Data", 0, 1);
            if (strFilename != null) {
                WellRenderer.writeWellFile(strFilename, true);
            }
        }
    }

    /**
     * Loads cell flow rate data
     */
    private static class LoadWellFlowRatesCmd extends ObvaLioAction {

        public LoadWellFlowRatesCmd() {
            super("Load Cell Flow Rates...");
            putValue(MNEMONIC_KEY, KeyEvent.VK_W);
            putValue(SHORT_DESCRIPTION, "Load Cell Flow Rates");
            putValue(LONG_DESCRIPTION, "Import cell flow rate data from a file.");
        }

        @Override
        public void run() {
            // A plain chooser is used here, not the filename manager.
            ToughDoc doc = (ToughDoc) ObvaLio.getApp().getDocument();
            guiFileChooser fc = new guiFileChooser();

            if (fc.showOpenDialog(Application.getApp().getMainFrame()) == guiFileChooser.APPROVE_OPTION) {
                // Marked modified before loading, so the document counts as changed even when
                // loading fails.
                doc.setModified();
                String strFilename = fc.getFilename();
                // The return value is compared but leads to nothing, because loadWellFlowRates
                // handles its own reporting.
                if (doc.loadWellFlowRates(Application.getApp().getMainFrame(), doc, strFilename) == 1) {
                    // dialog does everything it needs to do
                }
            }
        }
    }

    private static class AddStatisticsRegion extends ObvaLioAction {

        public AddStatisticsRegion() {
            super("Add Statistics Region...");
        }

        @Override
        protected void updateEnabled(ObvaLioDoc doc) {
            // Needs a mesh because the statistics dialog is built on it.
            setEnabled(doc.getMesh() != null);
        }

        @Override
        public void run() {
            ToughDoc doc = (ToughDoc) ObvaLio.getApp().getDocument();
            // Passing null attributes asks the dialog for a new region instead of editing an
            // existing one.
            EditStatsDlg d
                    = new EditStatsDlg(ObvaLio.getApp().getMainFrame(), null, doc.getMesh());
            if (d.doModal() == 1) {
                // The new region's attributes are appended, the regions are rebuilt, and a
                // DOC_CHANGED event tells listeners that the document changed.
                Attributes attrs = d.getAttributes();
                doc.getStatRegions().add(attrs);
                doc.updateStatRegions();
                doc.updateViews();
                ObvaLio.getApp().getEvents().changed(
                        ObvaLio.getApp().getDocument(),
                        ObvaLio.DOC_CHANGED);
            }
        }
    }

    /**
     * Command to add a well to the end of the current list of wells.
     */
    private static class AddWellCmd extends ObvaLioAction {

        /**
         * Creates the command and assigns it properties.
         */
        public AddWellCmd() {
            // The well icon with the new-object icon laid over it.
            super("Add Well...", new DecoratedIcon(
                    guiUtil.loadObvalioIcon("well16.gif"),
                    Actions.NEWOBJ_ICON, 3));
            putValue(MNEMONIC_KEY, KeyEvent.VK_W);
            putValue(SHORT_DESCRIPTION, "Add Well");
            putValue(LONG_DESCRIPTION, "Add a new well to the model.");
        }

        @Override
        protected void updateEnabled(ObvaLioDoc doc) {
            // Disabled only under a HYDRATE equation of state; no mesh is required.
            setEnabled(!(((ToughDoc) doc).getEOS() instanceof HYDRATE));
        }
        
        /**
         * Executes the command.
         */
        @Override
        public void run() {
            // Builds a well entirely from the dialog's coordinate table and appends it to the
            // document; cancelling leaves the document unchanged.
            AddWellDlg dlg
                    = new AddWellDlgTough(Application.getApp().getMainFrame());
            if (dlg.doModal() != 1) {
                return;
            }
            ToughDoc doc = (ToughDoc) ObvaLio.getApp().getDocument();
            String name = dlg.getName();
            TableModel model = dlg.getModel();
            // One row per well point, with columns 0, 1 and 2 holding x, y and z.
            int nPoints = model.getRowCount();
            // The label goes at the first row's point. deleteWells later finds it by matching
            // these exact coordinates and the well name.
            Point3d labelPt
                    = new Point3d(guiTableUtil.getDouble(model, 0, 0), guiTableUtil.getDouble(model, 0, 1),
                            guiTableUtil.getDouble(model, 0, 2));
            Labels.addLabel(doc, name, labelPt.x, labelPt.y, labelPt.z);

            // The new well attributes have no parent.
            Attributes wellAttrs = new Attributes(null);
            wellAttrs.add("TOUGH_WellName", name);
            // Points are stored under indexed keys. Example: three rows give TOUGH_WellX0..X2,
            // TOUGH_WellY0..Y2 and TOUGH_WellZ0..Z2 with TOUGH_WellNumCoords 3.
            wellAttrs.add("TOUGH_WellNumCoords", Integer.valueOf(nPoints));
            for (int i = 0; i < nPoints; i++) {
                wellAttrs.add("TOUGH_WellX" + i, Double.valueOf(guiTableUtil.getDouble(model, i, 0)));
                wellAttrs.add("TOUGH_WellY" + i, Double.valueOf(guiTableUtil.getDouble(model, i, 1)));
                wellAttrs.add("TOUGH_WellZ" + i, Double.valueOf(guiTableUtil.getDouble(model, i, 2)));
            }

            // The open interval spans the first and last row's z in either order. Example: first z
            // 10 and last z -50 give max 10 and min -50; rows listed bottom-up give the same
            // result through the else branch.
            double topZ = guiTableUtil.getDouble(model, 0, 2);
            double bottomZ = guiTableUtil.getDouble(model, nPoints - 1, 2);
            if (topZ > bottomZ) {
                wellAttrs.add("TOUGH_WellMaxZOpen", Double.valueOf(topZ));
                wellAttrs.add("TOUGH_WellMinZOpen", Double.valueOf(bottomZ));
            } else {
                wellAttrs.add("TOUGH_WellMaxZOpen", Double.valueOf(bottomZ));
                wellAttrs.add("TOUGH_WellMinZOpen", Double.valueOf(topZ));
            }
            // A new well starts with printing off and active.
            wellAttrs.add("TOUGH_PrintCell", Integer.valueOf(0));
            wellAttrs.add("Active", Boolean.TRUE);

            // Added first, then updateWells, which is called after every well change in this
            // class.
            doc.addWell(wellAttrs);
            doc.updateWells();

            // Update graphics.
            doc.updateViews();
        }
    }

    /**
     * Creates a ToughFX plot for the 3D model results.
     */
    private static class CellResultsToughFx extends ObvaLioResultsAction {

        /**
         * Master results file.
         */
        private String d_masterResultsFile;

        /**
         * History file.
         */
        private String d_historyFile;

        /**
         * Creates the command and sets the properties.
         */
        public CellResultsToughFx() {
            // Cell history plots that read their data through the document's FX results loader.
            super("Cell History Plots", Actions.getIcon("obvalio/gui/graphics/results2D16.gif"));
            putValue(MNEMONIC_KEY, KeyEvent.VK_C);
            putValue(SHORT_DESCRIPTION, "Cell History Plots");
            putValue(LONG_DESCRIPTION, "Plot cell values vs. time.");
        }

        @Override
        protected Window constructFrame(Frame owner) throws CanceledException, IOException {
            ToughDoc doc = (ToughDoc) ObvaLio.getApp().getDocument();
            // The loader gives the main data and also supplies the reader wrapped for extra flow
            // files.
            ToughDoc.ResultsFileLoaderToughFx loader = doc.get3DResultsLoaderTOUGHFX();
            Data3D data = loader.loadData();
            Data3D extraData = new EmptyData3D();
            try {
                // Extra flow data is optional: if it cannot be read the error goes to standard
                // error and the plot opens with empty extra data.
                extraData = loadMultiData("csv_extra_flow", new IReaderConstructor() {
                    public ResultsReader construct(String file, boolean isMulti) throws IOException {
                        return new CellResultsToughFxFOFT(file, loader.constructResultsReader());
                    }
                });
            } catch (IOException e) {
                System.err.println("Unable to read cell flow data:");
                System.err.println(e.getClass().getSimpleName() + ": " + e.getLocalizedMessage());
            }
            // The map from cell index to name labels the curves.
            Map<Integer, String> names = doc.getNameMap();
            return new CellResultsFrame2(
                    data,
                    extraData,
                    names,
                    CellResultsView2.Mode.CELL,
                    doc.getMesh().getEncoder());
        }
    }

    /**
     * Creates a TOUGH2 plot for the 3D model results.
     */
    private static class CellResultsToughCmd extends ObvaLioResultsAction {

        /**
         * Master results file.
         */
        private String d_masterResultsFile;

        /**
         * History file.
         */
        private String d_historyFile;

        /**
         * Creates the command and sets the properties.
         */
        public CellResultsToughCmd() {
            super("Cell History Plots", Actions.getIcon("obvalio/gui/graphics/results2D16.gif"));
            putValue(MNEMONIC_KEY, KeyEvent.VK_C);
            putValue(SHORT_DESCRIPTION, "Cell History Plots");
            putValue(LONG_DESCRIPTION, "Plot cell values vs. time.");
        }

        @Override
        protected Window constructFrame(Frame owner) throws CanceledException, IOException {
            // Cell history plots on the document's own results data, with extra flow CSVs read
            // through the element encoder.
            final ObvaLio app = (ObvaLio) Application.getApp();
            ToughDoc doc = (ToughDoc) app.getDocument();
            Data3D data = doc.get3DResultsData();
            Data3D extraData = new EmptyData3D();
            try {
                // Optional as above: a read error keeps EmptyData3D for the extra data.
                extraData = loadMultiData("csv_extra_flow", new IReaderConstructor() {
                    public ResultsReader construct(String file, boolean isMulti) throws IOException {
                        return new CSVCellResultsReader(file, app.getDocument().getElemeEncoder());
                    }
                });
            } catch (IOException e) {
                System.err.println("Unable to read cell time history data:");
                System.err.println(e.getClass().getSimpleName() + ": " + e.getLocalizedMessage());
            }
            Map<Integer, String> names = doc.getNameMap();
            return new CellResultsFrame2(
                    data,
                    extraData,
                    names,
                    CellResultsView2.Mode.CELL,
                    doc.getMesh().getEncoder());
        }
    }

    /**
     * Imports InterSim File.
     */
    private static class ImportIntersimCmd extends ObvaLioAction {

        public ImportIntersimCmd() {
            super("Import InterSim Model...");
            putValue(MNEMONIC_KEY, KeyEvent.VK_I);
            putValue(SHORT_DESCRIPTION, "Import InterSim Model");
            putValue(LONG_DESCRIPTION, "Create a new model based on an InterSim file.");
        }

        @Override
        public void run() {
            // Replaces the current model's content with a file from a different format.
            ObvaLio app = ObvaLio.getApp();

            // If current document has an unsave filename or modified since
            // last save, then give opportunity to save file.
            if (!app.checkSaveFile(true)) {
                // Stops if the user declines or cancels saving the current model.
                return;
            }

            ToughDoc doc = (ToughDoc) ObvaLio.getApp().getDocument();
            guiFileChooser fc = new guiFileChooser("is", "InterSim data files");

            if (fc.showOpenDialog(Application.getApp().getMainFrame()) == guiFileChooser.APPROVE_OPTION) {
                // Intersim import will clear doc modified, so make sure
                // there isn't a duplicate save prompt.
                doc.clearModified();
                String strFilename = fc.getFilename();
                try {
                    // After importing, the active view is reset so the new mesh is framed; the
                    // active view must be an IModelView.
                    doc.importIntersimFileJava(strFilename);
                    ((IModelView) ObvaLio.getApp().getActiveView()).resetView(true);
                } catch (IOException e) {
                    // Read errors are rethrown unchecked, so no dialog is shown here.
                    throw new RuntimeException("Error reading intersim file", e);
                }
            }
        }
    }

    /**
     * Plots information about connections after simulation
     */
    private static class ConnectionResultsCmd extends ObvaLioResultsAction {

        /**
         * History file.
         */
        private String d_historyFile;

        /**
         * Creates the command and sets the properties.
         */
        public ConnectionResultsCmd() {
            super("Connection Plots");
            putValue(MNEMONIC_KEY, KeyEvent.VK_N);
            putValue(SHORT_DESCRIPTION, "Connection Plots");
            putValue(LONG_DESCRIPTION, "Plot connections values vs. time.");
        }

        /**
         * Enable if not HYDRATE.
         */
        public void updateEnabled(ToughDoc doc) {
            // An overload taking ToughDoc, reached from updateEnabled only because the call passes
            // a ToughDoc through a field of this exact type.
            setEnabled(doc.getMesh() != null
                    && !(doc.getEOS() instanceof HYDRATE));
        }

        @Override
        protected Window constructFrame(Frame owner) throws CanceledException, IOException {
            ToughDoc doc = (ToughDoc) ((ObvaLio) Application.getApp()).getDocument();
            IMesh mesh = doc.getMesh();

            // Main connection history from the connection CSV, decoded with the mesh encoder.
            String histFile = doc.getResultsFilename("csv_mesh_conn");
            CSVConnReader reader = new CSVConnReader(histFile, mesh.getEncoder());
            Data3D data = reader.readData();
            Data3D extraData = new EmptyData3D();
            try {
                // Extra connection data is optional and goes through ConnectionReaderConstructor,
                // which builds the id map needed for split files.
                extraData = loadMultiData("csv_extra_conn", new ConnectionReaderConstructor());
            } catch (IOException e) {
                System.err.println("Unable to read individual connection data:");
                System.err.println(e.getClass().getSimpleName() + ": " + e.getLocalizedMessage());
            }

            // Connection names are derived from the data, the cell name map and the encoder.
            Map<Integer, String> names
                    = reader.getConnectionNameMap(data, doc.getNameMap(), mesh.getEncoder());

            // Connection plots label curves with a new LegacyEncoder, not the mesh encoder.
            return new CellResultsFrame2(
                    data,
                    extraData,
                    names,
                    CellResultsView2.Mode.CONN,
                    new LegacyEncoder());
        }
    }

    /**
     * Plots information about wells after simulation.
     */
    private static class WellResultsCmd extends ObvaLioResultsAction {

        /**
         * History file.
         */
        private String d_historyFile;

        /**
         * Creates the command and sets the properties.
         */
        public WellResultsCmd() {
            super("Well Plots", Actions.getIcon("obvalio/gui/graphics/well16.gif"));
            putValue(MNEMONIC_KEY, KeyEvent.VK_S);
            putValue(SHORT_DESCRIPTION, "Well Plots");
            putValue(LONG_DESCRIPTION, "Plot well values vs. time.");
        }

        /**
         * Enable if wells are present.
         */
        public void updateEnabled(ToughDoc doc) {
            // Requires a mesh and at least one well.
            setEnabled(doc.getMesh() != null
                    && !doc.getWells().isEmpty());
        }

        @Override
        protected Window constructFrame(Frame owner) throws CanceledException, IOException {
            ObvaLio app = (ObvaLio) Application.getApp();
            ToughDoc doc = (ToughDoc) app.getDocument();

            Data3D data;
            Map indexMap = null;

            // Simulator type 2 is TOUGH2-MP
            if (doc.getPrevSimType(ObvaLio.getApp().getFilenameManager()) == 2) {
                // After a previous run of simulator type 2 the source/sink data may be split over
                // several files, so it goes through loadGoftResults; there is no index map on this
                // path.
                data = loadGoftResults();
            } else {
                // Otherwise a single source/sink CSV is read, and its source map is passed as the
                // index map.
                String histFile = doc.getResultsFilename("csv_sourcesink");
                CSVCellResultsReader reader =
                        new CSVCellResultsReader(histFile, app.getDocument().getElemeEncoder());
                data = reader.readData();
                indexMap = reader.getSrcMap();
            }

            // WellData3D groups the cell data by well, and its id map supplies the curve names.
            WellData3D wellData = new WellData3D(doc, data, indexMap);
            Map<Integer, String> names = wellData.getWellIdMap();

            return new CellResultsFrame2(
                    wellData,
                    new EmptyData3D(),
                    names,
                    CellResultsView2.Mode.WELL,
                    doc.getMesh().getEncoder());
        }
    }

    /**
     * Plots information about accumulated flows.
     */
    private static class StatisticsRegionResultsCmd extends ObvaLioResultsAction {

        /**
         * Creates the command and sets the properties.
         */
        public StatisticsRegionResultsCmd() {
            super("Statistics Region Plots");
            putValue(MNEMONIC_KEY, KeyEvent.VK_S);
            putValue(SHORT_DESCRIPTION, "Statistics Region Plots");
            putValue(LONG_DESCRIPTION, "Plot accumulated flows over time");
        }

        /**
         * Enable if statistics regions are present.
         */
        public void updateEnabled(ToughDoc doc) {
            // Requires a mesh and at least one statistics region.
            setEnabled(doc.getMesh() != null
                    && !doc.getStatRegions().isEmpty());
        }

        @Override
        protected Window constructFrame(Frame owner) throws CanceledException, IOException {
            ToughDoc doc = (ToughDoc) ((ObvaLio) Application.getApp()).getDocument();
            IMesh mesh = doc.getMesh();
            // Reads the same connection CSV as the connection plots; there is no extra data, so
            // the extra series is built on an empty dataset.
            String histFile = doc.getResultsFilename("csv_mesh_conn");
            CSVConnReader reader = new CSVConnReader(histFile, mesh.getEncoder());
            Data3D data = reader.readData();
            Data3D extraData = new EmptyData3D();

            // Add statistics regions to index.
            reader.getConnections();
            // Both datasets are grouped by region from the same connection list, and the region
            // name map labels them.
            StatisticsData3D statData = new StatisticsData3D(doc, data, reader.getConnections());
            StatisticsData3D extraStatData = new StatisticsData3D(doc, extraData, reader.getConnections());

            Map<Integer, String> names = statData.getRegionNameMap();

            return new CellResultsFrame2(
                    statData,
                    extraStatData,
                    names,
                    CellResultsView2.Mode.STAT,
                    doc.getMesh().getEncoder());
        }
    }

    /**
     * Plots information about sources and sinks after simulation.
     */
    private static class SourceSinkResultsCmd extends ObvaLioResultsAction {

        /**
         * History file.
         */
        private String d_historyFile;

        /**
         * Creates the command and sets the properties.
         */
        public SourceSinkResultsCmd() {
            super("Source/Sink Plots");
            putValue(MNEMONIC_KEY, KeyEvent.VK_S);
            putValue(SHORT_DESCRIPTION, "Source/Sink Plots");
            putValue(LONG_DESCRIPTION, "Plot source and sink values vs. time.");
        }

        /**
         * Enable if not HYDRATE.
         */
        public void updateEnabled(ToughDoc doc) {
            // Requires a mesh and an EOS other than HYDRATE.
            setEnabled(doc.getMesh() != null
                    && !(doc.getEOS() instanceof HYDRATE));
        }

        /**
         * Constructs a Data3D object for result retrieval.
         */
        @Override
        protected Window constructFrame(Frame owner) throws CanceledException, IOException {
            ToughDoc doc = ToughDoc.getToughDoc();

            // Loaded through loadMultiData, so split files from a type 2 run are combined.
            Data3D data = loadGoftResults();

            Map<Integer, String> names = doc.getNameMap();

            return new CellResultsFrame2(
                    data,
                    new EmptyData3D(),
                    names,
                    CellResultsView2.Mode.SS,
                    doc.getMesh().getEncoder());
        }
    }

    /**
     * Chooses how to load by the type recorded for the previous run: type 2 gathers the numbered
     * split files, while every other value reads the single file named for propKey. The reader
     * constructor is told which case applies through its isMulti argument.
     */
    private static Data3D loadMultiData(String propKey,
            IReaderConstructor rrCons) throws IOException, CanceledException {
        ToughDoc doc = ToughDoc.getToughDoc();
        int prevSimType =
                doc.getPrevSimType(ObvaLio.getApp().getFilenameManager());

        Data3D data;

        switch (prevSimType) {
            case 2: // TOUGH2-MP
                System.out.println("Loading TOUGH2-MP output data...");
                data = loadMultiFileData(propKey, rrCons);
                break;
            default:
                System.out.println("Loading TOUGH2 output data...");
                String histFile = doc.getResultsFilename(propKey);
                ResultsReader rr = rrCons.construct(histFile, false);
                data = rr.readData();
                break;
        }

        return data;
    }

    /**
     * Finds existing mesh, flow files
     *
     * @param outputFile the default output file as specified by the GUI
     * @return a list of existing files
     */
    private static File[] getExistingMultiFiles(File outputFile) {
        // Lists files in the default output file's directory named like prefix_N with the same
        // extension. Example: for out.csv, files out_0.csv and out_1.csv match but out.csv does
        // not.
        String nameExt[] = FilenameManager.splitFilename(outputFile.getName());
        final String prefix = nameExt[0];
        final String ext = nameExt[1];

        File dir = outputFile.getParentFile();
        return dir.listFiles(new FileFilter() {
            public boolean accept(File file) {
                return getMultiFileIndex(file, prefix, ext) != -1;
            }
        });
    }

    /**
     * Loads results from a series of TOUGH2-MP output files
     *
     * @param key the key for the main output file
     * @param rrCons A ResultsReader constructor
     * @return the combined results data
     * @throws CanceledException
     * @throws IOException
     */
    private static Data3D loadMultiFileData(String key, IReaderConstructor rrCons)
            throws CanceledException, IOException {
        // The key's filename must exist; this is checked only through the assertion.
        String outputFilename =
                ObvaLio.getApp().getFilenameManager().getFilename(key);
        assert outputFilename != null;

        File defaultOutputFile = new File(outputFilename);
        File outputFiles[] = getExistingMultiFiles(defaultOutputFile);

        // No split files at all is reported as an IOException, so callers can fall back as they do
        // for other read errors.
        if (outputFiles.length == 0) {
            throw new IOException("Result files do not exist");
        }

        List<Data3D> dataList = new ArrayList<Data3D>(outputFiles.length);
        ResultsReader rr;
        IOException first = null;

        // Each file is read on its own, and a failed read is skipped. Only the first failure is
        // kept, and it is rethrown when no file could be read.
        for (File f : outputFiles) {
            rr = rrCons.construct(f.getAbsolutePath(), true);
            try {
                dataList.add(rr.readData());
            } catch (IOException e) {
                if (first == null) {
                    first = e;
                }
            }
        }
        if (dataList.isEmpty()) {
            assert first != null;
            throw first;
        }
        // A single file needs no combining and is returned directly.
        if (dataList.size() == 1) {
            return dataList.get(0);
        }
        try {
            // Data3DSplit merges the parts in the order listFiles returned, which File.listFiles
            // does not fix. Its IllegalArgumentException is turned into an IOException for the
            // callers.
            return new Data3DSplit(dataList);
        } catch (IllegalArgumentException e) {
            throw new IOException(e.getLocalizedMessage());
        }
    }

    /**
     * Get index from mesh or results filenames
     *
     * @param file the file
     * @param prefix the prefix portion
     * @param ext the extensions
     * @return the index or -1 if prefix and ext are not valid matches
     */
    private static int getMultiFileIndex(File file, String prefix, String ext) {
        // Returns the number after the last underscore when the extension and prefix match, or -1.
        // Example with prefix out and extension csv: out_3.csv gives 3, out_x.csv gives -1,
        // out.csv gives -1, out_.csv gives -1 and _3.csv gives -1. Using the last underscore lets
        // a prefix such as my_out match my_out_12.csv, giving 12.
        String nameExt[] = FilenameManager.splitFilename(file.getName());
        String baseName = nameExt[0];

        if (!nameExt[1].equals(ext)) {
            return -1;
        }

        int loc = baseName.lastIndexOf('_');
        if (0 < loc && loc < baseName.length() - 1) {
            if (!baseName.substring(0, loc).equals(prefix)) {
                return -1;
            }
            String suffix = baseName.substring(loc + 1);
            try {
                return Integer.parseInt(suffix);
            } catch (NumberFormatException e) {
                return -1;
            }
        } else {
            return -1;
        }
    }

    /**
     * Loads source and sink output file.
     *
     * What to do when multiple results files are found depends on the
     * previous simulator type.
     *
     * @return Data containing the source and sink results.
     */
    private static Data3D loadGoftResults() throws CanceledException, IOException {
        // Source/sink results use the CSV cell reader for both the single-file and split cases.
        return loadMultiData("csv_sourcesink", new GofTReaderConstructor());
    }

    private static class GofTReaderConstructor implements IReaderConstructor {

        /**
         * isMulti is ignored; single and split files are read the same way with the element
         * encoder.
         */
        public ResultsReader construct(String filename, boolean isMulti) throws IOException {
            return new CSVCellResultsReader(filename,
                    ToughDoc.getToughDoc().getElemeEncoder());
        }
    }

    private static interface IReaderConstructor {

        /**
         * Builds a reader for one file; isMulti is true when the file is one part of a split
         * output.
         */
        public ResultsReader construct(String filename, boolean isMulti) throws IOException;
    }

    private static class ConnectionReaderConstructor implements IReaderConstructor {

        /**
         * Created on the first split file and reused for the following ones, so all parts share
         * one connection numbering.
         */
        private Map<UnorderedPair<Integer, Integer>, Integer> d_connIdMap;

        public ResultsReader construct(String file, boolean isMulti) throws IOException {
            ToughDoc doc = ToughDoc.getToughDoc();
            IMesh mesh = doc.getMesh();
            if (isMulti) {
                if (d_connIdMap == null) {
                    d_connIdMap = new HashMap<UnorderedPair<Integer, Integer>, Integer>();
                    // Keys are 1-based cell ids of the two ends as an unordered pair, and ids
                    // count up from 1 in the order of the active connections. Example: a first
                    // connection between cells 0 and 4 maps {1,5} to 1, and {5,1} finds the same
                    // entry.
                    for (IConnection cxn : mesh.getConnections(doc.getCxnFilterActive())) {
                        int id1 = doc.getId(cxn.getCellA()) + 1;
                        int id2 = doc.getId(cxn.getCellB()) + 1;
                        int id = d_connIdMap.size() + 1;
                        d_connIdMap.put(new UnorderedPair<Integer, Integer>(id1, id2), id);
                    }
                }
                // Split files are read with the id map; a single file uses the column constructor
                // without it.
                return new CSVConnReader(file, 1, 2, 3, 5, d_connIdMap, mesh.getEncoder());
            } else {
                return new CSVConnReader(file, 1, 2, 3, 4, 5, mesh.getEncoder());
            }
        }
    }

    private static class AddExtraCellCmd extends ObvaLioAction {

        public AddExtraCellCmd() {
            super("Add Extra Cell...", null);
            putValue(MNEMONIC_KEY, KeyEvent.VK_X);
            putValue(SHORT_DESCRIPTION, "Add Extra Cell");
            putValue(LONG_DESCRIPTION, "Add an extra cell that is not part of the model mesh.");
        }

        public void run() {
            ObvaLio app = ObvaLio.getApp();
            ToughDoc doc = (ToughDoc) app.getDocument();
            // A standalone cell whose attributes are children of the document defaults, so it
            // starts with the default values.
            ExtraCell ec = new ExtraCell(0);
            Attributes attrs = new Attributes(doc.getDefaultAttributes());
            JFrame mainFrame = app.getMainFrame();
            doc.getEOS();
            int initialTab = 0;
            // The factory is given the EOS with parallel lists holding the one cell and its
            // attributes.
            REPCellFactory factory = new REPCellFactory(
                    doc.getEOS(),
                    Arrays.asList(ec),
                    Arrays.asList(attrs)
            );
            EditCellDialogTough dlg =
                    new EditCellDialogTough(mainFrame,
                    doc,
                    initialTab,
                    factory);
            int rval = dlg.doModal();
            // On OK the cell is first added to the document and then the dialog saves its edits;
            // cancelling adds nothing.
            if (rval == 1) {
                // Add extra cell
                doc.addEC(ec, attrs);
                dlg.saveData();
            }
        }
    }
    
    private static class RunToughCmd extends ObvaLioAction {

        private final String d_simName;
        private final int d_simType;

        /**
         * Creates the command.
         */
        public RunToughCmd(String simName, int simType) {
            // Uses the standard run icon.
            this(simName, simType,
                    Actions.getIcon("obvalio/gui/graphics/run16.png"));
        }

        /**
         * Creates the command.
         */
        public RunToughCmd(String simName, int simType, Icon icon) {
            super("Run " + simName, icon);
            d_simName = simName;
            d_simType = simType;
            putValue(MNEMONIC_KEY, KeyEvent.VK_R);
            // The short description is the action name, "Run " followed by the simulator name.
            putValue(SHORT_DESCRIPTION, getName());
            putValue(LONG_DESCRIPTION, String.format("Run the %s Simulation.", simName));
        }

        @Override
        protected void updateEnabled(ObvaLioDoc doc) {
            setEnabled(doc.getMesh() != null);
        }

        /**
         * Size limits by EOS id; RunToughMPCmd overrides both methods.
         */
        protected int getMaxNumCells(int simType) {
            // 11 is the TMVOC EOS id
            boolean isTmvoc = simType == 11;
            return isTmvoc ? 30000 : 99999;
        }

        protected int getMaxNumConnections(int simType) {
            boolean isTmvoc = simType == 11;
            return isTmvoc ? 90000 : 300000;
        }
        
        /**
         * Shows warnings that can be remembered through preference keys and returns false as soon
         * as a warning is declined. A component count above 8 is checked only for EOS id 11, and
         * the active-cell limit only when the document uses a LegacyEncoder. Example: 1 water + 3
         * NCGs + 5 VOCs gives 9, so the component warning is shown.
         */
        public boolean checkLimits(Properties prefs, JFrame parent,
                ToughDoc doc, IEOS eos, int nActCells, int nActConns) {
            int simType = eos.getID();
            // 11 is the TMVOC EOS id
            String simName = simType == 11 ? "TMVOC" : d_simName;
            
            final String MAXNEL = "maxnel";
            final String TMVOC_COMPS = "tmvoc_comps";

            // Controls whether we warn about exceeding limits.
            boolean ok = true;

            // Limit the size of the model
            if (ok && simType == 11) {
                TMVOC tmvoc = (TMVOC) eos;
                // One plus the number of NCGs plus the number of VOCs, the quantity the warning
                // text compares with 8.
                int nComp = 1 + tmvoc.getNumNCGs() + tmvoc.getNumVOCs();
                if (nComp > 8) {
                    ok &= WarningDialogThatRemembers.maybeShow(parent,
                            "<html><b>Component limit exceeded.</b><br />"
                            + "<br />"
                            + "TMVOC has the following constraint: 1 + NCGs + VOCs &lt;= 8<br />"
                            + "The current model has 1 + NCGs + VOCs = "
                            + nComp + "<br />"
                            + "However, if you have a custom version<br />"
                            + "of " + simName + " this may not be a problem.",
                            TMVOC_COMPS, prefs);
                }
                if (!ok) {
                    return false;
                }
            }

            // Is the current name encoder too primitive?
            if (ok && doc.getElemeEncoder() instanceof LegacyEncoder) {
                LegacyEncoder le = (LegacyEncoder) doc.getElemeEncoder();
                // The active-cell count is checked against this encoder's own cell limit.
                int maxNEL = le.getMaxNumCells();
                if (nActCells > maxNEL) {
                    ok &= WarningDialogThatRemembers.maybeShow(parent,
                            "<html><b>Element Limit Exceeded (MNEL)</b><br />"
                            + "<br />"
                            + "The current name encoder has a limit of <b>"
                            + maxNEL + "</b> active cells.<br />"
                            + "The current model contains <b>"
                            + nActCells + "</b> active cells.<br />"
                            + "However, if you have a custom version<br />"
                            + "of " + simName + " this may not be a problem.",
                            MAXNEL, prefs);
                }
                if (!ok) {
                    return false;
                }
            }

            return ok;
        }

        /**
         * Executes the command.
         */
        public void run() {
            // Steps in order: check limits, find the executable, get a save filename, confirm
            // overwrites, delete stale output, build the worker, write the input, copy tables and
            // restart data, record the simulator, save, and open the run window. Any failing step
            // returns early, so later files are not written.
            ObvaLio app = (ObvaLio) Application.getApp();
            TeciProps prefs = app.getPrefs();

            ToughDoc doc = ToughDoc.getToughDoc();

            int nActCells = doc.getNumberOfActiveElements();
            int nActConns = doc.getNumberOfConnections();

            if (!checkLimits(prefs,
                    app.getActiveFrame(), doc, doc.getEOS(), nActCells, nActConns)) {
                return;
            }

            File exeFile;
            try {
                switch (d_simType) {
                    case 0: // TOUGH2
                        // A version attribute of 20 picks one executable getter; any other value
                        // picks the other.
                        int version = doc.getGlobalAttributes().getInt(
                                "TOUGH_SimulatorVersion");
                        if (version == 20) {
                            exeFile = PetraPrefs.getTough2Exe(doc.getEOS());
                            break;
                        }
                        exeFile = PetraPrefs.getToughv21Exe(doc.getEOS());
                        break;
                    case 1: // HydrateResSim
                        exeFile = PetraPrefs.getToughFxExe(doc.getEOS());
                        break;
                    case 2: // TOUGH2-MP
                        exeFile = PetraPrefs.getTough2MPExe(doc.getEOS());
                        break;
                    default:
                        throw new IOException("Unknown simulation type");
                }
            } catch (IOException ex) {
                String msg = String.format(Intl.intl("Error Running %s"), d_simName);
                guiUtil.showError(app, Intl.intl("Error"), msg, ex);
                return;
            }

            // Falls back to the absolute path when the canonical path cannot be resolved.
            String toughExe = exeFile.getAbsolutePath();
            try {
                toughExe = exeFile.getCanonicalPath();
            } catch (IOException ignored) {
            }

            // Returns when no filename is given.
            String filename = Actions.getSaveFilename();
            if (filename == null) {
                return;
            }
            File saveFile = new File(filename);

            Map<String, String> filenames = doc.getOutputFilenames(saveFile.getAbsolutePath());
            List<File> overwriteFiles = getOverwriteFiles(filenames);
            List<File> delFiles = getDelFiles(filenames);
            // Runs without asking when neither output nor stale files exist; otherwise runs only
            // when the user answers Yes.
            if (overwriteFiles.isEmpty() && delFiles.isEmpty()
                    || JOptionPane.showConfirmDialog(ObvaLio.getApp().getMainFrame(),
                    "Simulation output already exists. Continue and overwrite previous output?",
                    "Overwrite?",
                    JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {

                // Delete stale output files from previous runs.
                for (File f : delFiles) {
                    // Deletion results are not checked, so a file that cannot be deleted stays in
                    // place.
                    f.delete();
                }

                File outputFile = getOutputFile(filenames);
                File inputFile = getInputFile(filenames);

                ToughWorker worker = null;
                try {
                    worker = constructWorker(
                            toughExe,
                            inputFile.getAbsolutePath(),
                            outputFile.getAbsolutePath(),
                            doc.getEOS());
                } catch (IOException err) {
                    String errName = err.getClass().getSimpleName();
                    String msg = err.getLocalizedMessage();
                    Application.getApp().error("Error", errName + ": " + msg);
                    return;
                }

                // A null worker means a subclass step, such as MPI authorisation or mesh cleanup,
                // was declined; the run stops without a message.
                if (worker == null) {
                    return;
                }

                // Construct input file
                if (!writeToughFile(doc, inputFile, nActCells, nActConns)) {
                    return;
                }

                // If simulator contains CO2 EOS, copy CO2TAB to file location
                // (EOS id 12 is ECO2N, 14 is ECO2M)
                int eosType = doc.getEOS().getID();
                if (eosType == 12) {
                    // The CO2 table is copied next to the saved model file.
                    ECO2N.copyCO2TAB(saveFile.getParentFile());
                }
                if (eosType == 14) {
                    ECO2M.copyCO2TAB( saveFile.getParentFile());
                }

                // Restart text stored with the default attributes is written as INCON in the same
                // directory.
                if (doc.getDefaultAttributes().
                        getInt("TOUGH_HysteresisRestart") != 0) {
                    String fpath
                            = saveFile.getParent() + File.separator + "INCON";
                    String content
                            = doc.getDefaultAttributes().
                            getString("TOUGH_INCON_Data");
                    T2ReactActions.writeStringToFile(fpath, content);
                }

                // Remember the simulator settings when they write the file
                Attributes global = doc.getGlobalAttributes();
                // The executable path and simulator type are recorded in the global attributes;
                // loadMultiData and the well plots read this type later to choose how to load
                // results.
                global.add("TOUGH_PrevSim", toughExe);
                global.add("TOUGH_PrevSimType", Integer.valueOf(d_simType));

                // Save the input file location.
                // This is ignored if already saved.
                if (!Actions.save(filename)) {
                    return;
                }

                // The run window gets the worker, the title from getFrameTitle and the EOS name.
                RunToughFrame toughFrame = new RunToughFrame(
                        worker, 
                        getFrameTitle(), 
                        doc.getEOS().getEOSName());

                app.addFrame(toughFrame);
                toughFrame.setVisible(true);
            }
        }

        /**
         * A hook; the multi-process subclass adds the process count.
         */
        protected String getFrameTitle() {
            return d_simName;
        }

        /**
         * Only the main output file counts as something that would be overwritten.
         */
        protected List<File> getOverwriteFiles(Map<String, String> filenames) {
            File outputFile = getOutputFile(filenames);
            return outputFile.exists()
                    ? Arrays.asList(outputFile)
                    : Collections.<File>emptyList();
        }

        /**
         * The base run deletes nothing; the multi-process subclass adds stale split files.
         */
        protected List<File> getDelFiles(Map<String, String> filenames) {
            return Collections.emptyList();
        }

        protected ToughWorker constructWorker(String toughExe,
                String inputFile, String outputFile, IEOS eos) throws IOException {
            return new ToughWorker(toughExe, inputFile, outputFile, eos);
        }

        /**
         * The input and output paths come from the document's output filename map under the keys
         * input and output.
         */
        protected File getInputFile(Map<String, String> filenames) {
            return new File(filenames.get("input"));
        }

        protected File getOutputFile(Map<String, String> filenames) {
            return new File(filenames.get("output"));
        }

        protected boolean writeToughFile(ToughDoc doc,
                File inputFile, int nActCells, int nActConns) {
            // Single-process format; the multi-process override also writes a size file for large
            // models.
            return doc.writeToughFile(inputFile.getAbsolutePath(), false);
        }

    }

    /**
     * Command to run the TOUGH2-MP simulator given the current model.
     */
    private static class RunToughMPCmd extends RunToughCmd {

        /**
         * Creates the command.
         */
        public RunToughMPCmd() {
            // Simulator type 2, the value loadMultiData and the well plots check to read split
            // output.
            super("TOUGH2-MP", 2,
                    guiUtil.loadObvalioIcon("runmp16.png"));
            putValue(MNEMONIC_KEY, KeyEvent.VK_M);
        }

        @Override
        protected void updateEnabled(ObvaLioDoc doc) {
            ToughDoc tdoc = (ToughDoc) doc;
            // Needs a mesh and multi-process support that is available, supports the EOS and is
            // licensed for it.
            boolean enabled = doc.getMesh() != null
                    && tdoc.isMPAvailable()
                    && tdoc.isMPEosSupported()
                    && tdoc.isMPEosLicensed();
            setEnabled(enabled);
        }

        @Override
        protected int getMaxNumCells(int simType) {
            // Both limits are overridden with one large value.
            return 99999999;
        }

        @Override
        protected int getMaxNumConnections(int simType) {
            return 99999999;
        }
        
        @Override
        protected boolean writeToughFile(ToughDoc doc, 
                File inputFile, int nActCells, int nActConns) {
            doc.getMesh();
            
            // Large models need a PARAL.prm file with the array sizes
            if (nActCells >= 500000 || nActConns >= 2300000) {
                // Example: 600000 active cells reach the first threshold, so the size file is
                // written first, and a failure to write it stops the run before the input file is
                // written.
                if (!writePARALFile(doc, inputFile, nActCells,
                        nActConns)) {
                    return false;
                }
            }

            return doc.writeToughFile(
                    inputFile.getAbsolutePath(), true);
        }

        @Override
        protected File getInputFile(Map<String, String> filenames) {
            // The multi-process input and output paths use the map keys input_mp and output_mp.
            return new File(filenames.get("input_mp"));
        }

        @Override
        protected File getOutputFile(Map<String, String> filenames) {
            return new File(filenames.get("output_mp"));
        }

        @Override
        protected List<File> getDelFiles(Map<String, String> filenames) {
            // Adds the split files already present for the extra flow, extra connection and
            // source/sink outputs, so run() asks before overwriting and then deletes them.
            // Example: a previous four-process run's out_0 to out_3 files are removed before a new
            // run, so loadMultiData does not mix them with the new ones.
            List<File> files = new ArrayList<File>(
                    super.getDelFiles(filenames));

            ToughDoc.getToughDoc();

            getDelFiles(files, filenames, "csv_extra_flow");
            getDelFiles(files, filenames, "csv_extra_conn");
            getDelFiles(files, filenames, "csv_sourcesink");

            return files;
        }

        private void getDelFiles(List<File> files, Map<String, String> filenames,
                String propKey) {
            // Finds existing split files next to the key's default output file.
            files.addAll(Arrays.asList(getExistingMultiFiles(
                    new File(filenames.get(propKey)))));
        }

        @Override
        protected ToughWorker constructWorker(String toughExe,
                String inputFile, String outputFile, IEOS eos) throws IOException {
            // Builds the MPI worker. A missing exewrap.exe throws FileNotFoundException, which
            // run() reports as an IOException. A failed MPI authorisation or a declined mesh
            // cleanup returns null, and run() then stops quietly.
            TeciProps prefs = Application.getApp().getPrefs();

            File exeWrap = newFile(
                    Application.getApp().getInstallDir(), "exewrap.exe");
            File mpiExe = PetraPrefs.resolveMpi();
            int mpiPort = prefs.getInt(PetraPrefs.MPIPORT);
            if (!MPIUtil.mpiAuth(
                    Application.getApp().getActiveFrame(),
                    mpiExe, mpiPort)) {
                return null;
            }
            
            if (!cleanupMeshFiles(new File(inputFile))) {
                return null;
            }

            // The process count is worked out here for the worker and again for the window title.
            int nProc = getNumProcesses();

            return new ToughMPWorker(
                    exeWrap.getAbsolutePath(),           
                    mpiExe.getAbsolutePath(),
                    toughExe,
                    inputFile,
                    outputFile,
                    eos,
                    nProc,
                    mpiPort,
                    prefs.getString(PetraPrefs.MPICHANNEL));
        }

        @Override
        protected String getFrameTitle() {
            // Example: a title for 4 processes reads "<name> (4 processes)".
            String title = super.getFrameTitle();
            return String.format("%1$s (%2$d processes)", title,
                    getNumProcesses());
        }

        protected int getNumProcesses() {
            // Starts with the processor count, subtracts one when the preference asks for that, or
            // uses a positive preference value directly. It is then capped at the number of active
            // mesh cells and finally raised to at least 2. Example: 8 processors and a preference
            // of 4 give 4; 3 active cells give 3; 1 active cell gives 2, because the minimum is
            // applied after the cap.
            int maxMP = ObvaLio.getApp().getPrefs().getInt(
                    PetraPrefs.PREF_MAXMPPROCESSES);
            int nProc = Runtime.getRuntime().availableProcessors();
            if (maxMP == PetraPrefs.MAXMPPROC_NUMPROCESSORS_MINUS_ONE) {
                --nProc;
            } else if (maxMP > 0) {
                nProc = maxMP;
            }
            // Use no more processes than there are active cells.
            final ToughDoc doc = (ToughDoc) ObvaLio.getApp().getDocument();
            int nCells = 0;
            // Counts mesh cells whose Active flag is true; extra cells are not counted.
            for(ICell c : doc.getMesh().getCells(
                    new ICellFilter() {
                public boolean test(ICell obj) {
                    return doc.getAttributes(obj).getBool("Active");
                }
            }
            
            )) {
                ++nCells;
            }
            
            if( nProc > nCells) {
                nProc = nCells;
            }
            
            // ensure at least 2 processes are used.
            if( nProc < 2) {
                nProc = 2;
            }
            return nProc;
        }
        
        protected boolean writePARALFile(ToughDoc doc, 
            File inputFile, int nActCells, int nActConns) {
            // The file PARAL.prm is written in the input file's directory.
            File paralFile = new File(inputFile.getParent(),
                    "PARAL.prm");
            PrintWriter pw = null;
            try {
                pw = new PrintWriter(new BufferedWriter(
                        new FileWriter(paralFile)));
                // Each count is written plus one, then a 0. Example: 600000 cells and 2400000
                // connections give "600001, 2400001, 0".
                pw.printf("%d, %d, 0%n", nActCells + 1, nActConns + 1);
                pw.println("END OF INPUTS");
                // PrintWriter does not throw while printing, so only opening the file can reach
                // the catch; the finally block closes the writer on both paths.
                return true;
            } catch (IOException ex) {
                String msg = String.format("Error writing to file, %1$s:%n%2$s",
                        paralFile.getName(), ex.getLocalizedMessage());
                ObvaLio.getApp().error(msg);
                return false;
            } finally {
                if (pw != null) {
                    try {
                        pw.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        
        /**
         * Deletes MESHA and MESHB next to the input file. When one cannot be deleted, the user
         * chooses whether to continue with it; answering No returns false and run() stops.
         */
        protected boolean cleanupMeshFiles(File inpFile) {
            File[] meshFiles = {
                new File(inpFile.getParent(), "MESHA"),
                new File(inpFile.getParent(), "MESHB")
            };
            for (int i = 0; i < meshFiles.length; ++i) {
                File meshFile = meshFiles[i];
                if (meshFile.exists()) {
                    if (!meshFile.delete()) {
                        int rc = JOptionPane.showConfirmDialog(
                                ObvaLio.getApp().getActiveFrame(),
                                String.format(
                                "Warning: could not delete %s file.%n"
                                + "The mesh in this file may be out of sync with the "
                                + "current mesh.%n"
                                + "Would you like to continue anyway using the possibly "
                                + "out-of-sync mesh?",
                                meshFile.getName()),
                                "MESH File Delete Error",
                                JOptionPane.YES_NO_OPTION,
                                JOptionPane.ERROR_MESSAGE);
                        if (rc != JOptionPane.YES_OPTION) {
                            return false;
                        }
                    }
                }
            }
            return true;
        }

        /**
         * Resolves a file and throws FileNotFoundException when it does not exist, so a missing
         * installation file fails before MPI is started.
         */
        private static File newFile(File parent, String name) throws FileNotFoundException {
            return newFile(new File(parent, name));
        }

        private static File newFile(String path) throws FileNotFoundException {
            return newFile(new File(path));
        }

        private static File newFile(File file) throws FileNotFoundException {
            if (!file.exists()) {
                throw new FileNotFoundException(file.getAbsolutePath());
            }
            return file;
        }
    }

    // Global Commands.
    public final Action GLOBAL_PROPERTIES = new GlobalParamCmd();
    /**
     * EDIT_MATERIALS and EDIT_MATERIAL are two instances of one class with different text and
     * icon; only EDIT_MATERIAL is refreshed in updateEnabled here.
     */
    public final Action EDIT_MATERIALS = new EditMatlCmd("Edit Materials...",
            getIcon("obvalio/gui/graphics/material_properties16.png"));
    /**
     * These initializers run before the constructor body, so the constructor and updateEnabled can
     * use these actions.
     */
    public final EditMatlCmd EDIT_MATERIAL = new EditMatlCmd("Properties...", null);
    public final Action IMPORT = new ImportAction();
    public final Action SOLUTION_CONTROLS = new SolnCtrlCmd();
    public final Action OUTPUT_CONTROLS = new OutputParamCmd();
    public final Action INITIAL_CONDITIONS = new InitCondCmd();
    public final Action HYDRATE_PROPERTIES = new HydrateDlgCmd();
    public final Action BOUNDARY_CONDITIONS = new BoundaryCondCmd();
    public final Action LOAD_PETREL_DATA = new LoadPetrelCmd();
    public final Action LOAD_WELL_DATA = new LoadWellDataCmd();
    public final Action LOAD_INITIAL_CONDITIONS = new LoadInitCondCmd();
    public final Action LOAD_WELL_FLOW_RATES = new LoadWellFlowRatesCmd();
    public final Action ADD_STATISTICS = new AddStatisticsRegion();
    /**
     * Typed concretely so updateEnabled can be called on it.
     */
    public final AddWellCmd ADD_WELL = new AddWellCmd();
    public final Action ASSIGN_CELL_MATERIALS = new AssignCellMatsCmd();
    /**
     * Typed concretely so updateEnabled can be called on it.
     */
    public final GravityCapillaryICCmd GRAVITY_CAPILLARY_IC = new GravityCapillaryICCmd();
    public final Action IMPORT_INTERSIM = new ImportIntersimCmd();

    /**
     * Show Cell history results
     */
    public final Action CELL_HISTORY_PLOTS_TOUGHFX = new CellResultsToughFx();
    /**
     * Both cell-history commands carry the same title; which one is used depends on the menus
     * built elsewhere.
     */
    public final Action CELL_HISTORY_PLOTS = new CellResultsToughCmd();

    /**
     * Results viewing actions
     */
    public final SourceSinkResultsCmd SOURCE_SINK_PLOTS = new SourceSinkResultsCmd();
    /**
     * Typed concretely because the updateEnabled(ToughDoc) overloads exist only on these classes
     * and could not be called through Action.
     */
    public final StatisticsRegionResultsCmd STAT_PLOTS = new StatisticsRegionResultsCmd();
    public final WellResultsCmd WELL_PLOTS = new WellResultsCmd();
    public final ConnectionResultsCmd CONNECTION_PLOTS = new ConnectionResultsCmd();

    /**
     * Editive commands
     */
    public final Action ADD_EXTRA_CELL = new AddExtraCellCmd();
    // Simulator types: 0 = TOUGH2, 1 = HydrateResSim, 2 = TOUGH2-MP
    public final RunToughCmd RUN_TOUGH2 = new RunToughCmd("TOUGH2", 0);
    /**
     * Simulator type 1, run with the base command's single-process file writing.
     */
    public final RunToughCmd RUN_TOUGHFX = new RunToughCmd("HydrateResSim", 1);
    /**
     * Multi-process run with its own enablement, file keys, stale-file cleanup and MPI worker.
     */
    public final RunToughMPCmd RUN_TOUGH2MP = new RunToughMPCmd();

    // state modification actions
    public final StateAction STATE_AUTO;
    /**
     * Final and assigned in the constructor, like the other fields declared without an
     * initializer.
     */
    public final StateAction STATE_ENABLED;
    public final StateAction STATE_DISABLED;
    public final StateAction STATE_FIXED;

    // Editing actions
    public final EditCellsAction EDIT_CELLS;
    /**
     * Typed concretely so updateEnabled can reach its public override.
     */
    public final EditRegionAction EDIT_REGION;
    public final Action EDIT_SOURCE_SINK;
    public final Action EDIT_INI_COND;
    public final Action EDIT_PRINT_OPTIONS;
    public final EditWellAction EDIT_WELL;
    public final EditStatisticsAction EDIT_STATS;

    // Global commands.
    /**
     * Write file commands.
     */
    public final Action WRITE_TOUGH2_FILE;
    public final Action WRITE_TOUGH2MP_FILE;
    /**
     * Typed concretely so updateEnabled can be called on it with the document.
     */
    public final WriteToughFxCmd WRITE_TOUGHFX_FILE;
    public final Action WRITE_GRID_DATA;
    public final Action WRITE_WELL_DATA;

    /**
     * An inner-class instance created in the constructor.
     */
    public final ClearAllSSCmd CLEAR_SS;

    /**
     * Tree selection commands.
     */
    public final SelectCellsAction SELECT_ALL_CELLS;
    /**
     * The four selection-insensitive selectors and SELECT_CELLS differ only in filter and
     * sensitivity flag.
     */
    public final SelectCellsAction SELECT_SS_CELLS;
    public final SelectCellsAction SELECT_PRINT_CELLS;
    public final SelectCellsAction SELECT_FIXED_THERMO_CELLS;
    public final SelectCellsAction SELECT_CELLS;
}
