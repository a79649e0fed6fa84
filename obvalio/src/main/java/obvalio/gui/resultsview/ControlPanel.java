/*
 * Builds a scrollable column of Swing controls that drive a ResultsView: a time-step list, scalar
 * and vector variable combos, checkboxes bound to the view's actions, isosurface contour settings,
 * vector sliders and slice-plane options. Listeners push each user change into the view (set an
 * index, updateDataSet or setContours, repaint). update() rebuilds the combos and time list from
 * the view's Data3D results, and initializeFromResultsView() copies the view's current state back
 * into the widgets. Custom isosurface contour lists are kept per scalar variable index, so
 * switching variables brings back that variable's own custom values. Every widget field is created
 * in createControlPanel, which the constructor runs before anything else can touch them.
 */
package obvalio.gui.resultsview;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.AbstractListModel;
import javax.swing.Action;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import obvalio.gui.Intl;
import obvalio.gui.ObvaLio;
import obvalio.gui.guiUtil;
import obvalio.gui.resultsview.data.Isosurf;
import obvalio.results.Data3D;
import obvalio.results.FluxUtil;
import obvalio.results.IFluxData3D;

import melvotra.gui.Application;
import melvotra.gui.GridBagHelper;
import melvotra.gui.GridBagUtil;
import melvotra.gui.HTMLBtn;
import melvotra.gui.LinkStatus;
import melvotra.gui.SelectableAction;
import melvotra.gui.SpinBox;
import melvotra.gui.StatusBarTips;
import melvotra.gui.guiCheckBox;
import melvotra.gui.guiComboBox;
import melvotra.gui.guiDialog;
import melvotra.gui.guiPanel;
import melvotra.gui.guiRadioButton;
import melvotra.gui.table.guiDefaultTableModel;
import melvotra.gui.table.guiTable;
import melvotra.gui.table.guiTableEditor;
import melvotra.gui.table.guiTableUtil;
import melvotra.util.Global;

/**
 * Panel containing controls for modifying contents of the ResultsView
 */
public class ControlPanel extends JScrollPane {
    /**
     * The view that every control reads its state from and writes its changes into.
     */
    private ResultsView d_view;
    private StatusBarTips d_tips;
    private JList d_timeList;
    private JCheckBox d_ckIsoEnabled, d_ckColorblockPlotsEnabled, d_ckShowVect, d_ckSlicePlanes;
    private guiCheckBox d_colorByCellBtn;
    private guiComboBox<String> d_varCombo, d_vectorCombo;
    private guiRadioButton d_autoCtrRB;
    private guiRadioButton d_customCtrRB;
    private HTMLBtn d_customCtrBtn;
    private SpinBox d_isoSpinner;
    private VectorScale.VectorSizeSlider d_scaleSlider;
    private VectorMagnitude.VectorSlider d_rangeSlider;
    private VectorSampler.VectorSamplerSlider d_sampleSlider;
    /**
     * Keyed by d_view.getVarIndex(); holds the last custom list confirmed in the edit dialog or
     * found on the view at initialization. Entries are overwritten but never removed.
     */
    private Map<Integer, Isosurf.ContourList> d_savedIsosurfContourLists = new HashMap<>();

    /**
     * The controls are built first so their preferred width can set this pane's minimum width; the
     * minimum height of 40 lets the pane shrink vertically and show scroll bars instead.
     */
    public ControlPanel(ResultsView view, StatusBarTips tips) {
        d_view = view;
        d_tips = tips;
        guiPanel controls = createControlPanel();
        Dimension size = controls.getPreferredSize();
        guiPanel panel = new guiPanel();
        panel.setLayout(new GridBagLayout());
        GridBagUtil.add(panel, controls, 0, 0, 1, 1, 0, 0, 0, 0, 0, 0.0, 0.0);
        // Glue takes the spare space so the controls stay at their preferred size in the top-left
        // corner instead of stretching.
        GridBagUtil.addGlue(panel);
        setViewportView(panel);
        setBorder(null);
        setMinimumSize(new Dimension(size.width, 40));
        setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    }

    /**
     * Sets whether or not the controls for scalar results are enabled.
     */
    public void setScalarResultsEnabled(boolean state) {
        // Only enables or disables the checkboxes; their selected state is left as it was.
        d_ckIsoEnabled.setEnabled(state);
        d_ckColorblockPlotsEnabled.setEnabled(state);
    }

