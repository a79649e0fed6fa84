/*
 * Writes the version 30 layout of the reactive-transport input by extending T2ReactV2 and
 * overriding the record writers whose layout differs. initGlobals first builds the inherited
 * defaults, then records the version, adds zero-valued option keys and moves INIBOUND to ITERSFA.
 * The write methods later read those globals with getInt, so initGlobals must have filled the same
 * map before records are written. Each writer prints its fields through IOUtil, pads slots it has
 * no data for with 0, and ends the record with println. Kind 3 selects gases in getChemComps,
 * getZones and getZoneIndex.
 */
package obvalio.eos.react;

import java.io.PrintWriter;
import java.io.Writer;
import java.util.List;
import java.util.Map;

import obvalio.core.Attributes;
import obvalio.io.IOUtil;

public class T2ReactV3 extends T2ReactV2 {
	
	public T2ReactV3() {
	}
	
	/**
	 * Builds from an existing T2React, passing the attribute mapping on to T2ReactV2, which
	 * decides what is carried over.
	 */
	public T2ReactV3(T2React react, Map<Attributes, Attributes> mapping) {
		super(react, mapping);
	}
	

	@Override
	protected void initGlobals(Attributes globals) {
		// This runs first so the inherited INIBOUND value is already in the map when it is copied
		// below.
		super.initGlobals(globals);
		
		globals.add(ReactConstants.SimulatorVersion, Integer.valueOf(ReactConstants.SIMULATOR_VERSION_30));
		
		//additional MOPR options
		globals.add(ReactConstants.MOPR9, Integer.valueOf(0));
		globals.add(ReactConstants.MOPR12, Integer.valueOf(0));
		globals.add(ReactConstants.MOPR13, Integer.valueOf(0));
		globals.add(ReactConstants.MOPR14, Integer.valueOf(0));
		
		//ITERSFA takes over the value of INIBOUND
        globals.add(ReactConstants.ITERSFA, globals.get(ReactConstants.INIBOUND));
        // The removal must follow the copy; in the other order, ITERSFA would receive whatever get
        // returns for a missing key.
        globals.remove(ReactConstants.INIBOUND);
        
        globals.add(ReactConstants.IGASFLAG, Integer.valueOf(0));
	}
	
	

	@Override
	public void writeREACT(Writer w) {
		PrintWriter pw = new PrintWriter(w);
		pw.println("REACT----1MOPR(20)-2----*----3----*----4----*----5----*----6----*----7----*----8");
		// Values are printed back to back with no separator, so each single-digit flag takes one
		// column under the ruler line above.
		pw.print(getInt(d_globals, ReactConstants.MOPR1));
		pw.print(getInt(d_globals, ReactConstants.MOPR2));
		pw.print(getInt(d_globals, ReactConstants.MOPR3));
		pw.print(getInt(d_globals, ReactConstants.MOPR4));
		pw.print(getInt(d_globals, ReactConstants.MOPR5));
		pw.print(getInt(d_globals, ReactConstants.MOPR6));
		pw.print(getInt(d_globals, ReactConstants.MOPR7));
		pw.print(getInt(d_globals, ReactConstants.MOPR8));
		pw.print(getInt(d_globals, ReactConstants.MOPR9));
		pw.print(getInt(d_globals, ReactConstants.MOPR10));
		pw.print(getInt(d_globals, ReactConstants.MOPR11));
		pw.print(getInt(d_globals, ReactConstants.MOPR12));
		pw.print(getInt(d_globals, ReactConstants.MOPR13));
		pw.print(getInt(d_globals, ReactConstants.MOPR14));
		pw.print(getInt(d_globals, ReactConstants.MOPR15));
		pw.print(getInt(d_globals, ReactConstants.MOPR16));
		pw.println();
	}
	
	
	@Override
	protected void writeSoluteGeoChem1(PrintWriter pw, Attributes globals) {
		pw.println(comment("RECORD 2: Option Variables for Reactive Geochemical Transport (1)"));
		// ITERSFA fills the second slot, where earlier layouts took INIBOUND; the ninth slot is a
		// literal 0.
		IOUtil.write5i(pw, getInt(globals, ReactConstants.ISPIA));
		IOUtil.write5i(pw, getInt(globals, ReactConstants.ITERSFA));
		IOUtil.write5i(pw, getInt(globals, ReactConstants.ISOLVC));
		IOUtil.write5i(pw, getInt(globals, ReactConstants.NGAMM));
		IOUtil.write5i(pw, getInt(globals, ReactConstants.NGAS1));
		IOUtil.write5i(pw, getInt(globals, ReactConstants.ICHDUMP));
		IOUtil.write5i(pw, getInt(globals, ReactConstants.KCPL));
		IOUtil.write5i(pw, getInt(globals, ReactConstants.ICO2H20));
		IOUtil.write5i(pw, 0);
		pw.println();
	}
	
	@Override
	protected void writeSoluteControls(PrintWriter pw, Attributes globals, List<Integer> printCells, List<Integer> componentIdxs, List<Integer> mineralIdxs,
			List<Integer> aqueousIdxs) {
		pw.println(comment("RECORD 7: Writing Control Variables"));

		IOUtil.write5i(pw, getInt(globals, ReactConstants.NWTI));
		// Only the sizes of the index lists go into this record.
		IOUtil.write5i(pw, printCells.size());
		IOUtil.write5i(pw, componentIdxs.size());
		IOUtil.write5i(pw, mineralIdxs.size());

		// These three slots between the counts and the flags are always written as 0.
		IOUtil.write5i(pw, 0);
		IOUtil.write5i(pw, 0);
		IOUtil.write5i(pw, 0);

		IOUtil.write5i(pw, getInt(globals, ReactConstants.ICONFLAG));
		IOUtil.write5i(pw, getInt(globals, ReactConstants.MINFLAG));
		IOUtil.write5i(pw, getInt(globals, ReactConstants.IGASFLAG));
		
		pw.println();
	}
	
