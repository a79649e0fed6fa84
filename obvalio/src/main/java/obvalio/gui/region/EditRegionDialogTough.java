/*
 * Builds a tabbed Swing dialog for editing the attribute sets held by a region factory. It has a
 * properties tab and an initial-conditions tab, plus a chemical-zones tab when the equation of
 * state supplies a reaction model. Every panel is built from the same factory, reading its
 * attribute lists at construction. commit pushes each panel's edits back. For a TMVOC equation of
 * state, the initial-conditions tab also receives one mole-fraction editor per active VOC followed
 * by one per NCG.
 */
package obvalio.gui.region;

import java.awt.BorderLayout;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;

import obvalio.core.Attributes;
import obvalio.eos.REPRegionFactory;
import obvalio.eos.TMVOC;
import obvalio.eos.react.T2React;
import obvalio.gui.MaterialPnlTough;
import obvalio.gui.SavePanel;
import obvalio.gui.ToughDoc;
import obvalio.gui.grideditor.ReactZonesPanel;
import obvalio.model.LayerRegion;

import melvotra.gui.IEditor;
import melvotra.gui.guiCheckBox;
import melvotra.gui.guiDialog;
import melvotra.gui.guiTextField;

/**
 * Dialog for editing region data.
 */
public class EditRegionDialogTough
{
    private JFrame d_frame;
    private LayerRegion d_region;
    private guiDialog d_dialog;
    private Attributes d_att;

    private guiTextField d_nameFld;
    private SavePanel d_initConditions;
    private IEditor<Attributes[]> d_zones;
    private final MaterialPnlTough d_matPnl;
    private guiCheckBox d_enable;
    private REPRegionFactory d_repFactory;
    private PropertiesPanel d_editPropertiesPanel;
  
    /**
     * Creates the region editing dialog.
     */
    public EditRegionDialogTough(JFrame frame, ToughDoc doc, REPRegionFactory repFactory)
    {
        // Requires the factory to hold at least one attribute set; this is checked only when Java
        // assertions are enabled.
        assert repFactory.getAttributeSetCount() > 0;
        d_repFactory = repFactory;
        d_editPropertiesPanel = new PropertiesPanel(doc, repFactory);
        d_frame = frame;
      
        // init ui
      
        d_dialog = new guiDialog(d_frame, "Edit Region Data", 9);
        Container dialogPane = d_dialog.getDialogPane();
        dialogPane.setLayout(new BorderLayout());
      
        JTabbedPane pane = new JTabbedPane(JTabbedPane.TOP);
        pane.addTab("Properties", d_editPropertiesPanel);

        // Only the TMVOC case adds per-component mole-fraction editors; any other equation of
        // state gets the plain initial-conditions panel.
        if (doc.getEOS() instanceof TMVOC)
        {     
            List list = new ArrayList();
            TMVOC eos = (TMVOC)doc.getEOS();
            
            // VOC editors are appended first, so index 0 holds the first active VOC's editor
            // whenever any VOC is active.
            for (TMVOC.VocId id : eos.getActiveIDs())
            {
                String vocFracKey = eos.getVOCFracKey(id);
                String vocName = eos.getVOCName(doc.getGlobalAttributes(), id);
                list.add(new NcgVocInconEditor(vocFracKey,vocName));
            }
            
            // The guard keeps list.get(0) from failing on an empty list, or from landing on an NCG
            // editor when no VOC is active; only the first VOC editor gets format 6 disabled.
            if (0 < eos.getActiveIDs().length)
                ((NcgVocInconEditor)list.get(0)).setDisabledVarFormats(Arrays.asList(new Integer[]{6}));
                                
            for (int i: eos.getNCGs(doc.getGlobalAttributes()))
            {
                String  ncgFracKey = eos.getNCGFracKey(i);
                String ncgName = eos.getNCGName(i);
                list.add(new NcgVocInconEditor(ncgFracKey,ncgName));
            }
   
            // Because NCG editors are appended after all VOC editors, the last list element is the
            // last NCG's editor exactly when at least one NCG exists; that editor alone gets
            // formats 3 to 6 disabled.
            if (0 < eos.getNCGs(doc.getGlobalAttributes()).length)
                ((NcgVocInconEditor)list.get(list.size()-1)).setDisabledVarFormats(Arrays.asList(new Integer[]{3, 4, 5, 6}));
            
            d_initConditions = new InconPanel(doc.getEOS(), repFactory.getAttrList(),"Mole Fractions for Active NCGs and VOCs", list);
        }
        else
            d_initConditions = new InconPanel(doc.getEOS(), repFactory.getAttrList());
        pane.addTab("Initial Conditions", d_initConditions);

        // d_zones stays null when there is no reaction model, so commit must test it before use.
        T2React t2React = doc.getEOS().getT2React();
        if (t2React != null) {
          d_zones = new ReactZonesPanel(t2React);
          d_zones.init(d_repFactory.getAllAttrs());
          pane.addTab("Chemical Zones", d_zones.getEditorPanel());
        }
      
        dialogPane.add(pane, BorderLayout.CENTER);
      
        d_matPnl = new MaterialPnlTough(doc, false);
        d_matPnl.load(d_repFactory.getAttrList());
    }
    
    /**
     * Returns the created dialog
     */
    public guiDialog getDialog() 
    { 
        return d_dialog; 
    }
    
    /**
     * Saves the properties panel first, then writes the zone edits into all of the factory's
     * attribute sets, then saves the initial conditions.
     */
    public void commit(Collection<Attributes> list)
    {                  
        d_editPropertiesPanel.saveData();
        if (d_zones != null) {
           d_zones.commit(d_repFactory.getAllAttrs());
        }
        if (d_initConditions != null) d_initConditions.saveData();
    }
}
