/*
 * Shows the advanced reaction options and maps each one to an integer code in the global reaction
 * constants from d_react.getGlobals(): MOPR6, KCPL, MOPR5, ISPIA and ICO2H20. The constructor
 * builds the widgets and grid layout, then calls init, which loads the codes into the widgets, and
 * saveData writes the widget states back as codes into the same attributes object. init throws
 * RuntimeException for any code it has no widget state for, and saveData throws for one checkbox
 * combination, so both methods must keep the same code tables. The two CO2 options are enabled
 * only for EOS2 or ECO2N documents.
 */
package obvalio.gui.react.v2;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.ButtonGroup;

import obvalio.core.Attributes;
import obvalio.eos.ECO2N;
import obvalio.eos.EOS2;
import obvalio.eos.IEOS;
import obvalio.eos.react.T2React;
import obvalio.gui.ObvaLio;
import obvalio.gui.SavePanel;
import obvalio.gui.ToughDoc;
import obvalio.gui.react.HeaderLabel;

import melvotra.gui.GridBagUtil;
import melvotra.gui.LinkStatus;
import melvotra.gui.guiCheckBox;
import melvotra.gui.guiLabel;
import melvotra.gui.guiRadioButton;

public class AdvancedPanel extends SavePanel
{
   /**
    * Set by init, not by the constructor directly, so saveData needs init to have run first.
    */
   private Attributes d_attr;
   private T2React d_react;

   private guiCheckBox d_levscpCB;
   private guiCheckBox d_mindpCB;
   private guiCheckBox d_ppcpCB;
   private guiCheckBox d_customCB;
   private guiRadioButton d_seqiRB;
   private guiRadioButton d_seqniRB;
   private guiLabel d_iterLB;
   private guiLabel d_co2h2oLB;
   private guiRadioButton d_co2h2o1RB;
   private guiRadioButton d_co2h2o2RB;
   private guiRadioButton d_co2h2o3RB;
   private guiLabel d_labVer;
   private guiRadioButton d_rbVer20;

