package obvalio.gui;

import java.awt.Component;
import java.util.List;

import javax.swing.JFrame;

import obvalio.core.Attributes;
import obvalio.model.Layer;
import obvalio.value.ValueConst;

import melvotra.gui.IEditor;
import melvotra.gui.guiDialog;

/**
 * Editor for the layers of a TOUGH model: a row per layer, top layer first, with its name, bottom
 * elevation and cell height. The data is a run of the model's layers, bottom first; commit returns
 * the layers that replace that run (rows may be added or removed).
 */
public class LayerEditorTough implements IEditor<Attributes[]> {
	private JFrame d_frame;
	private Attributes[] d_data;
	private ToughDoc d_doc;
	private final TablePnl d_table = new TablePnl(new String[] {"Name", "Bottom", "Dz"},
			new Class<?>[] {String.class, Double.class, Double.class}, 1) {
		@Override
		public boolean validateData(boolean showErrors, boolean commit) {
			if (!super.validateData(showErrors, commit))
				return false;
			String msg = checkRows();
			if (msg != null && showErrors)
				guiDialog.showInvalidEntryMessage(d_frame, msg);
			return msg == null;
		}
	};

	public LayerEditorTough(JFrame frame, Attributes[] data, ToughDoc doc) {
		d_frame = frame;
		d_data = data;
		d_doc = doc;
		if (data != null)
			init(data);
	}

	@Override
	public void init(Attributes[] data) {
		d_data = data;
		for (int i = data.length - 1; i >= 0; i--)
			d_table.addRow(data[i], data[i].getString("Name"), data[i].getValue("Bottom").getValue(),
					data[i].getDouble("Dz"));
	}

	/** The bottoms fall from row to row, between the layers around the edited run. */
	private String checkRows() {
		List<Layer> layers = d_doc.getModelMgr().getLayers();
		int lo = d_data.length == 0 ? 0 : layers.indexOf(new Layer(d_data[0]));
		int hi = lo + d_data.length;
		double above = hi < layers.size() ? bottom(layers.get(hi).getAttributes())
				: d_doc.getModelMgr().getTop().getValue();
		double below = lo > 0 ? bottom(layers.get(lo - 1).getAttributes()) : Double.NEGATIVE_INFINITY;
		for (int r = 0; r < d_table.getRowCount(); r++) {
			double b = (Double) d_table.getValue(r, 1);
			if (!(b < above) || (r == d_table.getRowCount() - 1 && !(b > below)))
				return "Each layer's bottom must be below the bottom of the layer above (or the model top).";
			if (!((Double) d_table.getValue(r, 2) > 0))
				return "Dz must be greater than 0.";
			above = b;
		}
		return null;
	}

	private static double bottom(Attributes layer) {
		return layer.getValue("Bottom").getValue();
	}

	@Override
	public Attributes[] commit(Attributes[] data) {
		return build(false);
	}

	@Override
	public Attributes[] preview(Attributes[] data) {
		return build(true);
	}

	/** The layers of the rows, bottom first; a row's own layer is changed unless copy is set. */
	private Attributes[] build(boolean copy) {
		int n = d_table.getRowCount();
		Attributes[] res = new Attributes[n];
		for (int r = 0; r < n; r++) {
			Attributes a = (Attributes) d_table.getTag(r);
			a = a == null ? new Attributes(d_doc.getDefaultAttributes()) : copy ? a.clone() : a;
			a.add("Name", (String) d_table.getValue(r, 0));
			a.add("Bottom", new ValueConst((Double) d_table.getValue(r, 1)));
			a.add("Dz", (Double) d_table.getValue(r, 2));
			res[n - 1 - r] = a;
		}
		return res;
	}

	@Override
	public Component getEditorPanel() {
		return d_table;
	}
}
