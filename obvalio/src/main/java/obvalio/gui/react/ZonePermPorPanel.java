/*
 * Edits one zone's permeability law and that law's two parameters inside a shared Attributes map.
 * The constructor reads the zone name and the stored APPPAR/BPPPAR values into two pairs of
 * fields. It then lays out five mutually exclusive law buttons with those fields and calls init()
 * to select the button for the stored IPPTYP code. saveData() writes the selected code back to the
 * same map, plus the field values for laws 4 and 5. Because both pairs of fields start from the
 * same stored numbers, switching to the other parameterised law begins from the previous values.
 */
package obvalio.gui.react;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.Serializable;

import javax.swing.ButtonGroup;

import obvalio.core.Attributes;
import obvalio.gui.SavePanel;

import melvotra.gui.GridBagUtil;
import melvotra.gui.LinkStatus;
import melvotra.gui.guiDoubleField;
import melvotra.gui.guiLabel;
import melvotra.gui.guiRadioButton;

/**
 * Editor for one permeability/porosity zone. IPPTYP stores the law code, and APPPAR/BPPPAR store
 * the two parameters of the chosen law.
 */
public class ZonePermPorPanel extends SavePanel {
	/**
	 * The zone's attribute map. The constructor and init() read it, and saveData() writes to it,
	 * so edits take effect only on save.
	 */
	private Attributes d_attr;
	
	private guiLabel d_plLB;
	private guiLabel d_faLB; 
	private guiLabel d_tfsLB; 
	private guiLabel d_cpLB;
	private guiLabel d_pweLB; 
	
	private guiRadioButton d_nochangeRB;
	private guiRadioButton d_sckRB;
	private guiRadioButton d_clRB;
	private guiRadioButton d_mclRB;
	private guiRadioButton d_vpprRB;
	
	private guiDoubleField d_fa;
	private guiDoubleField d_tfs;
	private guiDoubleField d_cp;
	private guiDoubleField d_pwe;
	
	public ZonePermPorPanel(Attributes attr) {
		d_attr = attr;
		
		// The header shows the zone name as stored when the panel is built; it is not refreshed by
		// init() or saveData().
		String name = d_attr.getString("T2REACT_Zone_ZONE_NAME");
		HeaderLabel header = new HeaderLabel(" Edit Permeability / Porosity Zone: "+name);
		d_plLB = new guiLabel("Permeability Law - IPPTYP:");
		
		d_nochangeRB = new guiRadioButton("No Change in Permeability");
		d_sckRB = new guiRadioButton("Simplified Carmen-Kozeny");
		d_clRB = new guiRadioButton("Cubic Law");
		d_mclRB = new guiRadioButton("Modified Cubic Law");
		d_vpprRB = new guiRadioButton("Verma-Pruess Permeability-Porosity Relation");
		
		// The group allows at most one selected button, so saveData() sees a single law. Until
		// init() runs, none is selected.
		ButtonGroup bgroup = new ButtonGroup();
		bgroup.add(d_nochangeRB);
		bgroup.add(d_sckRB);
		bgroup.add(d_clRB);
		bgroup.add(d_mclRB);
		bgroup.add(d_vpprRB);
		
		d_faLB = new guiLabel("Fracture Aperture:");
		// The fracture aperture and the critical porosity both read APPPAR. Which law the stored
		// value belongs to depends on IPPTYP.
		d_fa = new guiDoubleField(d_attr.getDouble("T2REACT_Zone_APPPAR").doubleValue());
		
		d_tfsLB = new guiLabel("Time Fracture Spacing:");
		// The fracture spacing and the power law exponent both read BPPPAR.
		d_tfs = new guiDoubleField(d_attr.getDouble("T2REACT_Zone_BPPPAR").doubleValue());
		
		LinkStatus.link(d_mclRB, new Component[]{d_faLB,d_fa,d_tfsLB,d_tfs});
		
		
		d_cpLB = new guiLabel("Critical Porosity:");
		// This field starts from the same APPPAR value as d_fa, so the two can differ only after
		// the user edits one of them.
		d_cp = new guiDoubleField(d_attr.getDouble("T2REACT_Zone_APPPAR").doubleValue());
		
		d_pweLB = new guiLabel("Power Law Exponent:");
		d_pwe = new guiDoubleField(d_attr.getDouble("T2REACT_Zone_BPPPAR").doubleValue());
		
		LinkStatus.link(d_vpprRB, new Component[]{d_cpLB,d_pweLB,d_cp,d_pwe});
		
		
		this.setLayout(new GridBagLayout());
		
		// yc counts grid rows. A parameter label passes yc unchanged and its field increments it,
		// so both share a row. For example, the header takes row 0, the law label row 1 and the
		// first four buttons rows 2 to 5, so d_faLB and d_fa both land on row 6.
		int yc = 0;
		GridBagUtil.add(this,header, 0, yc++, 100, 1, 0, 0, 12, 0);
		GridBagUtil.add(this,d_plLB, 0, yc++, 1, 1, 0, 0,
				6, 12, 0, 0.0, 0.0, GridBagConstraints.WEST);
		GridBagUtil.add(this,d_nochangeRB, 0, yc++, 2, 1, 0, 0,
				6, 12, 0, 0.0, 0.0, GridBagConstraints.WEST);
		GridBagUtil.add(this,d_sckRB, 0, yc++, 2, 1, 0, 0,
				6, 12, 0, 0.0, 0.0, GridBagConstraints.WEST);
		GridBagUtil.add(this,d_clRB, 0, yc++, 2, 1, 0, 0,
				6, 12, 0, 0.0, 0.0, GridBagConstraints.WEST);
		GridBagUtil.add(this,d_mclRB, 0, yc++, 2, 1, 0, 0,
				6, 12, 0, 0.0, 0.0, GridBagConstraints.WEST);
		GridBagUtil.add(this,d_faLB, 0, yc, 1, 1, 0, 18, 
				6, 12, 0, 0.0, 0.0, GridBagConstraints.WEST);
		GridBagUtil.add(this,d_fa, 1, yc++, 1, 1,0, 0, 
				5, 12, 0, 0.0, 0.0, GridBagConstraints.WEST);
		GridBagUtil.add(this,d_tfsLB, 0, yc, 1, 1, 0, 18, 
				6, 12, 0, 0.0, 0.0, GridBagConstraints.NORTHWEST);
		GridBagUtil.add(this,d_tfs, 1, yc++, 1, 1, 0, 0,
				5, 12, 0, 0.0, 0.0, GridBagConstraints.WEST);
		GridBagUtil.add(this,d_vpprRB, 0, yc++, 2, 1, 0, 0, 
				6, 12, 0, 0.0, 0.0, GridBagConstraints.WEST);
		GridBagUtil.add(this,d_cpLB, 0, yc, 1, 1, 0, 18,
				6, 12, 0, 0.0, 0.0, GridBagConstraints.WEST);
		GridBagUtil.add(this,d_cp, 1, yc++, 1, 1,0, 0,
				5, 12, 0, 0.0, 0.0, GridBagConstraints.WEST);
		GridBagUtil.add(this,d_pweLB, 0, yc, 1, 1,0, 18,
				0, 12, 0, 0.0, 0.0, GridBagConstraints.NORTHWEST);
		GridBagUtil.add(this,d_pwe, 1, yc++, 1, 1, 0, 0,
				0, 12, 0, 0.0, 0.0, GridBagConstraints.WEST);
		GridBagUtil.addGlue(this);
		
		// init() runs last because it selects one of the buttons created and grouped above.
		init();
	}
	
