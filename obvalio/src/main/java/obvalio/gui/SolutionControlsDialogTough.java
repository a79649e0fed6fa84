/*
 * Edits a TOUGH model's solution controls, all kept in the document's default attribute set. Each
 * setting gets a text field tagged with its expected value class, and a single MOP field packs the
 * TOUGH_MOP1 to TOUGH_MOP24 options one character per position. validateData checks the required
 * keys, the MOP pattern and that every field parses as its class. Only when the modal dialog
 * returns 1 does doModal write the values back, removing keys whose fields are empty. addField,
 * check and save work on any field map passed to them.
 */
package obvalio.gui;

import java.awt.Component;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JFrame;

import obvalio.core.Attributes;

import melvotra.gui.GridBagHelper;
import melvotra.gui.TitleSeparator;
import melvotra.gui.guiDialog;
import melvotra.gui.guiPanel;
import melvotra.gui.guiTextField;

/**
 * Dialog for the solution controls of a TOUGH model.
 */
@SuppressWarnings("serial")
public class SolutionControlsDialogTough extends guiDialog {
	private static final String[] REQUIRED = { "TOUGH_TSTART", "TOUGH_TIMAX", "TOUGH_MCYC" };

	private ToughDoc d_doc;
	/**
	 * Insertion order matches the display order, so check reports and focuses the first bad field
	 * on screen.
	 */
	private final Map<String, guiTextField> d_fields = new LinkedHashMap<String, guiTextField>();
	private guiTextField d_mop;

	public SolutionControlsDialogTough(JFrame parent, ToughDoc doc) {
		super(parent, "Solution Controls", 9);
		d_doc = doc;
		createContents();
	}

	private void createContents() {
		Attributes a = d_doc.getDefaultAttributes();
		guiPanel panel = new guiPanel();
		GridBagHelper h = new GridBagHelper(panel, true);
		h.addFilledRow(new TitleSeparator("Time Stepping"));
		addField(h, d_fields, a, "Start time (s):", "TOUGH_TSTART", Double.class);
		addField(h, d_fields, a, "End time (s, 0 = none):", "TOUGH_TIMAX", Double.class);
		addField(h, d_fields, a, "Initial time step (s):", "TOUGH_DELTEN", Double.class);
		addField(h, d_fields, a, "Maximum time step (s):", "TOUGH_DELTMX", Double.class);
		addField(h, d_fields, a, "Maximum time steps (9999 = no limit):", "TOUGH_MCYC", Integer.class);
		addField(h, d_fields, a, "Maximum CPU time (s):", "TOUGH_MSEC", Integer.class);
		addField(h, d_fields, a, "Time step reduction factor:", "TOUGH_REDLT", Double.class);
		h.addFilledRow(new TitleSeparator("Convergence"));
		addField(h, d_fields, a, "Maximum Newton iterations:", "TOUGH_NOITE", Integer.class);
		addField(h, d_fields, a, "Relative convergence criterion:", "TOUGH_RE1", Double.class);
		addField(h, d_fields, a, "Absolute convergence criterion:", "TOUGH_RE2", Double.class);
		addField(h, d_fields, a, "Upstream weighting factor:", "TOUGH_WUP", Double.class);
		addField(h, d_fields, a, "Newton weighting factor:", "TOUGH_WNR", Double.class);
		addField(h, d_fields, a, "Derivative increment factor:", "TOUGH_DFAC", Double.class);
		addField(h, d_fields, a, "Mesh scale factor:", "TOUGH_SCALE", Double.class);
		addField(h, d_fields, a, "Diffusion temperature exponent:", "TOUGH_TEXP", Double.class);
		addField(h, d_fields, a, "Vapor diffusion enhancement:", "TOUGH_BE", Double.class);
		StringBuilder mop = new StringBuilder();
		// Each defined option adds its integer's text and each unset one adds a blank, so position
		// i sits at index i-1.
		for (int i = 1; i <= 24; i++)
			mop.append(a.isDefined("TOUGH_MOP" + i) ? a.getInt("TOUGH_MOP" + i).toString() : " ");
		d_mop = new guiTextField();
		d_mop.setColumns(24);
		// Trailing blanks are trimmed, so a model with no options set shows an empty field; inner
		// blanks stay to keep positions.
		d_mop.setText(mop.toString().replaceAll("\\s+$", ""));
		h.addRow("Options MOP(1-24):", d_mop);
		h.addFilledRow(new TitleSeparator("Linear Solver"));
		addField(h, d_fields, a, "Solver (MATSLV 1-6):", "TOUGH_MATSLV", Integer.class);
		addField(h, d_fields, a, "Preconditioner (ZPROCS):", "TOUGH_ZPROCS", String.class);
		addField(h, d_fields, a, "Ordering (OPROCS):", "TOUGH_OPROCS", String.class);
		addField(h, d_fields, a, "Maximum solver iterations fraction:", "TOUGH_RITMAX", Double.class);
		addField(h, d_fields, a, "Solver convergence criterion:", "TOUGH_CLOSUR", Double.class);
		h.finalizeRows();
		getDialogPane().add(panel);
	}

