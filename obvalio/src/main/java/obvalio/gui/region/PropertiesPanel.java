/*
 * Edits one or more regions at once: the first region's values fill the controls, and saveData
 * writes them back to the regions the factory lists. The name field appears only for a single
 * region and is not written when empty. The material panel loads and saves the whole list.
 */
package obvalio.gui.region;

import java.util.List;

import obvalio.core.Attributes;
import obvalio.eos.REPRegionFactory;
import obvalio.gui.MaterialPnlTough;
import obvalio.gui.SavePanel;
import obvalio.gui.ToughDoc;

import melvotra.gui.GridBagHelper;
import melvotra.gui.guiCheckBox;
import melvotra.gui.guiTextField;

/**
 * Edits the properties of the regions the factory holds.
 */
@SuppressWarnings("serial")
public class PropertiesPanel extends SavePanel {
	private final List<Attributes> d_attrs;
	private final guiTextField d_name = new guiTextField();
	private final guiCheckBox d_active = new guiCheckBox("Active");
	private final MaterialPnlTough d_matPnl;

	public PropertiesPanel(ToughDoc doc, REPRegionFactory factory) {
		d_attrs = factory.getAttrList();
		Attributes first = d_attrs.get(0);
		GridBagHelper gbh = new GridBagHelper(this, true);
		if (d_attrs.size() == 1) {
			d_name.setText(first.getString("Name"));
			gbh.addRow("Name:", d_name, 1.0);
		}
		d_active.setSelected(first.getBool("Active"));
		gbh.addRow(d_active);
		d_matPnl = new MaterialPnlTough(doc, false);
		d_matPnl.load(d_attrs);
		gbh.addFilledRow(d_matPnl);
		gbh.finalizeRows();
	}

	@Override
	public void saveData() {
		if (d_attrs.size() == 1 && !d_name.getText().trim().isEmpty())
			d_attrs.get(0).add("Name", d_name.getText().trim());
		// Active is written only when it differs from the first region's value. For example, with
		// three regions where the first is active, unticking the box sets all three inactive,
		// while leaving it ticked keeps each region's own flag.
		if (d_active.isSelected() != d_attrs.get(0).getBool("Active"))
			for (Attributes a : d_attrs)
				a.add("Active", d_active.isSelected());
		d_matPnl.save(d_attrs);
	}
}
