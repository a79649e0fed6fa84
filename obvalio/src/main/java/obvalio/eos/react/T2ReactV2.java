/*
 * Holds TOUGHREACT V2 reactive transport settings and writes them as three text outputs: the REACT
 * block, the solute input and the chemical input. The migration constructor rebuilds an older
 * model's globals, zones, chemical components, zone–component map and additional mechanisms, and
 * records each old-to-new Attributes pair in a caller-supplied map so the later map entries can be
 * re-keyed. writeSoluteFile collects active blocks (mesh cells, then the extra cells after them),
 * builds 1-based print index lists from IWCOM/IWAQ flags, and emits numbered records in a fixed
 * order that ends with "end". writeChemicalFile calls its section writers in a fixed order; the
 * primary-species and mineral lists returned by early writers feed the later zone writers. Header
 * and legend lines all pass through comment(), which prefixes '#'.
 */
package obvalio.eos.react;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import obvalio.core.Attributes;
import obvalio.gui.ToughDoc;
import obvalio.gui.ToughWriter;
import obvalio.io.IOUtil;
import obvalio.mesh.ElemEncoder;
import obvalio.mesh.IMesh;

/**
 * Reactive transport settings and input files for TOUGHREACT V2.
 */
public class T2ReactV2 extends T2React {
	/**
	 * Fixed serial version, so serialized instances stay compatible while this value is unchanged.
	 */
	private static final long serialVersionUID = 1L;
	
	public T2ReactV2() {
		super();
	}

	/**
	 * Converts an older model to V2 form. Zones and components must be copied before the last two
	 * loops, because those loops translate keys through mapping; an old object missing from
	 * mapping comes back as null. The caller's map is left holding every zone and component pair.
	 */
	public T2ReactV2(T2React old, Map<Attributes,Attributes> mapping) {
		// copy globals
		Attributes.copyAttributes(old.getGlobals(), getGlobals());
		// Runs after the copy: it sets this version's number and INIBOUND and adds the keys the
		// old model lacks; the other copied values stay.
		initGlobals(getGlobals());
		
		// copy zones
		for (int i=0; i<8; i++) {
			// Removes anything already in each of the eight zone lists, so that afterwards each
			// list holds only the converted zones of the old model.
			d_zones[i].clear();
			
			for (Attributes attrOld : old.getZones(i)) {
				// Zones are copied value by value into a new Attributes built with a null
				// argument, whereas components below are cloned.
				Attributes attrNew = new Attributes(null);
				Attributes.copyAttributes(attrOld, attrNew);
				
				// zones of type 0 or 1 get a default pressure of 1.0
				if (attrNew.getInt("T2REACT_Zone_TYPE")==1 || attrNew.getInt("T2REACT_Zone_TYPE")==0)
					attrNew.add("T2REACT_Zone_PT", 1.0);
				
				// Each old zone is recorded so that map entries keyed by it can be re-keyed
				// further down.
				mapping.put(attrOld, attrNew);
				d_zones[i].add(attrNew);
			}
		}
		
		// copy chemical components
		int iwcomt = getGlobals().getInt("T2REACT_ReactConstants_IWCOMT");
		// Component lists 0–3 hold primary species, aqueous complexes, minerals and gases; the
		// writers below read them by these indices.
		for (int i=0; i<4; i++) {
			for (Attributes attrOld : old.getChemComps(i)) {
				// The clone, not the old component, is stored both in mapping and in this model's
				// list.
				Attributes attrNew = attrOld.clone();
				mapping.put(attrOld, attrNew);
				d_comps[i].add(attrNew);
				
				// primary species and aqueous complexes start with IWAQ = 0
				if (i==1 || i==0)
					attrNew.add("T2REACT_ReactConstants_IWAQ", 0);
				
				// aqueous complexes start with IWCOM = 0
				if (i==1)
					attrNew.add("T2REACT_ReactConstants_IWCOM", 0);
				
				// with IWCOMT set, species flagged with IWCOM are moved to IWAQ
				if (iwcomt!=0 && (i==1 || i==0) && attrNew.getInt("T2REACT_ReactConstants_IWCOM")==1) {
					// Example: with IWCOMT = 1, a primary species that had IWCOM = 1 ends with
					// IWAQ = 1 and IWCOM = 0; with IWCOMT = 0 it keeps IWCOM = 1 and IWAQ = 0.
					// Aqueous complexes were just given IWCOM = 0, so only primary species take
					// this branch.
					attrNew.add("T2REACT_ReactConstants_IWAQ", 1);
					attrNew.add("T2REACT_ReactConstants_IWCOM", 0);
				}
			}
		}
		
		// convert map; each entry's BASIS becomes the new component
		for (Map.Entry<AttrPair,Attributes> entry : old.d_map.entrySet()) {
			// Key a1 is the old zone and a2 the old component. The value object is shared with the
			// old model, not copied, so setting its BASIS to the new component also changes the
			// old model's entry.
			entry.getValue().add("T2REACT_Zone_BASIS", mapping.get(entry.getKey().a2));
			setMapEntry(mapping.get(entry.getKey().a1), mapping.get(entry.getKey().a2), entry.getValue());
		}
		
		// additional mechanisms
		for (Map.Entry<Attributes,List<Attributes>> entry : old.d_addMechMap.entrySet()) {
			// Only the key is translated to the new component; the list of mechanism Attributes is
			// the same object the old model holds.
			Attributes attr = mapping.get(entry.getKey());
			d_addMechMap.put(attr, entry.getValue());
		}
	}
	
	@Override
	protected void initGlobals(Attributes s) {
		// The parent's defaults come first, so the V2 keys below can extend or override them.
		super.initGlobals(s);
		
		// TOUGHREACT V2-specific defaults
		s.add("T2REACT_SimulatorVersion", ReactConstants.SIMULATOR_VERSION_20);
		s.init("T2REACT_ReactConstants_MOPR5", 0);
		s.init("T2REACT_ReactConstants_MOPR10", 0);
		s.init("T2REACT_ReactConstants_MOPR11", 0);
		s.init("T2REACT_ReactConstants_MOPR15", 0);
		s.init("T2REACT_ReactConstants_MOPR16", 0);
		s.add("T2REACT_ReactConstants_INIBOUND", 0);
		s.init("T2REACT_ReactConstants_NGAMM", 2);
		s.init("T2REACT_ReactConstants_SL1MIN", 1.0e-4);
		s.init("T2REACT_ReactConstants_RCOUR", 0.0);
		// RCOUR reaches the output only when RCOUR_FLAG is nonzero (see writeSoluteGeoChem2); with
		// the flag at 0 this default is never written.
		s.init("T2REACT_ReactConstants_RCOUR_FLAG", 0);
	}
	
	
	/**
	 * Every record title and column legend in the written files passes through here and gets a
	 * leading '#'.
	 */
	protected String comment(String s) {
		return "#"+s;
	}
	
