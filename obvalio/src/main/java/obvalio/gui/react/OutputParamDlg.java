/*
 * Builds a two-tab dialog that loads reactive-transport output settings from the T2React globals
 * into Swing controls and writes them back as integer flags. Each panel's constructor lays out its
 * controls with GridBagUtil and then calls init(), which reads the keys prefixed
 * "T2REACT_ReactConstants_" from the shared Attributes object. The dialog's saveData() calls each
 * panel's saveData(), and each panel overwrites those same keys. The Debug panel links its six
 * MOPR8 checkboxes into one ordered chain that is saved as a single level from 0 to 6. Which
 * controls are enabled, and whether IWCOMT is read and written, depends on whether the EOS's
 * T2React is a T2ReactV2 or a T2ReactV3.
 */
package obvalio.gui.react;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;

import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;

import obvalio.core.Attributes;
import obvalio.eos.IEOS;
import obvalio.eos.react.T2React;
import obvalio.eos.react.T2ReactV2;
import obvalio.eos.react.T2ReactV3;
import obvalio.gui.SavePanel;

import melvotra.gui.GridBagUtil;
import melvotra.gui.guiCheckBox;
import melvotra.gui.guiDialog;
import melvotra.gui.guiIntField;
import melvotra.gui.guiLabel;
import melvotra.gui.guiRadioButton;

/**
 * <code>OutputParamDlg</code> represents the dialog for customizing the
 * amount and type of output for a chemical reactive transport simulation.
 *
 */
public class OutputParamDlg extends guiDialog {

	/**************************** Nested Classes ****************************/

	private class DebugPanel extends SavePanel {
		/**
		 * The reaction object whose globals this panel edits; the constructor's T2ReactV3 check on
		 * it decides whether the thermal and heat-of-reaction boxes are enabled.
		 */
		private T2React             d_react;
		/**
		 * The Attributes object returned by d_react.getGlobals(); init() reads every flag from it
		 * and saveData() writes every flag back into it.
		 */
		private Attributes          d_attr;

		private guiCheckBox d_ptdCB;       // MOPR2
		private guiCheckBox d_ppcCB;       // MOPR3
		/**
		 * The six MOPR8 boxes below form an ordered chain: mass balance/minerals, reaction rates,
		 * surface areas, mass balance info, thermal parameters, heat of reaction. The listeners
		 * keep it so that a checked box implies all earlier boxes are checked, which lets saveData
		 * store the chain as one number.
		 */
		private guiCheckBox d_pmbminCB;    // MOPR8 print mass balance, minerals
		private guiCheckBox d_pminrrCB;    // MOPR8 print mineral reaction rates
		private guiCheckBox d_pminrsaCB;   // MOPR8 print mineral reactive
		                                   //   surface areas
		private guiCheckBox d_pmbiCB;      // MOPR8 print mass balance info
		private guiCheckBox d_ptpCB;       // MOPR8 print thermal parameters
		private guiCheckBox d_phrCB;       // MOPR8 print heat of reaction

		private guiLabel d_pcsoLB;
		private guiRadioButton d_pcsoDisableRB;
		private guiRadioButton d_pcsoWriteRB;
		private guiRadioButton d_pcsoWriteCondRB;
		private guiLabel    d_noteLB;

