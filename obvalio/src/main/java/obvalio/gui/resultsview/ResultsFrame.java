/*
 * Builds a top-level window around a ResultsView. The constructor first creates a status bar and
 * its tips, passes them into the view, then places the view between separators, with a toolbar
 * above it, the status bar below it and a menu bar on top. Menu items and toolbar buttons come
 * from the Actions object the view supplies, so both drive the same commands. The view's control
 * panel is refreshed whenever the view reports new data. One Close action, shared by the File menu
 * and the frame's close command, tears down the view and then the frame.
 */
package obvalio.gui.resultsview;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToolBar;

import obvalio.gui.ObvaLio;
import obvalio.gui.ObvaLioColors;
import obvalio.gui.guiUtil;
import obvalio.gui.modelview.IModelView;
import obvalio.results.Data3D;

import melvotra.gui.Application;
import melvotra.gui.CommandAction;
import melvotra.gui.StatusBarTips;
import melvotra.gui.Utils;
import melvotra.gui.colorscheme.ColorMgrMenu;
import melvotra.gui.guiFrame;
import melvotra.gui.guiPanel;
import melvotra.gui.guiStatusBar;
import melvotra.gui.guiStatusMessage;

/**
 * Wraps ResultsView in a frame.
 */
public class ResultsFrame extends guiFrame {
	/**
	 * Created during field initialization, before the constructor body runs, so this one instance
	 * can go into the File menu and into setCloseCommand.
	 */
	private CommandAction d_closeCmd   = new Close();
	private ControlPanel  d_controlPanel;
	private guiStatusBar  d_statusBar;
	/**
	 * Assigned in the constructor before createToolBar and createMenuBar are called, since both
	 * register their items with it.
	 */
	private StatusBarTips d_tips;
	
