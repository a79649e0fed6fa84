package obvalio.io.wells;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import obvalio.core.Attributes;
import obvalio.eos.IEOS;
import obvalio.gui.ImportWarning;
import obvalio.gui.ImportWarningReport;
import obvalio.gui.ToughDoc;
import obvalio.model.Labels;

import melvotra.gui.Application;
import melvotra.util.CSVLineParser;

public class WellReader {

	// data members
	private enum State {
		UNKNOWN(""), // unknown
		SKIP(""), // skip
		WELL("well"), // well definition block
		COORD("coordinates"), // well point coordinates
		PROD("production"), // production boundary condition
		INJECT("injection"), // injection boundary condition
		TIME_RATE("time_rate_table"), // time rate table (lookup table)
		TIME_RATE_ENTHALPY("time_rate_enthalpy_table"); // time rate enthalpy table

		public final String token; // text in input file

		State(String token) {
			this.token = token;
		}
	};
	private final ToughDoc d_doc;
	private final InputStream d_is;
	private int d_wellStartLine; // for well warnings
	private int d_bcStartLine; // for boundary condition warnings
	private int d_lastLineN;
	private String d_lastLine; // last line read
	private Attributes d_openWell;
	private Attributes d_openBCAttr;
	private String d_openBCType;
	private int d_sectionIx; // row index within the current section
	// min/max z coords of the current well; defaults for its open interval
	private Double d_maxCoordZ;
	private Double d_minCoordZ;
	private final ImportWarningReport d_warnRpt; // for reporting warnings to the user
	// valid keys and their expected value types
	private Map<String, Class> d_keyMap;
	// map external keys to internal keys; also establishes which keys to support
	private Map<String, String> d_toughKeyMap;
	// for making unique well names by appending -<n>
	private Map<String, Integer> d_nameGenerator;

	// constructors
	public WellReader (InputStream istr)
	{
		d_doc = (ToughDoc) Application.getApp().getDocument();
		initNameGenerator();
		initKeyLists();
		d_is = istr;
		d_wellStartLine = 0;
		d_bcStartLine = 0;
		d_lastLineN = 0;
		d_lastLine = null;
		d_openWell = null;
		d_openBCAttr = null;
		d_openBCType = "";
		d_sectionIx = 0;
		d_maxCoordZ = null;
		d_minCoordZ = null;
		d_warnRpt = new ImportWarningReport();
	}

	// accessors
	public long getLastLineN () { return d_lastLineN; }
	public String getLastLine () { return d_lastLine; }