	@Override
	protected void writeSoluteChempPropDefaults(PrintWriter pw) {
		pw.println(comment("RECORD 14: Default Values for Chemical Property Zone related to Grid Blocks"));
		
		// All nine default zone fields are written as 0.
		IOUtil.write5i(pw, 0);
		IOUtil.write5i(pw, 0);
		IOUtil.write5i(pw, 0);
		IOUtil.write5i(pw, 0);
		IOUtil.write5i(pw, 0);
		IOUtil.write5i(pw, 0);
		IOUtil.write5i(pw, 0);
		IOUtil.write5i(pw, 0);
		IOUtil.write5i(pw, 0);
		
		pw.println();
	}
	
	@Override
	protected void writeChemZonesForCell(PrintWriter pw, Attributes geomData, String name) {
		// The name is printed as is and the assert runs only when assertions are enabled, so
		// callers must pass five characters.
		assert name.length() == 5;
		
		pw.print(name);
		
		IOUtil.write5i(pw, 0); //KTYPE
		IOUtil.write5i(pw, 0); //ISTR
		// Each zone field comes from getZoneIndex with a kind number and the cell's stored zone
		// Attributes; KTYPE, ISTR, ISZONE and SCM_ZONE are always 0.
		IOUtil.write5i(pw, getZoneIndex(0, (Attributes) geomData.get(ReactConstants.ZONE_INIT_WATER))); //IT2W
		IOUtil.write5i(pw, getZoneIndex(1, (Attributes) geomData.get(ReactConstants.ZONE_BC_WATER))); //IBC-W
		IOUtil.write5i(pw, getZoneIndex(2, (Attributes) geomData.get(ReactConstants.ZONE_MINERAL))); //IMZONE
		IOUtil.write5i(pw, getZoneIndex(3, (Attributes) geomData.get(ReactConstants.ZONE_GAS))); //IGZONE
		IOUtil.write5i(pw, 0); //ISZONE		
		// The field order follows the trailing labels, not the kind numbers: kind 7 is written
		// before kinds 4 and 6.
		IOUtil.write5i(pw, getZoneIndex(7, (Attributes) geomData.get(ReactConstants.ZONE_CATION))); //ITZONE
		IOUtil.write5i(pw, getZoneIndex(4, (Attributes) geomData.get(ReactConstants.ZONE_PERM_POR))); //IZPER
		IOUtil.write5i(pw, getZoneIndex(6, (Attributes) geomData.get(ReactConstants.ZONE_LINEARKD))); //KD_ZONE
		IOUtil.write5i(pw, 0); //SCM_ZONE
		
		pw.println();
	}

	@Override
	protected void writeChemicalGases(PrintWriter pw) {
		pw.println(comment("'GASES'"));
		List<Attributes> comps = getChemComps(3);
		for (int i = 0; i < comps.size(); i++) {
			Attributes comp = comps.get(i);
            // Each gas name is quoted with addTicks and followed by a 0 field; the '*' line after
            // the loop ends the list.
            IOUtil.write20a(pw, IOUtil.addTicks(getStr(comp, "T2REACT_ChemComp_NAME")));
            IOUtil.write5i(pw, 0);
            pw.println();
		}
		pw.println("'*'");
	}
	
	@Override
	protected void writeChemicalGasZones(PrintWriter pw) {
		List<Attributes> zones = getZones(3);
		
		pw.println(lineBreak());
		pw.println(comment("INITIAL GAS ZONES"));
		// %-2d left-aligns each number in two columns, so with no zones this prints "1 0 " and
		// then the note; the count is at least 1 to match the zone written below.
		pw.printf("%-2d%-2d  ! numer of gas zones, number of injection gas zones%n", Math.max(zones.size(), 1), 0);
		List<Attributes> comps = getChemComps(3);
		for (int i = 0; i < zones.size(); i++) {
			// Zones are numbered from 1, so the zone at list index 0 is written as IGTYPE 1.
			pw.print(i+1);
			pw.println("              ! IGTYPE");
			pw.println(comment("'gas      partial pressure'"));
			for (int j = 0; j < comps.size(); j++) {
				Attributes comp = comps.get(j);
				// getMapEntry pairs this zone with the component; its BASIS entry supplies the
				// printed name and VOLG supplies the value.
				Attributes mem = getMapEntry(zones.get(i), comp);
				
				IOUtil.write20a(pw, IOUtil.addTicks(getStr(getAttr(mem, "T2REACT_Zone_BASIS"), "T2REACT_ChemComp_NAME")));
				IOUtil.writeDouble10(pw, getDouble(mem, "T2REACT_Zone_VOLG"));
				pw.println();
			}
			pw.println("'*'");
		}
		
		// at least one gas zone is always written
		if (zones.size() == 0) {
			// The fallback zone lists no gases, only the IGTYPE line and the terminator, matching
			// the count of 1 printed above.
			pw.println("1                    ! IGTYPE");
			pw.println(comment("'gas      partial pressure'"));
			pw.println("'*'");
		}
	}

}
