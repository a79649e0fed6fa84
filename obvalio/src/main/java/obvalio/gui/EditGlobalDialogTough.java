/*
 * Edits a TOUGH model's global settings in a field panel. The panel is loaded from a clone of the
 * document's default attributes, seeded with title, gravity and an NB taken from the EOS. When the
 * EOS is TMVOC, two lists are added for non-condensible gases and VOCs, preselected from the
 * document's global attributes. Nothing reaches the document until doModal sees OK; then the
 * fields are saved into the default attributes and the TMVOC choices go through setComponents.
 */
package obvalio.gui;

import java.awt.BorderLayout;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;

import obvalio.core.Attributes;
import obvalio.eos.IEOS;
import obvalio.eos.TMVOC;
import obvalio.eos.VOCFileManager;

import melvotra.gui.GridBagHelper;
import melvotra.gui.guiDialog;
import melvotra.gui.guiPanel;

/**
 * Dialog for the global properties of a TOUGH model and its EOS.
 */
@SuppressWarnings("serial")
public class EditGlobalDialogTough extends guiDialog {
	private ToughDoc d_doc;
	private IEOS d_eos;
	private final AttrFieldsPnl d_fields = new AttrFieldsPnl();
	/** TMVOC only: the NCGs and VOCs of the model. */
	private JList<String> d_ncgs, d_vocs;

	public EditGlobalDialogTough(JFrame parent, ToughDoc doc, IEOS eos) {
		super(parent, "Global Properties", 9);
		d_doc = doc;
		d_eos = eos;
		createContents();
	}

	private void createContents() {
		// This row is given no attribute key, only the EOS name in its label.
		d_fields.addRow("Equation of state: " + d_eos.getEOSName(), String.class);
		d_fields.addRow("Title:", String.class, "TOUGH_TITLE");
		d_fields.addRow("Gravity (m/s2):", Double.class, "TOUGH_GF");
		d_fields.addRow("Isothermal:", Boolean.class, "TOUGH_Isothermal");
		d_fields.addRow("Secondary parameters NB (6, or 8 with diffusion):", Integer.class, "TOUGH_NB");
		Attributes a = d_doc.getDefaultAttributes().clone();
		a.init("TOUGH_TITLE", "");
		a.init("TOUGH_GF", 9.81);
		// Element 3 of the EOS's getMulti array supplies the NB shown when the document has none
		// of its own.
		a.init("TOUGH_NB", d_eos.getMulti()[3]);
		d_fields.load(a);
		guiPanel p = new guiPanel();
		GridBagHelper rows = new GridBagHelper(p, true);
		rows.addFilledRow(d_fields);
		if (d_eos instanceof TMVOC) {
			Attributes g = d_doc.getGlobalAttributes();
			VOCFileManager vocs = new VOCFileManager();
			String[] names = new String[vocs.getNumVOCs()];
			for (int i = 0; i < names.length; i++)
				names[i] = vocs.getVOCEntry(i).getName();
			d_ncgs = new JList<String>(TMVOC.NCG_NAMES);
			d_ncgs.setSelectedIndices(((TMVOC) d_eos).getNCGs(g));
			d_vocs = new JList<String>(names);
			// With TMVOC_VOCs undefined, an empty array is used, so no VOC starts selected.
			List<String> chosen = Arrays.asList(g.isDefined("TMVOC_VOCs") ? (String[]) g.get("TMVOC_VOCs") : new String[0]);
			// VOCs are matched by name, so their order in the global need not follow the file's
			// order, and stored names missing from the file are dropped.
			for (int i = 0; i < names.length; i++)
				if (chosen.contains(names[i]))
					d_vocs.addSelectionInterval(i, i);
			rows.addRow("Non-condensible gases:", new JScrollPane(d_ncgs), "VOCs:", new JScrollPane(d_vocs));
		}
		getDialogPane().add(p, BorderLayout.CENTER);
	}

	/** After OK the values go into the document's default attributes (TMVOC's choices into the globals). */
	@Override
	public int doModal() {
		int r = super.doModal();
		if (r == 1) {
			d_fields.save(d_doc.getDefaultAttributes());
			// d_ncgs is set only in the TMVOC branch of createContents, so the cast to TMVOC holds
			// here.
			if (d_ncgs != null)
				((TMVOC) d_eos).setComponents(d_doc, d_ncgs.getSelectedIndices(),
						d_vocs.getSelectedValuesList().toArray(new String[0]));
			d_doc.setModified();
		}
		return r;
	}
}
