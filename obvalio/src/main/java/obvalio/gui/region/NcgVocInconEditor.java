package obvalio.gui.region;

import java.util.List;

import obvalio.core.Attributes;

import melvotra.gui.GridBagHelper;
import melvotra.gui.ValueField;

/**
 * Editor of the initial mole fraction of one NCG or VOC, stored under its key.
 */
public class NcgVocInconEditor {
	private final String d_key;
	private final String d_name;
	private List<Integer> d_disabledVarFormats;
	private final ValueField<Double> d_field = new ValueField<Double>(Double::valueOf, String::valueOf);

	public NcgVocInconEditor(String key, String name) {
		d_key = key;
		d_name = name;
	}

	public void setDisabledVarFormats(List<Integer> formats) {
		d_disabledVarFormats = formats;
	}

	/** True if the set's variable format holds another variable under the key. */
	private boolean isDisabled(Attributes attrs) {
		int format = attrs.isDefined("TOUGH_VarFormat") ? attrs.getInt("TOUGH_VarFormat") : 0;
		return d_disabledVarFormats != null && d_disabledVarFormats.contains(format);
	}

	/** Shows the fraction of the set in a row of the helper. */
	void init(Attributes attrs, GridBagHelper gbh) {
		d_field.setValue(attrs.isDefined(d_key) ? attrs.getDouble(d_key) : 0.0);
		d_field.setEnabled(!isDisabled(attrs));
		gbh.addRow(d_name + ":", d_field, 1.0);
	}

	/** Sets the fraction on the set when it was changed. */
	void save(Attributes attrs) {
		if (d_field.isModified() && !isDisabled(attrs))
			attrs.add(d_key, d_field.getValue());
	}
}
