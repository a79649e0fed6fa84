package obvalio.gui.modelview;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;

import obvalio.gui.modelview.util.vtkColorTable;
import obvalio.unitsystem.UnitInfo;

import melvotra.gui.Document;
import melvotra.scene3d.nativebuffered.Background;
import melvotra.scene3d.nativebuffered.ILayoutManager;
import melvotra.scene3d.nativebuffered.INativeDisplayProps;
import melvotra.scene3d.nativebuffered.RenderPanel;
import melvotra.scene3d.nativebuffered.RenderWindow;

/**
 * Color legend beside a model view: the colors of a color table with their values, a title and
 * the unit, drawn on the model view's background.
 */
public class LegendView {
	private vtkColorTable d_input;
	private String d_title;
	private UnitInfo d_unitInfo;
	private Color d_textColor;
	private Color d_borderColor;
	private final ILayoutManager d_layout;
	private final RenderPanel d_panel = new RenderPanel();

	/**
	 * The legend stays hidden until its owner shows it.
	 */
	public LegendView(RenderWindow renderComp, Background background, INativeDisplayProps displayProps) {
		d_layout = (g, w, h) -> {
			background.paint(g, w, h);
			paintLegend(g, h);
		};
		d_panel.setLayoutManager(d_layout);
		d_panel.setPreferredSize(new Dimension(100, 0));
		d_panel.setVisible(false);
	}

	public Component asComponent() {
		return d_panel;
	}

	public ILayoutManager getScreenshotLayout() {
		return d_layout;
	}

	public void setInput(vtkColorTable input) {
		d_input = input;
	}

	public void setTitle(String title) {
		d_title = title;
	}

	public void setUnitInfo(UnitInfo unitInfo) {
		d_unitInfo = unitInfo;
	}

	public void setTextColor(Color color) {
		d_textColor = color;
	}

	public void setLegendBorderColor(Color color) {
		d_borderColor = color;
	}

	public void update() {
		d_panel.repaint();
	}

	public void update(Document doc) {
		update();
	}

	public void repaint() {
		d_panel.repaint();
	}

	/** The title and unit at the top, then one box a color, highest value first, with the band's lower value. */
	private void paintLegend(Graphics2D g, int h) {
		if (d_input == null)
			return;
		vtk.vtkLookupTable t = d_input.getVtkTable();
		int n = (int) t.GetNumberOfTableValues();
		double[] range = t.GetTableRange();
		g.setColor(d_textColor == null ? Color.BLACK : d_textColor);
		g.drawString(d_title == null ? "" : d_title, 5, 15);
		if (d_unitInfo != null && d_unitInfo.storageUnit != null)
			g.drawString(d_unitInfo.storageUnit.toString(), 5, 30);
		int box = Math.max(4, Math.min(20, (h - 50) / Math.max(1, n)));
		for (int i = 0; i < n; i++) {
			int y = 40 + (n - 1 - i) * box;
			double[] c = t.GetTableValue(i);
			g.setColor(new Color((float) c[0], (float) c[1], (float) c[2]));
			g.fillRect(5, y, 15, box);
			g.setColor(d_borderColor == null ? Color.GRAY : d_borderColor);
			g.drawRect(5, y, 15, box);
			g.setColor(d_textColor == null ? Color.BLACK : d_textColor);
			g.drawString(String.format("%.3g", range[0] + (range[1] - range[0]) * i / n), 24, y + box);
		}
	}
}