	protected String lineBreak() {
		// Dashed separator, quoted and '#'-prefixed, written before most chemical-file sections.
		return comment("'------------------------------------------------------------------------------'");
	}


	@Override
	public void writeREACT(Writer w) {
		PrintWriter out = new PrintWriter(w);
		// After the header, the MOPR flags are printed as bare digits with no separators: 1–8, a
		// blank, 10 and 11, three blanks, then 15 and 16. With all flags at 0 the line reads
		// "00000000 00   00". The layout holds only while each flag is a single digit.
		out.println("REACT----1MOPR(20)-2----*----3----*----4----*----5----*----6----*----7----*----8");
		
		out.print(getInt(d_globals, "T2REACT_ReactConstants_MOPR1"));
		out.print(getInt(d_globals, "T2REACT_ReactConstants_MOPR2"));
		out.print(getInt(d_globals, "T2REACT_ReactConstants_MOPR3"));
		out.print(getInt(d_globals, "T2REACT_ReactConstants_MOPR4"));
		out.print(getInt(d_globals, "T2REACT_ReactConstants_MOPR5"));
		out.print(getInt(d_globals, "T2REACT_ReactConstants_MOPR6"));
		out.print(getInt(d_globals, "T2REACT_ReactConstants_MOPR7"));
		out.print(getInt(d_globals, "T2REACT_ReactConstants_MOPR8"));
		out.print(" ");
		out.print(getInt(d_globals, "T2REACT_ReactConstants_MOPR10"));
		out.print(getInt(d_globals, "T2REACT_ReactConstants_MOPR11"));
		out.print("   ");
		out.print(getInt(d_globals, "T2REACT_ReactConstants_MOPR15"));
		out.print(getInt(d_globals, "T2REACT_ReactConstants_MOPR16"));
		
		out.println();
	}
	
	@Override
	protected void writeSoluteFile(Writer w, ToughDoc doc) {
		PrintWriter out = new PrintWriter(w);
		
		Attributes tough = doc.getDefaultAttributes();
		Attributes globals = getGlobals();
		IMesh mesh = doc.getMesh();
		// Mesh cells take indices 0..ncfirst-1 and the extra cells from getEC follow at
		// ncfirst..iconn-1. Both loops therefore number blocks in one continuous range.
		int ncfirst = mesh.getCellCount();
		int iconn = ncfirst + doc.getECCount();
		
		// These two lists are parallel: position k pairs an active block's Attributes with its
		// block index. Records 7, 8 and 15 rely on this pairing.
		List<Attributes> mapped = new ArrayList<Attributes>();
		List<Integer> mappedNum = new ArrayList<Integer>();
		
		for (int i=0; i<mesh.getCellCount(); i++) {
			Attributes cell = doc.getAttributes(mesh.getCell(i));
			// Inactive blocks are skipped, so they appear in neither the print list nor the
			// chemical zone record.
			if (cell.getBool("Active")) {
				mapped.add(cell);
				mappedNum.add(i);
			}
		}
		
		for (int i=ncfirst; i<iconn; i++) {
			Attributes cell = doc.getAttributes(doc.getEC(i));
			if (cell.getBool("Active")) {
				mapped.add(cell);
				mappedNum.add(i);
			}
		}
		
		// write title
		out.println(comment("Title"));
		// The title is wrapped in single quotes as given, with no escaping.
		out.printf("'%s'%n", tough.getString("TOUGH_TITLE"));
		
		// global reactive geochemical variables
		writeSoluteGeoChem1(out, globals);
		// Records 2 through 6 depend only on globals and are written in record-number order.
		writeSoluteGeoChem2(out, globals);
		
		// names of files
		writeSoluteOutputNames(out, globals);
		
		// weighting variables
		writeSoluteWeighting(out, globals);
		
		// convergence variables
		writeSoluteConvergence(out, globals);
		
		// writing control variables
		List<Integer> printCells = new ArrayList<Integer>();
		// A block is listed for time-evolution printing when its own IWCOM is nonzero. The stored
		// value is the block index from mappedNum, not the position in mapped.
		for (int i=0; i<mapped.size(); i++)
			if (getInt(mapped.get(i), "T2REACT_ReactConstants_IWCOM")!=0)
				printCells.add(mappedNum.get(i));
		
		List<Integer> componentIdxs = new ArrayList<Integer>();
		List<Integer> aqueousIdxs = new ArrayList<Integer>();
		// Indices are 1-based. A primary species can enter the total-concentration list (IWCOM),
		// the aqueous list (IWAQ) or both.
		for (int i=0; i<getChemComps(0).size(); i++) {
			Attributes comp = getChemComps(0).get(i);
			if (getInt(comp, "T2REACT_ReactConstants_IWCOM")!=0)
				componentIdxs.add(i+1);
			if (getInt(comp, "T2REACT_ReactConstants_IWAQ")!=0)
				aqueousIdxs.add(i+1);
		}
		
		// Aqueous complexes continue the aqueous numbering after all primary species. With 3
		// primary species, complex 0 gets index 0 + 3 + 1 = 4.
		for (int i=0; i<getChemComps(1).size(); i++)
			if (getInt(getChemComps(1).get(i), "T2REACT_ReactConstants_IWAQ")!=0)
				aqueousIdxs.add(i+getChemComps(0).size()+1);
		
		List<Integer> mineralIdxs = new ArrayList<Integer>();
		// Mineral indices are 1-based positions in component list 2, whose order is not the order
		// writeChemicalMinerals uses.
		for (int i=0; i<getChemComps(2).size(); i++)
			if (getInt(getChemComps(2).get(i), "T2REACT_ReactConstants_IWCOM")!=0)
				mineralIdxs.add(i+1);
		
		// Record 7 writes the sizes of these lists, so the lists must be complete here and passed
		// unchanged to records 8–11.
		writeSoluteControls(out, globals, printCells, componentIdxs, mineralIdxs, aqueousIdxs);
		
		// geochem grid block related
		writeSoluteGridBlocks(out, printCells, mesh.getEncoder());
		
		// list of components to print
		writeSoluteComponents(out, componentIdxs);
		
		// list of minerals to print
		writeSoluteMinerals(out, mineralIdxs);
		
		// list of aqueous species to print
		writeSoluteAqueousSpecies(out, aqueousIdxs);
		
		// list of surface complexes to print
		writeSoluteSurfaceComplexes(out);
		
		// list of exchange complexes to print
		writeSoluteExchangeSpecies(out);
		
		// default chemical zones
		writeSoluteChempPropDefaults(out);
		
		// chemical property zones
		writeSoluteZoneGridBlocks(out, doc, mapped, mappedNum);
		
		// end of file
		out.println(comment("this 'end' record is needed now"));
		// Unlike the other lines here, the closing record is a bare word and is not routed through
		// comment().
		out.println("end");
	}
	