	// methods
	public void run () throws Exception
	{
		IEOS eos = d_doc.getEOS();
		// scan
		State state, oldState;
		state = oldState = State.UNKNOWN;
		String s;
		Scanner sc = new Scanner(d_is);
		while (sc.hasNext())
		{
			// read a line
			s = sc.nextLine().trim();
			// Blank and comment lines are counted too, so warnings report the line number as it
			// appears in the file.
			++d_lastLineN;
			d_lastLine = s;
			// continue if blank or comment line
			if (s.length() == 0 || s.startsWith("#"))
				continue;
			// if we hit a section header
			if (s.startsWith("["))
			{
				// Leaving a section finishes what it built. After a coordinates block the well is
				// added. After a production or injection block the boundary condition is added,
				// unless a table follows, since the table's rows belong to that boundary
				// condition. After a table the boundary condition is added with the table
				// included.
				oldState = state;
				state = State.UNKNOWN;
				// Drops the first and last characters, the brackets; section names then match
				// case-insensitively.
				s = s.substring(1, s.length() - 1); // strip []
				for (State val : State.values())
				{
					if (val.token.equalsIgnoreCase(s))
					{
						state = val;
						break;
					}
				}
				s = (state != State.UNKNOWN) ?
					"reading " + state.token :
					"Unrecognized section: " + d_lastLine;
				System.out.println(s);
				// if we are transitioning from a coordinate block, add well
				// to domain
				if (oldState.token.equalsIgnoreCase(State.COORD.token))
					addWellToDomain();
				// if we are transitioning from an prod/inject block, add bc to
				// the domain unless the block is a table (woe to someone who
				// uses a table for a boundary condition after an actual bc)
				if (oldState.token.equalsIgnoreCase(State.INJECT.token) ||
						oldState.token.equalsIgnoreCase(State.PROD.token))
					if (!(state.token.equals(State.TIME_RATE.token)) &&
							!(state.token.equals(State.TIME_RATE_ENTHALPY.token)))
						addBoundCondToDomain();
				// if we have just completed a table read, add the well boundary
				// condition
				if (oldState.token.equalsIgnoreCase(State.TIME_RATE.token) ||
						oldState.token.equalsIgnoreCase(State.TIME_RATE_ENTHALPY.token))
					addBoundCondToDomain();
				// if we are opening a well, record the line number for
				// reporting
				if (state.token.equals(State.WELL.token))
				{
					d_openWell = new Attributes(null);
					d_wellStartLine = d_lastLineN;
					d_maxCoordZ = null;
					d_minCoordZ = null;
				}
				// if we are opening a bc, record the line number for
				// reporting
				if (state.token.equals(State.INJECT.token) ||
						state.token.equals(State.PROD.token))
				{
					d_openBCAttr = new Attributes(null);
					d_bcStartLine = d_lastLineN;
				}
				// if we are opening a table, ensure there is an active bc
				// open, otherwise the table is useless
				if (state.token.equals(State.TIME_RATE.token) ||
						state.token.equals(State.TIME_RATE_ENTHALPY.token))
				{
					if (d_openBCAttr == null)
					{
						d_warnRpt.addWarning(new ImportWarning(d_lastLineN,
											"No valid boundary condition associated with table." +
											"\nSkipping table.", d_lastLine));
						// A table with no open boundary condition has nowhere to store its rows,
						// so they are reported and ignored as an unknown section.
						state = State.UNKNOWN;
					}
				}
				// new section; initialize index
				d_sectionIx = 0;
				// The header line carries no data; d_sectionIx has been reset so the new section's
				// rows number from 0.
				continue;
			}
			// if we don't have an open well and we really need one, or if
			// haven't hit the well block, skip this block.
			if (d_openWell == null && !state.token.equals(State.WELL.token))
				state = State.SKIP;
			// process line depending upon state
			switch (state)
			{
				case WELL: // attribute for well head
					parseAttribute(d_openWell, s);
					break;
				case COORD: // coordinate for well
					parseCoord(s, d_openWell);
					break;
				case PROD: // attribute for production
					parseAttribute(d_openBCAttr, s);
					break;
				case INJECT: // attribute for injection
					parseAttribute(d_openBCAttr, s);
					break;
				case TIME_RATE: // point for time-rate table
					parseTimeRateTable(s, d_openBCAttr);
					break;
				case TIME_RATE_ENTHALPY: // point for time-rate-enthalpy table
					parseTimeRateEnthalpyTable(s, d_openBCAttr);
					break;
				case UNKNOWN: // data following unknown section
					d_warnRpt.addWarning(new ImportWarning(d_lastLineN,
										"Unknown section: Ignoring line.", d_lastLine));
					break;
				// Every data line lands here while no well has been opened, whatever section it is
				// in.
				case SKIP: // data following skipped section
					d_warnRpt.addWarning(new ImportWarning(d_lastLineN,
										"Skipping section.", d_lastLine));
					break;
			}
		}

		// This overload takes arguments, so the garbage collector never calls it; it runs here
		// once the input is exhausted.
		finalize(eos, state);

		// tell document to update wells on screen
		d_doc.updateWells();
		d_doc.updateViews();
	}

