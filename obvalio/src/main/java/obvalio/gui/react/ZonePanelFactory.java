/*
 * Chooses the editor panel for a node selected in the zone tree, based on the length of its tree
 * path. A two-element path (root and zone type) yields an add/remove panel for that type. A
 * three-element path yields that type's zone editor for the zone named by the last element. Any
 * other case yields null.
 */
package obvalio.gui.react;

import java.util.List;

import javax.swing.tree.TreePath;

import obvalio.core.Attributes;
import obvalio.eos.react.T2React;
import obvalio.gui.SavePanel;

public class ZonePanelFactory implements IEditorFactory {

   private T2React d_react;

   public ZonePanelFactory(T2React react) {
      d_react = react;
   }

   public SavePanel getPanelFor(Object selObject) {
      Object[] path = ((TreePath)selObject).getPath();
      if (path.length == 1) return null;

      //If exactly two objects are in the path then an add/remove panel
      //for the zone type is displayed.
      if (path.length == 2) {
         // intForType throws for a label it does not match, so a second element that is not one of
         // the eight type labels ends with an exception rather than null.
         int type = intForType(path[1].toString());
         switch (type) {
         case 0:
         case 1:
         case 2:
         case 3:
         case 4:
         case 5:
         case 6:
         case 7:
            return new ZoneAddRemPanel(d_react, type); 
         default:
         //nothing to do here three element paths are handled below.
         }
      }
      
      //If three elements then generate an editor window.
      if (path.length == 3) {
         // The zone is found by name in that type's current list; a name with no match hands a
         // null zone to the panel.
         Attributes zone = zoneForName(d_react.getZones(intForType(path[1].toString())), path[2].toString());
         switch (intForType(path[1].toString())) {
         case 0:
         case 1:
            return new ZoneWaterPanel(d_react, zone);
         case 2:
            return new ZoneMineralPanel(d_react, zone);
         case 3:
            return new ZoneGasPanel(d_react, zone);
         case 4:
            return new ZonePermPorPanel(zone);
         // Surface adsorption zones have no editor panel here, so they fall through to the final
         // null.
         case 5:
            break; 
         case 6:
            return new ZoneLinearKDPanel(d_react, zone);
         case 7:
            return new ZoneCationPanel(zone);
         default:
            //the selection is not on a zone
         }
      }

      return null;
   }

   private Attributes zoneForName(List zones, String name) {
      for (int i = 0; i < zones.size(); i++) {
         Attributes zone = (Attributes)zones.get(i);
         String zname = zone.getString("T2REACT_Zone_ZONE_NAME");
         if (name.equals(zname)) return zone;
      }
      return null;
   }

   /**
    * Maps a zone type label to the index 0 to 7 used by getZones and by both switches above.
    */
   private int intForType(String typeName) {
      if (typeName == "Water (Initial)") return 0;
      if (typeName == "Water (Boundary)") return 1;
      if (typeName == "Mineral") return 2;
      if (typeName == "Gas") return 3;
      if (typeName == "Permeability Porosity") return 4;
      if (typeName == "Surface Adsorbtion") return 5;
      if (typeName == "Linear Kd") return 6;
      if (typeName == "Cation Exchange") return 7;
      throw new RuntimeException("Unrecognized String");
   }

}