	@Override
	protected void writeSoluteGeoChem1(PrintWriter out, Attributes globals) {
		out.println(comment("RECORD 2: Option Variables for Reactive Geochemical Transport (1)"));
		// Record 2 has nine 5-wide integer fields; the ninth is always 0.
		IOUtil.write5i(out, getInt(globals, "T2REACT_ReactConstants_ISPIA"));
		IOUtil.write5i(out, getInt(globals, "T2REACT_ReactConstants_INIBOUND"));
		IOUtil.write5i(out, getInt(globals, "T2REACT_ReactConstants_ISOLVC"));
		IOUtil.write5i(out, getInt(globals, "T2REACT_ReactConstants_NGAMM"));
		IOUtil.write5i(out, getInt(globals, "T2REACT_ReactConstants_NGAS1"));
		IOUtil.write5i(out, getInt(globals, "T2REACT_ReactConstants_ICHDUMP"));
		IOUtil.write5i(out, getInt(globals, "T2REACT_ReactConstants_KCPL"));
		IOUtil.write5i(out, getInt(globals, "T2REACT_ReactConstants_ICO2H20"));
		IOUtil.write5i(out, 0);
		out.println();
	}
	
	@Override
	protected void writeSoluteGeoChem2(PrintWriter out, Attributes globals) {
		out.println(comment("RECORD 3: Option Variables for Reactive Geochemical Transport (2)"));
		// When RCOUR_FLAG is 0, a 0 goes into the same 5-wide slot, so the fields after it keep
		// their positions.
		IOUtil.writeDouble10(out, getDouble(globals, "T2REACT_ReactConstants_SL1MIN"));
		if (getInt(globals, "T2REACT_ReactConstants_RCOUR_FLAG")!=0)
			IOUtil.writeDouble5(out, getDouble(globals, "T2REACT_ReactConstants_RCOUR"));
		else
			IOUtil.writeDouble5(out, 0);
		IOUtil.writeDouble10(out, getDouble(globals, "T2REACT_ReactConstants_STIMAX"));
		IOUtil.writeDouble10(out, getDouble(globals, "T2REACT_ReactConstants_CNFACT"));
		out.println();
	}
	
	@Override
	protected void writeSoluteOutputNames(PrintWriter out, Attributes s) {
		out.println(comment("RECORD 4: Thermodynamic DB and Output File Names"));
		// The database name is fixed rather than read from globals. Each name is followed by its
		// '!' label on the same line.
		IOUtil.write20a(out, "thermodb.txt");
		out.println("! Thermodynamic Database");
		IOUtil.write20a(out, getStr(s, "T2REACT_ReactConstants_OUT_ITER"));
		out.println("! Iteration Information");
		IOUtil.write20a(out, getStr(s, "T2REACT_ReactConstants_OUT_PLOT"));
		out.println("! Aqueous Concentrations (Tecplot Format)");
		IOUtil.write20a(out, getStr(s, "T2REACT_ReactConstants_OUT_SOLID"));
		out.println("! Mineral Data (Tecplot Format)");
		IOUtil.write20a(out, getStr(s, "T2REACT_ReactConstants_OUT_GAS"));
		out.println("! Gas Data (Tecplot Format)");
		IOUtil.write20a(out, getStr(s, "T2REACT_ReactConstants_OUT_TIME"));
		out.println("! Concentrations at Specific Elements Over Time");
	}
	
	@Override
	protected void writeSoluteWeighting(PrintWriter out, Attributes globals) {
		out.println(comment("RECORD 5: Weighting Parameters"));
		IOUtil.writeDouble10(out, getDouble(globals, "T2REACT_ReactConstants_WTIME"));
		IOUtil.writeDouble10(out, getDouble(globals, "T2REACT_ReactConstants_WUPC"));
		IOUtil.writeDouble10(out, getDouble(globals, "T2REACT_ReactConstants_DIFUN"));
		IOUtil.writeDouble10(out, getDouble(globals, "T2REACT_ReactConstants_DIFUNG"));
		out.println();
	}
	
	@Override
	protected void writeSoluteConvergence(PrintWriter out, Attributes globals) {
		out.println(comment("RECORD 6: Data related to Convergence Criteria"));
		// The fifth and sixth fields are the constants 0 and 0.0, written between TOLCH and TOLDC.
		IOUtil.write5i(out, getInt(globals, "T2REACT_ReactConstants_MAXITPTR"));
		IOUtil.writeDouble10(out, getDouble(globals, "T2REACT_ReactConstants_TOLTR"));
		IOUtil.write5i(out, getInt(globals, "T2REACT_ReactConstants_MAXITPCH"));
		IOUtil.writeDouble10(out, getDouble(globals, "T2REACT_ReactConstants_TOLCH"));
		IOUtil.write5i(out, 0);
		IOUtil.writeDouble10(out, 0);
		IOUtil.writeDouble10(out, getDouble(globals, "T2REACT_ReactConstants_TOLDC"));
		IOUtil.writeDouble10(out, getDouble(globals, "T2REACT_ReactConstants_TOLDR"));
		out.println();
	}
	
