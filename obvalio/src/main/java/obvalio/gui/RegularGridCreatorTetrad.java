/*
 * Sets up and runs regular grid creation for a Tetrad document. The constructor takes cell counts
 * and spacing factors from the document's legacy grid and attributes, or uses defaults of 8×6×4
 * cells with factor 1 when no grid exists. getPanel adds radio buttons that choose how top and
 * bottom surfaces are used and wraps the superclass panel. createGrid records the factors and that
 * choice as attributes and computes geometric cell sizes in X, Y and per-column Z. It then
 * recalculates the legacy grid's top and bottom and refreshes wells and views, all under a wait
 * cursor. getPanel must be called before createGrid, since createGrid reads a radio button that
 * getPanel creates.
 */
package obvalio.gui;

import java.awt.GridBagLayout;

import javax.swing.ButtonGroup;

import obvalio.core.TetradConstants;
import obvalio.gui.modelview.ModelView;
import obvalio.legacy.grid.GridRect;
import obvalio.legacy.nmt.AttributeSet;
import obvalio.legacy.value.Value;
import obvalio.nmt.ResMod;

import melvotra.geometry.AABox;
import melvotra.gui.Application;
import melvotra.gui.GridBagUtil;
import melvotra.gui.guiLabel;
import melvotra.gui.guiPanel;
import melvotra.gui.guiRadioButton;

public class RegularGridCreatorTetrad extends RegularGridCreator {

   /**
    * These two values are stored in the "TopBotUse" attribute.
    */
   public static final int INACTIVE_CELLS = 0;
   public static final int CONFORM_CELLS = 1;

   /**
    * Null until getPanel runs.
    */
   private guiRadioButton d_inactive;
   private guiRadioButton d_shifted;
   private ModelView d_view;
   private TetradDoc d_petraMod;
   private AttributeSet d_attr;

   public RegularGridCreatorTetrad(ModelView v) {
      super();
      d_view = v;
      d_petraMod = (TetradDoc) v.getDocument();
      d_attr = d_petraMod.getLegacyAttrs();
      GridRect r = d_petraMod.getLegacyGrid();
      if (r != null) {
         // Each axis has one fewer cell than gridlines.
         d_numX = r.getNumGridlines(0) - 1;
         d_numY = r.getNumGridlines(1) - 1;
         d_numZ = r.getNumGridlines(2) - 1;
         d_factX = d_attr.getDouble("FactorX");
         d_factY = d_attr.getDouble("FactorY");
         d_factZ = d_attr.getDouble("FactorZ");
      } else {
         d_numX = 8;
         d_numY = 6;
         d_numZ = 4;
         d_factX = 1;
         d_factY = 1;
         d_factZ = 1;
      }
   }

   public guiPanel getPanel() {
      guiPanel p = new guiPanel();
      p.setLayout(new GridBagLayout());
      guiLabel l =
         new guiLabel("Use of Top and Bottom During Grid Creation:");
      d_inactive = new guiRadioButton(
         "Cells Above Top and Below Bottom Are Inactive", true);
      d_shifted = new guiRadioButton(
         "Cells Shifted to Conform to Top and Bottom");
      ButtonGroup g = new ButtonGroup();
      g.add(d_inactive);
      g.add(d_shifted);

      GridBagUtil.add(p, l, 0, 0, 1, 1, 0, 0, 0, 0);
      GridBagUtil.add(p, d_inactive, 0, 1, 1, 1, 0, 18, 0,
         0);
      GridBagUtil.add(p, d_shifted, 0, 2, 1, 1, 0, 18, 0,
         0);
      // The superclass panel goes below the radio buttons and spans four columns.
      GridBagUtil.add(p, super.getPanel(), 0, 3, 4, 1, 12,
         0, 0, 0);
      GridBagUtil.addGlue(p);
      return p;
   }