		/**
		 * Adds controls top to bottom, using row++ as the next grid row, wires the MOPR8 chain
		 * listeners, and calls init() only after every control exists, because init() touches all
		 * of them.
		 */
		public DebugPanel(T2React react)
		{
			super();
			d_react = react;
			d_attr = d_react.getGlobals();
			setLayout(new GridBagLayout());
			int row = 0;

			d_ptdCB = new guiCheckBox("Print Transport Data( runlog.out )"
			                        + "- MOPR2");
			GridBagUtil.add(this, d_ptdCB, 0, row++, 2, 1, 12, 12, 5, 12,
			                GridBagConstraints.NONE, 0.0, 0.0,
			                GridBagConstraints.WEST);


			d_ppcCB = new guiCheckBox("Print Parameters and Concentrations( "
			                        + "runlog.out )- MOPR3");
			GridBagUtil.add(this, d_ppcCB, 0, row++, 2, 1, 0, 12, 5, 12,
			                GridBagConstraints.NONE, 0.0, 0.0,
			                GridBagConstraints.WEST);

			d_pmbminCB = new guiCheckBox("Print Mass Balances and Mineral"
			+ " Saturations( mbalance.out, min_SI.dat )- MOPR8");
			GridBagUtil.add(this, d_pmbminCB, 0, row++, 3, 1, 0, 12, 5, 12,
			                GridBagConstraints.NONE, 0.0, 0.0,
			                GridBagConstraints.WEST);
			// Unchecking the first box of the chain clears all later boxes, since none of them may
			// be checked without it.
			d_pmbminCB.addActionListener(new ActionListener (){
				public void actionPerformed(ActionEvent event)
				{
					if (!d_pmbminCB.isSelected())
					{
						d_pminrrCB.setSelected(false);
						d_pminrsaCB.setSelected(false);
						d_pmbiCB.setSelected(false);
						d_ptpCB.setSelected(false);
						d_phrCB.setSelected(false);
					}
					return;
				}
			});

			d_pminrrCB = new guiCheckBox("Print Mineral Reaction Rates"
			+ " (rctn_rate.out)- MOPR8");
			GridBagUtil.add(this, d_pminrrCB, 0, row++, 3, 1, 0, 12, 5, 12,
			                GridBagConstraints.NONE, 0.0, 0.0,
			                GridBagConstraints.WEST);
			// Each chain listener sets every affected box directly: checking selects all earlier
			// boxes, and unchecking clears all later ones.
			d_pminrrCB.addActionListener(new ActionListener (){
				public void actionPerformed(ActionEvent event)
				{
					if (d_pminrrCB.isSelected())
					{
						d_pmbminCB.setSelected(true);
					}
					else
					{
						d_pminrsaCB.setSelected(false);
						d_pmbiCB.setSelected(false);
						d_ptpCB.setSelected(false);
						d_phrCB.setSelected(false);
					}
					return;
				}
			});

			d_pminrsaCB = new guiCheckBox("Print Mineral Reactive Surface Areas"
			+" (rct_sfarea.out)- MOPR8");
			GridBagUtil.add(this, d_pminrsaCB, 0, row++, 3, 1, 0, 12, 5, 12,
			                GridBagConstraints.NONE, 0.0, 0.0,
			                GridBagConstraints.WEST);
			// Checking surface areas also checks reaction rates and the base box; unchecking it
			// clears mass balance info, thermal parameters and heat of reaction.
			d_pminrsaCB.addActionListener(new ActionListener (){
				public void actionPerformed(ActionEvent event)
				{
					if (d_pminrsaCB.isSelected())
					{
						d_pminrrCB.setSelected(true);
						d_pmbminCB.setSelected(true);
					}
					else
					{
						d_pmbiCB.setSelected(false);
						d_ptpCB.setSelected(false);
						d_phrCB.setSelected(false);
					}
					return;
				}
			});

			d_pmbiCB = new guiCheckBox("Print Mass Balance Information"
			+ " (mbalance.out)- MOPR8");
			GridBagUtil.add(this, d_pmbiCB, 0, row++, 3, 1, 0, 12, 5, 12,
			                GridBagConstraints.NONE, 0.0, 0.0,
			                GridBagConstraints.WEST);
			// Checking mass balance info forces the first three boxes on; unchecking it clears
			// only the two boxes after it.
			d_pmbiCB.addActionListener(new ActionListener (){
				public void actionPerformed(ActionEvent event)
				{
					if (d_pmbiCB.isSelected())
					{
						d_pminrrCB.setSelected(true);
						d_pmbminCB.setSelected(true);
						d_pminrsaCB.setSelected(true);
					}
					else
					{
						d_ptpCB.setSelected(false);
						d_phrCB.setSelected(false);
					}
					return;
				}
			});

			d_ptpCB = new guiCheckBox("Print Thermal Parameters"
			+ " (thermalparam.out)- MOPR8");
			GridBagUtil.add(this, d_ptpCB, 0, row++, 3, 1, 0, 12, 5, 12,
			                GridBagConstraints.NONE, 0.0, 0.0,
			                GridBagConstraints.WEST);
			// Checking thermal parameters forces all four earlier boxes on; unchecking it clears
			// only heat of reaction.
			d_ptpCB.addActionListener(new ActionListener (){
				public void actionPerformed(ActionEvent event)
				{
					if (d_ptpCB.isSelected())
					{
						d_pminrrCB.setSelected(true);
						d_pmbminCB.setSelected(true);
						d_pminrsaCB.setSelected(true);
						d_pmbiCB.setSelected(true);
					}
					else
					{
						d_phrCB.setSelected(false);
					}
					return;
				}
			});

			d_phrCB = new guiCheckBox("Print System and Mineral Heats of "
			+ "Reaction (heatreaction.out)- MOPR8");
			GridBagUtil.add(this, d_phrCB, 0, row++, 3, 1, 0, 12, 5, 12,
			                GridBagConstraints.NONE, 0.0, 0.0,
			                GridBagConstraints.WEST);
			// Heat of reaction is the last link, so it only has a select branch; unchecking it
			// leaves the earlier boxes as they are.
			d_phrCB.addActionListener(new ActionListener (){
				public void actionPerformed(ActionEvent event)
				{
					if (d_phrCB.isSelected())
					{
						d_pminrrCB.setSelected(true);
						d_pmbminCB.setSelected(true);
						d_pminrsaCB.setSelected(true);
						d_pmbiCB.setSelected(true);
						d_ptpCB.setSelected(true);
					}
					return;
				}
			});

			// Thermal parameters and heat of reaction, which are MOPR8 levels 5 and 6, are offered
			// only when the reaction object is a T2ReactV3.
			if (!(d_react instanceof T2ReactV3))
			{
				d_ptpCB.setEnabled(false);
				d_phrCB.setEnabled(false);
			}

			d_pcsoLB = new guiLabel("Chemical Speciation Output- ICHDUMP");
			GridBagUtil.add(this, d_pcsoLB, 0, row++, 2, 1, 0, 12, 5, 12,
			                GridBagConstraints.NONE, 0.0, 0.0,
			                GridBagConstraints.WEST);

			d_pcsoDisableRB = new guiRadioButton("Disable");
			GridBagUtil.add(this, d_pcsoDisableRB, 0, row++, 2, 1, 0,
			                30, 0, 12,
			                GridBagConstraints.NONE, 0.0, 0.0,
			                GridBagConstraints.WEST);

			d_pcsoWriteRB = new guiRadioButton("Write every time step");
			GridBagUtil.add(this, d_pcsoWriteRB, 0, row++, 2, 1, 0,
			                30, 0, 12,
			                GridBagConstraints.NONE, 0.0, 0.0,
			                GridBagConstraints.WEST);

			d_pcsoWriteCondRB = new guiRadioButton("Write every NWTI time "
			                                      + "steps");
			GridBagUtil.add(this, d_pcsoWriteCondRB, 0, row++, 2, 1, 0,
			                30, 0, 12,
			                GridBagConstraints.NONE, 0.0, 0.0,
			                GridBagConstraints.WEST);

			// Makes the three ICHDUMP choices mutually exclusive; until init() selects one, none
			// of them is selected.
			ButtonGroup pcsoGroup = new ButtonGroup();
			pcsoGroup.add(d_pcsoDisableRB);
			pcsoGroup.add(d_pcsoWriteRB);
			pcsoGroup.add(d_pcsoWriteCondRB);

			d_noteLB = new guiLabel("<html>( Note: These options will cause"
			              + " the simulation to<br> halt after the first 1000"
			              + " time steps.)");
			GridBagUtil.add(this, d_noteLB, 0, row++, 2, 1, 0, 30, 5, 12,
			                GridBagConstraints.NONE, 0.0, 0.0,
			                GridBagConstraints.WEST);

			// Glue fills the remaining space so the rows stay packed at the top.
			GridBagUtil.addGlue(this);

			init();
			return;
		}