	protected void writeSoluteControls(
			PrintWriter out, Attributes s,
			List<Integer> printCells,
			List<Integer> componentIdxs, List<Integer> mineralIdxs, List<Integer> aqueousIdxs) {
		out.println(comment("RECORD 7: Writing Control Variables"));
		// Counts of the print lists follow NWTI. The two zero fields match records 12 and 13,
		// which are written with no entries.
		IOUtil.write5i(out, getInt(s, "T2REACT_ReactConstants_NWTI"));
		IOUtil.write5i(out, printCells.size());
		IOUtil.write5i(out, componentIdxs.size());
		IOUtil.write5i(out, mineralIdxs.size());
		IOUtil.write5i(out, aqueousIdxs.size());
		IOUtil.write5i(out, 0);
		IOUtil.write5i(out, 0);
		IOUtil.write5i(out, getInt(s, "T2REACT_ReactConstants_ICONFLAG"));
		IOUtil.write5i(out, getInt(s, "T2REACT_ReactConstants_MINFLAG"));
		out.println();
	}
	
	@Override
	protected void writeSoluteGridBlocks(PrintWriter out, List<Integer> printCells, ElemEncoder enc) {
		out.println(comment("RECORD 8: List of Grid Blocks for Printing Time Evolution Results "));
		// All listed blocks go on one line, each index turned into a 5-character block name by the
		// mesh encoder.
		for (int i=0; i<printCells.size(); i++)
			ToughDoc.writeCellId5(out, printCells.get(i), enc);
		out.println();
	}
	
	@Override
	protected void writeSoluteComponents(PrintWriter out, List<Integer> componentIdxs) {
		out.println(comment("RECORD 9: List of Components (indices) Total Concentrations to be Printed Out"));
		// Indices from writeSoluteFile are already 1-based and are written as given, 5 wide, on a
		// single line.
		for (int i=0; i<componentIdxs.size(); i++)
			IOUtil.write5i(out, componentIdxs.get(i));
		out.println();
	}
	
	@Override
	protected void writeSoluteMinerals(PrintWriter out, List<Integer> mineralIdxs) {
		out.println(comment("RECORD 10: List of Minerals (indices) to be Printed Out"));
		for (int i=0; i<mineralIdxs.size(); i++)
			IOUtil.write5i(out, mineralIdxs.get(i));
		out.println();
	}
	
	protected void writeSoluteAqueousSpecies(PrintWriter out, List<Integer> aqueousIdxs) {
		// Holds both primary species and aqueous complexes, numbered as built in writeSoluteFile.
		out.println(comment("RECORD 11: List of Aqueous Species (indices) to be Printed Out"));
		for (int i=0; i<aqueousIdxs.size(); i++)
			IOUtil.write5i(out, aqueousIdxs.get(i));
		out.println();
	}
	
	protected void writeSoluteSurfaceComplexes(PrintWriter out) {
		// Only the header and an empty line; no surface-complex indices are ever written.
		out.println(comment("RECORD 12: List of Surface Complexes (indices) to be Printed Out"));
		out.println();
	}
	
	protected void writeSoluteExchangeSpecies(PrintWriter out) {
		// Only the header and an empty line, which matches the zero exchange-species count written
		// in record 7.
		out.println(comment("RECORD 13: List of Exchange Species (indices) to be Printed Out"));
		out.println();
	}
	
	@Override
	protected void writeSoluteChempPropDefaults(PrintWriter out) {
		out.println(comment("RECORD 14: Default Values for Chemical Property Zone related to Grid Blocks"));
		// Eight zero defaults; per-block values follow in record 15.
		IOUtil.write5i(out, 0);
		IOUtil.write5i(out, 0);
		IOUtil.write5i(out, 0);
		IOUtil.write5i(out, 0);
		IOUtil.write5i(out, 0);
		IOUtil.write5i(out, 0);
		IOUtil.write5i(out, 0);
		IOUtil.write5i(out, 0);
		out.println();
	}
	
	@Override
	protected void writeSoluteZoneGridBlocks(
			PrintWriter out, ToughDoc doc,
			List<Attributes> activeAtts, List<Integer> activeCells) {
		out.println(comment("RECORD 15 : Chemical Property Zone related to Grid Blocks "));
		// activeAtts and activeCells must have the same length and order, since element i of each
		// refers to the same block.
		for (int i=0; i<activeAtts.size(); i++) {
			Attributes gb = activeAtts.get(i);
			int num = activeCells.get(i);
			
			// write cell name
			StringWriter tmp = new StringWriter();
			// The name is rendered into a string first because writeChemZonesForCell takes it as
			// text.
			ToughDoc.writeCellId5(new PrintWriter(tmp), num, doc.getMesh().getEncoder());
			String name = tmp.toString();
			writeChemZonesForCell(out, gb, name);
			
			// MINC comes from the document defaults, so it is the same for every block; only
			// FixedThermo varies per block.
			boolean mulmedia = doc.getDefaultAttributes().getInt("TOUGH_MINC") != 0;
			boolean fixedT = gb.getBool("TOUGH_FixedThermo");
			
			if (mulmedia && !fixedT) {
				// With MINC on and thermo not fixed, TOUGH_J sets how many continua the block has.
				// The primary name is already written, and j = 1..J-1 adds names whose first
				// character comes from mincNumToChar(j+1). For example, J = 3 adds names for
				// continua 2 and 3.
				int nk = gb.getInt("TOUGH_J");
				for (int j=1; j<nk; j++) {
					StringWriter tmp2 = new StringWriter();
					ToughWriter.writeCellIdRepFirstChar(new PrintWriter(tmp2), false, num, false,
							ToughWriter.mincNumToChar(j+1), doc.getMesh().getEncoder());
					name = tmp2.toString();
					writeChemZonesForCell(out, gb, name);
				}
			}
		}
		
		// A single blank line closes the record after all blocks.
		out.println();
	}
	
	@Override
	protected void writeChemicalFile(Writer w, ToughDoc doc) {
		PrintWriter out = new PrintWriter(w);
		
		Attributes tough = doc.getDefaultAttributes();
		Attributes globals = getGlobals();
		
		// common parts
		writeChemicalHeader(out, tough);
		// The returned lists are this model's component lists 0 and 2. Passing them to the later
		// writers keeps species and mineral order the same in every section.
		List<Attributes> compPrim = writeChemicalPrimSpec(out);
		writeChemicalAquKin(out);
		writeChemicalAquComp(out);
		List<Attributes> compMin = writeChemicalMinerals(out);
		writeChemicalGases(out);
		writeChemicalComplexes(out);
		writeChemicalKdDecay(out, compPrim);
		writeChemicalExchCations(out, compPrim, globals);
		// The flag is only read after the file is written; it decides whether the dialog appears.
		boolean qksat = writeChemicalInitWater(out, compPrim);
		writeChemicalMineralZones(out, compMin);
		writeChemicalGasZones(out);
		writeChemicalPermPorZones(out);
		writeChemicalSurfAdsorpZone(out);
		writeChemicalLinearKdZone(out, compPrim);
		writeChemicalCationZone(out);
		
		// EOF
		out.println(lineBreak());
		out.println(comment("'end'"));
		
		// The modal dialog appears after all output has been written and blocks until it is
		// dismissed; it needs a GUI environment.
		if (qksat)
			JOptionPane.showMessageDialog(null,
					"Simulation contains at least one aqueous solution constraint\n"+
					"[ICON=2, adjust for log(Q/K)=QKSAT] that was not supported in\n"+
					"version 1.0 of TOUGHREACT.");
	}
	