   public AdvancedPanel(T2React react)
   {
      d_react = react;

      HeaderLabel hlab = new HeaderLabel(" Advanced Options");

      d_labVer = new guiLabel("Simulator Version:");
      d_rbVer20 = new guiRadioButton("TOUGHREACT 2.0");
      d_rbVer20.setSelected(true);
      ButtonGroup bg1b = new ButtonGroup();
      bg1b.add(d_rbVer20);

      d_levscpCB = new guiCheckBox("Use Leverett Scaling for Capillary Pressure - MOPR6");
      d_mindpCB = new guiCheckBox("Ignore Mineral Dissolution/Precipitation Effects on Flow - KCPL");
      d_ppcpCB = new guiCheckBox("Print Porosity, Permeability, Capillary Pressure Changes");
      // LinkStatus ties ppcp to mindp; init also sets ppcp's enabled state directly from KCPL, and
      // the KCPL 2 branch in saveData requires it to be enabled.
      LinkStatus.link(d_mindpCB, new Component[] { d_ppcpCB });
      d_customCB = new guiCheckBox("Output Timestep Data for Flow Calculations - MOPR5");

      d_iterLB = new guiLabel("Iteration Scheme - ISPIA :");
      d_seqiRB = new guiRadioButton("Sequential: Iteration Between Transport and Reaction");
      d_seqniRB = new guiRadioButton("Sequential: No Iteration ");
      ButtonGroup bg1 = new ButtonGroup();
      bg1.add(d_seqiRB); bg1.add(d_seqniRB);

      d_co2h2oLB = new guiLabel("Effect of CO2 and H2O Reactions on Flow - ICO2H2O :");
      d_co2h2o1RB = new guiRadioButton("Not Considered ");

      d_co2h2o2RB = new guiRadioButton("CO2 Only");
      d_co2h2o3RB = new guiRadioButton("CO2 and H2O ");
      // The EOS comes from the application's current document, which must be a ToughDoc or the
      // cast throws.
      IEOS eos = ((ToughDoc)ObvaLio.getApp().getDocument()).getEOS();
      ButtonGroup bg2 = new ButtonGroup();
      bg2.add(d_co2h2o1RB);
      bg2.add(d_co2h2o2RB);
      bg2.add(d_co2h2o3RB);
      // For other EOS types only the first ICO2H20 option is open, but init still selects a stored
      // code of 1 or 2 even when its button is disabled.
      d_co2h2o2RB.setEnabled(eos instanceof EOS2 || eos instanceof ECO2N);
      d_co2h2o3RB.setEnabled(eos instanceof EOS2 || eos instanceof ECO2N);

      // Grid row index; each pre-increment below puts the next widget one row lower, so inserting
      // a widget needs only another ++row call.
      int row = 0;

      // build the layout using GridBagLayout
      setLayout(new GridBagLayout());

      // ROW HERE
      GridBagUtil.add(this, hlab, 0, row, 100, 1,
                      0, 0, 12, 0);

      // ROW CHANGE
      GridBagUtil.add(this, d_labVer, 0, ++row, 3, 1,
                      0, 0, 5, 12, GridBagConstraints.NONE, 0.0, 0.0, GridBagConstraints.WEST);

      // ROW CHANGE
      GridBagUtil.add(this, d_rbVer20, 0, ++row, 1, 1,
                      0, 18, 12, 12, GridBagConstraints.NONE, 0.0, 0.0, GridBagConstraints.WEST);

      // ROW CHANGE
      GridBagUtil.add(this, d_levscpCB, 0, ++row, 3, 1,
                      0, 0, 12, 12, GridBagConstraints.NONE, 0.0, 0.0, GridBagConstraints.WEST);

      // ROW CHANGE
      GridBagUtil.add(this, d_mindpCB, 0, ++row, 3, 1,
                      0, 0, 0, 12, GridBagConstraints.NONE, 0.0, 0.0, GridBagConstraints.WEST);

      // ROW CHANGE
      GridBagUtil.add(this, d_ppcpCB, 0, ++row, 3, 1,
                      0, 18, 12, 12, GridBagConstraints.NONE, 0.0, 0.0, GridBagConstraints.WEST);

      // ROW CHANGE
      GridBagUtil.add(this, d_customCB, 0, ++row, 3, 1,
                      0, 0, 12, 12, GridBagConstraints.NONE, 0.0, 0.0, GridBagConstraints.WEST);

      // ROW CHANGE
      GridBagUtil.add(this, d_iterLB, 0, ++row, 1, 1,
                      0, 0, 5, 12, GridBagConstraints.NONE, 0.0, 0.0, GridBagConstraints.WEST);

      // ROW CHANGE
      GridBagUtil.add(this, d_seqiRB, 0, ++row, 3, 1,
                      0, 18, 0, 12, GridBagConstraints.NONE, 0.0, 0.0, GridBagConstraints.WEST);

      // ROW CHANGE
      GridBagUtil.add(this, d_seqniRB, 0, ++row, 3, 1,
                      0, 18, 12, 12, GridBagConstraints.NONE, 0.0, 0.0, GridBagConstraints.WEST);

      // ROW CHANGE
      GridBagUtil.add(this, d_co2h2oLB, 0, ++row, 1, 1,
                      0, 0, 5, 12, GridBagConstraints.NONE, 0.0, 0.0, GridBagConstraints.WEST);

      // ROW CHANGE
      GridBagUtil.add(this, d_co2h2o1RB, 0, ++row, 3, 1,
                      0, 18, 0, 12, GridBagConstraints.NONE, 0.0, 0.0, GridBagConstraints.WEST);

      // ROW CHANGE
      GridBagUtil.add(this, d_co2h2o2RB, 0, ++row, 3, 1,
                      0, 18, 0, 12, GridBagConstraints.NONE, 0.0, 0.0, GridBagConstraints.WEST);

      // ROW CHANGE
      GridBagUtil.add(this, d_co2h2o3RB, 0, ++row, 3, 1,
                      0, 18, 12, 12, GridBagConstraints.NONE, 0.0, 0.0, GridBagConstraints.WEST);

      // add glue to force components to upper left corner
      GridBagUtil.addGlue(this);

      // init must run after the widgets exist, since it sets their states.
      init();
   }

