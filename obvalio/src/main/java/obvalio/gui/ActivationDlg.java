/*
 * Shows a licence-server field and a licence-folder field, both filled from the application's
 * preferences, plus a status label that holds the licence manager's description. On validation,
 * the trimmed field texts are written back into the preferences before the manager is asked to
 * start from them, so the preferences change even when the start fails. The status label is then
 * refreshed and the dialog re-packed.
 */
package obvalio.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JFrame;

import melvotra.gui.GridBagUtil;
import melvotra.gui.guiDialog;
import melvotra.gui.guiLabel;
import melvotra.gui.guiPanel;
import melvotra.gui.guiTextField;
import melvotra.util.TeciProps;

/**
 * Dialog activating a licence through the licence manager.
 */
@SuppressWarnings("serial")
public class ActivationDlg extends guiDialog {
	/**
	 * The licence manager whose description fills the status label, both when the dialog is built
	 * and after each start attempt.
	 */
	private ObvaLioLM d_lm;
	private guiTextField d_server;
	private guiTextField d_dir;
	private guiLabel d_status;

	public ActivationDlg(JFrame parent, ObvaLioLM lm) {
		super(parent, "Activate ObvaLio", 9);
		d_lm = lm;
		createContents();
	}

	/** The licence server (host:port) or, with no server, the folder of the licence files; the status says why it failed. */
	private void createContents() {
		TeciProps prefs = ObvaLio.getApp().getPrefs();
		d_server = new guiTextField();
		d_server.setColumns(30);
		d_server.setText(prefs.getString(PetraPrefs.LICENSE_SERVER));
		d_dir = new guiTextField();
		d_dir.setColumns(30);
		d_dir.setText(prefs.getString(PetraPrefs.LICENSE_DIR));
		// Before any attempt, the status shows whatever state the manager already reports.
		d_status = new guiLabel(html(d_lm.getDescription()));

		guiPanel pnl = getDialogPane();
		pnl.setLayout(new GridBagLayout());
		GridBagUtil.add(pnl, new guiLabel(html("ObvaLio needs a license. Enter the license server, or leave it empty to use the license files in the folder.")),
				0, 0, 2, 1, 12, 12, 6, 12);
		GridBagUtil.add(pnl, new guiLabel("License server (host:port):"), 0, 1, 1, 1, 6, 12, 0, 6);
		// The text fields get horizontal fill, so they take the width that the labels leave.
		GridBagUtil.add(pnl, d_server, 1, 1, 1, 1, 6, 0, 0, 12, GridBagConstraints.HORIZONTAL, 1.0, 0.0);
		GridBagUtil.add(pnl, new guiLabel("License folder:"), 0, 2, 1, 1, 6, 12, 0, 6);
		GridBagUtil.add(pnl, d_dir, 1, 2, 1, 1, 6, 0, 0, 12, GridBagConstraints.HORIZONTAL, 1.0, 0.0);
		GridBagUtil.add(pnl, d_status, 0, 3, 2, 1, 12, 12, 12, 12);
	}

	/** OK stores the settings and asks the manager; the dialog stays open while it refuses. */
	public boolean validateData(boolean showErrors, boolean commit) {
		// When the base validation fails, nothing is stored and the manager is not asked.
		if (!super.validateData(showErrors, commit))
			return false;
		TeciProps prefs = ObvaLio.getApp().getPrefs();
		// Values are stored trimmed, so a server entry of only spaces is saved as an empty string,
		// which is what the intro text asks for to use the folder.
		prefs.set(PetraPrefs.LICENSE_SERVER, d_server.getText().trim());
		prefs.set(PetraPrefs.LICENSE_DIR, d_dir.getText().trim());
		boolean ok = d_lm.startFromPrefs(prefs, PetraPrefs.LICENSE_DIR, PetraPrefs.LICENSE_SERVER);
		d_status.setText(html(d_lm.getDescription()));
		// Re-packs so the new status text, which may be longer, fits.
		pack();
		return ok;
	}

	private static String html(String s) {
		// The ampersand is escaped before the angle bracket so that the produced "&lt;" is not
		// escaped again, e.g. "a<b&c" becomes "a&lt;b&amp;c". The fixed body width makes Swing
		// wrap long messages.
		return "<html><body style='width:360px'>" + s.replace("&", "&amp;").replace("<", "&lt;") + "</body></html>";
	}
}