   public void createGrid() {
      Application.getApp().beginWaitCursor();


      ObvaLioDoc doc = ObvaLio.getApp().getDocument();
      int topBotUse = d_shifted.isSelected() ? CONFORM_CELLS : INACTIVE_CELLS;

      // Factors and the top/bottom choice are written to the attribute set before any sizes are
      // computed.
      d_attr.addAttribute("FactorX", d_factX);
      d_attr.addAttribute("FactorY", d_factY);
      d_attr.addAttribute("FactorZ", d_factZ);
      d_attr.addAttribute("TopBotUse", topBotUse);

      /*
       * step 1: Calculate the X cell sizes
       */

      double[] cellLengthsX = new double[d_numX];
      double[] cellLengthsY = new double[d_numY];
      // Z sizes are stored layer by layer at index j*numX*numY + m*numX + k. With 8×6 cells, layer
      // 1, row 2, column 3 is 48+16+3 = 67.
      double[] cellLengthsZ = new double[d_numZ * d_numX * d_numY];

      // Holds one bottom elevation per column, indexed m*numX + k.
      double[] columnBotZ = new double[d_numX * d_numY];

      double newTopZ;
      double sumLengths, sizeFirstCell, scale;

      ResMod mod = d_petraMod.getModelMgr().getModel();

      sumLengths = 0;
      AABox modBndBox = mod.getBounds();
      double maxX = modBndBox.getMaxX();
      double minX = modBndBox.getMinX();

      // Cell widths form a geometric series: the first width is the extent divided by the sum of
      // factX^m, and each later cell is factX times the one before. Extent 70, 3 cells and factor
      // 2 give a sum of 7 and widths 10, 20 and 40. With factor 1 all cells are equal.
      for (int m = 0; m < d_numX; m++) {
         sumLengths += Math.pow(d_factX, m);
      }
      sizeFirstCell = (maxX - minX) / sumLengths;
      scale = 1.0;
      for (int m = 0; m < d_numX; m++) {
         cellLengthsX[m] = sizeFirstCell * scale;
         scale = scale * d_factX;
      }

      /*
       * step 2: Calculate the Y cell sizes
       */

      double maxY = modBndBox.getMaxY();
      double minY = modBndBox.getMinY();

      sumLengths = 0;
      for (int m = 0; m < d_numY; m++) {
         sumLengths += Math.pow(d_factY, m);
      }
      // Same geometric split as X, over the Y extent of the bounding box.
      sizeFirstCell = (maxY - minY) / sumLengths;

      scale = 1.0;
      for (int m = 0; m < d_numY; m++) {
         cellLengthsY[m] = sizeFirstCell * scale;
         scale = scale * d_factY;
      }

      /*
       * step 3: Calculate the Z cell sizes
       */

      Value topFace = TetradConstants.getMaxZFace(d_attr);
      Value botFace = TetradConstants.getMinZFace(d_attr);

      double startY = minY;
      newTopZ = 0;
      double newBotZ = 0;

      for (int m = 0; m < d_numY; m++) {
         // center of the current row of cells in Y
         double centerY = startY + cellLengthsY[m] / 2;
         startY = startY + cellLengthsY[m];
         double startX = minX;
         for (int k = 0; k < d_numX; k++) {
            // center of the current cell in X
            double centerX = startX + cellLengthsX[k] / 2;
            startX = startX + cellLengthsX[k];
            // In inactive mode every column spans the full bounding-box height.
            if (topBotUse == INACTIVE_CELLS) {
               newTopZ = modBndBox.getMaxZ();
               newBotZ = modBndBox.getMinZ();
            } else
            if (topBotUse == CONFORM_CELLS) {
               // In conforming mode the surfaces are sampled at the cell's XY center.
               newTopZ = topFace.getValue(centerX, centerY);
               newBotZ = botFace.getValue(centerX, centerY);
            }
            /*
             * Split the column between bottom and top into layers and keep
             * the column bottom
             */
            sumLengths = 0;
            for (int j = 0; j < d_numZ; j++) {
               sumLengths += Math.pow(d_factZ, j);
            }
            // Layers use the same geometric split between this column's bottom and top.
            sizeFirstCell = (newTopZ - newBotZ) / sumLengths;

            scale = 1.0;
            for (int j = 0; j < d_numZ; j++) {
               cellLengthsZ[(j * d_numX * d_numY) + (m * d_numX) + k] =
                  sizeFirstCell * scale;
               scale = scale * d_factZ;
            }
            columnBotZ[(m * d_numX) + k] = newBotZ;
         }
      }

      // Runs after all columns are computed, followed by refreshing the wells and views.
      GridHelpersTetrad.recalcTopBot(d_petraMod.getLegacyGrid());
      doc.updateWells();

      TetradConstants.getNumWells(d_attr);
      doc.updateViews();

      Application.getApp().endWaitCursor();
   }

   private double[] getCellLengths(int n, double depth1, double depth2) {
      return null;
   }

}