   /**
    * Each widget state is written as the code that init would read back into the same state.
    */
   public void saveData()
   {
      // store the info from the widgets
      if(d_levscpCB.isSelected())
         d_attr.add("T2REACT_ReactConstants_MOPR6", 1);
      else
         d_attr.add("T2REACT_ReactConstants_MOPR6", 0);

      // KCPL codes: mindp on and ppcp off gives 0, both on gives 2, and mindp off gives 1 whatever
      // ppcp shows; mindp on with ppcp on but disabled matches no code and throws.
      if(d_mindpCB.isSelected() && !d_ppcpCB.isSelected())
         d_attr.add("T2REACT_ReactConstants_KCPL", 0);
      else if(d_mindpCB.isSelected() && d_ppcpCB.isSelected() &&
              d_ppcpCB.isEnabled())
         d_attr.add("T2REACT_ReactConstants_KCPL", 2);
      else if(!d_mindpCB.isSelected())
         d_attr.add("T2REACT_ReactConstants_KCPL", 1);
      else
         throw new RuntimeException("Invalid selection");

      if(d_customCB.isSelected())
         d_attr.add("T2REACT_ReactConstants_MOPR5", 1);
      else
         d_attr.add("T2REACT_ReactConstants_MOPR5", 0);

      // ISPIA uses 0 and 2, never 1; if neither button is selected the stored value is left
      // unchanged.
      if(d_seqiRB.isSelected())
         d_attr.add("T2REACT_ReactConstants_ISPIA", 0);
      else if(d_seqniRB.isSelected())
         d_attr.add("T2REACT_ReactConstants_ISPIA", 2);

      // The key must stay spelled exactly as init reads it; with no button selected ICO2H20 keeps
      // its old value.
      if(d_co2h2o1RB.isSelected())
         d_attr.add("T2REACT_ReactConstants_ICO2H20", 0);
      else if(d_co2h2o2RB.isSelected())
         d_attr.add("T2REACT_ReactConstants_ICO2H20", 1);
      else if(d_co2h2o3RB.isSelected())
         d_attr.add("T2REACT_ReactConstants_ICO2H20", 2);
   }

   /**
    * Reloads all five codes from the globals, so calling it again resets the widgets; an
    * unexpected code throws before the later options are set.
    */
   public void init()
   {
      // Fetched again on each call, so later saves go to whatever getGlobals returns at this
      // point.
      d_attr = d_react.getGlobals();

      int mopr6 = d_attr.getInt("T2REACT_ReactConstants_MOPR6");
      switch(mopr6)
      {
         case 0:
            d_levscpCB.setSelected(false);
            break;
         case 1:
            d_levscpCB.setSelected(true);
            break;
         default:
            throw new RuntimeException("Invalid configuration");
      }

      int kcpl = d_attr.getInt("T2REACT_ReactConstants_KCPL");
      switch(kcpl)
      {
         // KCPL 0 and 2 enable ppcp so it can be toggled; 1 clears and disables it.
         case 0:
            d_mindpCB.setSelected(true);
            d_ppcpCB.setSelected(false);
            d_ppcpCB.setEnabled(true);
            break;
         case 1:
            d_mindpCB.setSelected(false);
            d_ppcpCB.setSelected(false);
            d_ppcpCB.setEnabled(false);
            break;
         case 2:
            d_mindpCB.setSelected(true);
            d_ppcpCB.setSelected(true);
            d_ppcpCB.setEnabled(true);
            break;
         default:
            throw new RuntimeException("Invalid configuration");
      }

      int ispia = d_attr.getInt("T2REACT_ReactConstants_ISPIA");
      switch(ispia)
      {
         case 0:
            d_seqiRB.setSelected(true);
            break;
         // Only 0 and 2 are accepted, matching the codes saveData writes.
         case 2:
            d_seqniRB.setSelected(true);
            break;
         default:
            throw new RuntimeException("Invalid Configuration");
      }

      int mopr5 = d_attr.getInt("T2REACT_ReactConstants_MOPR5");
      switch(mopr5)
      {
         case 0:
            d_customCB.setSelected(false);
            break;
         case 1:
            d_customCB.setSelected(true);
            break;
         default:
            throw new RuntimeException("Invalid Configuration");
      }

      // Codes 0 to 2 select the three radios in the order they were added to their group.
      int icoh = d_attr.getInt("T2REACT_ReactConstants_ICO2H20");
      switch(icoh)
      {
         case 0:
            d_co2h2o1RB.setSelected(true);
            break;
         case 1:
            d_co2h2o2RB.setSelected(true);
            break;
         case 2:
            d_co2h2o3RB.setSelected(true);
            break;
         default:
            throw new RuntimeException("Invalid Configuration");
      }
   }
}