	// process a well coordinate set
	private void parseCoord (String line, Attributes well)
	{
		String[] tok = getTokens(line);
		// must have coordinates for 3 dimensions
		if (tok.length != 3)
		{
			d_warnRpt.addWarning(new ImportWarning(d_lastLineN,
									"Invalid coordinates. Ignoring line.",
									line));
			return;
		}
		// store x, y, and z (perform maximum/minimum tabulation)
		double val;
		// Each row gets keys suffixed with its index, and the count is rewritten on every row so
		// it always equals the rows stored. Three coordinate lines give TOUGH_WellX0..X2 and
		// TOUGH_WellNumCoords 3. A rejected line does not advance the index.
		well.add("TOUGH_WellX" + d_sectionIx, Double.parseDouble(tok[0]));
		well.add("TOUGH_WellY" + d_sectionIx, Double.parseDouble(tok[1]));
		// A non-numeric value throws NumberFormatException out of run, because nothing on this
		// path catches it.
		val = Double.parseDouble(tok[2]);
		// The z extremes become the default open interval in addWellToDomain.
		if (d_maxCoordZ == null || val > d_maxCoordZ)
			d_maxCoordZ = val;
		if (d_minCoordZ == null || val < d_minCoordZ)
			d_minCoordZ = val;
		well.add("TOUGH_WellZ" + d_sectionIx, val);
		well.add("TOUGH_WellNumCoords", ++d_sectionIx);
	}

	// process a time rate table
	private void parseTimeRateTable (String line, Attributes bc)
	{
		String[] tok = getTokens(line);
		if (tok.length != 2)
		{
			d_warnRpt.addWarning(new ImportWarning(d_lastLineN,
					"Two values required for Time-Rate tables. Ignoring line.",
					line));
			return;
		}
		bc.add("TOUGH_F1" + d_sectionIx, Double.parseDouble(tok[0]));
		bc.add("TOUGH_F2" + d_sectionIx, Double.parseDouble(tok[1]));
		bc.add("TOUGH_LTAB", ++d_sectionIx);
	}

	// process a time rate enthalpy table.
	private void parseTimeRateEnthalpyTable (String line, Attributes bc)
	{
		String[] tok = getTokens(line);
		if (tok.length != 3) {
			d_warnRpt.addWarning(new ImportWarning(d_lastLineN,
					"Three values required for Time-Rate-Enthalpy tables." +
					" Ignoring line.", line));
			return;
		}
		bc.add("TOUGH_F1" + d_sectionIx, Double.parseDouble(tok[0]));
		bc.add("TOUGH_F2" + d_sectionIx, Double.parseDouble(tok[1]));
		bc.add("TOUGH_F3" + d_sectionIx, Double.parseDouble(tok[2]));
		bc.add("TOUGH_LTAB", ++d_sectionIx);
		// ITAB is set equal to LTAB, so a nonzero ITAB marks the third, enthalpy column as
		// present.
		bc.add("TOUGH_ITAB", d_sectionIx);
	}

	// wraps up reading: adds any open boundary condition to the document and
	// displays the collected warnings
	public void finalize (IEOS eos, State state)
	{
		// if there is a dangling bc, add to the domain
		if (d_openBCAttr != null)
		{
			if (d_sectionIx > 0)
			{
				// A boundary condition still open at end of input gets its row count here. ITAB
				// equals the count only if the last section was an enthalpy table. Four
				// time_rate_enthalpy rows give LTAB 4 and ITAB 4; four time_rate rows give LTAB 4
				// and ITAB 0.
				d_openBCAttr.add("TOUGH_LTAB", d_sectionIx);
				// if we ran a time-rate-enthalpy table, add that option
				int inc = (state.token.equalsIgnoreCase(
					State.TIME_RATE_ENTHALPY.token)) ? d_sectionIx : 0;
				d_openBCAttr.add("TOUGH_ITAB", inc);
			}
			addBoundCondToDomain();
		}
		// if we wrapped up a coordinates section, record number of points and add the well
		if (state.token.equals(State.COORD.token))
		{
			d_openWell.add("TOUGH_WellNumCoords", d_sectionIx);
			addWellToDomain();
		}
		// display any warnings generated while reading
		d_warnRpt.showWarnings(Application.getApp().getActiveFrame(), false);
	}

