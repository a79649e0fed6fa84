/*
 * Builds a form of source/sink boundary-condition controls for heat input, mass production and
 * well deliverability, backed by per-type attribute sets read from a REPFactory. The constructor
 * loads each BC type's set from attribute set point 0 into d_typeSets, then lays out heat (skipped
 * for well factories), production and subclass-supplied injection rows on a GridBagLayout, passing
 * the next free row from one add method to the next. Checkbox and combo listeners enable, disable
 * or hide the dependent fields. saveData rebuilds the set of each changed type, and commitBC
 * copies it to every attribute set point of the factory. Deliverability is given either by well,
 * through single PI and pressure fields, or per intersected cell, through a modal table dialog.
 */
package obvalio.eos;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.vecmath.Point3d;

import obvalio.core.Attributes;
import obvalio.gui.SavePanel;
import obvalio.gui.ToughDoc;
import obvalio.mesh.ICell;
import obvalio.mesh.IMesh;
import obvalio.unitsystem.IUnitSystem;
import obvalio.unitsystem.UnitSystem;
import obvalio.unitsystem.UnitType;
import obvalio.unitsystem.Units;

import melvotra.Intl;
import melvotra.gui.GridBagHelper;
import melvotra.gui.GridBagUtil;
import melvotra.gui.LinkStatus;
import melvotra.gui.TitleSeparator;
import melvotra.gui.ValueField;
import melvotra.gui.ValueFields;
import melvotra.gui.guiCheckBox;
import melvotra.gui.guiComboBox;
import melvotra.gui.guiDialog;
import melvotra.gui.guiDoubleField;
import melvotra.gui.guiLabel;
import melvotra.gui.guiPanel;
import melvotra.gui.table.guiDefaultTableModel;
import melvotra.gui.table.guiTable;
import melvotra.gui.table.guiTableEditor;
import melvotra.gui.table.guiTableUtil;
import melvotra.units.UnitDouble;
import melvotra.util.theUtil;

/**
 * Abstract: subclasses add the injection rows below production, and the constructor calls that
 * hook last with the next free grid row.
 */
public abstract class SSPanel extends SavePanel {
    //=============================
    //--- Member Variables
    //=============================

    protected Attributes[] d_typeSets;
    /**
     * Mirrors which d_typeSets entries are non-null, and only doActiveCheck refreshes it. The
     * checkboxes read it once, when they are built.
     */
    protected boolean[] d_typeActive;

    // --- GUI Controls -----
    protected guiCheckBox          d_heatOn;
    protected RateEnthalpyPanel    d_heatPanel;       // Heat in

    protected guiCheckBox          d_massOn;
    protected RateEnthalpyPanel    d_massPanel;       // Mass out

    protected guiCheckBox          d_wellOn;
    /**
     * Created only for a REPWellFactory, and null otherwise. It chooses whether deliverability
     * values come from the PI and pressure fields or from the per-cell table.
     */
    protected guiComboBox        d_wellByCombo;
    /**
     * Created only for a REPWellFactory. It is shown only while By Intersected Cells is chosen.
     */
    private JButton              d_byCellEditBtn;
    private static final String  WELL_BY_WELL = "By Well";
    private static final String  WELL_BY_CELL = "By Intersected Cells";
    private static final String[] WELL_BY_OPTS = {WELL_BY_WELL, WELL_BY_CELL};
    private guiLabel             d_wellPILabel;
    protected ValueField<UnitDouble>             d_wellPI;
    private guiLabel             d_wellPresLabel;
    protected ValueField<UnitDouble>             d_wellPres;
    private guiLabel             d_wellStartLabel;
    /**
     * Created only when the document supports TOUGH_DELIVERABILITY_START and null otherwise, so
     * code that uses it checks the document or null first.
     */
    protected ValueField<UnitDouble> d_wellStart;
    private guiLabel             d_wellGradientLab;
    /**
     * The gradient label, combo and field are created only for a REPWellFactory; index 0 of the
     * combo is Well Model and index 1 is User Defined.
     */
    protected guiComboBox        d_wellGradientCB;
    private static final String[] GRADIENT_OPTS={"Well Model", "User Defined"};
    protected guiDoubleField     d_gradientField;

    private REPFactory d_repFactory;
    /**
     * Type indices resolved by name from the factory; they index d_typeSets and d_typeActive
     * throughout.
     */
    private int HEAT, MASS, DELV;
    private IEOS d_eos;
    private ToughDoc d_doc;

    //=============================


    //----------------------------------------
    //--- Constructors
    //----------------------------------------