		/**
		 * save(Globals) function for DebugPanel.
		 * Packaged as a SavePanel.
		 *
		 */
		public void saveData()
		{
			// MOPR2 and MOPR3 are stored as 1 when checked and 0 otherwise.
			if (d_ptdCB.isSelected())
			{
				d_attr.add("T2REACT_ReactConstants_MOPR2", 1);
			}
			else
			{
				d_attr.add("T2REACT_ReactConstants_MOPR2", 0);
			}

			if (d_ppcCB.isSelected())
			{
				d_attr.add("T2REACT_ReactConstants_MOPR3", 1);
			}
			else
			{
				d_attr.add("T2REACT_ReactConstants_MOPR3", 0);
			}

			// Tests the chain from its last box down, so the deepest checked box gives the level.
			// For example, if the first three boxes are checked, the surface-area test matches
			// first and MOPR8 becomes 3. If nothing is checked, it becomes 0.
			if (d_react != null)
			{
				if (d_phrCB.isSelected())
				{
					d_attr.add("T2REACT_ReactConstants_MOPR8", 6);
				}
				else if (d_ptpCB.isSelected())
				{
					d_attr.add("T2REACT_ReactConstants_MOPR8", 5);
				}
				else if (d_pmbiCB.isSelected())
				{
					d_attr.add("T2REACT_ReactConstants_MOPR8", 4);
				}
				else if (d_pminrsaCB.isSelected())
				{
					d_attr.add("T2REACT_ReactConstants_MOPR8", 3);
				}
				else if (d_pminrrCB.isSelected())
				{
					d_attr.add("T2REACT_ReactConstants_MOPR8", 2);
				}
				else if (d_pmbminCB.isSelected())
				{
					d_attr.add("T2REACT_ReactConstants_MOPR8", 1);
				}
				else
				{
					d_attr.add("T2REACT_ReactConstants_MOPR8", 0);
				}
			}

			// Disable maps to 0 and every time step maps to 1. The else branch writes 2 both for
			// the NWTI choice and when no button is selected, for example after a stored ICHDUMP
			// outside 0..2.
			if (d_pcsoDisableRB.isSelected())
			{
				d_attr.add("T2REACT_ReactConstants_ICHDUMP", 0);
			}
			else if (d_pcsoWriteRB.isSelected())
			{
				d_attr.add("T2REACT_ReactConstants_ICHDUMP", 1);
			}
			else
			{
				d_attr.add("T2REACT_ReactConstants_ICHDUMP", 2);
			}

			return;
		}