	// split a line using the default delimiters
	private String[] getTokens (String line)
	{
		// Splits on space, comma or '=', with double quotes grouping a value.
		return getTokens (line, " ,=");
	}

	private String[] getTokens (String line, String delim)
	{
		List<String> tokens = CSVLineParser.parse(line, delim, "\"");
		// convert list to String[]
		return tokens.toArray(new String[tokens.size()]);
	}

	private void initKeyLists ()
	{
		d_keyMap = new HashMap<>();
		d_toughKeyMap = new HashMap<>();
		// txt key, expected type
		d_keyMap.put("name", String.class);
		d_keyMap.put("top", Double.class);
		d_keyMap.put("bottom", Double.class);
		d_keyMap.put("print_bc_data", Integer.class);
		d_keyMap.put("type", String.class);
		d_keyMap.put("apportion", String.class);
		d_keyMap.put("rate", Double.class);
		d_keyMap.put("pi", Double.class);
		d_keyMap.put("pressure", Double.class);
		d_keyMap.put("gradient", Double.class);
		d_keyMap.put("enthalpy", Double.class);

		// external key, TOUGH key
		d_toughKeyMap.put("name", "TOUGH_WellName");
		d_toughKeyMap.put("top", "TOUGH_WellMaxZOpen");
		d_toughKeyMap.put("bottom", "TOUGH_WellMinZOpen");
		d_toughKeyMap.put("print_bc_data", "TOUGH_PrintCell");
		d_toughKeyMap.put("apportion", "TOUGH_WellApportionType");
		d_toughKeyMap.put("gradient", "TOUGH_WellGradient");
		d_toughKeyMap.put("rate", "TOUGH_GX");
		d_toughKeyMap.put("enthalpy", "TOUGH_EX");
		// alternative keys only
		d_toughKeyMap.put("pi", "TOUGH_GX");
		d_toughKeyMap.put("pressure", "TOUGH_EX");
	}

	private void initNameGenerator ()
	{
		d_nameGenerator = new HashMap<>();
		ArrayList<Attributes> wells = new ArrayList<>();
		// Existing well names are seeded with suffix 0, so imported wells with the same name are
		// renamed rather than duplicated.
		for (Attributes well : d_doc.getWells())
			d_nameGenerator.put(well.getString("TOUGH_WellName"), 0);
	}

	/**
	 * Suffixes a name until it matches no recorded name. With "W1" already present, the first
	 * imported "W1" becomes "W1-1" and the next becomes "W1-2". The base name's entry holds the
	 * last suffix used.
	 */
	private String resolveName (String name)
	{
		// search for name
		String nameResolved = name;
		boolean pass = false;
		while (!pass)
		{
			pass = true;
			for (Map.Entry pair : d_nameGenerator.entrySet())
			{
				String key = (String) pair.getKey();
				// if we find a key, increment value and set resolved name
				if (nameResolved.equals(key))
				{
					// update number generator
					int val = (Integer) pair.getValue();
					val++;
					// generate a new name
					nameResolved = nameResolved + "-" + val;
					// record the latest suffix for the proposed name
					d_nameGenerator.put(name, val);
					pass = false;
					break;
				}
			}
		}
		if (!d_nameGenerator.containsKey(name))
			d_nameGenerator.put(name, 0);
		return nameResolved;
	}

