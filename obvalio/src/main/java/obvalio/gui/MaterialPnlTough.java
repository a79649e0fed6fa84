package obvalio.gui;

import java.util.List;

import obvalio.core.Attributes;

import melvotra.gui.GridBagHelper;
import melvotra.gui.TitleSeparator;
import melvotra.gui.guiComboBox;
import melvotra.gui.guiPanel;

/**
 * Panel choosing the material of a list of region attributes.
 */
@SuppressWarnings("serial")
public class MaterialPnlTough extends guiPanel {
	private final List<Attributes> d_mats;
	private final guiComboBox<String> d_combo = new guiComboBox<String>();
	private int d_loaded = -1;

	/** titled: the panel starts with a "Material" title. */
	public MaterialPnlTough(ToughDoc doc, boolean titled) {
		d_mats = doc.getMaterials();
		for (Attributes mat : d_mats)
			d_combo.addItem(mat.getString("TOUGH_MATNAME"));
		GridBagHelper gbh = new GridBagHelper(this);
		if (titled)
			gbh.addFilledRow(new TitleSeparator("Material"));
		gbh.addRow("Material:", d_combo, 1.0);
	}

	/** Shows the material the sets share, none if they differ. */
	public void load(List attrs) {
		Object mat = ((Attributes) attrs.get(0)).get("Material");
		for (Object a : attrs)
			if (((Attributes) a).get("Material") != mat)
				mat = null;
		d_loaded = d_mats.indexOf(mat);
		d_combo.setSelectedIndex(d_loaded);
	}

	/** Sets the chosen material on the sets when the choice was changed. */
	public void save(List<Attributes> attrs) {
		int i = d_combo.getSelectedIndex();
		if (i >= 0 && i != d_loaded)
			for (Attributes a : attrs)
				a.add("Material", d_mats.get(i));
	}
}
