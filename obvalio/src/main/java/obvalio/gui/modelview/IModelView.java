package obvalio.gui.modelview;

import javax.swing.JMenu;
import javax.swing.JToolBar;

import melvotra.gui.StatusBarTips;
import melvotra.gui.View;

/**
 * A document view built around a ModelView, with its own actions, menus and toolbars.
 */
public interface IModelView extends View {
	MVActions getActions();
	ModelView getCore();
	void resetView(boolean canUndo);
	void resetViewSoft(boolean canUndo);
	JMenu createViewMenu(StatusBarTips statusTips);
	JToolBar createNorthToolbar(StatusBarTips statusTips);
	JToolBar createWestToolbar(StatusBarTips statusTips);
	void takeScreenshot(String filename, int dpmm);
}