	@Override
	protected void writeChemicalHeader(PrintWriter out, Attributes tough) {
		out.println(comment("Title"));
		out.printf("'%s'%n", tough.getString("TOUGH_TITLE"));
		
		out.println(lineBreak());
		out.println(comment("'DEFINITION OF THE GEOCHEMICAL SYSTEM'"));
	}
	
	@Override
	protected List<Attributes> writeChemicalPrimSpec(PrintWriter out) {
		out.println(comment("'PRIMARY AQUEOUS SPECIES'"));
		
		List<Attributes> compPrim = getChemComps(0);
		for (int i=0; i<compPrim.size(); i++) {
			// Each species line has a quoted name in a 20-wide field followed by the integer 0.
			IOUtil.write20a(out, IOUtil.addTicks(getStr(compPrim.get(i), "T2REACT_ChemComp_NAME")));
			IOUtil.writeInt1(out, 0);
			out.println();
		}
		
		// The '*' terminator is written even when the list is empty.
		out.println("'*'");
		
		return compPrim;
	}
	
	@Override
	protected void writeChemicalAquComp(PrintWriter out) {
		out.println(comment("'AQUEOUS COMPLEXES'"));
		// Complexes are listed only when SEC_SPEC_FLAG is nonzero; otherwise the section holds
		// just its terminator.
		if (getInt(getGlobals(), "T2REACT_ReactConstants_SEC_SPEC_FLAG")!=0) {
			List<Attributes> compAq = getChemComps(1);
			for (int i=0; i<compAq.size(); i++) {
				IOUtil.write20a(out, IOUtil.addTicks(getStr(compAq.get(i), "T2REACT_ChemComp_NAME")));
				out.println();
			}
		}
		out.println("'*'");
	}
	
	protected void writeChemicalAquKin(PrintWriter out) {
		// The section is always empty: header and terminator only.
		out.println(comment("'AQUEOUS KINETICS"));
		out.println("'*'");
	}
	