	// parses a line of input into an attribute set, ensuring that the input
	// is of the proper type, and any aberrations are handled in the warning
	// report
	private void parseAttribute (Attributes attributeSet, String line)
	{
		String[] tok = getTokens(line); // tokens
		// make sure line doesn't produce an empty set
		if (tok.length == 0)
			return;
		// make sure line is key-value pair
		if (tok.length != 2)
		{
			d_warnRpt.addWarning(new ImportWarning(d_lastLineN,
									"Unexpected number of values: Ignoring line.",
									line));
			return;
		}
		// normalize input key
		String key = tok[0].toLowerCase();
		// try to map the key to a TOUGH key
		String toughKey = d_toughKeyMap.get(key);
		// try to map the key to get type
		Class type = d_keyMap.get(key);
		// decide what to do based upon the type
		if (type == null)
			d_warnRpt.addWarning(new ImportWarning(d_lastLineN,
									"Unknown key: Ignoring line.", line));
		else if (type.isAssignableFrom(Integer.class))
		{
			try
			{
				attributeSet.add(toughKey, parseInt(tok[1]));
			} catch (NumberFormatException e)
			{
				d_warnRpt.addWarning(new ImportWarning(d_lastLineN,
														"Unexpected value type: Ignoring line.",
														line));
			}
		}
		else if (type.isAssignableFrom(Double.class))
		{
			try
			{
				attributeSet.add(toughKey, parseDouble(tok[1]));
			} catch (NumberFormatException e)
			{
				d_warnRpt.addWarning(new ImportWarning(d_lastLineN,
														"Unexpected value type: Ignoring line.",
														line));
			}
		}
		else if (type.isAssignableFrom(String.class))
		{
			// set boundary condition type if appropriate
			if (key.equalsIgnoreCase("type"))
				d_openBCType = tok[1];
			else if (toughKey.equalsIgnoreCase("TOUGH_WellName"))
				attributeSet.add(toughKey, resolveName(tok[1]));
			else if (toughKey.equalsIgnoreCase("TOUGH_WellApportionType"))
				attributeSet.add(toughKey, (tok[1].equals("uniform")) ? 1 : 0);
		}
	}

	// adds the current open well to the well data structure. Returns boolean
	// success
	private boolean addWellToDomain ()
	{
		// check name
		if (!d_openWell.isDefined("TOUGH_WellName"))
		{
			d_warnRpt.addWarning(new ImportWarning(
				d_wellStartLine, "Wells must have valid names. Well ignored.",
				"[well]"));
			return false;
		}
		// check line count
		if (!d_openWell.isDefined("TOUGH_WellNumCoords") ||
				d_openWell.getInt("TOUGH_WellNumCoords") < 2)
		{
			d_warnRpt.addWarning(new ImportWarning(
				d_wellStartLine, "Wells must have at least two points. Well ignored.",
				"[well]"));
			return false;
		}
		// add defaults
		if (!d_openWell.isDefined("TOUGH_PrintCell"))
			d_openWell.add("TOUGH_PrintCell", 0);
		// An open interval not given in the file defaults to the span of the well's own z
		// coordinates.
		if (!d_openWell.isDefined("TOUGH_WellMaxZOpen"))
			d_openWell.add("TOUGH_WellMaxZOpen", d_maxCoordZ);
		if (!d_openWell.isDefined("TOUGH_WellMinZOpen"))
			d_openWell.add("TOUGH_WellMinZOpen", d_minCoordZ);
		// reset z-limits for next well
		d_maxCoordZ = null;
		d_minCoordZ = null;
		// add a label for the well
		Labels.addLabel(d_doc, d_openWell.getString("TOUGH_WellName"),
				d_openWell.getDouble("TOUGH_WellX0"),
				d_openWell.getDouble("TOUGH_WellY0"),
				d_openWell.getDouble("TOUGH_WellZ0"));
		// add to document
		d_doc.addWell(d_openWell);
		return true;
	}

