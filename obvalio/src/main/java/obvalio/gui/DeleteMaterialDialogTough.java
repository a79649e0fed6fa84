/*
 * Wraps a guiDialog listing the names of the remaining materials in a combo box, so the user can
 * pick what replaces a deleted material that is still in use. After doModal reports acceptance,
 * getMaterial maps the combo's selected index back to a Material.
 */
package obvalio.gui;

import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.JFrame;

import obvalio.model.Material;

import melvotra.gui.GridBagUtil;
import melvotra.gui.guiComboBox;
import melvotra.gui.guiDialog;
import melvotra.gui.guiLabel;
import melvotra.gui.guiPanel;

/**
 * Dialog choosing, among the remaining materials, the replacement of a material being deleted.
 */
public class DeleteMaterialDialogTough {
	private final guiDialog d_dlg;
	private final List<Material> d_mats;
	private final guiComboBox<String> d_combo = new guiComboBox<String>();

	public DeleteMaterialDialogTough(JFrame parent, ToughDoc doc, Material deleted, Set<Material> remaining) {
		d_dlg = new guiDialog(parent, "Delete Material", 9);
		// Copying the set into a list fixes one order, so combo entry i and d_mats.get(i) are
		// always the same material.
		d_mats = new ArrayList<Material>(remaining);
		for (Material m : d_mats)
			d_combo.addItem(m.getName());
		guiPanel pane = new guiPanel(new GridBagLayout());
		GridBagUtil.add(pane, new guiLabel("Material " + deleted.getName() + " is in use. Replace it with:"), 0, 0, 1, 1, 10, 10, 5, 10);
		GridBagUtil.add(pane, d_combo, 0, 1, 1, 1, 0, 10, 10, 10);
		d_dlg.getDialogPane().add(pane);
	}

	/**
	 * Shows the dialog; true when the user accepted a replacement.
	 */
	public boolean doModal() {
		// 1 is the result that the other dialogs here also treat as OK.
		return d_dlg.doModal() == 1;
	}

	public Material getMaterial() {
		return d_mats.get(d_combo.getSelectedIndex());
	}
}
