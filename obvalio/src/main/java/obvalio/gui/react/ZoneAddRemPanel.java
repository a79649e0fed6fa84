/*
 * Lists the zones of one type and lets the user add named zones and remove selected ones; both
 * kinds of change touch only the list model. saveData then reconciles the model with that list.
 * removeMapEntry is called for removed zones, and new zones get one map entry per chemical
 * component of the matching type. The type's zone list is then replaced by the list's contents in
 * list order.
 */
package obvalio.gui.react;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import obvalio.core.Attributes;
import obvalio.eos.react.T2React;
import obvalio.eos.react.Zone;
import obvalio.gui.SavePanel;

import melvotra.gui.GridBagUtil;
import melvotra.gui.guiLabel;

/**
 * Adds and removes the zones of one zone type.
 */
@SuppressWarnings("serial")
public class ZoneAddRemPanel extends SavePanel {
	private final T2React d_react;
	private final int d_type;
	private final DefaultListModel<Attributes> d_zones = new DefaultListModel<Attributes>();
	private final JList<Attributes> d_list = new JList<Attributes>(d_zones);
	private final JTextField d_name = new JTextField(16);

	public ZoneAddRemPanel(T2React react, int type) {
		setLayout(new GridBagLayout());
		d_react = react;
		d_type = type;
		for (Attributes z : react.getZones(type))
			d_zones.addElement(z);
		d_list.setCellRenderer(new ZoneCellRenderer(react));
		JButton add = new JButton("Add");
		add.addActionListener(e -> addZone());
		JButton remove = new JButton("Remove");
		remove.addActionListener(e -> {
			for (Attributes z : d_list.getSelectedValuesList())
				d_zones.removeElement(z);
		});
		GridBagUtil.add(this, new HeaderLabel(" " + Zone.getZoneName(type) + " Zones"), 0, 0, 3, 1, 0, 0, 12, 0);
		GridBagUtil.add(this, new JScrollPane(d_list), 0, 1, 3, 1, 6, 12, 0, 12, GridBagConstraints.BOTH, 1, 1);
		GridBagUtil.add(this, new guiLabel("Name:"), 0, 2, 1, 1, 6, 12, 0, 6);
		GridBagUtil.add(this, d_name, 1, 2, 1, 1, 6, 0, 0, 6, GridBagConstraints.HORIZONTAL, 1, 0);
		GridBagUtil.add(this, add, 2, 2, 1, 1, 6, 0, 0, 12);
		GridBagUtil.add(this, remove, 2, 3, 1, 1, 6, 0, 12, 12);
	}

	private void addZone() {
		String name = d_name.getText().trim();
		boolean taken = false;
		// Names are compared trimmed and case-sensitively against every zone in the list,
		// including ones added since the last save; with "Z1" listed, " Z1 " is rejected.
		for (int i = 0; i < d_zones.size(); i++)
			taken |= name.equals(d_zones.get(i).getString("T2REACT_Zone_ZONE_NAME"));
		if (name.isEmpty() || taken) {
			JOptionPane.showMessageDialog(this, name.isEmpty() ? "Enter a zone name." : "A zone named " + name + " exists.",
					"Add Zone", JOptionPane.ERROR_MESSAGE);
			return;
		}
		d_zones.addElement(Zone.create(d_type, name));
		d_name.setText("");
	}

	/** The zones left in the list become the type's zones; a new one gets an entry for each of its components. */
	@Override
	public void saveData() {
		List<Attributes> zones = d_react.getZones(d_type);
		List<Attributes> kept = Collections.list(d_zones.elements());
		int compType = Zone.compTypeFor(d_type);
		// A negative component type means the zone type has no components, so no map entries are
		// added or removed.
		List<Attributes> comps = compType < 0 ? new ArrayList<Attributes>() : d_react.getChemComps(compType);
		// Membership uses Attributes.equals, and zones that stay in the list keep their existing
		// map entries untouched.
		for (Attributes z : zones)
			if (!kept.contains(z))
				for (Attributes cc : comps)
					d_react.removeMapEntry(z, cc);
		for (Attributes z : kept)
			if (!zones.contains(z))
				for (Attributes cc : comps)
					d_react.setMapEntry(z, cc, Zone.createMapEntry(d_type, cc));
		// Clearing and refilling the same list object returned by getZones gives it the panel's
		// order.
		zones.clear();
		zones.addAll(kept);
	}
}