	public void init() {
		// Only codes 0, 1, 3, 4 and 5 have a button. Any other stored code throws, and because the
		// constructor calls this, the panel cannot be built.
		switch(d_attr.getInt("T2REACT_Zone_IPPTYP")) {
		case 0:
			d_nochangeRB.setSelected(true);
			break;
		case 1:
			d_sckRB.setSelected(true);
			break;
		case 3:
			d_clRB.setSelected(true);
			break;
		case 4:
			d_mclRB.setSelected(true);
			break;
		case 5:
			d_vpprRB.setSelected(true);
			break;
		default:
			throw new RuntimeException("Invalid configuration");
		}
	}
	
	@Override
	public void saveData() {
		// The codes written here must mirror the mapping in init(). Laws 0, 1 and 3 leave
		// APPPAR/BPPPAR as they were. Laws 4 and 5 overwrite both, and throw instead of saving if
		// their two fields are disabled.
		if(d_nochangeRB.isSelected()) 
			d_attr.add("T2REACT_Zone_IPPTYP", 0);
		else if(d_sckRB.isSelected())
			d_attr.add("T2REACT_Zone_IPPTYP", 1);
		else if(d_clRB.isSelected())
			d_attr.add("T2REACT_Zone_IPPTYP", 3);
		else if(d_mclRB.isSelected() && d_fa.isEnabled() && d_tfs.isEnabled()) {
			d_attr.add("T2REACT_Zone_IPPTYP", 4);
			// getValue() is cast to Serializable because add() stores it in the attribute map.
			d_attr.add("T2REACT_Zone_APPPAR", (Serializable) d_fa.getValue());
			d_attr.add("T2REACT_Zone_BPPPAR", (Serializable) d_tfs.getValue());
		}
		else if(d_vpprRB.isSelected() && d_cp.isEnabled() && d_pwe.isEnabled()) {		
			// Only the selected law's pair is written. For example, edits in d_fa are dropped when
			// law 5 is saved, because APPPAR takes d_cp's value.
			d_attr.add("T2REACT_Zone_IPPTYP", 5);
			d_attr.add("T2REACT_Zone_APPPAR", (Serializable) d_cp.getValue());
			d_attr.add("T2REACT_Zone_BPPPAR", (Serializable) d_pwe.getValue());
		}
		else
			throw new RuntimeException("Invalid selection");
	}    	
}
