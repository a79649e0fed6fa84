/*
 * Builds one tab per factory key, in the factory's order, and titles each tab with the key's text
 * including its padding spaces. Each tab's panel is kept in that same order. saveData then saves
 * every panel without validating them first.
 */
package obvalio.gui.react;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;

import obvalio.gui.SavePanel;

import melvotra.gui.guiDialog;

/**
 * Dialog with one tab per solution parameter panel of the factory.
 */
@SuppressWarnings("serial")
public class SolnParamDlg extends guiDialog {
	private SolnParamPanelFactory d_factory;
	private final List<SavePanel> d_panels = new ArrayList<>();

	public SolnParamDlg(JFrame parent, SolnParamPanelFactory factory) {
		super(parent, "Solution Parameters", 9);
		d_factory = factory;
		createContents();
	}

	private void createContents() {
		JTabbedPane tabs = new JTabbedPane();
		for (Object key : d_factory.getOptions()) {
			SavePanel p = d_factory.create(key);
			d_panels.add(p);
			tabs.addTab(key.toString(), p);
		}
		getDialogPane().add(tabs, BorderLayout.CENTER);
	}

	public void saveData() {
		for (SavePanel p : d_panels)
			p.saveData();
	}
}