	@Override
	protected List<Attributes> writeChemicalMinerals(PrintWriter out) {
		out.println(comment("'MINERALS'"));
		
		Attributes comp = null;
		
		// write non-kinetic
		List<Attributes> compMin = getChemComps(2);
		for (int i=0; i<compMin.size(); i++) {
			comp = compMin.get(i);
			if (getInt(comp, "T2REACT_ChemComp_IKIN")==0) {
				IOUtil.write20a(out, IOUtil.addTicks(getStr(comp, "T2REACT_ChemComp_NAME")));
				out.printf("%5d %5d %5d %5d%n",
						getInt(comp, "T2REACT_ChemComp_IKIN"),
						getInt(comp, "T2REACT_ChemComp_IDSPRE"),
						getInt(comp, "T2REACT_ChemComp_ISS"),
						getInt(comp, "T2REACT_ChemComp_M1"));
				out.println("0.0 0.0 0.0");
			}
		}
		
		// write kinetic
		for (int i=0; i<compMin.size(); i++) {
			comp = compMin.get(i);
			if (getInt(comp, "T2REACT_ChemComp_IKIN")!=0) {
				IOUtil.write20a(out, IOUtil.addTicks(getStr(comp, "T2REACT_ChemComp_NAME")));
				out.printf("%d %d %d %d%n",
						getInt(comp, "T2REACT_ChemComp_IKIN"),
						getInt(comp, "T2REACT_ChemComp_IDSPRE"),
						getInt(comp, "T2REACT_ChemComp_ISS"),
						getInt(comp, "T2REACT_ChemComp_M1"));
				
				// IDSPRE chooses the rate blocks: 1 writes dissolution only, 2 precipitation only,
				// 3 both with dissolution first. Any other value writes only the flag line.
				if (getInt(comp, "T2REACT_ChemComp_IDSPRE") == 1 ||
						getInt(comp, "T2REACT_ChemComp_IDSPRE") == 3) {
					out.print("             ");
					IOUtil.writeDouble10(out, getDouble(comp, "T2REACT_ChemComp_RFK"));
					out.print(" ");
					IOUtil.write5i(out, getInt(comp, "T2REACT_ChemComp_IDEP"));
					out.print(" ");
					IOUtil.writeDouble10(out, getDouble(comp, "T2REACT_ChemComp_CK1"));
					out.print(" ");
					IOUtil.writeDouble10(out, getDouble(comp, "T2REACT_ChemComp_CK2"));
					out.print(" ");
					IOUtil.writeDouble10(out, getDouble(comp, "T2REACT_ChemComp_EA"));
					out.print(" ");
					IOUtil.writeDouble10(out, getDouble(comp, "T2REACT_ChemComp_ACFDISS"));
					out.print(" ");
					IOUtil.writeDouble10(out, getDouble(comp, "T2REACT_ChemComp_BCFDISS"));
					out.print(" ");
					IOUtil.writeDouble10(out, getDouble(comp, "T2REACT_ChemComp_CCFDISS"));
					out.println();
					
					// IDEP 1 adds a line of four pH-dependence numbers in Java's default double
					// text. IDEP 2 adds the mechanism count, then one line per mechanism with its
					// rate, activation energy, species count and that many name/exponent pairs.
					if (getInt(comp, "T2REACT_ChemComp_IDEP") == 1)
						out.printf("%s %s %s %s%n",
								getDouble(comp, "T2REACT_ChemComp_PH1"), getDouble(comp, "T2REACT_ChemComp_SLOPE1"),
								getDouble(comp, "T2REACT_ChemComp_PH2"), getDouble(comp, "T2REACT_ChemComp_SLOPE2"));
					else if (getInt(comp, "T2REACT_ChemComp_IDEP") == 2) {
						// additional mechanisms
						List<Attributes> addMechList = getAddMechs(comp);
						out.print("             ");
						IOUtil.write5i(out, addMechList.size());
						out.println();
						for (int j=0; j<addMechList.size(); j++) {
							Attributes addMech = addMechList.get(j);
							int nspds = getInt(addMech, "T2REACT_ChemComp_NSPDS");
							out.print("             ");
							IOUtil.writeDouble10(out, getDouble(addMech, "T2REACT_ChemComp_RKDS"));
							out.print(" ");
							IOUtil.writeDouble10(out, getDouble(addMech, "T2REACT_ChemComp_EADS"));
							out.print(" ");
							IOUtil.write5i(out, nspds);
							for (int k=1; k <= nspds; k++) {
								// Keys are numbered from 1, so NSPDS = 2 reads NADIS1/EXPDSP1 and
								// NADIS2/EXPDSP2. NSPDS = 0 writes no pairs.
								String nadisArg = "T2REACT_ChemComp_NADIS" + k;
								String expdspArg = "T2REACT_ChemComp_EXPDSP" + k;
								out.printf(" '%s' ", getStr(addMech, nadisArg));
								IOUtil.writeDouble10(out, getDouble(addMech, expdspArg));
							}
							out.println();
						}
					}
				}
				
				if (getInt(comp, "T2REACT_ChemComp_IDSPRE") == 2 ||
						getInt(comp, "T2REACT_ChemComp_IDSPRE") == 3) {
					out.print("             ");
					IOUtil.writeDouble10(out, getDouble(comp, "T2REACT_ChemComp_RKPREC"));
					out.print(" ");
					IOUtil.write5i(out, getInt(comp, "T2REACT_ChemComp_IDEPREC"));
					out.print(" ");
					IOUtil.writeDouble10(out, getDouble(comp, "T2REACT_ChemComp_CK1PREC"));
					out.print(" ");
					IOUtil.writeDouble10(out, getDouble(comp, "T2REACT_ChemComp_CK2PREC"));
					out.print(" ");
					IOUtil.writeDouble10(out, getDouble(comp, "T2REACT_ChemComp_EAPREC"));
					out.print(" ");
					IOUtil.writeDouble10(out, getDouble(comp, "T2REACT_ChemComp_ACFPREC"));
					out.print(" ");
					IOUtil.writeDouble10(out, getDouble(comp, "T2REACT_ChemComp_BCFPREC"));
					out.print(" ");
					IOUtil.writeDouble10(out, getDouble(comp, "T2REACT_ChemComp_CCFPREC"));
					out.print(" ");
					IOUtil.writeDouble10(out, getDouble(comp, "T2REACT_ChemComp_RNUCL"));
					out.print(" ");
					IOUtil.write5i(out, getInt(comp, "T2REACT_ChemComp_NPLAW"));
					out.println();
				}
				
				// Each mineral that writes a precipitation line also gets a solid-solution line;
				// with SS_ENABLE at 0 it is the constant zero line.
				if (getInt(comp, "T2REACT_ChemComp_IDSPRE") == 2 ||
						getInt(comp, "T2REACT_ChemComp_IDSPRE") == 3) {
					if (getInt(comp, "T2REACT_ChemComp_SS_ENABLE")!=0)
						out.printf("%s %s %s%n",
								getDouble(comp, "T2REACT_ChemComp_SSQK0"),
								getDouble(comp, "T2REACT_ChemComp_SSTK1"),
								getDouble(comp, "T2REACT_ChemComp_SSTK2"));
					else
						out.println("0.0 0.0 0.0");
				}
			}
		}
		
		// The terminator follows both passes, so an empty mineral list still gets a '*'.
		out.println("'*'");
		
		return compMin;
	}
	
	@Override
	protected void writeChemicalGases(PrintWriter out) {
		out.println(comment("'GASES'"));
		
		List<Attributes> compGas = getChemComps(3);
		for (int i=0; i<compGas.size(); i++) {
			// Gases are written in list-3 order, and writeChemicalGasZones uses the same order.
			IOUtil.write20a(out, IOUtil.addTicks(getStr(compGas.get(i), "T2REACT_ChemComp_NAME")));
			out.println();
		}
		
		out.println("'*'");
	}
	
	@Override
	protected void writeChemicalComplexes(PrintWriter out) {
		out.println(comment("'SURFACE COMPLEXES'"));
		// Always empty: header and terminator only.
		out.println("'*'");
	}
	
	@Override
	protected void writeChemicalKdDecay(PrintWriter out, List<Attributes> compPrim) {
		out.println(comment("'SPECIES W/ Kd and DECAY        decay constant(1/s)'"));
		for (int i=0; i<compPrim.size(); i++) {
			// Only KD_ENABLE equal to exactly 1 lists a species. The decay constant is printed in
			// Java's default double text, followed by two 5-wide zeros.
			if (getInt(compPrim.get(i), "T2REACT_ChemComp_KD_ENABLE")==1) {
				IOUtil.write20a(out, IOUtil.addTicks(getStr(compPrim.get(i), "T2REACT_ChemComp_NAME")));
				out.print(getDouble(compPrim.get(i), "T2REACT_ChemComp_DECAYC"));
				IOUtil.writeDouble5(out, 0);
				IOUtil.writeDouble5(out, 0);
				out.println();
			}
		}
		out.println("'*'");
	}
	
	@Override
	protected void writeChemicalExchCations(PrintWriter out, List<Attributes> compPrim, Attributes globals) {
		out.println(comment("'EXCHANGEABLE CATIONS'"));
		
		for (int i=0; i<compPrim.size(); i++) {
			// The global IEX is repeated on each listed line. When IMS is 1, the selectivity
			// written is 1.0 whatever EKX holds; for example IMS = 1 and EKX = 0.5 writes 1.0.
			if (getInt(compPrim.get(i), "T2REACT_ChemComp_CATXG_ENABLE")==1) {
				int ims = getInt(compPrim.get(i), "T2REACT_ChemComp_IMS");
				IOUtil.write20a(out, IOUtil.addTicks(getStr(compPrim.get(i), "T2REACT_ChemComp_NAME")));
				out.printf("%5d %14d     ",
						ims, getInt(globals, "T2REACT_ReactConstants_IEX"));
				IOUtil.writeDouble10(out, (ims==1) ? 1.0 : getDouble(compPrim.get(i), "T2REACT_ChemComp_EKX"));
				out.println();
			}
		}
		
		out.println("'*'");
	}
	