	public ResultsFrame(String title, IModelView v, Data3D data, ObvaLioColors colors, boolean showWells) {
		super(title);
		Container contentPane = getContentPane();
		
		d_statusBar = new guiStatusBar();
		d_statusBar.setStatusMessage(new guiStatusMessage());
		d_tips = new StatusBarTips(d_statusBar,0);
		// The view gets the status bar's message object and the tips, so its text appears on the
		// bar this frame shows.
		ResultsView rv = new ResultsView(v,data,colors,d_statusBar.getStatusMessage(),d_tips,showWells);
		d_controlPanel = rv.getControlPanel();
		// Only a click count of exactly 2 opens the scalar property editor; single clicks on the
		// legend do nothing. The view is fetched through getView at click time, after setView has
		// stored it.
		rv.getLegendPanel().asComponent().addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				if (evt.getClickCount() == 2) {
					((ResultsView)getView()).editScalarProperties();
				}
			}
		});
		// Keeps the control panel in step with the view: each dataChanged notification calls
		// update on it.
		rv.addResultsListener(new ResultsListener() {
			public void dataChanged(Data3D data) {
				d_controlPanel.update();
			}
		});
		setView(rv);
		
		guiPanel newPanel = new guiPanel(new BorderLayout());
		newPanel.add(new JSeparator(),BorderLayout.NORTH);
		newPanel.add(new JSeparator(),BorderLayout.SOUTH);
		newPanel.add(rv.asComponent(),BorderLayout.CENTER);
		
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(createToolBar(rv),BorderLayout.NORTH);
		panel.add(newPanel,BorderLayout.CENTER);
		
		setJMenuBar(createMenuBar(rv));
		
		contentPane.add(panel,BorderLayout.CENTER);
		contentPane.add(d_statusBar,BorderLayout.SOUTH);
		
		// pack lays out the components at their preferred sizes; the size set just below then
		// replaces the packed size.
		pack();
		
		JFrame mainWindow = ObvaLio.getApp().getMainFrame();
		Dimension sz      = mainWindow.getSize();
		// The compound assignment truncates back to int, so a 1001 by 801 main window gives 900 by
		// 720 (900.9 and 720.9 cut down).
		sz.width  *= 0.9;
		sz.height *= 0.9;
		setSize(sz);
		// Centres this frame over the main window.
		setLocationRelativeTo(mainWindow);
		
		setCloseCommand(d_closeCmd);
		
		// Brings the control panel up to date for the initial data once the whole frame is built,
		// without waiting for a dataChanged notification.
		d_controlPanel.update();
	}
	
	/**
	 * Builds the File, Results and View menus from the view's actions. The Show display toggles go
	 * through addMenuItemCk and plain commands through addMenuItem; both register each item with
	 * d_tips.
	 */
	private JMenuBar createMenuBar(ResultsView rv) {
		JMenuBar menuBar = new JMenuBar();
		JMenu  menu = null;
		
		menu = new JMenu("File");
		menu.setMnemonic(KeyEvent.VK_F);
		Actions actions = rv.getActions();
		guiUtil.addMenuItem(menu, d_tips, actions.getExportData());
		guiUtil.addMenuItem(menu, d_tips, actions.getLinePlot());
		guiUtil.addMenuItem(menu, d_tips, actions.getOutputImage());
		menu.addSeparator();
		guiUtil.addMenuItem(menu, d_tips, d_closeCmd);
		menuBar.add(menu);
		
		menu = new JMenu("Results");
		menu.setMnemonic(KeyEvent.VK_R);
		guiUtil.addMenuItem(menu, d_tips, actions.getEditScalarRanges());
		guiUtil.addMenuItem(menu, d_tips, actions.getEditVectors());
		guiUtil.addMenuItem(menu, d_tips, actions.getEditSlicePlanes());
		menuBar.add(menu);
		
		menu = new JMenu("View");
		menu.setMnemonic(KeyEvent.VK_V);
		
		guiUtil.addMenuItemCk(menu, d_tips, actions.getShowIsoSurfaces());
		guiUtil.addMenuItemCk(menu, d_tips, actions.getShowColorblockPlots());
		guiUtil.addMenuItemCk(menu, d_tips, actions.getShowVectors());
		guiUtil.addMenuItemCk(menu, d_tips, actions.getShowSlicePlanes());
		menu.addSeparator();
		guiUtil.addMenuItemCk(menu, d_tips, actions.getShowGridOutline());
		guiUtil.addMenuItemCk(menu, d_tips, actions.getShowGrid());
		// setDisplayedMnemonicIndex(5) underlines the sixth character of the item's text as its
		// mnemonic.
		guiUtil.addMenuItemCk(menu, d_tips, actions.SHOW_WELLS).setDisplayedMnemonicIndex(5);
		guiUtil.addMenuItemCk(menu, d_tips, actions.SHOW_LABELS);
		guiUtil.addMenuItemCk(menu, d_tips, actions.SHOW_BG_IMAGES);
		
		menu.addSeparator();
		guiUtil.addMenuItem(menu, d_tips, actions.EDIT_VIEW_SCALE);
		menu.addSeparator();
		guiUtil.addSelectableMenuItem(menu, actions.VIEW_PERSPECTIVE);
		menu.add(actions.VIEW_TOP);
		menu.add(actions.VIEW_FRONT);
		menu.add(actions.VIEW_SIDE);
		menu.addSeparator();
		// Views and viewing preferences each get four numbered slots, 1 to 4, for saving and
		// loading.
		JMenu saveViewMenu = new JMenu("Save View");
		saveViewMenu.setMnemonic(KeyEvent.VK_S);
		saveViewMenu.add(saveViewMenu.add(actions.SAVE_VIEW1_CMD));
		saveViewMenu.add(saveViewMenu.add(actions.SAVE_VIEW2_CMD));
		saveViewMenu.add(saveViewMenu.add(actions.SAVE_VIEW3_CMD));
		saveViewMenu.add(saveViewMenu.add(actions.SAVE_VIEW4_CMD));
		menu.add(saveViewMenu);
		
		JMenu loadViewMenu = new JMenu("Load View");
		loadViewMenu.setMnemonic(KeyEvent.VK_L);
		loadViewMenu.add(loadViewMenu.add(actions.LOAD_VIEW1_CMD));
		loadViewMenu.add(loadViewMenu.add(actions.LOAD_VIEW2_CMD));
		loadViewMenu.add(loadViewMenu.add(actions.LOAD_VIEW3_CMD));
		loadViewMenu.add(loadViewMenu.add(actions.LOAD_VIEW4_CMD));
		menu.add(loadViewMenu);
		
		
		menu.addSeparator();
		JMenu savePrefsMenu = new JMenu("Save Viewing Preferences");
		savePrefsMenu.add(savePrefsMenu.add(actions.getSaveResultsConfiguration(1)));
		savePrefsMenu.add(savePrefsMenu.add(actions.getSaveResultsConfiguration(2)));
		savePrefsMenu.add(savePrefsMenu.add(actions.getSaveResultsConfiguration(3)));
		savePrefsMenu.add(savePrefsMenu.add(actions.getSaveResultsConfiguration(4)));
		menu.add(savePrefsMenu);
		
		JMenu loadPrefsMenu = new JMenu("Load Viewing Preferences");
		loadPrefsMenu.add(loadPrefsMenu.add(actions.getLoadResultsConfiguration(1)));
		loadPrefsMenu.add(loadPrefsMenu.add(actions.getLoadResultsConfiguration(2)));
		loadPrefsMenu.add(loadPrefsMenu.add(actions.getLoadResultsConfiguration(3)));
		loadPrefsMenu.add(loadPrefsMenu.add(actions.getLoadResultsConfiguration(4)));
		menu.add(loadPrefsMenu);

		// The cast below requires the running application to be a ObvaLio instance.
		menu.addSeparator();
		// set color scheme menu
		JMenuItem colorItem = new ColorMgrMenu(
				"Color Scheme",
				((ObvaLio)Application.getApp()).getColorManager());
		colorItem.setMnemonic(KeyEvent.VK_C);
		menu.add(colorItem);
		
		menu.add(actions.UNITSYSTEM_ACTIONS);
		menu.setMnemonic(KeyEvent.VK_V);
		// The View menu is already on the bar here, yet the separator and the fill and reset items
		// added after this still appear in it, because the bar holds this same JMenu object.
		menuBar.add(menu);
		menu.addSeparator();
		menu.add(actions.FILL_VIEW_CMD);
		menu.add(actions.RESET_VIEW_CMD);
		return menuBar;
	}
	
	/**
	 * Fills the toolbar left to right: export, then the grid outline, grid and wells toggles, then
	 * camera and navigation sub-toolbars that Actions builds with the same tips.
	 */
	private JToolBar createToolBar(ResultsView rv) {
		JToolBar toolBar = new JToolBar();
		
		Actions actions = rv.getActions();
		JButton exportButton = toolBar.add(actions.getExportData());
		d_tips.addTrigger(exportButton);
		
		toolBar.addSeparator();
		
		guiUtil.addToolbarItem(toolBar, d_tips, actions.getShowGridOutline());
		guiUtil.addToolbarItem(toolBar, d_tips, actions.getShowGrid());
		guiUtil.addToolbarItem(toolBar, d_tips, actions.SHOW_WELLS);
		
		toolBar.addSeparator();
		
		toolBar.add(actions.createCamToolbar(d_tips));
		
		toolBar.addSeparator();
		
		toolBar.add(actions.createNavToolbar(d_tips));
		
		// Called only after every button is in place, so it works on the finished toolbar.
		// Floatable is turned off, so the bar cannot be dragged out of the frame.
		Utils.noToolBarFocus(toolBar);
		toolBar.setRollover(true);
		toolBar.setFloatable(false);
		return toolBar;
	}
	
	// Inner Classes
	class Close extends CommandAction {
		/**
		 * The short and long descriptions are stored under the standard Swing Action description
		 * keys.
		 */
		public Close() {
			super("Close", "");
			putValue(Action.MNEMONIC_KEY,KeyEvent.VK_C);
            putValue(Action.SHORT_DESCRIPTION,"Close");
            putValue(Action.LONG_DESCRIPTION,"Close Results.");
		}
		/**
		 * Closes the view first, then detaches it from the document and the frame from the
		 * application, and disposes the window last.
		 */
		public void actionPerformed(ActionEvent evt) {
			ResultsFrame.this.getView().close();
			// remove the view from the document
			Application.getApp().getDocument().removeView(ResultsFrame.this.getView());
			Application.getApp().removeFrame(ResultsFrame.this);
			ResultsFrame.this.dispose();
		}
	}
}
