/*
 * Edits the exchange capacity (CEC) of one cation exchange zone, under a header with the zone's
 * name. The field starts from the zone's stored double. saveData writes the field's value back
 * under the same key, with no other check here.
 */
package obvalio.gui.react;

import java.awt.GridBagLayout;

import obvalio.core.Attributes;
import obvalio.gui.SavePanel;

import melvotra.gui.GridBagUtil;
import melvotra.gui.guiDoubleField;
import melvotra.gui.guiLabel;

/**
 * Edits a cation exchange zone.
 */
@SuppressWarnings("serial")
public class ZoneCationPanel extends SavePanel {
	private final Attributes d_zone;
	private final guiDoubleField d_cec;

	public ZoneCationPanel(Attributes zone) {
		setLayout(new GridBagLayout());
		d_zone = zone;
		d_cec = new guiDoubleField(zone.getDouble("T2REACT_Zone_CEC"));
		d_cec.setColumns(10);
		GridBagUtil.add(this, new HeaderLabel(" Edit Cation Exchange Zone: " + zone.getString("T2REACT_Zone_ZONE_NAME")),
				0, 0, 2, 1, 0, 0, 12, 0);
		GridBagUtil.add(this, new guiLabel("Exchange Capacity (CEC):"), 0, 1, 1, 1, 6, 12, 0, 6);
		GridBagUtil.add(this, d_cec, 1, 1, 1, 1, 6, 0, 0, 12);
		GridBagUtil.addGlue(this);
	}

	@Override
	public void saveData() {
		d_zone.add("T2REACT_Zone_CEC", d_cec.getValue());
	}
}
