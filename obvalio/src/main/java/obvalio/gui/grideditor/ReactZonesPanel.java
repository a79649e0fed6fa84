/*
 * Adapts a ZoneSelectPanel to IEditor: init and commit hand the attribute sets straight to the
 * panel, which is also the editor's component.
 */
package obvalio.gui.grideditor;

import java.awt.Component;

import obvalio.core.Attributes;
import obvalio.eos.react.T2React;
import obvalio.gui.react.ZoneSelectPanel;

import melvotra.gui.IEditor;

/**
 * Edits the chemical zones assigned to a set of attribute sets.
 */
public class ReactZonesPanel implements IEditor<Attributes[]> {
	private final ZoneSelectPanel d_select;

	public ReactZonesPanel(T2React react) {
		d_select = new ZoneSelectPanel(react);
	}

	@Override
	public void init(Attributes[] data) {
		d_select.init(data);
	}

	@Override
	public Attributes[] commit(Attributes[] data) {
		return d_select.commit(data);
	}

	@Override
	public Attributes[] preview(Attributes[] data) {
		throw new UnsupportedOperationException("gap");
	}

	@Override
	public Component getEditorPanel() {
		return d_select;
	}
}
