/*
 * Hosts a tree editor for geochemical zones taken from the equation of state's reaction data, and
 * on Apply saves the editor's panels and then repairs zone references in the open document. Every
 * Attributes set it visits (document defaults, each layer region, and each mesh cell when a mesh
 * exists) is checked for all eight zone types. Any reference to a zone missing from its type's
 * current list is reset to the null zone. Saving comes first so the lists already show zones added
 * or removed in the editor.
 */
package obvalio.gui.react;

import java.awt.BorderLayout;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFrame;

import obvalio.core.Attributes;
import obvalio.eos.IEOS;
import obvalio.eos.react.T2React;
import obvalio.eos.react.Zone;
import obvalio.gui.ToughDoc;
import obvalio.mesh.ICell;
import obvalio.model.LayerRegion;

import melvotra.gui.AbstractDlgListener;
import melvotra.gui.Application;
import melvotra.gui.guiDialog;

public class ZoneDlg extends guiDialog {
   
  private TreeEditorPanel d_treeEditor;
  private T2React d_react;
  
  public ZoneDlg(JFrame parent, IEOS eos) {
    super(parent, "Geochemical Zones", 11);

    d_react = eos.getT2React();
    ZonePanelFactory factory = new ZonePanelFactory(d_react);
    ZoneTreeModel zoneModel = new ZoneTreeModel(d_react);
    d_treeEditor = new TreeEditorPanel(zoneModel, factory);

    getDialogPane().setLayout(new BorderLayout());
    getDialogPane().add(d_treeEditor, BorderLayout.CENTER);
    
    addDlgListener(new ApplyListener());
  }

  /**
   * Extract all the data from the user interface and save it into whatever
   * underlying data structure this dialog displays at the moment.
   */
  public void saveData() {
    d_treeEditor.saveData();
    
    // The document is looked up from the application at call time rather than held by the dialog.
    ToughDoc doc = (ToughDoc)Application.getApp().getDocument();
    validateAttributeSets(doc);
  }
  
  
  private void validateAttributeSets(ToughDoc doc) {
    //validate the default attributes
    validate(doc.getDefaultAttributes());
    //validate the layer regions
    Iterator iterator = doc.getModelMgr().getLayerRegions().iterator();
    while (iterator.hasNext()) {
      Attributes attr = ((LayerRegion)iterator.next()).getAttributes();
      validate(attr);
    }
    
    // Without a mesh there are no cells, so only the defaults and the layer regions get checked.
    if (doc.getMesh() == null) {
      return;
    }
    //validate all the cells
    List cells = doc.getMesh().getCells();
    iterator = cells.iterator();
    while (iterator.hasNext()) {
      validate(doc.getAttributes((ICell)iterator.next()));
    }
  }
  
  
  private void validate(Attributes attr) {
    
    for (int i = 0; i < 8; i++) {
      List zoneList = d_react.getZones(i);
      String constant = Zone.constForZone(i);
      Attributes zone = (Attributes)attr.get(constant);
      // A set already pointing at the null zone needs no check; any other zone not among the
      // current zones of type i, such as one deleted in the editor, is replaced by the null zone.
      if (zone.equals(d_react.getNullAttr())) continue;
      if (!zoneList.contains(zone)) {
        attr.add(constant, d_react.getNullAttr());
      }
    }
    
  }
  
  private class ApplyListener extends AbstractDlgListener {
    public void applyPressed() { saveData(); }
  }

}