		/**
		 * Initializes the panel with the data from globals.
		 */
		public void init()
		{
			// Any positive stored value checks the box, but saveData writes back only 1 or 0, so a
			// stored 3 becomes 1 after a save.
			if (d_attr.getInt("T2REACT_ReactConstants_MOPR2").intValue() > 0){
				d_ptdCB.setSelected(true);
			} else {
				d_ptdCB.setSelected(false);
			}

			if (d_attr.getInt("T2REACT_ReactConstants_MOPR3").intValue() >0){
				d_ppcCB.setSelected(true);
			} else {
				d_ppcCB.setSelected(false);
			}

			// Uses the dialog's d_eos instead of this panel's d_react, so the dialog must assign
			// d_eos before it constructs this panel. Mass balance info stays enabled only for a
			// T2ReactV2.
			if (!(OutputParamDlg.this.d_eos.getT2React() instanceof T2ReactV2))
			{
				d_pmbiCB.setEnabled(false);
			}

			// getInt returns an Integer that the switch unboxes, so a missing value that comes
			// back as null throws a NullPointerException here. Cases 6 to 1 fall through on
			// purpose: level n checks box n and every box below it. For example, 4 checks mass
			// balance info, surface areas, reaction rates and the base box. Values outside 0..6
			// change nothing.
			switch (d_attr.getInt("T2REACT_ReactConstants_MOPR8"))
			{
				case 0:
					d_pmbminCB.setSelected(false);
					d_pminrrCB.setSelected(false);
					d_pminrsaCB.setSelected(false);
					d_pmbiCB.setSelected(false);
					break;

				case 6:
					d_phrCB.setSelected(true);
				case 5:
					d_ptpCB.setSelected(true);
				case 4:
					d_pmbiCB.setSelected(true);
				case 3:
					d_pminrsaCB.setSelected(true);
				case 2:
					d_pminrrCB.setSelected(true);
				case 1:
					d_pmbminCB.setSelected(true);
			}

			// A value outside 0..2 leaves every ICHDUMP button unselected, and saveData would then
			// write 2.
			switch (d_attr.getInt("T2REACT_ReactConstants_ICHDUMP"))
			{
				case 0:
					d_pcsoDisableRB.setSelected(true);
					break;

				case 1:
					d_pcsoWriteRB.setSelected(true);
					break;

				case 2:
					d_pcsoWriteCondRB.setSelected(true);
					break;
			}

			return;
		}
	}

