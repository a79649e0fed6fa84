/*
 * Edits a TOUGH document's materials on working copies. Three index-aligned lists (the document's
 * original or null, its working clone, and the name shown in the list) describe each row. Choosing
 * another row or pressing New first stores the shown fields into the current copy, and an invalid
 * field keeps the current row. validateData also requires names of 1 to 5 characters that differ
 * ignoring case. Only after OK does doModal append new rows to the document and copy the other
 * rows back into the originals.
 */
package obvalio.gui;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import obvalio.core.Attributes;
import obvalio.model.Material;

import melvotra.gui.GridBagUtil;
import melvotra.gui.guiDialog;
import melvotra.gui.guiPanel;

/**
 * Dialog for the materials of a TOUGH model; defaultMat names the material shown first, or is null.
 */
@SuppressWarnings("serial")
public class EditMaterialDialogTough extends guiDialog {
	private ToughDoc d_doc;
	private String d_defaultMat;
	/** The document's material of each row (null for a new one) and the copy edited in its place. */
	private final List<Attributes> d_orig = new ArrayList<Attributes>();
	private final List<Attributes> d_work = new ArrayList<Attributes>();
	private final DefaultListModel<String> d_names = new DefaultListModel<String>();
	private final JList<String> d_list = new JList<String>(d_names);
	private final AttrFieldsPnl d_fields = new AttrFieldsPnl();
	private int d_cur = -1;

	public EditMaterialDialogTough(JFrame parent, ToughDoc doc, String defaultMat) {
		super(parent, "Materials", 9);
		d_doc = doc;
		d_defaultMat = defaultMat;
		createContents();
	}

	private void createContents() {
		// Builds the parameter keys TOUGH_RP1..TOUGH_RP7 and TOUGH_CP1..TOUGH_CP7 with 1-based
		// suffixes.
		String[] rp = new String[7], cp = new String[7];
		for (int i = 0; i < 7; i++) {
			rp[i] = "TOUGH_RP" + (i + 1);
			cp[i] = "TOUGH_CP" + (i + 1);
		}
		d_fields.addRow("Name:", String.class, "TOUGH_MATNAME");
		d_fields.addRow("Density (kg/m3):", Double.class, "TOUGH_DROK");
		d_fields.addRow("Porosity:", Double.class, "TOUGH_POR");
		d_fields.addRow("Permeability X, Y, Z (m2):", Double.class, "TOUGH_PER1", "TOUGH_PER2", "TOUGH_PER3");
		d_fields.addRow("Wet heat conductivity (W/m K):", Double.class, "TOUGH_CWET");
		d_fields.addRow("Dry heat conductivity (W/m K):", Double.class, "TOUGH_CDRY");
		d_fields.addRow("Specific heat (J/kg K):", Double.class, "TOUGH_SPHT");
		d_fields.addRow("Pore compressibility (1/Pa):", Double.class, "TOUGH_COM");
		d_fields.addRow("Pore expansivity (1/K):", Double.class, "TOUGH_EXPAN");
		d_fields.addRow("Tortuosity:", Double.class, "TOUGH_TORTX");
		d_fields.addRow("Klinkenberg b (1/Pa):", Double.class, "TOUGH_GK");
		d_fields.addRow("Rel. perm. function:", Integer.class, "TOUGH_IRP");
		d_fields.addRow("Rel. perm. parameters:", Double.class, rp);
		d_fields.addRow("Cap. pressure function:", Integer.class, "TOUGH_ICP");
		d_fields.addRow("Cap. pressure parameters:", Double.class, cp);

		// first stays 0 when defaultMat is null or matches nothing. If several materials carry
		// that name, the last match wins.
		int first = 0;
		for (Attributes m : d_doc.getMaterials()) {
			if (m.getString("TOUGH_MATNAME").equals(d_defaultMat))
				first = d_work.size();
			addRow(m, m.clone());
		}
		d_list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Skips adjusting events, a cleared selection and a reselection of the current row.
		// Resetting the selection after a failed store fires one more event with i == d_cur, and
		// that event returns at once.
		d_list.addListSelectionListener(e -> {
			int i = d_list.getSelectedIndex();
			if (e.getValueIsAdjusting() || i == d_cur || i < 0)
				return;
			if (d_cur >= 0 && !store(true)) {
				d_list.setSelectedIndex(d_cur);
				return;
			}
			d_cur = i;
			d_fields.load(d_work.get(i));
		});
		JButton add = new JButton("New");
		// Chooses the smallest free ROCKn: with ROCK1 and ROCK2 taken, n ends at 3. names() is
		// upper-cased, so a row named Rock1 also counts as taken.
		add.addActionListener(e -> {
			if (d_cur >= 0 && !store(true))
				return;
			int n = 1;
			while (names().contains("ROCK" + n))
				n++;
			addRow(null, Material.create("ROCK" + n));
			// Selecting the new last row runs the list listener, which loads the new copy into the
			// fields.
			d_list.setSelectedIndex(d_work.size() - 1);
		});
		guiPanel p = new guiPanel(new GridBagLayout());
		GridBagUtil.add(p, new JScrollPane(d_list), 0, 0, 1, 1, 8, 8, 4, 4, GridBagConstraints.BOTH, 0.3, 1);
		GridBagUtil.add(p, add, 0, 1, 1, 1, 0, 8, 8, 4);
		GridBagUtil.add(p, d_fields, 1, 0, 1, 2, 0, 4, 0, 8, GridBagConstraints.BOTH, 1, 1);
		getDialogPane().add(p, BorderLayout.CENTER);
		// d_cur is still -1 here, so the listener loads the first row without storing anything.
		if (!d_work.isEmpty())
			d_list.setSelectedIndex(first);
	}