    public boolean isIsoSurfacesSelected() {
        return d_ckIsoEnabled.isSelected();
    }

    public boolean isColorblockPlotsSelected() {
        return d_ckColorblockPlotsEnabled.isSelected();
    }

    private guiPanel createControlPanel() {
        d_timeList = new JList();
        d_timeList.addListSelectionListener(new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent e) {
                int ix = d_timeList.getSelectedIndex();
                // Skips intermediate adjusting events, a cleared selection (index -1) and a
                // selection equal to the view's current step, so data is only reloaded on a real
                // change of step.
                if (!e.getValueIsAdjusting() && ix >= 0 && ix != d_view.getTimeStep()) {
                    Application.getApp().beginWaitCursor(true);
                    d_view.setTimeStep(ix);
                    d_view.updateDataSet();
                    Application.getApp().endWaitCursor();
                }
            }
        });
        JScrollPane timeListScroller = new JScrollPane(d_timeList);
        timeListScroller.setPreferredSize(new Dimension(50, 75));

        d_varCombo = new guiComboBox<>();
        d_varCombo.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                int ix = d_varCombo.getSelectedIndex();
                // Item listeners get both a deselect and a select event per change; once the first
                // has pushed the new index into the view, this comparison turns the other into a
                // no-op.
                if (d_view.getVarIndex() != ix) {
                    Application.getApp().beginWaitCursor(true);
                    ObvaLio.getApp().pauseEvents();
                    d_view.setVarIndex(ix);
                    d_view.resetRanges();
                    // With no saved custom list for the new variable the mode falls back to auto;
                    // otherwise the current radio choice stays, and custom mode then picks up the
                    // new variable's saved list in updateIsosurfContours.
                    if (getSavedIsosurfContourList().isEmpty()) {
                        // no custom contours saved for this variable, so use auto contours
                        d_autoCtrRB.setSelected(true);
                    }
                    updateIsosurfContours(null);
                    d_view.updateDataSet();
                    // update() is needed here because the time list depends on the variable: times
                    // come from getTimes(varIndex).
                    update();
                    ObvaLio.getApp().resumeEvents();
                    Application.getApp().endWaitCursor();
                }
            }
        });

        d_vectorCombo = new guiComboBox<>();
        d_vectorCombo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                int ix = d_vectorCombo.getSelectedIndex();
                if (d_view.getVectorIndex() != ix) {
                    Application.getApp().beginWaitCursor(true);
                    d_view.setVectorIndex(ix);
                    d_view.updateDataSet();
                    Application.getApp().endWaitCursor();
                }
            }
        });

        Actions actions = d_view.getActions();

        SelectableAction showIsoSurfacesAct = actions.getShowIsoSurfaces();
        d_ckIsoEnabled = new JCheckBox(showIsoSurfacesAct);
        guiUtil.attachActionListener(d_ckIsoEnabled, showIsoSurfacesAct);
        d_tips.addTrigger(d_ckIsoEnabled);

        d_autoCtrRB = new guiRadioButton(Intl.intl("Auto:"));
        d_tips.addTrigger(d_autoCtrRB, Intl.intl("Specify a set number of Isosurface contours "
                + "to be distributed evenly throughout the data range."));
        d_customCtrRB = new guiRadioButton(Intl.intl("Custom:"));
        d_tips.addTrigger(d_customCtrRB, Intl.intl("Specify Isosurface contour values manually."));
        melvotra.gui.guiUtil.group(new AbstractButton[]{d_autoCtrRB, d_customCtrRB});
        d_isoSpinner = new SpinBox(6, 0, 30);
        // The spinner and both radio buttons all route to updateIsosurfContours, so changing the
        // count or the mode immediately replaces the view's contours.
        d_isoSpinner.addActionListener(this::updateIsosurfContours);
        d_autoCtrRB.addActionListener(this::updateIsosurfContours);
        d_customCtrRB.addActionListener(this::updateIsosurfContours);
        d_autoCtrRB.setSelected(true);

        d_customCtrBtn = new HTMLBtn(Intl.intl("&lt;edit&gt;"));
        d_customCtrBtn.setPreferredWidth(100);
        d_customCtrBtn.setWrapEnabled(false);
        d_customCtrBtn.addActionListener(this::editIsoSurfVals);
        // Pinning the preferred size to a copy of the current one keeps the layout from resizing
        // when updateCustomIsosurfContourBtn later puts longer text on the button.
        d_customCtrBtn.setPreferredSize(new Dimension(d_customCtrBtn.getPreferredSize()));
        LinkStatus.link(d_customCtrRB, new Component[]{d_customCtrBtn});
        LinkStatus.link(d_autoCtrRB, new Component[]{d_isoSpinner});

        Action scalarRangesAct = actions.getEditScalarRanges();
        JButton scalarRangesBtn = new JButton(scalarRangesAct);
        d_tips.addTrigger(scalarRangesBtn);
        LinkStatus.link2(d_ckIsoEnabled,
                new Component[]{scalarRangesBtn, d_autoCtrRB, d_isoSpinner, d_customCtrRB, d_customCtrBtn});

        SelectableAction showColorblockPlotsAct = actions.getShowColorblockPlots();
        d_ckColorblockPlotsEnabled = new JCheckBox(showColorblockPlotsAct);
        guiUtil.attachActionListener(d_ckColorblockPlotsEnabled, showColorblockPlotsAct);
        d_tips.addTrigger(d_ckColorblockPlotsEnabled);

        SelectableAction showVectorsAct = actions.getShowVectors();
        d_ckShowVect = new JCheckBox(showVectorsAct);
        guiUtil.attachActionListener(d_ckShowVect, showVectorsAct);
        d_tips.addTrigger(d_ckShowVect);

        d_scaleSlider = actions.getVectorScale().createSlider(d_tips);
        int h = d_scaleSlider.getPreferredSize().height;
        int maxSliderWidth = 70;
        // All three vector sliders are forced to the same 70-pixel width; the sample slider reuses
        // d, so it also takes the range slider's height.
        d_scaleSlider.setPreferredSize(new Dimension(maxSliderWidth, h));
        d_rangeSlider = actions.getVectorMag().createSlider(d_tips);
        Dimension d = d_rangeSlider.getPreferredSize();
        d.width = maxSliderWidth;
        d_rangeSlider.setPreferredSize(d);
        d_sampleSlider = actions.getVectorSampler().createSlider(d_tips);
        d_sampleSlider.setPreferredSize(d);

        Action vectorPropertiesAct = actions.getEditVectors();
        JButton vectorPropertiesBtn = new JButton(vectorPropertiesAct);
        // Each label in the scale slider's label table is linked to the show-vectors checkbox, one
        // link call per label.
        for (Enumeration i = d_scaleSlider.getLabelTable().elements(); i.hasMoreElements(); ) {
            LinkStatus.link(d_ckShowVect, new Component[]{(JLabel) i.nextElement()});
        }

        SelectableAction showSlicePlanesAct = actions.getShowSlicePlanes();
        d_ckSlicePlanes = new JCheckBox(showSlicePlanesAct);
        guiUtil.attachActionListener(d_ckSlicePlanes, showSlicePlanesAct);
        d_tips.addTrigger(d_ckSlicePlanes);

        JButton editSlicePlanesBtn = new JButton(actions.getEditSlicePlanes());
        d_tips.addTrigger(editSlicePlanesBtn);

        SelectableAction colorSliceByCellsAct = actions.getColorSliceByCells();
        // Built from the action's description text rather than the action itself, so the action is
        // attached as a plain listener; its selection is set from the view in
        // initializeFromResultsView.
        d_colorByCellBtn = new guiCheckBox((String) colorSliceByCellsAct.getValue(Action.SHORT_DESCRIPTION));
        d_colorByCellBtn.addActionListener(colorSliceByCellsAct);
        LinkStatus.link(d_ckSlicePlanes, new Component[]{editSlicePlanesBtn, d_colorByCellBtn});

        guiPanel panel = new guiPanel();
        GridBagHelper helper = new GridBagHelper(panel, true);

        helper.addRow(new Object[]{Intl.intl("Time (s):"), 0});
        helper.addRow(new Object[]{timeListScroller, new double[]{1, 1}, 0});
        helper.addRow(new Object[]{Intl.intl("Scalar:"), 0});
        helper.addFilledRow(d_varCombo);
        helper.addRow(new Object[]{Intl.intl("Vectors:"), 0});
        helper.addFilledRow(d_vectorCombo);
        helper.addRow(new Object[]{d_ckIsoEnabled, 0});
        // indent and unindent nest each group of sub-options under the checkbox row just above it.
        helper.indent();
        helper.addRow(new Object[]{d_autoCtrRB, d_isoSpinner, 1., 0});
        helper.addRow(new Object[]{d_customCtrRB, d_customCtrBtn, 1., 0});
        helper.addFilledRow(scalarRangesBtn);
        helper.unindent();
        helper.addRow(new Object[]{d_ckColorblockPlotsEnabled, 0});
        helper.addRow(new Object[]{d_ckShowVect, 0});
        helper.indent();
        helper.addRow(new Object[]{Intl.intl("Vector Scale:"), 0});
        helper.addFilledRow(d_scaleSlider);
        helper.addRow(new Object[]{Intl.intl("Vector Size Range:"), 0});
        helper.addFilledRow(d_rangeSlider);
        helper.addFilledRow(vectorPropertiesBtn);
        helper.addRow(new Object[]{Intl.intl("Vector Sampler:"), 0});
        helper.addFilledRow(d_sampleSlider);
        helper.unindent();
        helper.addRow(new Object[]{d_ckSlicePlanes, 0});
        helper.indent();
        helper.addFilledRow(editSlicePlanesBtn);
        helper.addRow(new Object[]{d_colorByCellBtn, 0});
        helper.unindent();

        return panel;
    }

    /**
     * Never returns null: when nothing is saved for the current variable a new empty list is
     * returned, and that empty list is not stored in the map.
     */
    private Isosurf.ContourList getSavedIsosurfContourList() {
        int ix = d_view.getVarIndex();
        Isosurf.ContourList cl = d_savedIsosurfContourLists.get(ix);
        if (cl != null) {
            return cl;
        } else {
            return new Isosurf.ContourList(Collections.EMPTY_SET);
        }
    }

    private void saveIsosurfContourList(Isosurf.ContourList cl) {
        int ix = d_view.getVarIndex();
        d_savedIsosurfContourLists.put(ix, cl);
    }

    /**
     * Auto mode builds a fresh ContourRange from the spinner count on every call; custom mode uses
     * the saved list for the current variable, which may be empty. evt is not read, so callers may
     * pass null, as the variable combo listener does.
     */
    private void updateIsosurfContours(ActionEvent evt) {
        Isosurf.IContours ctrs = d_autoCtrRB.isSelected()
                ? new Isosurf.ContourRange(d_isoSpinner.getValue())
                : getSavedIsosurfContourList();
        updateCustomIsosurfContourBtn();
        d_view.getIsosurfs().setContours(ctrs);
        d_view.repaint();
    }

    /**
     * The edit dialog shows one Double column prefilled with the current values; on confirmation
     * the rows become the new contour list, which is applied to the view and saved for the current
     * variable.
     */
    private void editIsoSurfVals(ActionEvent evt) {
        // Put the list of contours into a table so we can edit them
        String varName = d_view.getVarIndex() >= 0
                ? d_view.getResults().varIndexToName(d_view.getVarIndex())
                : "";
        String colHdr = String.format(Intl.intl("%s Contour Values"), varName);
        guiTable tbl = guiTableUtil.fixedColumnTable(new String[]{colHdr},
                new Class[]{Double.class}, 24);
        tbl.setNullValuesAllowed(false);
        guiTableEditor ed = new guiTableEditor(tbl, 30);
        ed.setPreferredSize(new Dimension(350, 300));

        // Show a dlg with the table that currently has the iso-surf contours
        // in it
        guiDialog dlg = new guiDialog(ObvaLio.getApp().getActiveFrame(),
                Intl.intl("Isosurface Contour Values"), 9);
        dlg.getDialogPane().setLayout(new BorderLayout());
        dlg.getDialogPane().add(ed);
        dlg.setResizable(true);
        guiDefaultTableModel model = (guiDefaultTableModel) tbl.getModel();
        Isosurf.IContours ctrs = d_view.getIsosurfs().getContours();
        // Prefers the list currently on the view; if the view is in auto mode, the saved custom
        // list for this variable is shown instead.
        Isosurf.ContourList cl = ctrs instanceof Isosurf.ContourList ?
                (Isosurf.ContourList) ctrs : getSavedIsosurfContourList();
        model.setNumRows(cl.vals.size());
        // A one-element array serves as a mutable row counter inside the lambda, so values go into
        // rows 0, 1, 2… in ascending order.
        final int[] rix = new int[]{0};
        cl.vals.stream().sorted()
                .forEachOrdered((v) -> model.setValueAt(v, rix[0]++, 0));

        // Any result other than 1 discards the edits; the view's contours and the saved map stay
        // as they were.
        if (dlg.doModal() != 1) {
            return;
        }

        // Set the iso surfaces from the edited values
        Set<Double> newCtrs = new LinkedHashSet<>();
        for (int i = 0; i < model.getRowCount(); i++) {
            Double v = (Double) model.getValueAt(i, 0);
            // Relies on the table having been set with setNullValuesAllowed(false) above.
            assert v != null;
            newCtrs.add(v);
        }
        Isosurf.ContourList newCtrList = new Isosurf.ContourList(newCtrs);
        d_view.getIsosurfs().setContours(newCtrList);
        saveIsosurfContourList(newCtrList);
        updateCustomIsosurfContourBtn();
    }

    protected void updateCustomIsosurfContourBtn() {
        Isosurf.ContourList cl = getSavedIsosurfContourList();
        StringBuilder b = new StringBuilder();
        for (Double v : cl.vals) {
            if (b.length() > 0) {
                b.append(", ");
            }
            b.append(Global.format(v));
        }
        String txt;
        if (b.length() > 0) {
            txt = b.toString();
        } else {
            txt = Intl.intl("<edit>");
        }
        d_customCtrBtn.setText(escapeHTML(formatText(d_customCtrBtn, txt)));
    }

    protected static String escapeHTML(String html) {
        return melvotra.gui.guiUtil.escapeHTML(html);
    }

    private String formatText(HTMLBtn b, String htmlBody) {
        return melvotra.gui.guiUtil.formatText(b, htmlBody);
    }

    /**
     * Returns true as soon as any element of arr equals any of the given values; an empty arr
     * always gives false.
     */
    private boolean arrayHasInt(int[] arr, int... values) {
        for (int a : arr) {
            for (int j : values) {
                if (a == j) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Rebuilds the variable, vector and time lists from the view's results and tries to keep the
     * previously selected time.
     */
    public void update() {
        // Captured before the list model is replaced below, so maintainTimeStepIx can find the
        // same time in the new list.
        int selectedTimeSavedIx = d_timeList.getSelectedIndex();
        Double selectedTime = (Double) d_timeList.getSelectedValue();

        // update the list of variables
        Data3D data = d_view.getResults();
        boolean hasFluxData = FluxUtil.hasFluxData(data);
        int[] fluxVars = new int[]{};
        if (hasFluxData) {
            fluxVars = ((IFluxData3D) data).getFluxVarIndices();
        }
        // each flux var has x, y and z components that are not listed as scalars
        int numVars = data.getNumVariables() - 3 * fluxVars.length;
        String[] vars = new String[numVars];
        for (int i = 0; i < numVars; i++) {
            // An entry is left null when i is a flux index or one of the two indices just after
            // it; for fluxVars {1}, indices 1, 2 and 3 are skipped.
            if (!arrayHasInt(fluxVars, i, i - 1, i - 2)) {
                vars[i] = data.varIndexToName(i);
            }
        }
        d_varCombo.setItems(vars);
        d_varCombo.setSelectedIndex(d_view.getVarIndex());

        // update the list of vector variables
        if (hasFluxData) {
            IFluxData3D fdata = (IFluxData3D) data;
            String[] vectorNames = new String[fluxVars.length];
            for (int i = 0; i < fluxVars.length; i++) {
                // Removes the literal "(x)" from the flux variable's name to label the whole
                // vector.
                vectorNames[i] = fdata.varIndexToName(fluxVars[i]).replaceAll("\\(x\\)", "");
            }
            if (vectorNames != null) {
                d_vectorCombo.setItems(vectorNames);
                d_vectorCombo.setSelectedIndex(d_view.getVectorIndex());
            }
        }

        // update the list of times
        double[] times = data.getTimes(d_view.getVarIndex());
        // Sorting in place gives an ascending list and is required by the binary search in
        // maintainTimeStepIx; the model below wraps this same array.
        Arrays.sort(times);
        d_timeList.setModel(new AbstractListModel() {
            public int getSize() {
                return times.length;
            }

            public Object getElementAt(int i) {
                return times[i];
            }
        });
        d_timeList.setCellRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(
                    JList list, Object val, int idx, boolean selected, boolean hasFocus) {
                super.getListCellRendererComponent(list, val, idx, selected, hasFocus);
                setText(Global.format((Double) val));
                return this;
            }
        });

        // With no times, neither the list selection nor the view's time step is changed.
        if (times.length > 0) {
            int idx = maintainTimeStepIx(selectedTimeSavedIx, selectedTime, times);
            d_timeList.setSelectedIndex(idx);
            d_view.setTimeStep(idx);
        }
        d_view.repaint();
    }

    /**
     * By the time this runs, d_timeList already holds the new model, so the first check asks
     * whether the old index still shows the same time in the new list.
     */
    private int maintainTimeStepIx(int selectedTimeSavedIx, Double selectedTime, double[] times) {
        if (selectedTime == null) {
            // No previous selection, for example on the first update, so the first time step is
            // chosen.
            return 0; //first time step
        }
        assert selectedTimeSavedIx >= 0;
        if (selectedTimeSavedIx < d_timeList.getModel().getSize()
                && ((Double) d_timeList.getModel().getElementAt(selectedTimeSavedIx)).equals(selectedTime)) {
            return selectedTimeSavedIx;
        }
        // If the old index no longer matches, the exact time is searched for; a miss returns
        // -(insertion point) - 1.
        int ix = Arrays.binarySearch(times, selectedTime);
        if (ix >= 0) {
            // exact match found
            return ix;
        }
        // else find closest time in times
        int ins = -ix - 1;
        int idx;
        // A time before every entry maps to the first step, and one after every entry maps to the
        // last.
        if (ins == 0) {
            idx = 0;
        } else if (ins == times.length) {
            idx = times.length - 1;
        } else {
            // somewhere in the middle of the times list we didn't find selectedTime
            // use the closest time step
            double floor = times[ins - 1];
            double ceiling = times[ins];
            // Ties go to the later step. With times {0, 1, 2, 4}: 3.0 gives ins 3, distances 1 and
            // 1, so idx 3; 2.4 gives distances 0.4 and 1.6, so idx 2.
            idx = (selectedTime - floor) < (ceiling - selectedTime) ? ins - 1 : ins;
        }
        return idx;
    }

    /**
     * Copies the view's display flags, indices, contour mode and vector properties into the
     * widgets; setSelected on the radio buttons fires no action event, so the view's contours are
     * not rebuilt here.
     */
    public void initializeFromResultsView() {
        d_ckColorblockPlotsEnabled.setSelected(d_view.getShowColorBlock());
        d_ckIsoEnabled.setSelected(d_view.getShowIsoSurfs());
        d_ckShowVect.setSelected(d_view.getShowVectors());
        d_ckSlicePlanes.setSelected(d_view.getShowSlicePlanes());
        d_colorByCellBtn.setSelected(d_view.getColorByCell());
        // An out-of-range variable index is reset to 0 on the view itself, while an out-of-range
        // vector index is simply not applied.
        if (d_view.getVarIndex() >= d_varCombo.getItemCount()) {
            d_view.setVarIndex(0);
        }
        d_varCombo.setSelectedIndex(d_view.getVarIndex());
        if (d_vectorCombo.getItemCount() - 1 >= d_view.getVectorIndex()) {
            d_vectorCombo.setSelectedIndex(d_view.getVectorIndex());
        }

        Isosurf.IContours ctrs = d_view.getIsosurfs().getContours();
        if (ctrs instanceof Isosurf.ContourList) {
            Isosurf.ContourList cl = (Isosurf.ContourList) ctrs;
            d_customCtrRB.setSelected(true);
            saveIsosurfContourList(cl);
            updateCustomIsosurfContourBtn();
        } else {
            // Any contours object that is not a ContourList must be a ContourRange, otherwise this
            // cast throws ClassCastException.
            Isosurf.ContourRange r = (Isosurf.ContourRange) ctrs;
            d_autoCtrRB.setSelected(true);
            d_isoSpinner.setValue(r.count);
        }
        // The three sliders are set from the view's vector properties: scale, magnitude ratio and
        // sampling percentage.
        d_scaleSlider.setMappedValue(d_view.getVectorProperties().getScale());
        d_rangeSlider.setMappedValue(d_view.getVectorProperties().getMagnitudeRatio());
        d_sampleSlider.setMappedValue(d_view.getVectorProperties().getPercentage());
    }

    /**
     * Returns the position in the sorted time list, or -1 when nothing is selected.
     */
    public int getSelectedTime() {
        return d_timeList.getSelectedIndex();
    }

    /**
     * Returns the combo position, which update() keeps aligned with the data's variable index.
     */
    public int getSelectedVar() {
        return d_varCombo.getSelectedIndex();
    }
}
