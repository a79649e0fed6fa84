package obvalio.gui;

import java.awt.BorderLayout;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import obvalio.core.Attributes;
import obvalio.mesh.ICell;
import obvalio.mesh.LayeredMesh;
import obvalio.model.Layer;
import obvalio.model.ModelMgr;
import obvalio.value.Value;

import melvotra.geometry.AABox;
import melvotra.gui.guiDialog;
import melvotra.gui.guiLabel;

/**
 * Model > Create Mesh: a rectangular grid over the model bounds, each layer split into the same
 * number of cells in z (the Z count). Each cell's attributes inherit those of its layer's first region.
 */
@SuppressWarnings("serial")
public class CreateMeshDialog extends guiDialog {
	private final ObvaLioDoc d_doc;
	private final RegularGridCreator d_grid = new RegularGridCreator();

	public CreateMeshDialog(Window parent, ObvaLioDoc doc) {
		super(parent, "Create Mesh", 9);
		d_doc = doc;
		d_grid.d_numX = d_grid.d_numY = 10;
		d_grid.d_numZ = 5;
		d_grid.d_factX = d_grid.d_factY = d_grid.d_factZ = 1;
		getDialogPane().add(d_grid.getPanel());
		getDialogPane().add(new guiLabel("Z: the number of cells in each layer."), BorderLayout.SOUTH);
	}

	/** Builds the mesh from the committed entries and gives it to the document. */
	public void createMesh() {
		ModelMgr mgr = d_doc.getModelMgr();
		AABox box = mgr.getBounds();
		double[] xs = lines(box.getMinX(), box.getMaxX(), d_grid.d_numX, d_grid.d_factX);
		double[] ys = lines(box.getMinY(), box.getMaxY(), d_grid.d_numY, d_grid.d_factY);
		double[] fz = lines(0, 1, d_grid.d_numZ, d_grid.d_factZ);
		List<Layer> layers = mgr.getLayers();
		int nz = d_grid.d_numZ;
		double[][] zs = new double[layers.size() * nz + 1][xs.length * ys.length];
		for (int l = 0; l < layers.size(); l++) {
			Value bot = layers.get(l).getAttributes().getValue("Bottom");
			Value top = l + 1 < layers.size() ? layers.get(l + 1).getAttributes().getValue("Bottom") : mgr.getTop();
			for (int j = 0; j < ys.length; j++)
				for (int i = 0; i < xs.length; i++) {
					double zb = bot.getValue(xs[i], ys[j], 0), zt = top.getValue(xs[i], ys[j], 0);
					for (int t = 0; t <= nz; t++)
						zs[l * nz + t][j * xs.length + i] = zb + (zt - zb) * fz[t];
				}
		}
		LayeredMesh mesh = new LayeredMesh(xs, ys, zs);
		List<Attributes> attrs = new ArrayList<Attributes>();
		for (ICell cell : mesh.getCells())
			attrs.add(new Attributes(layers.get(mesh.layerOf(cell) / nz).getRegions(d_doc).get(0).getAttributes()));
		if (d_doc.getSelection().getNum(ICell.class) > 0)
			d_doc.getSelection().removeAll(d_doc.getSelection().filter(ICell.class));
		d_doc.setMesh(mesh, attrs);
		d_doc.updateWells();
		d_doc.updateStatRegions();
		d_doc.setModified();
		d_doc.updateViews();
		ObvaLio.getApp().getEvents().changed(d_doc);
	}

	/** n + 1 grid lines from min to max, each cell fact times the one before. */
	private static double[] lines(double min, double max, int n, double fact) {
		double sum = 0;
		for (int m = 0; m < n; m++)
			sum += Math.pow(fact, m);
		double[] ls = new double[n + 1];
		ls[0] = min;
		for (int m = 0; m < n; m++)
			ls[m + 1] = ls[m] + (max - min) * Math.pow(fact, m) / sum;
		ls[n] = max;
		return ls;
	}
}
