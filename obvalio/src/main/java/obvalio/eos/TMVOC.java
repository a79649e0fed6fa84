package obvalio.eos;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import obvalio.core.Attributes;
import obvalio.gui.ToughDoc;
import obvalio.mesh.ICell;
import obvalio.model.LayerRegion;

import melvotra.gui.Application;

/**
 * Water, the NCGs and the VOCs the document's globals choose ("TMVOC_NCGs": int[] of indices into
 * NCG_NAMES, "TMVOC_VOCs": String[] of VOC names). The primary variables are the pressure, the
 * mole fraction of each NCG and VOC, then the temperature; in two- and three-phase states
 * saturations take the place of the last NCG and the first VOC.
 */
public class TMVOC extends EOS {
	public static final String[] NCG_NAMES = {"O2", "N2", "CO2", "CH4", "ETHANE", "ETHYLENE", "ACETYLENE",
		"AIR", "H2S"};
	private static final String[] FORMATS = {"Gas", "Aqueous", "NAPL", "Gas-Aqueous", "Gas-NAPL",
		"Aqueous-NAPL", "Gas-Aqueous-NAPL"};

	public TMVOC() {
		super(11);
	}

	/** The current document's globals (empty without one). */
	private static Attributes globals() {
		return Application.getApp() != null && Application.getApp().getDocument() instanceof ToughDoc
				? ToughDoc.getToughDoc().getGlobalAttributes() : new Attributes(null);
	}

	private static String[] vocNames(Attributes globals) {
		return globals.isDefined("TMVOC_VOCs") ? (String[]) globals.get("TMVOC_VOCs") : new String[0];
	}

	public int getNumNCGs() {
		return getNCGs(globals()).length;
	}

	public int getNumVOCs() {
		return vocNames(globals()).length;
	}

	public VocId[] getActiveIDs() {
		VocId[] ids = new VocId[getNumVOCs()];
		for (int i = 0; i < ids.length; i++)
			ids[i] = new VocId(i);
		return ids;
	}

	public String getVOCFracKey(VocId id) {
		return "TOUGH_X" + (2 + getNumNCGs() + id.d_index);
	}

	public String getVOCName(Attributes globals, VocId id) {
		return vocNames(globals)[id.d_index];
	}

	public int[] getNCGs(Attributes globals) {
		return globals.isDefined("TMVOC_NCGs") ? (int[]) globals.get("TMVOC_NCGs") : new int[0];
	}

	public String getNCGFracKey(int ncg) {
		int[] ncgs = getNCGs(globals());
		int slot = 0;
		while (slot < ncgs.length && ncgs[slot] != ncg)
			slot++;
		return "TOUGH_X" + (2 + slot);
	}

	public String getNCGName(int ncg) {
		return NCG_NAMES[ncg];
	}

	@Override
	protected String[] getComponents() {
		List<String> names = new ArrayList<String>();
		names.add("Water");
		for (int ncg : getNCGs(globals()))
			names.add(NCG_NAMES[ncg]);
		for (String voc : vocNames(globals()))
			names.add(voc);
		return names.toArray(new String[names.size()]);
	}

	@Override
	public int[] getMulti() {
		int nk = getComponents().length;
		return new int[] {nk, nk + 1, 3, 6};
	}

	@Override
	public String[] getVarFormats() {
		return FORMATS.clone();
	}

	/** The pressure, the saturations of the state and the temperature; the fractions are edited per NCG and VOC. */
	@Override
	public PrimaryVar[] getPrimaryVars(int format) {
		return primaryVars(globals(), format);
	}

	private PrimaryVar[] primaryVars(Attributes globals, int format) {
		int ncgs = getNCGs(globals).length;
		List<PrimaryVar> vars = new ArrayList<PrimaryVar>();
		vars.add(var(1, "Pressure"));
		int sat = ncgs > 0 ? 1 + ncgs : 2;
		if (format >= 3)
			vars.add(var(sat, format == 5 ? "NAPL Saturation" : format == 6 ? "Water Saturation" : "Gas Saturation"));
		if (format == 6)
			vars.add(var(sat + 1, "NAPL Saturation"));
		vars.add(var(2 + ncgs + vocNames(globals).length, "Temperature"));
		return vars.toArray(new PrimaryVar[vars.size()]);
	}

	/** The defaults' parent holds the globals. */
	@Override
	public void initDefaults(Attributes defaults) {
		defaults.init("TOUGH_VarFormat", 0);
		PrimaryVar[] vars = primaryVars(defaults, 0);
		for (PrimaryVar v : vars)
			defaults.init(v.key, v.def);
		for (int slot = 2; slot < 2 + getNCGs(defaults).length + vocNames(defaults).length; slot++)
			defaults.init("TOUGH_X" + slot, 0.0);
	}

	/**
	 * Chooses the document's NCGs and VOCs. When they change, the primary variables that the defaults, each region
	 * and each cell hold themselves are laid out for the new set: the pressure stays, the fractions are the
	 * defaults' 0, the temperature and any variable after it move to their new slots.
	 */
	public void setComponents(ToughDoc doc, int[] ncgs, String[] vocs) {
		Attributes g = doc.getGlobalAttributes();
		int from = 2 + getNCGs(g).length + vocNames(g).length, to = 2 + ncgs.length + vocs.length;
		boolean same = Arrays.equals(ncgs, getNCGs(g)) && Arrays.equals(vocs, vocNames(g));
		g.add("TMVOC_NCGs", ncgs);
		g.add("TMVOC_VOCs", vocs);
		if (same)
			return;
		List<Attributes> sets = new ArrayList<Attributes>();
		sets.add(doc.getDefaultAttributes());
		for (LayerRegion r : doc.getModelMgr().getLayerRegions())
			sets.add(r.getAttributes());
		List<ICell> cells = new ArrayList<ICell>(doc.getExtraCells());
		if (doc.getMesh() != null)
			cells.addAll(doc.getMesh().getCells());
		for (ICell c : cells)
			sets.add(doc.getAttributes(c));
		for (Attributes a : sets) {
			Attributes own = new Attributes(null); // the values a holds itself, without its parents'
			Attributes.copyAttributes(a, own);
			for (int slot = 2; slot < from || own.isDefined("TOUGH_X" + slot); slot++)
				a.remove("TOUGH_X" + slot);
			for (int slot = from; own.isDefined("TOUGH_X" + slot); slot++)
				a.add("TOUGH_X" + (slot - from + to), own.get("TOUGH_X" + slot));
		}
		initDefaults(doc.getDefaultAttributes());
	}

	/**
	 * Identifies one of the VOCs of the model.
	 */
	public static class VocId implements Serializable {
		private static final long serialVersionUID = 1L;
		private final int d_index;

		VocId(int index) {
			d_index = index;
		}
	}
}