	private class StandardPanel extends SavePanel {

		/**
		 * Same reaction object and globals store as in DebugPanel, obtained separately from the
		 * same T2React.
		 */
		private T2React         d_react;
		private Attributes      d_attr;

		private guiLabel        d_ofreqLB;
		private guiLabel        d_aqcoLB;
		private guiLabel        d_aquLB;
		private guiLabel        d_minLB;

		private guiRadioButton  d_waqscRB;
		private guiRadioButton  d_wtaqccRB;
		private guiRadioButton  d_wtaqccacbRB;

		private guiRadioButton  d_mkgRB;
		private guiRadioButton  d_mlitRB;
		private guiRadioButton  d_glitRB;
		private guiRadioButton  d_mglitRB;

		private guiRadioButton  d_ccRB;
		private guiRadioButton  d_cvfRB;
		private guiRadioButton  d_vfRB;
		private guiRadioButton  d_cvpRB;

		/**
		 * Integer field for NWTI. It is filled once in the constructor, not in init().
		 */
		private guiIntField     d_ofreq;

		/**
		 * Constructor for StandardPanel
		 */
		public StandardPanel(T2React react)
		{
			d_react = react;
			d_attr = d_react.getGlobals();

			setLayout(new GridBagLayout());
			int row = 0;

			d_ofreqLB = new guiLabel("Grid Block Output Frequency- NWTI(s):");
			GridBagUtil.add(this, d_ofreqLB, 0, row, 1, 1, 5, 12, 5, 12,
			                GridBagConstraints.NONE, 0.0, 0.0,
			                GridBagConstraints.WEST);
			// The NWTI value is read here at construction, so init() does not refresh this field.
			d_ofreq = new guiIntField(d_attr.getInt("T2REACT_ReactConstants_NWTI")
			                   .intValue());
			GridBagUtil.add(this, d_ofreq, 1, row++, 1, 1, 12, 12, 5, 12);

			d_aqcoLB = new guiLabel("Aqueous Concentration Output- IWCOMT :");
			GridBagUtil.add(this, d_aqcoLB, 0, row++, 1, 1, 0, 12, 5, 12,
			                GridBagConstraints.NONE, 0.0, 0.0,
			                GridBagConstraints.WEST);

			d_waqscRB = new guiRadioButton("Write Aqueous Species "
			                               + "Concentrations ");
			GridBagUtil.add(this, d_waqscRB, 0, row++, 2, 1, 0, 30, 0, 12,
			                GridBagConstraints.NONE, 0.0, 0.0,
			                GridBagConstraints.WEST);
			d_wtaqccRB = new guiRadioButton("Write Total Aqueous Component "
			                               + "Concentrations");
			GridBagUtil.add(this, d_wtaqccRB, 0, row++, 2, 1, 0, 30, 0, 12,
			                GridBagConstraints.NONE, 0.0, 0.0,
			                GridBagConstraints.WEST);
			d_wtaqccacbRB = new guiRadioButton("Write Total Aqueous Component"
			                                  + " Concentrations and Charge"
			                                  + " Balance");
			GridBagUtil.add(this, d_wtaqccacbRB, 0, row++, 2, 1, 0, 30, 12, 12,
			                GridBagConstraints.NONE, 0.0, 0.0,
			                GridBagConstraints.WEST);

			// Each of the three groups (IWCOMT, ICONFLAG, MINFLAG) allows one choice. saveData
			// maps the button order within a group to 0, 1, 2, 3.
			ButtonGroup wgroup = new ButtonGroup();
			wgroup.add(d_waqscRB);
			wgroup.add(d_wtaqccRB);
			wgroup.add(d_wtaqccacbRB);

			    d_aquLB = new guiLabel("Aqueous Concentration Units- ICONFLAG"
								+ " :");
				GridBagUtil.add(this, d_aquLB, 0, row++, 1, 1, 0, 12, 5, 12,
								GridBagConstraints.NONE, 0.0, 0.0,
								GridBagConstraints.WEST);

				d_mkgRB = new guiRadioButton("<html>mol / kg H<sub>2"
											   + "</sub>O</html>");
				GridBagUtil.add(this, d_mkgRB, 0, row++, 2, 1, 0, 30, 0, 12,
								GridBagConstraints.NONE, 0.0, 0.0,
								GridBagConstraints.WEST);

				d_mlitRB = new guiRadioButton("mol / L Liquid");
				GridBagUtil.add(this, d_mlitRB, 0, row++, 2, 1, 0, 30, 0, 12,
								GridBagConstraints.NONE, 0.0, 0.0,
								GridBagConstraints.WEST);

				d_glitRB = new guiRadioButton("g / L Liquid");
				GridBagUtil.add(this, d_glitRB, 0, row++, 2, 1, 0, 30, 0, 12,
								GridBagConstraints.NONE, 0.0, 0.0,
								GridBagConstraints.WEST);

				d_mglitRB = new guiRadioButton("mg / L Liquid");
				GridBagUtil.add(this, d_mglitRB, 0, row++, 2, 1, 0, 30, 12, 12,
								GridBagConstraints.NONE, 0.0, 0.0,
								GridBagConstraints.WEST);

				ButtonGroup igroup = new ButtonGroup();
				igroup.add(d_mkgRB);
				igroup.add(d_mlitRB);
				igroup.add(d_glitRB);
				igroup.add(d_mglitRB);

				d_minLB = new guiLabel("Mineral Abundance Units- MINFLAG :");
				GridBagUtil.add(this, d_minLB, 0, row++, 1, 1, 0, 12, 5, 12,
								GridBagConstraints.NONE, 0.0, 0.0,
								GridBagConstraints.WEST);

				d_ccRB = new guiRadioButton("<html>Change in Concentration ( mol"
								+ " / m<sup>3</sup> )</html>");
				GridBagUtil.add(this, d_ccRB, 0, row++, 2, 1, 0, 30, 0, 12,
								GridBagConstraints.NONE, 0.0, 0.0,
								GridBagConstraints.WEST);

				d_cvfRB = new guiRadioButton("Change in Volume Fraction");
				GridBagUtil.add(this, d_cvfRB, 0, row++, 2, 1, 0, 30, 0, 12,
								GridBagConstraints.NONE, 0.0, 0.0,
								GridBagConstraints.WEST);

				d_vfRB = new guiRadioButton("Volume Fraction");
				GridBagUtil.add(this, d_vfRB, 0, row++, 2, 1, 0, 30, 0, 12,
								GridBagConstraints.NONE, 0.0, 0.0,
								GridBagConstraints.WEST);

				d_cvpRB = new guiRadioButton("Change in Volume Percentage");
				GridBagUtil.add(this, d_cvpRB, 0, row++, 2, 1, 0, 30, 12, 12,
								GridBagConstraints.NONE, 0.0, 0.0,
								GridBagConstraints.WEST);

				ButtonGroup mgroup = new ButtonGroup();
				mgroup.add(d_ccRB);
				mgroup.add(d_cvfRB);
				mgroup.add(d_vfRB);
				mgroup.add(d_cvpRB);

			GridBagUtil.addGlue(this);

			// init() may throw "Invalid Configuration" when a stored flag is out of range, and
			// that exception escapes this constructor and the dialog's constructor.
			init();

			return;
		}

