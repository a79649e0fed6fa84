/*
 * Builds one form row per zone type except type 5, each holding that type's zone chooser. Init and
 * commit pass the same array of edited items to every chooser, so the choices made here are
 * written to every item in the array.
 */
package obvalio.gui.react;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import obvalio.core.Attributes;
import obvalio.eos.react.T2React;
import obvalio.eos.react.Zone;

import melvotra.gui.GridBagUtil;
import melvotra.gui.IEditor;
import melvotra.gui.guiLabel;
import melvotra.gui.guiPanel;

public class ZoneSelectPanel extends guiPanel implements IEditor<Attributes[]>{
	private T2React d_react;
	/**
	 * Indexed by zone type 0 to 7, the same numbering that Zone.getZoneName and each chooser use.
	 */
	private IEditor<Attributes[]>[] d_zones;
	
	public ZoneSelectPanel(T2React react) {
		 d_react = react;
		 d_zones = new ZoneSelector[8];
		 
		for (int i=0; i<8; i++) {
			d_zones[i] = new ZoneSelector(d_react, i);
		}
		  
		// yc counts only the rows actually laid out, so skipping type 5 leaves no gap in the grid.
		int yc = 0;
		this.setLayout(new GridBagLayout());
		
		
		for(int i=0; i<8; i++) {
			// zone type 5 (surface adsorption) is not shown
			if(i != 5) {
				GridBagUtil.add(this, new guiLabel(Zone.getZoneName(i) + ":"), 0, yc, 1, 1, 0, 0,
						6, 12, 0, 0.0, 0.0,
						GridBagConstraints.WEST);
				GridBagUtil.add(this, d_zones[i].getEditorPanel(), 1, yc, 1, 1, 0, 0,
						5, 0);
				yc++;
			}
		}
	}
	
	@Override
	public Attributes[] commit(Attributes[] data) {
		// The type 5 chooser still takes part: init sets it to the items' shared value or to no
		// selection, so its commit either writes that same value back or writes nothing.
		for (int i=0; i<d_zones.length; i++) {
			d_zones[i].commit(data);
		}
		return data;
	}

	@Override
	public guiPanel getEditorPanel() {
		return this;
	}

	@Override
	public void init(Attributes[] data) {
		for (int i=0; i<8; i++) {
			d_zones[i].init(data);
		}
	}

	@Override
	public Attributes[] preview(Attributes[] data) {
		throw new UnsupportedOperationException();
	}

}