	@Override
	protected boolean writeChemicalInitWater(PrintWriter out, List<Attributes> compPrim) {
		// Zone list 0 holds initial waters and list 1 boundary waters. Their sizes go on the next
		// line as NIWTYPE and NBWTYPE.
		final List<Attributes> zonesInit = getZones(0);
		final List<Attributes> zonesBdy = getZones(1);
		boolean qksat = false; // flag for the warning message
		
		out.println(lineBreak());
		out.println(comment("'INITIAL AND BOUNDARY WATER TYPES'"));
		
		out.printf("%-5d %-5d ! NIWTYPE NBWTYPE%n",
				zonesInit.size(), zonesBdy.size());
		
		for (int i=0; i<zonesInit.size(); i++) {
			Attributes zaq = zonesInit.get(i);
			out.printf("%-5d ", i+1);
			IOUtil.writeDouble10(out, getDouble(zaq, "T2REACT_Zone_TC2"));
			IOUtil.writeDouble10(out, getDouble(zaq, "T2REACT_Zone_PT"));
			out.println(comment("'                     icon   guess       ctot   nameq   qksat'"));
			for (int j=0; j<compPrim.size(); j++) {
				// One row per primary species, in compPrim order. The zone/species entry supplies
				// all values, and its BASIS supplies the species name.
				Attributes map = getMapEntry(zaq, compPrim.get(j));
				
				Attributes basis = getAttr(map, "T2REACT_Zone_BASIS");
				int icon = getInt(map, "T2REACT_Zone_ICON");
				double cguess = getDouble(map, "T2REACT_Zone_CGUESS");
				double ctot = getDouble(map, "T2REACT_Zone_CTOT");
				String nameq = getStr(map, "T2REACT_Zone_NAMEQ");
				double qksatv = getDouble(map, "T2REACT_Zone_QKSAT");
				
				IOUtil.write20a(out, IOUtil.addTicks(getStr(basis, "T2REACT_ChemComp_NAME")));
				IOUtil.write5i(out, icon);
				
				out.print(" ");
				IOUtil.writeDouble10(out, cguess);
				out.print(" ");
				IOUtil.writeDouble10(out, ctot);
				out.print(" ");
				
				// A null or empty NAMEQ is written as '*'.
				if ((nameq!=null) && (nameq.length()>0))
					out.printf("'%s'", nameq);
				else
					out.print("'*'");
				
				out.print(" ");
				IOUtil.writeDouble10(out, qksatv);
				out.println();
			}
			out.println("'*'");
		}
		
		// Boundary waters are numbered from 1 again, independently of the initial waters, and use
		// the same row layout.
		for (int i=0; i<zonesBdy.size(); i++) {
			Attributes zbdy = zonesBdy.get(i);
			out.printf("%-5d ", i+1);
			IOUtil.writeDouble10(out, getDouble(zbdy, "T2REACT_Zone_TC2"));
			IOUtil.writeDouble10(out, getDouble(zbdy, "T2REACT_Zone_PT"));
			out.println(comment("'                     icon   guess       ctot         constrain'"));
			for (int j=0; j<compPrim.size(); j++) {
				Attributes map = getMapEntry(zbdy, compPrim.get(j));
				
				Attributes basis = getAttr(map, "T2REACT_Zone_BASIS");
				int icon = getInt(map, "T2REACT_Zone_ICON");
				double cguess = getDouble(map, "T2REACT_Zone_CGUESS");
				double ctot = getDouble(map, "T2REACT_Zone_CTOT");
				String nameq = getStr(map, "T2REACT_Zone_NAMEQ");
				double qksatv = getDouble(map, "T2REACT_Zone_QKSAT");
				
				IOUtil.write20a(out, IOUtil.addTicks(getStr(basis, "T2REACT_ChemComp_NAME")));
				IOUtil.write5i(out, icon);
				
				out.print(" ");
				IOUtil.writeDouble10(out, cguess);
				out.print(" ");
				IOUtil.writeDouble10(out, ctot);
				out.print(" ");
				
				if ((nameq!=null) && (nameq.length() > 0))
					out.printf("'%s'", nameq);
				else
					out.print("'*'");
				
				out.print(" ");
				IOUtil.writeDouble10(out, qksatv);
				out.println();
			}
			out.println("'*'");
		}
		
		return qksat;
	}
	
	@Override
	protected void writeChemicalMineralZones(PrintWriter out, List<Attributes> compMin) {
		out.println(lineBreak());
		out.println(comment("'INITIAL MINERAL ZONES'"));
		final List<Attributes> zonesMin = getZones(2);
		
		// The count written is at least 1. With no mineral zones, the block after the loop writes
		// one placeholder zone, so 0 zones still produces a count of 1.
		out.println(Math.max(zonesMin.size(), 1));
		
		for (int i=0; i<zonesMin.size(); i++) {
			out.println(i+1);
			out.println(comment("'mineral          vol.frac.     msw33'"));
			for (int j=0; j<compMin.size(); j++) {
				Attributes map = getMapEntry(zonesMin.get(i), compMin.get(j));
				Attributes basis = getAttr(map, "T2REACT_Zone_BASIS");
				
				IOUtil.write20a(out, IOUtil.addTicks(getStr(basis, "T2REACT_ChemComp_NAME")));
				IOUtil.writeDouble10(out, getDouble(map, "T2REACT_Zone_VOL"));
				out.print("   ");
				IOUtil.write5i(out, getInt(basis, "T2REACT_ChemComp_IKIN"));
				out.println();
				
				// Only minerals with IKIN exactly 1 get the extra line of RAD, AMIN and IMFLG.
				if (getInt(basis, "T2REACT_ChemComp_IKIN") == 1) {
					IOUtil.writeDouble10(out, getDouble(map, "T2REACT_Zone_RAD"));
					out.print("   ");
					IOUtil.writeDouble10(out, getDouble(map, "T2REACT_Zone_AMIN"));
					out.print("   ");
					IOUtil.write5i(out, getInt(map, "T2REACT_Zone_IMFLG"));
					out.println();
				}
			}
			out.println("'*'");
		}
		
		if (zonesMin.size() == 0) {
			out.println("1");
			out.println(comment("'mineral         vol.frac.'"));
			out.println("'*'");
		}
	}
	
