/*
 * Edits all cells held by a REPCellFactory at once. The first cell's attributes fill the material,
 * volume and print fields, and saveData writes the edited values to every cell. It then saves the
 * source/sink and initial-condition panels, marks the document modified and refreshes its views.
 * The tab order Properties, Source/Sink, Initial Conditions, Print Options fixes which tab
 * initialTab selects, 0 to 3.
 */
package obvalio.gui.grideditor;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;

import obvalio.core.Attributes;
import obvalio.eos.REPCellFactory;
import obvalio.eos.SourceSinkPanel;
import obvalio.gui.MaterialPnlTough;
import obvalio.gui.SavePanel;
import obvalio.gui.ToughDoc;
import obvalio.gui.region.InconPanel;
import obvalio.unitsystem.UnitSystem;
import obvalio.unitsystem.UnitType;
import obvalio.unitsystem.Units;

import melvotra.gui.GridBagHelper;
import melvotra.gui.ValueField;
import melvotra.gui.ValueFields;
import melvotra.gui.guiCheckBox;
import melvotra.gui.guiDialog;
import melvotra.gui.guiPanel;
import melvotra.units.UnitDouble;

/**
 * Dialog for the data of the cells the factory holds, opened on the given tab.
 */
@SuppressWarnings("serial")
public class EditCellDialogTough extends guiDialog {
	private static final String VOLX = "TOUGH_VOLX";
	private static final String PRINT = "TOUGH_PrintCell";

	private ToughDoc d_doc;
	private int d_initialTab;
	private REPCellFactory d_factory;
	private final List<SavePanel> d_panels = new ArrayList<SavePanel>();
	private MaterialPnlTough d_matPnl;
	private ValueField<UnitDouble> d_volume;
	private guiCheckBox d_print;

	public EditCellDialogTough(JFrame parent, ToughDoc doc, int initialTab, REPCellFactory factory) {
		super(parent, "Edit Cell Data", 9);
		d_doc = doc;
		d_initialTab = initialTab;
		d_factory = factory;
		createContents();
	}

	private void createContents() {
		List<Attributes> attrs = d_factory.getAttrList();
		// The factory must hold at least one attribute set; the first one supplies the displayed
		// values.
		Attributes first = attrs.get(0);
		guiPanel props = new guiPanel();
		GridBagHelper gbh = new GridBagHelper(props, true);
		d_matPnl = new MaterialPnlTough(d_doc, false);
		d_matPnl.load(attrs);
		gbh.addFilledRow(d_matPnl);
		// The volume field appears only when the factory reports no mesh cells; an unset VOLX
		// shows 0.
		if (!d_factory.hasMeshCells()) {
			d_volume = ValueFields.udFld(first.isDefined(VOLX) ? first.getDouble(VOLX) : 0.0, Units.VOLUME,
					UnitSystem.source(UnitType.VOLUME));
			gbh.addRow("Volume:", d_volume, 1.0);
		}
		gbh.finalizeRows();

		guiPanel print = new guiPanel();
		d_print = new guiCheckBox("Print time history of the cells (FOFT)");
		d_print.setSelected(first.getInt(PRINT) != 0);
		gbh = new GridBagHelper(print, true);
		gbh.addRow(d_print);
		gbh.finalizeRows();

		// d_panels order matches tab indices 1 and 2, and saveData saves them in this order.
		d_panels.add(new SourceSinkPanel(d_factory, d_doc));
		d_panels.add(new InconPanel(d_doc.getEOS(), attrs));
		JTabbedPane tabs = new JTabbedPane(JTabbedPane.TOP);
		tabs.addTab("Properties", props);
		tabs.addTab("Source/Sink", d_panels.get(0));
		tabs.addTab("Initial Conditions", d_panels.get(1));
		tabs.addTab("Print Options", print);
		tabs.setSelectedIndex(d_initialTab);
		getDialogPane().add(tabs);
	}

	public void saveData() {
		List<Attributes> attrs = d_factory.getAttrList();
		d_matPnl.save(attrs);
		// The print flag is written only when the box differs from the first cell, so differing
		// per-cell settings survive unless the user toggles it.
		boolean printChanged = d_print.isSelected() != (attrs.get(0).getInt(PRINT) != 0);
		for (Attributes a : attrs) {
			// The one volume is given to every cell.
			if (d_volume != null)
				a.add(VOLX, d_volume.getValue(), Units.VOLUME);
			if (printChanged)
				a.add(PRINT, d_print.isSelected() ? 1 : 0);
		}
		for (SavePanel p : d_panels)
			p.saveData();
		d_doc.setModified();
		d_doc.updateViews();
	}
}