		/**
		 * save(Globals) function for StandardPanel.
		 * Packaged as a SavePanel.
		 *
		 */
		public void saveData()
		{
			// NWTI is written first, so it is already stored even if a later branch throws.
			d_attr.add("T2REACT_ReactConstants_NWTI",
			           (Serializable) d_ofreq.getValue());

			// IWCOMT is saved only for reaction objects that are not T2ReactV2, matching init(),
			// which disables those buttons for V2. Under V2 the stored IWCOMT is left untouched.
			if (!(OutputParamDlg.this.d_eos.getT2React()
			      instanceof T2ReactV2))
			{
				if (d_waqscRB.isSelected())
				{
					d_attr.add("T2REACT_ReactConstants_IWCOMT", 0);
				}
				else if (d_wtaqccRB.isSelected())
				{
					d_attr.add("T2REACT_ReactConstants_IWCOMT", 1);
				}
				else if (d_wtaqccacbRB.isSelected())
				{
					d_attr.add("T2REACT_ReactConstants_IWCOMT", 2);
				}
				else
				{
					// Thrown when no IWCOMT button is selected. Keys written earlier in this call
					// keep their new values.
					throw new RuntimeException("Invalid Selection");
				}
			}

			// ICONFLAG: mol/kg water is 0, mol/L is 1, g/L is 2, mg/L is 3. Having no selection
			// aborts the save.
			if (d_mkgRB.isSelected())
			{
					d_attr.add("T2REACT_ReactConstants_ICONFLAG", 0);
			}
			else if (d_mlitRB.isSelected())
			{
					d_attr.add("T2REACT_ReactConstants_ICONFLAG", 1);
			}
			else if (d_glitRB.isSelected())
			{
					d_attr.add("T2REACT_ReactConstants_ICONFLAG", 2);
			}
			else if (d_mglitRB.isSelected())
			{
					d_attr.add("T2REACT_ReactConstants_ICONFLAG", 3);
			}
			else
			{
					throw new RuntimeException("Invalid Selection");
			}

			// MINFLAG: concentration change is 0, volume-fraction change is 1, volume fraction is
			// 2, volume-percentage change is 3. Having no selection aborts the save.
			if (d_ccRB.isSelected())
			{
					d_attr.add("T2REACT_ReactConstants_MINFLAG", 0);
			}
			else if (d_cvfRB.isSelected())
			{
				d_attr.add("T2REACT_ReactConstants_MINFLAG", 1);
			}
			else if (d_vfRB.isSelected())
			{
				d_attr.add("T2REACT_ReactConstants_MINFLAG", 2);
			}
			else if (d_cvpRB.isSelected())
			{
					d_attr.add("T2REACT_ReactConstants_MINFLAG", 3);
			}
			else
			{
					throw new RuntimeException("Invalid Selection");
			}

			return;
		}