	@Override
	protected void writeChemicalGasZones(PrintWriter out) {
		final List<Attributes> zonesGas = getZones(3);
		
		out.println(lineBreak());
		out.println(comment("INITIAL GAS ZONES"));
		// The count has the same floor of 1; the placeholder after the loop supplies the zone it
		// announces.
		out.printf("%-4d  ! number of gas zones%n", Math.max(zonesGas.size(), 1));
		
		final List<Attributes> compGas = getChemComps(3);
		
		for (int i=0; i<zonesGas.size(); i++) {
			out.print(i+1);
			out.println("              ! IGTYPE");
			out.println(comment("'gas      partial pressure'"));
			
			for (int j=0; j<compGas.size(); j++) {
				Attributes map = getMapEntry(zonesGas.get(i), compGas.get(j));
				
				// Each gas row has the species name taken from BASIS and the VOLG value from the
				// zone entry.
				IOUtil.write20a(out, IOUtil.addTicks(getStr(getAttr(map, "T2REACT_Zone_BASIS"), "T2REACT_ChemComp_NAME")));
				IOUtil.writeDouble10(out, getDouble(map, "T2REACT_Zone_VOLG"));
				out.println();
			}
			out.println("'*'");
		}
		
		if (zonesGas.size() == 0) {
			out.println("1                    ! IGTYPE");
			out.println(comment("'gas      partial pressure'"));
			out.println("'*'");
		}
	}
	
	@Override
	protected void writeChemicalPermPorZones(PrintWriter out) {
		out.println(lineBreak());
		out.println(comment("PERMEABILITY-POROSITY ZONES'"));
		
		final List<Attributes> zonesPermPor = getZones(4);
		
		out.println(Math.max(zonesPermPor.size(), 1));
		
		for (int i=0; i<zonesPermPor.size(); i++) {
			out.println(i+1);
			out.println(comment("'perm law     a-par     b-par'"));
			
			// Laws 1 and 3 write zero parameters whatever APPPAR and BPPPAR hold; any other law
			// writes the stored values.
			int lawType = getInt(zonesPermPor.get(i), "T2REACT_Zone_IPPTYP");
			out.printf("%-5d", lawType);
			
			if (lawType==1 || lawType==3) {
				IOUtil.writeDouble10(out, 0.0);
				out.print(" ");
				IOUtil.writeDouble10(out, 0.0);
			} else {
				IOUtil.writeDouble10(out, getDouble(zonesPermPor.get(i), "T2REACT_Zone_APPPAR"));
				out.print(" ");
				IOUtil.writeDouble10(out, getDouble(zonesPermPor.get(i), "T2REACT_Zone_BPPPAR"));
			}
			out.println();
		}
		
		if (zonesPermPor.size() == 0) {
			out.println("1");
			out.println(comment("'perm law   a-par         b-par tcwM1'"));
			// The placeholder zone uses law 1 with zero parameters, matching the count of 1
			// written above.
			out.println(" 1          0.0000E+00    0.0000E+00");
		}
	}
	
	@Override
	protected void writeChemicalSurfAdsorpZone(PrintWriter out) {
		out.println(lineBreak());
		out.println(comment("'INITIAL SURFACE ADSORPTION ZONES'"));
		
		List<Attributes> zonesSurf = getZones(5);
		
		// Only the zone count and a column legend are written here; no zone rows follow.
		out.println(zonesSurf.size());
		out.println(comment("'zone       ad.surf.(m2/kg)  total ad.sites (mol/l)'"));
	}
	
	@Override
	protected void writeChemicalLinearKdZone(PrintWriter out, List<Attributes> compPrim) {
		out.println(lineBreak());
		out.println(comment("'INITIAL LINEAR EQUILIBRIUM Kd ZONES'"));
		
		final List<Attributes> zonesKd = getZones(6);
		out.println(Math.max(zonesKd.size(), 1));
		
		for (int i=0; i<zonesKd.size(); i++) {
			out.printf("%-4d  ! zone ID%n", i+1);
			out.println(comment("'species   solid-density(Sden,kg/dm**3)  Kd(l/kg=mass/kg solid / mass/l'"));
			
			for (int j=0; j<compPrim.size(); j++) {
				// A species is skipped when Kd is not enabled for it, or when both its SDEN2 and
				// VKD2 in this zone are 0.0, so a zone can end up with no rows before its '*'.
				if (getInt(compPrim.get(j), "T2REACT_ChemComp_KD_ENABLE")==0)
					continue;
				
				double sden = 0.0, kd = 0.0;
				Attributes map = getMapEntry(zonesKd.get(i), compPrim.get(j));
				sden = getDouble(map, "T2REACT_Zone_SDEN2");
				kd = getDouble(map, "T2REACT_Zone_VKD2");
				
				if (sden == 0.0 && kd == 0.0)
					continue;
				
				IOUtil.write20a(out, IOUtil.addTicks(getStr(getAttr(map, "T2REACT_Zone_BASIS"), "T2REACT_ChemComp_NAME")));
				IOUtil.writeDouble10(out, sden);
				out.print("        ");
				IOUtil.writeDouble10(out, kd);
				out.println();
			}
			out.println("'*'");
		}
		
		if (zonesKd.size() == 0) {
			// The placeholder zone matches the minimum count of 1 written above.
			out.printf("%-4d  ! zone ID%n", 1);
			out.println(comment("'species   solid-density(Sden,kg/dm**3)  Kd(l/kg=mass/kg solid / mass/l'"));
			out.println("'*'");
		}
	}
	
	@Override
	protected void writeChemicalCationZone(PrintWriter out) {
		out.println(lineBreak());
		out.println(comment("'INITIAL ZONES OF CATION EXCHANGE'"));
		List<Attributes> zonesCat = getZones(7);
		
		// Unlike the other zone sections, this count has no minimum of 1, so zero zones writes 0
		// and no rows.
		out.printf("%-4d  ! number of exchange zones%n", zonesCat.size());
		out.println(comment("'zone          ex. capacity'"));
		// Each zone is written as its 1-based number and its CEC in Java's default double text.
		for (int i=0; i<zonesCat.size(); i++)
			out.printf("%d          %s%n", i+1, getDouble(zonesCat.get(i), "T2REACT_Zone_CEC"));
		
		out.println("'*'");
	}
}
