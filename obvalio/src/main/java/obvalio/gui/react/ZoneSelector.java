/*
 * Edits which zone of one type is assigned to a group of items, through a combo box whose first
 * entry stands for no zone. Init shows the zone the items share, or shows a blank box and a
 * "(multiple)" label when they differ. Commit writes the choice to every item, but only when the
 * user has picked something.
 */
package obvalio.gui.react;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.List;

import javax.swing.Box;

import obvalio.core.Attributes;
import obvalio.eos.react.T2React;
import obvalio.eos.react.Zone;

import melvotra.gui.GridBagUtil;
import melvotra.gui.IEditor;
import melvotra.gui.guiComboBox;
import melvotra.gui.guiLabel;
import melvotra.gui.guiPanel;

public class ZoneSelector extends guiPanel implements IEditor<Attributes[]> {
	private int d_type;
	private T2React d_react;
	private guiComboBox d_options;
	private guiLabel d_multiLab;
	
	public ZoneSelector(T2React react, int type) {
		d_type = type;
		d_react = react;
		d_options = new guiComboBox();
		d_options.setRenderer(new ZoneCellRenderer(d_react));
		// Index 0 is always the null attribute, so the real zones start at index 1, and commit
		// tells "no zone" apart from a real zone by index.
		d_options.addItem(d_react.getNullAttr());
		List<Attributes> zones = d_react.getZones(type);
		for (int i=0; i<zones.size(); i++) {
			d_options.addItem(zones.get(i));
		}
		Dimension d = new Dimension();
		d.height = d_options.getPreferredSize().height;
		// The box is at least 100 pixels wide, so a list of short or empty names stays usable.
		d.width = Math.max(d_options.getPreferredSize().width, 100);
		d_options.setPreferredSize(d);
		
		d_multiLab = new guiLabel("(multiple)");
		
		// reserves the label's space so the layout doesn't shift when it is hidden
		Component spacer = Box.createRigidArea(d_multiLab.getPreferredSize());
		
		this.setLayout(new GridBagLayout());
		GridBagUtil.add(this, d_options, 0, 0, 1, 1, 0, 0, 
				0, 6, GridBagConstraints.HORIZONTAL, 1.0, 0.0);
		GridBagUtil.add(this, spacer, 1, 0, 1, 1, 0, 0, 0, 0, 0, 0.0, 0.0);
		// The label shares its cell with the spacer, so the cell keeps the label's size whether or
		// not the label is visible.
		GridBagUtil.add(this, d_multiLab, 1, 0, 1, 1, 0, 0, 0, 0, 0, 0.0, 0.0, GridBagConstraints.WEST);
	}
	
	@Override
	public void init(Attributes[] data) {
		Attributes common = getCommonZone(data);
		if(common!=null) {
			d_options.setSelectedItem(common);
			d_multiLab.setVisible(false);
		}
		else {
			// Index -1 clears the box, and commit treats that as leaving each item's zone
			// unchanged.
			d_options.setSelectedIndex(-1);
			d_multiLab.setVisible(true);
		}
	}
	
	/**
	 * Expects a non-empty array. Returns the zone for this type if every item has an equal one.
	 * For example, if two items hold zone A and one holds zone B, it returns null.
	 */
	private Attributes getCommonZone(Attributes[] data) {
		Attributes common = (Attributes)data[0].get(Zone.constForZone(d_type));
		for(int i=0; i<data.length; i++) {
			Attributes test = (Attributes)data[i].get(Zone.constForZone(d_type));
			if(!common.equals(test)) {
				return null;
			}
		}
		return common;
	}
	
	@Override
	public Attributes[] commit(Attributes[] data) {
		// If nothing is selected, as after init found differing zones, every item keeps its own
		// zone.
		if(d_options.getSelectedIndex() != -1) {
			if(d_options.getSelectedIndex() == 0)
				for(int i=0;i<data.length;i++)
					data[i].add(Zone.constForZone(d_type),d_react.getNullAttr());
			else if(d_options.getSelectedIndex() > 0) {
				Attributes z = (Attributes)d_options.getSelectedItem();
				for(int i=0;i<data.length;i++)
					data[i].add(Zone.constForZone(d_type),z);
			}
		}
		return data;
	}

	@Override
	public guiPanel getEditorPanel() {
		return this;
	}

	@Override
	public Attributes[] preview(Attributes[] data) {
		throw new UnsupportedOperationException();
	}

}
