/*
 * Abstract document holding a model's data: global and default attribute sets, lists of materials,
 * wells, statistics regions and labels, a selection, a model manager, and a mesh whose cells map
 * by id to attribute sets. Setting or clearing the modified flag notifies registered listeners.
 * Well cell lists and statistics-region tags are derived from the mesh, so they are recomputed
 * through GridHelpersTough and box tests after the mesh or geometry changes. The static members
 * act on whichever document ObvaLio.document() returns when they run.
 */
package obvalio.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import obvalio.core.Attributes;
import obvalio.mesh.ElemEncoder;
import obvalio.mesh.ICell;
import obvalio.mesh.ICellFilter;
import obvalio.mesh.IMesh;
import obvalio.mesh.LegacyEncoder;
import obvalio.model.BackgroundImage;
import obvalio.model.ModelMgr;
import obvalio.model.ModelUtil;
import obvalio.model.Selection;
import obvalio.model.Well;

import melvotra.geometry.AABox;
import melvotra.geometry.search.Containment;
import melvotra.gui.Document;

/**
 * A model document: the model, its mesh, attributes, selection and actions.
 */
public abstract class ObvaLioDoc extends Document {
	/**
	 * Told when the document's modified state changes.
	 */
	public interface IModifiedListener {
		void documentModified(ObvaLioDoc doc, boolean modified);
	}

	/**
	 * Resolves the document at run time, not when the constant is created.
	 */
	public static final Runnable UPDATE_VIEWS = () -> ObvaLio.document().updateViews();

	/**
	 * Looks up cell attributes in the current document each time it is tested.
	 */
	public static final Predicate<ICell> VISIBLE_CELL_FILTER = c -> ModelUtil.isVisible(ObvaLio.document().getAttributes(c));

	protected Actions d_actions;
	private boolean d_modified;
	private final List<IModifiedListener> d_modifiedListeners = new ArrayList<IModifiedListener>();
	private final Attributes d_globalAttrs = new Attributes(null);
	/**
	 * Built on the global set, and the model manager is built on these defaults. Field
	 * initializers run in textual order, so this order must be kept or the earlier field would
	 * still be null.
	 */
	private final Attributes d_defaultAttrs = new Attributes(d_globalAttrs);
	private final List<Attributes> d_materials = new ArrayList<Attributes>();
	private final List<Attributes> d_wells = new ArrayList<Attributes>();
	private final List<Attributes> d_statRegions = new ArrayList<Attributes>();
	private final List<Attributes> d_labels = new ArrayList<Attributes>();
	private final Selection d_selection = new Selection();
	private final ModelMgr d_modelMgr = new ModelMgr(d_defaultAttrs);
	private IMesh d_mesh;
	/**
	 * Indexed by mesh cell id; empty while there is no mesh.
	 */
	private List<Attributes> d_cellAttrs = new ArrayList<Attributes>();
	private BackgroundImage d_topImg;

	public Actions getActions() {
		return d_actions;
	}

	public boolean isModified() {
		return d_modified;
	}

	public void setModified() {
		setModified(true);
	}

	public void clearModified() {
		setModified(false);
	}

	private void setModified(boolean modified) {
		// Listeners are told on every call, even when the flag does not change.
		d_modified = modified;
		// Iterating over a copy lets a listener add or remove listeners during notification.
		for (IModifiedListener l : new ArrayList<IModifiedListener>(d_modifiedListeners))
			l.documentModified(this, modified);
	}

	public void addModifiedListener(IModifiedListener l) {
		d_modifiedListeners.add(l);
	}

	public void removeModifiedListener(IModifiedListener l) {
		d_modifiedListeners.remove(l);
	}

	public IMesh getMesh() {
		return d_mesh;
	}

	public ModelMgr getModelMgr() {
		return d_modelMgr;
	}

	public Selection getSelection() {
		return d_selection;
	}

	public Attributes getAttributes(ICell cell) {
		// Null when there is no mesh or the mesh gives the cell a negative id.
		return d_mesh != null && d_mesh.getId(cell) >= 0 ? d_cellAttrs.get(d_mesh.getId(cell)) : null;
	}

	public Attributes getDefaultAttributes() {
		return d_defaultAttrs;
	}

	public Attributes getGlobalAttributes() {
		return d_globalAttrs;
	}

	public List<Attributes> getMaterials() {
		return d_materials;
	}

	public List<Attributes> getWells() {
		return d_wells;
	}

	public List<Attributes> getStatRegions() {
		return d_statRegions;
	}

	public List<Attributes> getLabels() {
		return d_labels;
	}

	public BackgroundImage getTopImg() {
		return d_topImg;
	}

	/** null removes the top image. */
	public void setTopImg(BackgroundImage img) {
		d_topImg = img;
	}

	/**
	 * Replaces the mesh; cellAttrs holds the attributes of each cell by id.
	 */
	public void setMesh(IMesh mesh, List<Attributes> cellAttrs) {
		d_mesh = mesh;
		// The list is stored as given and must hold one entry per cell id.
		d_cellAttrs = cellAttrs;
	}

	public ElemEncoder getElemeEncoder() {
		// Without a mesh, each call returns a new LegacyEncoder.
		return d_mesh != null ? d_mesh.getEncoder() : new LegacyEncoder();
	}

	public ICellFilter getCellFilterActive() {
		// These filters expect cells of the current mesh, since getAttributes is null for other
		// cells.
		return c -> getAttributes(c).getBool("Active");
	}

	public ICellFilter getCellFilterInactive() {
		return c -> !getAttributes(c).getBool("Active");
	}

	public ICellFilter getCellFilterSelected() {
		// Tests against the selection as it is when the filter runs.
		return c -> d_selection.contains(c);
	}

	public void updateWells() {
		for (int i = 0; i < d_wells.size(); i++)
			updateWell(i);
	}

	/** Finds the cells of the well's open interval again. */
	public void updateWell(int index) {
		Attributes well = d_wells.get(index);
		// Old names are cleared first, so without a mesh the well is left with zero cells.
		GridHelpersTough.deleteWellCellNames(well);
		if (d_mesh == null)
			return;
		// Cell ids are stored as doubles under consecutive keys in entry order. For example, three
		// cells give TOUGH_WellCellID0 to TOUGH_WellCellID2 and a count of 3.
		List<ICell> cells = GridHelpersTough.getWellCells(d_mesh, new Well(well).getOpenGeometry());
		for (int i = 0; i < cells.size(); i++)
			well.add("TOUGH_WellCellID" + i, (double) d_mesh.getId(cells.get(i)));
		well.add("TOUGH_WellNumCells", cells.size());
	}

	/** Gives the cells inside each region's box that region's name. */
	public void updateStatRegions() {
		for (Attributes r : d_statRegions) {
			double[] b = (double[]) r.get("TOUGH_StatisticsRegionGeometry");
			// Regions without geometry are skipped, and every region is skipped when there is no
			// mesh.
			if (b == null || d_mesh == null)
				continue;
			AABox box = new AABox(b[0], b[1], b[2], b[3], b[4], b[5]);
			// findCells gives candidates; only cells whose node lies inside the box are tagged.
			for (ICell c : d_mesh.findCells(box))
				if (box.test(new AABox().add(c.getNode())) == Containment.INSIDE)
					getAttributes(c).add("TOUGH_StatisticsRegion", r.getString("TOUGH_StatisticsRegionName"));
		}
	}
}