    public SSPanel(REPFactory factory, ToughDoc doc) {
        d_repFactory = factory;
        d_doc = doc;

        d_eos = d_repFactory.getEOS();
        // Initialize member vars
        HEAT = d_repFactory.parseType("HEAT");
        // The three type indices must be resolved before the add methods run, since those index
        // the arrays with them.
        MASS = d_repFactory.parseType("MASS");
        DELV = d_repFactory.parseType("DELV");
        // Must run before any control is built, because each checkbox and field takes its initial
        // state from d_typeSets and d_typeActive.
        initTypeSets();

        setLayout(new GridBagLayout());
        // y is the next free grid row, and each add method returns the row after its last one.
        int y = 0;

        // Well factories get no heat row, which leaves d_heatOn and d_heatPanel null; isSSOn and
        // saveData check for that.
        if (!(factory instanceof REPWellFactory)) {
            y = addHeatControls(0, y, 4);
        }
        y = addProductionControls(0, y, 4);
        y = addInjectionControls(0, y, 4);

        GridBagUtil.addGlue(this);
    }


    //----------------------------------------
    //--- Public Methods
    //----------------------------------------

    public boolean isSSOn() {
        // Heat controls are not created for well factories
        return (d_heatOn != null && d_heatOn.isSelected())
                || d_massOn.isSelected()
                || d_wellOn.isSelected();
    }

    public IEOS getEOS() {
        return d_eos;
    }

    //----------------------------------------
    //--- Protected Methods
    //----------------------------------------

    private void initTypeSets() {
        // The arrays are sized by the EOS BC type count, so any type index from parseType must be
        // below it.
        IEOS eos = d_repFactory.getEOS();

        d_typeSets = new Attributes[eos.getNumBCTypes()];
        d_typeActive = new boolean[d_typeSets.length];
        // Only attribute set point 0 is read. For example, if only MASS is defined there, every
        // other entry stays null and is marked inactive.
        for (int i = 0; i < eos.getNumBCTypes(); i++)
            d_typeSets[i] =
                    d_repFactory.isBCAttributeSetDefined(0, i) ?
                    d_repFactory.getBCAttributeSet(0, i) : null;

        doActiveCheck();
    }

    /**
     * Returns the row after the heat row. The checkbox starts selected only when a HEAT set exists
     * and the factory reports that all points share the same HEAT BC.
     */
    protected int addHeatControls(int x, int y, int numCols) {
        // Controls for adding a HEAT BC
        d_heatOn = new guiCheckBox(" Heat In:");
        d_heatOn.setSelected(d_typeActive[HEAT] && d_repFactory.allSameBC(HEAT));
        d_heatPanel = d_repFactory.allocate(1, d_typeSets[HEAT]);
        LinkStatus.link(d_heatOn, new Component[] { d_heatPanel });

        // Add the heatPanel controls to this pane
        GridBagUtil.add(this, new TitleSeparator("Heat"), x, y, numCols, 1, 12, 12, 6, 12);
        GridBagUtil.add(this, d_heatOn   , x  , ++y, 1, 1, 0, 30, 0, 12);
        // The heat panel spans the remaining columns and fills horizontally.
        GridBagUtil.add(this, d_heatPanel, x+1,  y,   numCols-1, 1, 0, 0, 0, 12, GridBagConstraints.HORIZONTAL, 1, 0);

        return y+1;
    }