	/**
	 * Keeps the three per-row lists the same length and order; orig is null for a material made
	 * with New.
	 */
	private void addRow(Attributes orig, Attributes work) {
		d_orig.add(orig);
		d_work.add(work);
		d_names.addElement(work.getString("TOUGH_MATNAME"));
	}

	/**
	 * Upper-casing the names makes a set smaller than the row count signal a duplicate ignoring
	 * case, as with Rock1 and ROCK1.
	 */
	private Set<String> names() {
		Set<String> s = new HashSet<String>();
		for (Attributes a : d_work)
			s.add(a.getString("TOUGH_MATNAME").toUpperCase());
		return s;
	}

	/** Puts the fields into the shown material's copy; false if one is invalid. */
	private boolean store(boolean showErrors) {
		if (!d_fields.validateData(showErrors, true))
			return false;
		d_fields.save(d_work.get(d_cur));
		// Refreshes the list label so a renamed material shows its new name at once.
		d_names.set(d_cur, d_work.get(d_cur).getString("TOUGH_MATNAME"));
		return true;
	}

	@Override
	public boolean validateData(boolean showErrors, boolean commit) {
		// Stores the shown material first, so its latest edits are the ones checked below.
		if (d_cur >= 0 && !store(showErrors))
			return false;
		String msg = null;
		for (Attributes a : d_work) {
			int len = a.getString("TOUGH_MATNAME").length();
			if (len == 0 || len > 5)
				msg = "A material name has 1 to 5 characters.";
		}
		// Uniqueness is checked only once every length is in range, so only one message is shown.
		if (msg == null && names().size() < d_work.size())
			msg = "Material names must differ.";
		if (msg != null && showErrors)
			showInvalidEntryMessage(this, msg);
		return msg == null && super.validateData(showErrors, commit);
	}

	/** After OK the edited values go into the document's materials and new ones are added. */
	@Override
	public int doModal() {
		int r = super.doModal();
		// New rows are appended in row order. Existing rows are written into the document's own
		// Attributes objects instead of replacing them.
		if (r == 1)
			for (int i = 0; i < d_work.size(); i++)
				if (d_orig.get(i) == null)
					d_doc.getMaterials().add(d_work.get(i));
				else
					Attributes.copyAttributes(d_work.get(i), d_orig.get(i));
		return r;
	}
}