		/**
		 * Initializes the panel with the data from globals.
		 */
		public void init()
		{
			// Disable the options the current reaction version does not use
			if (OutputParamDlg.this.d_eos.getT2React()
					instanceof T2ReactV2)
			{
				// Under T2ReactV2 the IWCOMT label and buttons are disabled. Any other reaction
				// type instead disables the g/L and mg/L units and the volume-percentage option.
				d_aqcoLB.setEnabled(false);
				d_waqscRB.setEnabled(false);
				d_wtaqccRB.setEnabled(false);
				d_wtaqccacbRB.setEnabled(false);
			}
			else
			{
				d_glitRB.setEnabled(false);
				d_mglitRB.setEnabled(false);
				d_cvpRB.setEnabled(false);
			}

			if (!(OutputParamDlg.this.d_eos.getT2React()
			      instanceof T2ReactV2))
			{
				// Only non-V2 configurations read IWCOMT, and any value outside 0..2 throws. This
				// is why saveData never sees an empty IWCOMT group after a successful init.
				switch (d_attr.getInt("T2REACT_ReactConstants_IWCOMT"))
				{
					case 0:
						d_waqscRB.setSelected(true);
					break;

					case 1:
						d_wtaqccRB.setSelected(true);
					break;

					case 2:
						d_wtaqccacbRB.setSelected(true);
					break;

					default:
						throw new RuntimeException("Invalid Configuration");
				}
			}

			// ICONFLAG must be 0..3 and otherwise throws. A stored 2 or 3 still selects its button
			// even though that button is disabled for non-V2 types.
			switch (d_attr.getInt("T2REACT_ReactConstants_ICONFLAG"))
			{
				case 0:
					d_mkgRB.setSelected(true);
				break;

				case 1:
					d_mlitRB.setSelected(true);
				break;

				case 2:
					d_glitRB.setSelected(true);
				break;

				case 3:
					d_mglitRB.setSelected(true);
				break;

				default:
					throw new RuntimeException("Invalid Configuration");
			}

			// MINFLAG must be 0..3 and otherwise throws, in the same way as ICONFLAG.
			switch (d_attr.getInt("T2REACT_ReactConstants_MINFLAG"))
			{
				case 0:
					d_ccRB.setSelected(true);
				break;

				case 1:
					d_cvfRB.setSelected(true);
				break;

				case 2:
					d_vfRB.setSelected(true);
				break;

				case 3:
					d_cvpRB.setSelected(true);
				break;

				default:
					throw new RuntimeException("Invalid Configuration");
			}

			return;
		}
	}