    /**
     * Lays out the mass-out row, then the deliverability block: an optional by-well/by-cell
     * chooser with its Edit button, an optional start-up time, PI, pressure and an optional
     * gradient. Returns the row after the last one used.
     */
    protected int addProductionControls(int x, int y, int numCols) {
        // Title
        GridBagUtil.add(this, new TitleSeparator("Production"), x, y, numCols, 1, 11, 12, 6, 12);

        // Controls for adding a MASS BC
        d_massOn = new guiCheckBox(" Mass Out:");
        // Like heat, Mass Out starts checked only if a MASS set exists and every point agrees on
        // it.
        d_massOn.setSelected(d_typeActive[MASS] && d_repFactory.allSameBC(MASS));
        d_massPanel = d_repFactory.allocate(2, d_typeSets[MASS]);
        LinkStatus.link(d_massOn, new Component[] { d_massPanel });

        // Add the massPanel controls to this pane
        GridBagUtil.add(this, d_massOn   , x  , ++y, 1, 1, 0, 30, 12, 12);
        GridBagUtil.add(this, d_massPanel, x+1,  y,   numCols-1, 1, 0, 0, 11, 11, GridBagConstraints.HORIZONTAL, 1, 0);

        // Controls for adding a Deliverability BC
        d_wellOn = new guiCheckBox(" Well on Deliv.:");
        d_wellOn.setSelected(d_typeActive[DELV] && d_repFactory.allSameBC(DELV));

        d_wellPILabel = new guiLabel("Productivity Index - PI:");
        Attributes delvAttrs = d_typeSets[DELV];
        // PI and pressure start from the DELV set only when it is specified by well, or for any
        // cell factory; otherwise they start at 0.0. For example, a by-cell set on a well factory
        // shows 0.0 for both.
        boolean useValues = delvAttrs != null && (
                "TOUGH_DELIVERABILITY_BYWELL".equals(delvAttrs.getString("TOUGH_DELIVERABILITY_SPEC"))
                || getFactory() instanceof REPCellFactory);

        d_wellPI = ValueFields.udFld(useValues ? delvAttrs.getDouble("TOUGH_GX") : 0.0, Units.VOLUME,
                UnitSystem.source(UnitType.VOLUME));
        d_wellPresLabel = new guiLabel("Pressure:");
        d_wellPres = ValueFields.udFld(useValues ? delvAttrs.getDouble("TOUGH_EX") : 0.0, Units.PRESSURE,
                UnitSystem.source(UnitType.PRESSURE));
        if (d_doc.isSupported("TOUGH_DELIVERABILITY_START")) {
            d_wellStartLabel = new guiLabel("Start-up Time:");
            // The start-up time is read from any existing DELV set, whatever its spec, and is 0.0
            // when there is none.
            d_wellStart = ValueFields.udFld(d_typeSets[DELV] == null ? 0.0 : delvAttrs.getDouble("TOUGH_DELIVERABILITY_START"),
                    Units.TIME, UnitSystem.source(UnitType.LONG_TIME));
        }

        // Add the masswellPanel controls to this pane
        GridBagUtil.add(this, d_wellOn   , x  , ++y, 1, 1, 0, 30, 6, 12);
        if (getFactory() instanceof REPWellFactory) {
            d_wellByCombo = new guiComboBox(WELL_BY_OPTS);
            // A missing DELV set, or one specified by well, selects By Well; any other spec
            // selects By Intersected Cells.
            if (d_typeSets[DELV] == null
                    || "TOUGH_DELIVERABILITY_BYWELL".equals(d_typeSets[DELV].get("TOUGH_DELIVERABILITY_SPEC")))
                d_wellByCombo.setSelectedItem(WELL_BY_WELL);
            else {
                d_wellByCombo.setSelectedItem(WELL_BY_CELL);
            }
            d_byCellEditBtn = new JButton("Edit...");
            // Opens a modal table of the well's intersected cells, seeded with the current
            // pressure, PI and start-up values as defaults. Only a dialog result of 1 writes the
            // edited rows back into d_typeSets[DELV], so any other result leaves it unchanged.
            d_byCellEditBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    PICellEditorPanel cellPanel = new PICellEditorPanel(UnitSystem.current());
                    guiDialog dialog = new guiDialog(SwingUtilities.getWindowAncestor(d_byCellEditBtn),
                            "Well on Deliverability Cells", 9);
                    dialog.getDialogPane().add(cellPanel);
                    cellPanel.setDefaults(d_wellPres.getValue(),
                            d_wellPI.getValue(),
                            d_wellStart == null ? null : d_wellStart.getValue());
                    // Cell ids come from point 0's attributes. The start-time flag is passed as
                    // false, so the table is built without a start-up column.
                    cellPanel.initValues(d_repFactory.getAttributes(0), d_typeSets[DELV], d_doc.getMesh(),
                            false);
                    int dlgVal = dialog.doModal();
                    if (dlgVal == 1) {
                        // saveValues creates a new set when DELV was null, so the returned set
                        // replaces the entry.
                        d_typeSets[DELV] = cellPanel.saveValues(d_typeSets[DELV]);
                    }
                }
            });
            d_wellByCombo.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    updateWellBySelection(d_wellOn.isSelected());
                }
            });
            GridBagUtil.add(this, d_wellByCombo, x+1, y, 1, 1, 0, 0, 6, 11, GridBagConstraints.NONE, 1, 1, GridBagConstraints.EAST);
            // The chooser and Edit button share the checkbox row, and y++ moves past it only here.
            GridBagUtil.add(this, d_byCellEditBtn, x+numCols-1, y++, 1, 1, 0, 0, 5, 11, GridBagConstraints.NONE, 1, 1, GridBagConstraints.EAST);
        }
        if (d_wellStart != null) {
            GridBagUtil.add(this, d_wellStartLabel,  x+1, y, numCols-2, 1, 0, 0, 6, 11, GridBagConstraints.NONE, 0, 0, GridBagConstraints.WEST);
            GridBagUtil.add(this, d_wellStart, x+numCols-1, y++, 1, 1, 0, 0, 5, 11, GridBagConstraints.NONE, 0, 0, GridBagConstraints.EAST);
        }
        // Each label spans the middle columns while its field sits in the last column, so the PI
        // and pressure rows line up with the start-up row.
        GridBagUtil.add(this, d_wellPILabel,  x+1, y, numCols-2, 1, 0, 0, 6, 11, GridBagConstraints.NONE, 0, 0, GridBagConstraints.WEST);
        GridBagUtil.add(this, d_wellPI, x+numCols-1, y++, 1, 1, 0, 0, 5, 11, GridBagConstraints.NONE, 0, 0, GridBagConstraints.EAST);
        GridBagUtil.add(this, d_wellPresLabel,  x+1, y, numCols-2, 1, 0, 0, 6, 11, GridBagConstraints.NONE, 0, 0, GridBagConstraints.WEST);
        GridBagUtil.add(this, d_wellPres, x+numCols-1, y++, 1, 1, 0, 0, 5, 11, GridBagConstraints.NONE, 0, 0, GridBagConstraints.EAST);
        if (getFactory() instanceof REPWellFactory) {
            d_wellGradientLab = new guiLabel("Gradient:");
            d_wellGradientCB = new guiComboBox(GRADIENT_OPTS);
            d_gradientField = new guiDoubleField();
            d_wellGradientCB.addActionListener(new DelvGradientListener());
            // Gradient type 0 selects Well Model with a zero gradient. Any other type, or a
            // missing DELV set, selects User Defined and loads TOUGH_WellGradient, or 0.0 when
            // there is no set.
            if (d_typeSets[DELV] != null
                    && delvAttrs.getInt("TOUGH_WellGradientType") == 0) {
                d_wellGradientCB.setSelectedIndex(0);
                d_gradientField.setValue(0.0);
            }
            else {
                d_wellGradientCB.setSelectedIndex(1);
                if (d_typeSets[DELV] != null)
                    d_gradientField.setValue(delvAttrs.getDouble("TOUGH_WellGradient"));
                else
                    d_gradientField.setValue(0.0);
            }
            GridBagUtil.add(this, d_wellGradientLab, x+1, ++y, 1, 1, 0, 0, 6, 12, GridBagConstraints.HORIZONTAL, 1, 0, GridBagConstraints.WEST);
            GridBagUtil.add(this, d_wellGradientCB, x+2, y, 1, 1, 0, 0, 6, 11, GridBagConstraints.NONE, 0, 0, GridBagConstraints.EAST);
            GridBagUtil.add(this, d_gradientField, x+3, y, 1, 1, 0, 0, 5, 11, GridBagConstraints.NONE, 0, 0, GridBagConstraints.EAST);
        }

        d_wellOn.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                updateWellOnState(d_wellOn.isSelected());
            }
        });
        // Applied once at build time so the enabled states match the loaded selection before any
        // event fires.
        updateWellOnState(d_wellOn.isSelected());
        if (getFactory() instanceof REPWellFactory && d_wellOn.isSelected())
            updateWellBySelection(true);
        return y+1;
    }

    /**
     * When on, it enables the chooser, and enables Edit only if point 0 records a positive
     * TOUGH_WellNumCells (0 cells leaves it disabled). It then leaves the PI, pressure and
     * gradient states to updateWellBySelection. When off, it disables every well control.
     */
    private void updateWellOnState(boolean isSelected) {
        if (isSelected) {
            if (getFactory() instanceof REPWellFactory) {
                d_wellByCombo.setEnabled(true);
                d_byCellEditBtn.setEnabled(getFactory().getAttributes(0).isDefined("TOUGH_WellNumCells")
                        && getFactory().getAttributes(0).getInt("TOUGH_WellNumCells") > 0 );
            }
            updateWellBySelection(isSelected);
            // The start-up controls exist only when this feature is supported, so both branches
            // check before touching them.
            if (d_doc.isSupported("TOUGH_DELIVERABILITY_START")) {
                d_wellStartLabel.setEnabled(isSelected);
                d_wellStart.setEnabled(isSelected);
            }
        } else {
            if (getFactory() instanceof REPWellFactory) {
                d_wellByCombo.setEnabled(false);
                d_byCellEditBtn.setEnabled(false);
            }
            d_wellPILabel.setEnabled(false);
            d_wellPI.setEnabled(false);
            d_wellPresLabel.setEnabled(false);
            d_wellPres.setEnabled(false);
            if (getFactory() instanceof REPWellFactory) {
                d_wellGradientLab.setEnabled(false);
                d_wellGradientCB.setEnabled(false);
                d_gradientField.setEnabled(false);
            }
            if (d_doc.isSupported("TOUGH_DELIVERABILITY_START")) {
                d_wellStartLabel.setEnabled(false);
                d_wellStart.setEnabled(false);
            }
        }
    }

    /**
     * Without a well factory, PI and pressure simply follow the argument. With one, the argument
     * is unused: the PI, pressure and gradient controls are enabled only for By Well, and the Edit
     * button is visible only for By Intersected Cells.
     */
    private void updateWellBySelection(boolean isSelected) {
        if (!(getFactory() instanceof REPWellFactory)) {
            d_wellPILabel.setEnabled(isSelected);
            d_wellPI.setEnabled(isSelected);
            d_wellPresLabel.setEnabled(isSelected);
            d_wellPres.setEnabled(isSelected);
        } else {
            boolean isWellBy = d_wellByCombo.getSelectedItem().equals(WELL_BY_WELL);
            d_wellGradientLab.setEnabled(isWellBy);
            d_wellGradientCB.setEnabled(isWellBy);
            d_gradientField.setEnabled(isWellBy);
            d_wellPILabel.setEnabled(isWellBy);
            d_wellPI.setEnabled(isWellBy);
            d_wellPresLabel.setEnabled(isWellBy);
            d_wellPres.setEnabled(isWellBy);
            d_byCellEditBtn.setVisible(!isWellBy);
        }
    }

    /**
     * Called last by the constructor with the next free row, after the production block.
     */
    protected abstract int addInjectionControls(int x, int y, int numCols);

    protected REPFactory getFactory() {
        return d_repFactory;
    }

    protected abstract String getInjectionName(int type);

    /**
     * Must be rerun whenever d_typeSets entries are replaced if d_typeActive is to stay in step.
     */
    protected void doActiveCheck() {
        for (int i = 0; i < d_typeSets.length; i++)
            d_typeActive[i] = (d_typeSets[i] != null);
    }

    /**
     * Each of the three groups is rewritten only when one of its controls reports a change. A
     * selected group gets a fresh Attributes set tagged with its decoded TOUGH_TYPE, an unselected
     * one becomes null, and commitBC then writes or removes that type on every point.
     */
    @Override
    public void saveData() {
        // d_heatOn is null for well factories, so the heat group is skipped there.
        if (d_heatOn != null && (d_heatOn.isModified() || d_heatPanel.isModified())) {
            if (d_heatOn.isSelected()) {
                Attributes attrs = new Attributes(null);
                d_heatPanel.commitData(attrs);
                attrs.add("TOUGH_TYPE", d_repFactory.decodeType(HEAT));
                d_typeSets[HEAT] = attrs;
            }
            else
                d_typeSets[HEAT] = null;
            commitBC(HEAT);
        }
        if (d_massOn.isModified() || d_massPanel.isModified()) {
            if (d_massOn.isSelected()) {
                Attributes attrs = new Attributes(null);
                d_massPanel.commitData(attrs);
                attrs.add("TOUGH_TYPE", d_repFactory.decodeType(MASS));
                d_typeSets[MASS] = attrs;
            }
            else
                d_typeSets[MASS] = null;
            commitBC(MASS);
        }
        if (d_wellOn.isModified()
                || (d_wellByCombo != null && d_wellByCombo.isModified())
                || d_wellPI.isModified()
                || d_wellPres.isModified()
                || (d_wellGradientCB != null && d_wellGradientCB.isModified())
                || (d_gradientField != null && d_gradientField.isModified())
                || (d_wellStart != null && d_wellStart.isModified()))  {
            if (d_wellOn.isSelected()) {
                // By-cell mode keeps the existing DELV set, which carries the per-cell entries
                // written by the edit dialog. It overlays only the spec, the start-up time and,
                // for well factories, a zero gradient of type 0.
                if (d_wellByCombo != null && !d_wellByCombo.getSelectedItem().equals(WELL_BY_WELL)) {
                    d_typeSets[DELV].add("TOUGH_DELIVERABILITY_SPEC", "TOUGH_DELIVERABILITY_BYCELL");
                    if (d_doc.isSupported("TOUGH_DELIVERABILITY_START"))
                        d_typeSets[DELV].add("TOUGH_DELIVERABILITY_START", d_wellStart.getValue(),
                                Units.TIME);
                    else
                        d_typeSets[DELV].add("TOUGH_DELIVERABILITY_START", 0.0);
                    if (getFactory() instanceof REPWellFactory) {
                        d_typeSets[DELV].add("TOUGH_WellGradientType", 0);
                        d_typeSets[DELV].add("TOUGH_WellGradient", 0);
                    }
                } else {
                    // By-well mode builds a new set with LTAB and ITAB at 0, storing PI as
                    // TOUGH_GX and pressure as TOUGH_EX. This drops any per-cell entries the
                    // previous set held.
                    Attributes attrs = new Attributes(null);
                    attrs.add("TOUGH_IsFlux", false);
                    attrs.add("TOUGH_TYPE", d_repFactory.decodeType(DELV));
                    attrs.add("TOUGH_LTAB", 0);
                    attrs.add("TOUGH_GX", d_wellPI.getValue(), Units.VOLUME);
                    attrs.add("TOUGH_ITAB", 0);
                    attrs.add("TOUGH_EX", d_wellPres.getValue(), Units.PRESSURE);
                    if (d_doc.isSupported("TOUGH_DELIVERABILITY_START"))
                        attrs.add("TOUGH_DELIVERABILITY_START", d_wellStart.getValue(), Units.TIME);
                    else
                        attrs.add("TOUGH_DELIVERABILITY_START", 0.0);
                    // Only well factories have the gradient controls, so only they store the
                    // selected gradient index and value.
                    if (getFactory() instanceof REPWellFactory) {
                        attrs.add("TOUGH_WellGradientType", d_wellGradientCB.getSelectedIndex());
                        attrs.add("TOUGH_WellGradient", d_gradientField.getValue());
                    }
                    attrs.add("TOUGH_DELIVERABILITY_SPEC", "TOUGH_DELIVERABILITY_BYWELL");
                    d_typeSets[DELV] = attrs;
                }
            }
            else
                d_typeSets[DELV] = null;
            commitBC(DELV);
        }
    }

    /**
     * Writes a separate clone of the type's set to each attribute set point, so 3 points get 3
     * independent copies. When the set is null, that type is removed from every point instead.
     */
    protected void commitBC(int type) {
        int numBCPts = d_repFactory.getAttributeSetCount();

        for (int i = 0; i < numBCPts; i++)
            if (d_typeSets[type] != null)
                d_repFactory.setBCAttributeSet(d_typeSets[type].clone(), i, type);
            else
                d_repFactory.removeBCAttributeSet(i, type);
    }


    /**
     * Two sets match when TOUGH_LTAB and TOUGH_ITAB agree and each of the first LTAB entries
     * tagname0, tagname1 and so on compare equal through theUtil.equal. For example, LTAB 2 with
     * tagname TOUGH_X compares TOUGH_X0 and TOUGH_X1, while LTAB 0 matches on the two counts
     * alone.
     */
    protected boolean isSameTable(Attributes attrs0, Attributes attrs1, String tagname) {

        int num0 = attrs0.getInt("TOUGH_LTAB");
        // attrs0 is read as an int and attrs1 as a double, so the int is widened before the
        // comparison.
        if (num0 != attrs1.getDouble("TOUGH_LTAB"))
            return false;
        int itab0 = attrs0.getInt("TOUGH_ITAB");
        if (itab0 != attrs1.getDouble("TOUGH_ITAB"))
            return false;
        // special case for convection boundaries, when itab = 0 and tag = tf3, means the table is not used.
        // so always consider them equal
        if (tagname.equals("TOUGH_F3") && itab0 == 0)
            return true;
        for (int i=0; i<num0; i++) {
            if (!theUtil.equal(attrs0.getDouble(tagname+i),attrs1.getDouble(tagname+i)))
                return false;
        }

        return true;
    }

    /**
     * Beyond the base checks, By Intersected Cells needs point 0 to list a positive
     * TOUGH_WellNumCells and the DELV set to carry TOUGH_WellNumCells, which the edit dialog's
     * saveValues adds. Any failure shows the same warning and returns false.
     */
    @Override
    public boolean validateData(boolean showErrors, boolean isDefinite) {
        if (!super.validateData(showErrors, isDefinite))
            return false;
        if (d_wellOn.isSelected()
                && d_wellByCombo != null
                && d_wellByCombo.getSelectedItem().equals(WELL_BY_CELL)) {
            if (! getFactory().getAttributes(0).isDefined("TOUGH_WellNumCells")) {
                showDeliverabilityError();
                return false;
            }
            if (getFactory().getAttributes(0).getInt("TOUGH_WellNumCells") <= 0) {
                showDeliverabilityError();
                return false;
            }
            if (d_typeSets[DELV] == null
                    || ! d_typeSets[DELV].isDefined("TOUGH_WellNumCells")) {
                showDeliverabilityError();
                return false;
            }
        }

        return true;
    }

    private void showDeliverabilityError() {
        JOptionPane.showMessageDialog(null, "Invalid parameters for deliverability well.",
                Intl.intl("Invalid Entry"), JOptionPane.WARNING_MESSAGE);
    }

    /**
     * A table editor for per-cell deliverability values. initValues must run before saveValues or
     * validateData because it creates d_table, and setDefaults must come first, since rows without
     * saved values read the defaults.
     */
    private class PICellEditorPanel extends guiPanel {
        /**
         * Column indices into the table model; COLUMN_START exists only when start time is
         * enabled.
         */
        public static final int COLUMN_CELLNAME = 0;
        public static final int COLUMN_XYZ = 1;
        public static final int COLUMN_PRESSURE = 2;
        public static final int COLUMN_PI = 3;
        public static final int COLUMN_THICK = 4;
        public static final int COLUMN_START = 5;

        private guiTable d_table;
        private boolean d_startTimeEnabled = false;
        private IUnitSystem d_units;
        private UnitDouble d_defaultPressure;
        private UnitDouble d_defaultPI;
        private UnitDouble d_defaultStartup;

        public PICellEditorPanel(IUnitSystem units) {
            super(new GridBagLayout());

            d_units = units;
        }

        public void setDefaults(UnitDouble pressure, UnitDouble pi, UnitDouble startup) {
            d_defaultPressure = pressure;
            d_defaultPI = pi;
            d_defaultStartup = startup;
        }

        @Override
        public boolean validateData(boolean showErrors, boolean isDefinite) {
            if (!super.validateData(showErrors, isDefinite))
                return false;
            // Null cells are rejected, since saveValues reads every pressure and PI cell as a
            // Double.
            if (guiTableUtil.containsNull(d_table.getModel())) {
                JOptionPane.showMessageDialog(this, "Blank history lines not allowed. Please enter a pressure and performance index for each cell.",
                        "Invalid Entry", JOptionPane.WARNING_MESSAGE);
                return false;
            }
            return true;
        }

        /**
         * Stores each row as a nested set under TOUGH_DELIVERABILITY_CELL_ID plus the row index,
         * with PI as TOUGH_GX and pressure as TOUGH_EX, then records the row count. For example, 2
         * rows give CELL_ID0, CELL_ID1 and TOUGH_WellNumCells 2. The name, XYZ and thickness
         * columns are not stored.
         */
        public Attributes saveValues(Attributes attributes) {
            if (attributes == null)
                attributes = new Attributes(null);

            List<Attributes> cells = new ArrayList<Attributes>();
            int rows = d_table.getRowCount();

            for (int row=0; row<rows; row++) {
                Attributes cellDelvAttrs = new Attributes(null);
                cellDelvAttrs.add("TOUGH_IsFlux", false);
                cellDelvAttrs.add("TOUGH_TYPE", d_repFactory.decodeType(DELV));
                cellDelvAttrs.add("TOUGH_LTAB", 0);
                cellDelvAttrs.add("TOUGH_GX", (Double) d_table.getValueAt(row, COLUMN_PI));
                cellDelvAttrs.add("TOUGH_ITAB", 0);
                cellDelvAttrs.add("TOUGH_EX", (Double) d_table.getValueAt(row, COLUMN_PRESSURE));

                if (d_startTimeEnabled)
                    cellDelvAttrs.add("TOUGH_DELIVERABILITY_START", (Double) d_table.getValueAt(row, COLUMN_START));
                else
                    cellDelvAttrs.add("TOUGH_DELIVERABILITY_START", 0.0);

                attributes.add("TOUGH_DELIVERABILITY_CELL_ID" + row, cellDelvAttrs);
            }

            // This count is what validateData later looks for in the DELV set to accept a by-cell
            // save.
            attributes.add("TOUGH_WellNumCells", rows);
            attributes.add("TOUGH_TYPE", d_repFactory.decodeType(DELV));
            return attributes;
        }

        /**
         * Builds one table row per cell listed in ssAttrs, through TOUGH_WellNumCells and
         * TOUGH_WellCellID0 onward, taking each name and node coordinates from the mesh. Pressure,
         * PI and start-up come from the matching bcAttrs entry, or else from the defaults
         * converted into the current unit system.
         */
        public void initValues(Attributes ssAttrs, Attributes bcAttrs, IMesh mesh, boolean startTimeEnabled) {
            d_startTimeEnabled = startTimeEnabled;

            int numCells = ssAttrs.getInt("TOUGH_WellNumCells");

            List<String> columnTitles = new ArrayList<String>();
            columnTitles.add("Cell Name");
            columnTitles.add("XYZ");
            // Headers show the current unit system's units, which are the units the default values
            // are converted into below.
            columnTitles.add(String.format("Pressure (%s)", d_units.getUnit(UnitType.PRESSURE).toString()));
            columnTitles.add(String.format("Prod Index (%s)", d_units.getUnit(UnitType.VOLUME).toString()));
            columnTitles.add(String.format("Layer Thickness (%s)", d_units.getUnit(UnitType.LENGTH)));

            if (startTimeEnabled)
                columnTitles.add(String.format("Start-up Time (%s)", d_units.getUnit( UnitType.LONG_TIME).toText()));

            // Column classes run parallel to the titles, and the start-up Double column is
            // appended only when start time is enabled.
            List<Class<?>> colClasses = new ArrayList<Class<?>>(Arrays.asList(String.class, String.class, Double.class, Double.class, Double.class));

            if (startTimeEnabled)
                colClasses.add(Double.class);
            
            d_table = guiTableUtil.fixedColumnTable(
                    theUtil.toArray(columnTitles, String.class),
                    theUtil.toArray(colClasses, Class.class),
                    numCells,
                    numCells,
                    16);
            d_table.setNullValuesAllowed(false);

            guiTableEditor table = new guiTableEditor(d_table, 24);
            GridBagHelper gbh = new GridBagHelper(this);
            gbh.addRow(table, new double[] { 1, 1 }, new int[] { 0, 0 });
            gbh.finalizeRows();

            guiDefaultTableModel tableModel = (guiDefaultTableModel) d_table.getModel();

            // Initialize the table from ptSets if PT info was given
            for (int i=0; i<numCells; i++) {
                // Cell ids are stored as doubles and truncated to int before the mesh lookup.
                int cellID = ssAttrs.getDouble("TOUGH_WellCellID" + i).intValue();
                String cellName = mesh.getEncoder().encodeWithZeros(cellID);
                tableModel.setValueAt(cellName, i, COLUMN_CELLNAME);
                ICell cell = mesh.getCell(cellID);
                Point3d nodePt = cell.getNode();
                // Node coordinates are shown to two decimals, for example (1.50, 2.00, -3.25).
                tableModel.setValueAt(String.format("(%.2f, %.2f, %.2f)",
                        nodePt.x, nodePt.y, nodePt.z), i, COLUMN_XYZ);
                if (bcAttrs != null
                        && bcAttrs.isDefined("TOUGH_DELIVERABILITY_CELL_ID" + i)) {
                    Attributes ptAttrs = bcAttrs.getAttr("TOUGH_DELIVERABILITY_CELL_ID" + i);
                    tableModel.setValueAt(ptAttrs.getDouble("TOUGH_EX"), i, COLUMN_PRESSURE);
                    tableModel.setValueAt(ptAttrs.getDouble("TOUGH_GX"), i, COLUMN_PI);
                    // Thickness always comes from the mesh cell, never from saved attributes.
                    tableModel.setValueAt(cell.getDzAtCenter(), i, COLUMN_THICK);
                    if (d_startTimeEnabled)
                        tableModel.setValueAt(ptAttrs.getDouble("TOUGH_DELIVERABILITY_START"), i, COLUMN_START);
                } else {
                    tableModel.setValueAt(cell.getDzAtCenter(), i, COLUMN_THICK);
                    // Defaults are converted with UnitDouble.get into plain numbers in the current
                    // units, matching the column headers.
                    tableModel.setValueAt(d_defaultPressure.get(d_units.getUnit(UnitType.PRESSURE)), i, COLUMN_PRESSURE);
                    tableModel.setValueAt(d_defaultPI.get(d_units.getUnit(UnitType.VOLUME)), i, COLUMN_PI);
                    if (d_startTimeEnabled)
                        tableModel.setValueAt(d_defaultStartup.get(d_units.getUnit( UnitType.LONG_TIME)), i, COLUMN_START);
                }
            }
            // Name, XYZ and thickness are derived from the mesh, so only pressure, PI and start-up
            // are editable.
            d_table.setColumnEditable(COLUMN_CELLNAME, false);
            d_table.setColumnEditable(COLUMN_XYZ, false);
            d_table.setColumnEditable(COLUMN_THICK, false);
        }
    }

    /**
     * Shows the gradient number field only for User Defined (index 1) and hides it for Well Model
     * (index 0). revalidate re-lays out the panel after the field reappears.
     */
    private class DelvGradientListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            int index = d_wellGradientCB.getSelectedIndex();
            if (index == 0) {
                d_gradientField.setVisible(false);
            } else if (index == 1) {
                d_gradientField.setVisible(true);
                revalidate();
            }
        }
    }
}
