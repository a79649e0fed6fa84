/*
 * Lets the user choose whether a TOUGHREACT run restarts, and load the text of its two restart
 * files into memory. createContents reads the restart flag and both stored texts from the model's
 * global attributes. Each Load button reads a chosen file into its own slot and ticks the restart
 * box. saveData writes the flag and both texts back under the same keys. Nothing reaches the
 * globals until saveData is called.
 */
package obvalio.gui.react;

import java.awt.GridBagLayout;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;

import obvalio.core.Attributes;
import obvalio.eos.IEOS;
import obvalio.eos.react.T2React;

import melvotra.gui.GridBagUtil;
import melvotra.gui.guiCheckBox;
import melvotra.gui.guiDialog;
import melvotra.gui.guiFileChooser;
import melvotra.gui.guiLabel;

/**
 * Dialog for the SAVE and savechem files a TOUGHREACT run restarts from.
 */
@SuppressWarnings("serial")
public class RestartOptsDlg extends guiDialog {
	private IEOS d_eos;
	private guiCheckBox d_restart;
	/**
	 * Slot 0 holds the SAVE text and slot 1 the savechem text, in the same order as KEYS, d_status
	 * and the row labels; null or empty counts as not loaded.
	 */
	private final String[] d_data = new String[2];
	private final guiLabel[] d_status = new guiLabel[2];
	private static final String[] KEYS = { "T2REACT_ReactConstants_INCON_Data", "T2REACT_ReactConstants_INCHEM_Data" };

	public RestartOptsDlg(JFrame parent, IEOS eos) {
		super(parent, "Restart Options", 9);
		d_eos = eos;
		createContents();
	}

	private void createContents() {
		Attributes g = d_eos.getT2React().getGlobals();
		getDialogPane().setLayout(new GridBagLayout());
		d_restart = new guiCheckBox("Restart from SAVE and savechem files");
		d_restart.setSelected(g.getInt("T2REACT_ReactConstants_Restart") != 0);
		GridBagUtil.add(getDialogPane(), d_restart, 0, 0, 3, 1, 12, 12, 5, 12);
		String[] names = { "SAVE (written as INCON):", "savechem (written as inchem):" };
		for (int i = 0; i < 2; i++) {
			// The listener lambda needs an effectively final copy of the loop index.
			final int idx = i;
			d_data[i] = g.getString(KEYS[i]);
			d_status[i] = new guiLabel();
			JButton load = new JButton("Load...");
			load.addActionListener(e -> load(idx));
			GridBagUtil.add(getDialogPane(), new guiLabel(names[i]), 0, i + 1, 1, 1, 0, 12, 5, 6);
			GridBagUtil.add(getDialogPane(), d_status[i], 1, i + 1, 1, 1, 0, 0, 5, 6);
			GridBagUtil.add(getDialogPane(), load, 2, i + 1, 1, 1, 0, 0, 5, 12);
			// Runs after d_status[i] exists, so the label starts as loaded or not loaded from the
			// stored text.
			updateStatus(i);
		}
	}

	private void updateStatus(int i) {
		d_status[i].setText(d_data[i] == null || d_data[i].isEmpty() ? "<not loaded>" : "loaded");
	}

	private void load(int i) {
		guiFileChooser chooser = new guiFileChooser();
		if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
			return;
		File f = chooser.getSelectedFile();
		// A null result means the file could not be read, and the slot, label and checkbox are
		// left as they were.
		String text = T2React.readFileToString(f, null);
		if (text == null) {
			showMessageBox("Unable to load " + f.getName());
			return;
		}
		d_data[i] = text;
		d_restart.setSelected(true);
		updateStatus(i);
	}

	public void saveData() {
		Attributes g = d_eos.getT2React().getGlobals();
		g.add("T2REACT_ReactConstants_Restart", d_restart.isSelected() ? 1 : 0);
		for (int i = 0; i < 2; i++)
			g.add(KEYS[i], d_data[i]);
	}
}