	@Override
	public boolean validateData(boolean showErrors, boolean commit) {
		// Needed because parse treats empty text as null, so check alone would let these fields
		// stay blank.
		for (String key : REQUIRED)
			if (d_fields.get(key).getText().trim().isEmpty()) {
				if (showErrors)
					showInvalidEntryMessage(this, "Start time, end time and maximum time steps are required.");
				return false;
			}
		// Only digits and spaces, at most 24, so each character maps to one option and converts
		// with charAt - '0'.
		if (!d_mop.getText().matches("[0-9 ]{0,24}")) {
			if (showErrors)
				showInvalidEntryMessage(this, "MOP takes up to 24 digits or blanks.");
			return false;
		}
		// Field parsing is checked only after the base validation passes.
		return super.validateData(showErrors, commit) && check(this, d_fields, showErrors);
	}

	@Override
	public int doModal() {
		int rc = super.doModal();
		// Any result other than 1 leaves the attributes untouched.
		if (rc == 1) {
			Attributes a = d_doc.getDefaultAttributes();
			save(a, d_fields);
			String mop = d_mop.getText();
			// A blank or a position past the end removes its key. For example, "1 3" sets MOP1=1,
			// removes MOP2, sets MOP3=3 and removes MOP4 to MOP24.
			for (int i = 1; i <= 24; i++)
				if (i <= mop.length() && mop.charAt(i - 1) != ' ')
					a.add("TOUGH_MOP" + i, mop.charAt(i - 1) - '0');
				else
					a.remove("TOUGH_MOP" + i);
		}
		return rc;
	}

	/** A labelled field showing the key's value of a (blank when not set). */
	static void addField(GridBagHelper h, Map<String, guiTextField> fields, Attributes a, String label, String key,
			Class<?> type) {
		guiTextField f = new guiTextField();
		f.setColumns(12);
		f.setText(a.isDefined(key) ? a.get(key).toString() : "");
		// The value class is stored on the field under Class.class for parse to read back.
		f.putClientProperty(Class.class, type);
		fields.put(key, f);
		h.addRow(label, f);
	}

	private static Serializable parse(guiTextField f) {
		String s = f.getText().trim();
		Object type = f.getClientProperty(Class.class);
		// Empty text gives null. Integer and Double fields parse and may throw
		// NumberFormatException, and any other class keeps the trimmed string.
		return s.isEmpty() ? null : type == Integer.class ? Integer.valueOf(s) : type == Double.class ? Double.valueOf(s) : s;
	}

	/** True if every field holds a value of its type. */
	static boolean check(Component parent, Map<String, guiTextField> fields, boolean showErrors) {
		for (guiTextField f : fields.values())
			try {
				parse(f);
			} catch (NumberFormatException e) {
				if (showErrors)
					showInvalidEntryMessage(parent, "Not a valid number: " + f.getText());
				// Focus moves to the bad field even when no message is shown.
				f.requestFocusInWindow();
				return false;
			}
		return true;
	}

	/** Stores the fields in a; an empty field removes its key (the simulator's default applies). */
	static void save(Attributes a, Map<String, guiTextField> fields) {
		for (Map.Entry<String, guiTextField> e : fields.entrySet()) {
			Serializable v = parse(e.getValue());
			if (v == null)
				a.remove(e.getKey());
			else
				a.add(e.getKey(), v);
		}
	}
}