	// add boundary condition to the document. Returns true on success.
	private boolean addBoundCondToDomain ()
	{
		IEOS eos = d_doc.getEOS();
		// convert bc type to integer
		int type = eos.parseType(d_openBCType) - 1;
		// record the bc type
		d_openBCAttr.add("TOUGH_TYPE", d_openBCType);
		// if the type wasn't recognized, bail
		if (type == -1)
		{
			d_warnRpt.addWarning(new ImportWarning(d_bcStartLine,
					"Unrecognized boundary condition type." +
					" Boundary condition ignored.", "type = " + d_openBCType));
			// Every exit path closes the set, so the next production or injection block starts
			// with an empty type.
			closeBCAttrSet();
			return false;
		}
		// If there was no apportion type, set default to non-uniform, unless
		// we're doing a deliverability injection
		if (!d_openBCType.equals("DELV") &&
				!d_openBCAttr.isDefined("TOUGH_WellApportionType"))
			d_openBCAttr.add("TOUGH_WellApportionType", 0);
		// MASS type sets rate-dependent source
		if (d_openBCType.equals("MASS"))
		{
			// MASS needs either a rate or a rate table. MASS also reaches the non-DELV branch
			// below, where the TOUGH_LTAB written here lets a rate without an enthalpy pass.
			if (!d_openBCAttr.isDefined("TOUGH_GX"))
			{
				// no rate
				if (!d_openBCAttr.isDefined("TOUGH_LTAB"))
				{
					d_warnRpt.addWarning(new ImportWarning(d_bcStartLine,
							"A rate must be defined for MASS type boundary" +
							" conditions. Boundary condition ignored.",
							"[production]"));
					closeBCAttrSet();
					return false;
				}
				// rate table
				else
					d_openBCAttr.add("TOUGH_ITAB", 0);
			}
			else // rate
			{
				d_openBCAttr.add("TOUGH_ITAB", 0);
				d_openBCAttr.add("TOUGH_LTAB", 0);
			}
		}
		// DELV type
		if (d_openBCType.equals("DELV"))
		{
			// require well productivity index
			if (!d_openBCAttr.isDefined("TOUGH_GX"))
			{
				// For DELV the shared slots must hold the productivity index (pi) and the
				// pressure.
				d_warnRpt.addWarning(new ImportWarning(d_bcStartLine,
						"PI must be defined for DELV type boundary conditions." +
						" Boundary condition ignored.", "[production]"));
				closeBCAttrSet();
				return false;
			}
			// require well pressure
			if (!d_openBCAttr.isDefined("TOUGH_EX"))
			{
				d_warnRpt.addWarning(new ImportWarning(d_bcStartLine,
						"Pressure must be defined for DELV type boundary" +
						" conditions. Boundary condition ignored.", "[production]"));
				closeBCAttrSet();
				return false;
			}
			// set gradient type based upon whether a gradient was defined
			if (d_openBCAttr.isDefined("TOUGH_WellGradient"))
				d_openBCAttr.add("TOUGH_WellGradientType", 1);
			else
				d_openBCAttr.add("TOUGH_WellGradientType", 0);
			// the file gives one PI and pressure for the whole well
			d_openBCAttr.add("TOUGH_DELIVERABILITY_SPEC", "TOUGH_DELIVERABILITY_BYWELL");
		}
		// other types
		else
		{
			// rate given
			if (d_openBCAttr.isDefined("TOUGH_GX") && d_openBCAttr.isDefined("TOUGH_EX"))
			{
				d_openBCAttr.add("TOUGH_ITAB", 0);
				d_openBCAttr.add("TOUGH_LTAB", 0);
			}
			else
				// time rate table given
				if (d_openBCAttr.isDefined("TOUGH_LTAB"))
					;
				else // problem
				{
					d_warnRpt.addWarning(new ImportWarning(d_bcStartLine,
							"A rate and enthalpy must be defined for injection" +
							" type boundary conditions. Boundary condition" +
							" ignored.", "[injection]"));
					closeBCAttrSet();
					return false;
				}
		}

		// add the boundary condition to the well
		eos.setCompBCAttr(d_openWell, type, d_openBCAttr);

		// close the boundary condition
		closeBCAttrSet();

		return true;
	}

	private void closeBCAttrSet ()
	{
		d_openBCAttr = null;
		d_openBCType = "";
	}

	private Double parseDouble (String val) throws NumberFormatException
	{
		return Double.parseDouble(val);
	}

	private Integer parseInt (String val) throws NumberFormatException
	{
		return Integer.parseInt(val);
	}
}