	/**************************** Instance Data *****************************/

	private IEOS             d_eos;
	/**
	 * The panels are held as SavePanel, so the dialog's saveData calls reach each panel's own
	 * saveData override.
	 */
	private SavePanel          d_standard;
	private SavePanel          d_debug;

	/***************************** Methods ********************************/

	/**
	 * Constructs the <code>OutputParamDlg</code>.
	 *
	 * @param owner
	 *            the parent frame
	 * @param eos
	 *            the EOS providing the reaction settings
	 */
	public OutputParamDlg(JFrame owner, IEOS eos)
	{
		// Passes the owner frame and the title to guiDialog.
		super(owner, "Output Options", 9);

		// Must be set before the panels are created, because both panels' init() methods read
		// OutputParamDlg.this.d_eos.
		d_eos = eos;

		// Both panels receive the T2React from getT2React(). StandardPanel is built first, so its
		// init() runs before DebugPanel's.
		d_standard = new StandardPanel(d_eos.getT2React());
		d_debug = new DebugPanel(d_eos.getT2React());

		// construct tabbed pane
		JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		tabbedPane.addTab("Standard", d_standard);
		tabbedPane.addTab("Debug", d_debug);
		// Opens on the Standard tab.
		tabbedPane.setSelectedIndex(0);

		getDialogPane().setLayout(new BorderLayout());
		getDialogPane().add(tabbedPane, BorderLayout.CENTER);

		return;
	}

	/**
	 * Saves the data of both panels.
	 */

	public void saveData()
	{
		// Standard is saved before Debug. If StandardPanel throws "Invalid Selection", the Debug
		// settings are not saved in that call.
		d_standard.saveData();
		d_debug.saveData();
		return;
	}

}
