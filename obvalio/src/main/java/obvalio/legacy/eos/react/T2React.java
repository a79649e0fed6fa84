/*
 * Java side of a natively backed reaction model; its native methods act on zones, chemical
 * components, per zone-and-component map entries and additional mechanisms. The Java methods keep
 * these consistent: adding or removing a species updates its component list and the map entries of
 * the zone kinds that species belongs to. They also load and validate thermodynamic database text
 * into the global attributes. fromLegacy copies the whole model into the newer react class, using
 * a map from old attribute sets to new attributes so that map entry keys and basis components can
 * be re-linked.
 */
package obvalio.legacy.eos.react;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import obvalio.core.Attributes;
import obvalio.eos.react.ThermoDBParser;
import obvalio.gui.ObvaLio;
import obvalio.gui.ObvaLioDoc;
import obvalio.gui.ToughDoc;
import obvalio.legacy.Convert;
import obvalio.legacy.core.ToughConstants;
import obvalio.legacy.nmt.AttributeSet;

import melvotra.gui.Application;
import melvotra.util.theUtil;

public class T2React {
	// Handle to the native peer object.
	protected long d_peerObj;

	/**
	 * The constructor is private, so other classes cannot create instances with new.
	 */
	private T2React() { }

	public native AttributeSet getGlobals();

	public native AttributeSet getNullAttr();

	public native AttrVector getZones(int probe);

	public native AttrVector getChemComps(int probe);

	public native AttributeSet getMapEntry(AttributeSet zone, AttributeSet chemComp);

	public native void setMapEntry(AttributeSet zone, AttributeSet chemComp, AttributeSet mapEntry);

	public native void removeMapEntry(AttributeSet zone, AttributeSet chemComp);

	public native void createAddMechs(AttributeSet chemComp);

	public native void removeAddMechs(AttributeSet chemComp);

	public native AttrVector getAddMechs(AttributeSet chemComp);

	public native int writeSoluteFile(String fileName, ToughDoc doc);

	public native int writeChemicalFile(String fileName, ToughDoc doc);

	/**
	 * The title is set first. IWCOM is then added as 0 and each zone-kind default as the native
	 * null attribute set, all between beginMod and endMod.
	 */
	public void initModelAttributes(AttributeSet globals) {
		ToughConstants.setTITLE(globals, "TOUGHREACT Analysis");
		globals.beginMod();
		globals.addAttribute("T2REACT_ReactConstants_IWCOM", 0);
		globals.addAttribute("T2REACT_ReactConstants_ZONE_INIT_WATER", getNullAttr());
		globals.addAttribute("T2REACT_ReactConstants_ZONE_BC_WATER", getNullAttr());
		globals.addAttribute("T2REACT_ReactConstants_ZONE_MINERAL", getNullAttr());
		globals.addAttribute("T2REACT_ReactConstants_ZONE_GAS", getNullAttr());
		globals.addAttribute("T2REACT_ReactConstants_ZONE_PERM_POR", getNullAttr());
		globals.addAttribute("T2REACT_ReactConstants_ZONE_SURFACE", getNullAttr());
		globals.addAttribute("T2REACT_ReactConstants_ZONE_LINEARKD", getNullAttr());
		globals.addAttribute("T2REACT_ReactConstants_ZONE_CATION", getNullAttr());
		globals.endMod();
	}

	public void initThermoDB() {
		String thermoDBFile = Application.getApp().getPreference("T2React.ThermoDB");
		loadThermoDB(getGlobals(), thermoDBFile);
	}

	/**
	 * The requested database is tried first when theUtil.equal reports that it differs from the
	 * default preference. If its text validates, both the path and the full text are stored and
	 * the method returns. Otherwise a warning names both files and the default is loaded.
	 */
	public static void loadThermoDB(AttributeSet globals, String db) {
		JFrame mainFrame = ObvaLio.getApp().getMainFrame();
		String defDB = Application.getApp().getPreference("T2React.ThermoDB");
		if (! theUtil.equal(db, defDB)) {
			String val = readFileToString(new File(db), mainFrame);
			if (ThermoDBParser.validate(val)) {
				globals.addAttribute("T2REACT_ReactConstants_THERMO_IN", db);
				globals.addAttribute("T2REACT_ReactConstants_THERMO_STR", val);
				return;
			}
			else {
				JOptionPane.showMessageDialog(mainFrame, "Unable to load a valid thermodynamic database from:\n" + db + "\nUsing default database (" + defDB + ").",
					"Invalid Thermodynamic Database", JOptionPane.WARNING_MESSAGE);
			}
		}

		// A default name without a path separator is treated as a class-path resource. Its URL
		// path is decoded as UTF-8, so %20 becomes a space, and the resource's parent directory is
		// prepended, turning the bare name into a file path.
		if (! defDB.contains(System.getProperty("file.separator"))) {
			URL url = ClassLoader.getSystemResource(defDB);
			try {
				File file = new File(URLDecoder.decode(url.getPath(), "UTF-8"));
				defDB = file.getParent() + System.getProperty("file.separator") + defDB;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		// If the default also fails validation, an error dialog is shown and THERMO_STR is set to
		// an empty string, while THERMO_IN still records the default path.
		String val = readFileToString(new File(defDB), mainFrame);
		if (ThermoDBParser.validate(val)) {
			globals.addAttribute("T2REACT_ReactConstants_THERMO_IN", defDB);
			globals.addAttribute("T2REACT_ReactConstants_THERMO_STR", val);
		}
		else {
			JOptionPane.showMessageDialog(mainFrame, "The default thermodynamic database is invalid.\nPlease contact support@simvendor.example for assistance.",
				"Invalid Thermodynamic Database", JOptionPane.ERROR_MESSAGE);
			globals.addAttribute("T2REACT_ReactConstants_THERMO_IN", defDB);
			globals.addAttribute("T2REACT_ReactConstants_THERMO_STR", "");
		}
	}

	/**
	 * Adds the species to the component list of its type, then gives each existing zone of the
	 * matching kinds a map entry. Type 0 goes into zone kinds 0, 1 and 6. Type 2 also gets
	 * additional-mechanism storage and zone kind 2, and type 3 gets zone kind 3. Any other type,
	 * such as 1, is only added to the component list.
	 */
	public void addSpecies(AttributeSet speciesAttr) {
		int compType = speciesAttr.getInt("T2REACT_ChemComp_TYPE");
		getChemComps(compType).add(speciesAttr);

		switch (compType) {
			case 0: {
				addToZones(0, speciesAttr);
				addToZones(1, speciesAttr);
				addToZones(6, speciesAttr);
				break;
			}
			case 2: {
				createAddMechs(speciesAttr);
				addToZones(2, speciesAttr);
				break;
			}
			case 3: {
				addToZones(3, speciesAttr);
				break;
			}
		}
	}

	private void addToZones(int type, AttributeSet speciesAttr) {
		AttrVector zones = getZones(type);
		for (int i = 0; i < zones.size(); ++i) {
			// createMapEntry is called once per zone rather than once per species.
			AttributeSet mapEntryAttr = Zone.createMapEntry(type, speciesAttr);
			setMapEntry(zones.get(i), speciesAttr, mapEntryAttr);
		}
	}

	/**
	 * Reverses addSpecies. It removes the species from its component list and deletes its map
	 * entries from the same zone kinds, plus its additional mechanisms for type 2.
	 */
	public void removeSpecies(AttributeSet speciesAttr) {
		int compType = speciesAttr.getInt("T2REACT_ChemComp_TYPE");
		getChemComps(compType).remove(speciesAttr);
		switch (compType) {
			case 0: {
				removeFromZones(0, speciesAttr);
				removeFromZones(1, speciesAttr);
				removeFromZones(6, speciesAttr);
				break;
			}
			case 2: {
				removeAddMechs(speciesAttr);
				removeFromZones(2, speciesAttr);
				break;
			}
			case 3: {
				removeFromZones(3, speciesAttr);
				break;
			}
		}
	}

	private void removeFromZones(int type, AttributeSet speciesAttr) {
		AttrVector zones = getZones(type);
		for (int i = 0; i < zones.size(); ++i) {
			removeMapEntry(zones.get(i), speciesAttr);
		}
	}

	/**
	 * Returns the contents of the file as a string, or null if it cannot be read.
	 */
	public static String readFileToString(File f, JFrame owner) {
		// A null file is reported on standard output rather than in a dialog.
		if (f == null) {
			System.out.println("[readFileToString(null)] Unable to read null file.");
			return null;
		}

		BufferedReader in = null;
		try {
			in = new BufferedReader(new FileReader(f));

			StringBuilder sb = new StringBuilder();
			// readLine strips line endings, so each line is joined again with the platform
			// separator. A non-empty file yields text ending in a separator, and an empty file
			// yields an empty string.
			String lineSep = System.getProperty("line.separator");
			String nextLine = null;
			while ((nextLine = in.readLine()) != null) {
				sb.append(nextLine);
				sb.append(lineSep);
			}

			return sb.toString();
		}
		catch (IOException ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(owner, ex.getLocalizedMessage(), "Error Reading: " + f.getName(), JOptionPane.ERROR_MESSAGE);
			return null;
		}
		finally {
			// A failure on close also shows a dialog, but it does not change the text or null
			// already chosen as the result.
			try {
				if (in != null) {
					in.close();
				}
			}
			catch (IOException e) {
				e.printStackTrace();
				JOptionPane.showMessageDialog(owner, e.getLocalizedMessage(), "Error Reading: " + f.getName(), JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Builds the new model in three passes. First, the global and null attributes are copied into
	 * the cleared targets. Second, each zone and component is converted and recorded in
	 * legacyToNew. Third, for each component, its additional mechanisms and its map entry in each
	 * zone are rebuilt against the converted objects found in that map.
	 */
	public obvalio.eos.react.T2React fromLegacy(ObvaLioDoc doc) {
		obvalio.eos.react.T2React react = new obvalio.eos.react.T2React();
		react.getGlobals().clear();
		Convert.transferAttributes(doc, getGlobals(), react.getGlobals());

		react.getNullAttr().clear();
		Convert.transferAttributes(doc, getNullAttr(), react.getNullAttr());

		Map<AttributeSet, Attributes> legacyToNew = new HashMap<>();

		// Zone kinds 0 to 7 and component types 0 to 3 are converted here. This must happen before
		// map entries are rebuilt, because those look up their converted zone and component in
		// legacyToNew.
		for (int i = 0; i < 8; ++i) {
			convert(doc, legacyToNew, getZones(i), react.getZones(i));
		}

		for (int i = 0; i < 4; ++i) {
			convert(doc, legacyToNew, getChemComps(i), react.getChemComps(i));
		}

		// Flattened lists of the legacy objects drive the component-by-zone loop below. Null
		// entries are skipped, and objects missing from the map are reported on standard error and
		// skipped.
		List<AttributeSet> chemCompAttrs = new ArrayList<>();
		List<AttributeSet> zoneAttrs = new ArrayList<>();
		for (int i = 0; i < 4; ++i) {
			getAttrs(getChemComps(i), chemCompAttrs);
		}
		for (int i = 0; i < 8; ++i) {
			getAttrs(getZones(i), zoneAttrs);
		}

		for (int i = 0; i < chemCompAttrs.size(); ++i) {
			AttributeSet chemCompAttr = chemCompAttrs.get(i);
			if (chemCompAttr == null) {
				continue;
			}

			Attributes newChemCompAttrs = legacyToNew.get(chemCompAttr);
			if (newChemCompAttrs == null) {
				System.err.printf("Could not find mapping for chemical component %s%n", chemCompAttr.getString("T2REACT_ChemComp_NAME"));
				continue;
			}

			// Mechanism products are converted with the two-argument convert, so they are not
			// recorded in legacyToNew.
			AttrVector addMech = getAddMechs(chemCompAttr);
			if (addMech != null) {
				convertAddMech(doc, legacyToNew, addMech, react.createAddMechs(newChemCompAttrs));
			}

			for (int j = 0; j < zoneAttrs.size(); ++j) {
				AttributeSet zone = zoneAttrs.get(j);
				if (zone == null) {
					continue;
				}

				Attributes newZone = legacyToNew.get(zone);
				if (newZone == null) {
					System.err.printf("Could not find mapping for zone %s%n", zone.getString("T2REACT_Zone_ZONE_NAME"));
					continue;
				}

				// Pairs with no legacy map entry are skipped, so the new model gets entries only
				// where the old one had them.
				AttributeSet mapEntryAttr = getMapEntry(zone, chemCompAttr);
				if (mapEntryAttr == null) {
					continue;
				}

				react.setMapEntry(newZone, newChemCompAttrs, convertMapEntries(doc, legacyToNew, mapEntryAttr));
			}
		}

		return react;
	}

	private static void convertAddMech(ObvaLioDoc doc, Map<AttributeSet, Attributes> legacyToNew,
		AttrVector addMech, List<Attributes> newAddMech) {

		for (int i = 0; i < addMech.size(); ++i) {
			AttributeSet product = addMech.get(i);
			newAddMech.add(convert(doc, product));
		}
	}

	/**
	 * Copies the entry, then links its basis. The legacy basis is a component attribute set; it is
	 * looked up in legacyToNew, and the converted component is added under the same key. An entry
	 * without a basis, or whose basis was not converted, is returned as copied.
	 */
	private static Attributes convertMapEntries(ObvaLioDoc doc, Map<AttributeSet, Attributes> legacyToNew, AttributeSet mapEntryAttr) {
		Attributes newMapEntry = convert(doc, mapEntryAttr);

		if (! mapEntryAttr.isDefined("T2REACT_Zone_BASIS")) {
			return newMapEntry;
		}

		AttributeSet basis = mapEntryAttr.getAttributeSet("T2REACT_Zone_BASIS");
		if (basis == null) {
			return newMapEntry;
		}

		Attributes newChemComp = legacyToNew.get(basis);
		if (newChemComp == null) {
			System.err.printf("Could not find chemical component %s%n", basis.getString("T2REACT_ChemComp_NAME"));
			return newMapEntry;
		}

		newMapEntry.add("T2REACT_Zone_BASIS", newChemComp);
		return newMapEntry;
	}

	private static void getAttrs(AttrVector attr, List<AttributeSet> list) {
		for (int i = 0; i < attr.size(); ++i) {
			list.add(attr.get(i));
		}
	}

	private static void convert(ObvaLioDoc doc, Map<AttributeSet, Attributes> legacyToNew, AttrVector attr, List<Attributes> list) {
		// The target list must start empty so new objects sit at the same indices as in the legacy
		// vector; this is checked only when assertions are enabled.
		assert list.isEmpty();

		for (int i = 0; i < attr.size(); ++i) {
			list.add(convert(doc, legacyToNew, attr.get(i)));
		}
	}

	private static Attributes convert(ObvaLioDoc doc, AttributeSet old) {
		Attributes newAttr = new Attributes(null);
		Convert.transferAttributes(doc, old, newAttr);
		return newAttr;
	}

	/**
	 * Records the old-to-new pair so later passes can resolve references. Converting the same old
	 * object again overwrites its earlier mapping.
	 */
	private static Attributes convert(ObvaLioDoc doc, Map<AttributeSet, Attributes> legacyToNew, AttributeSet old) {
		Attributes newAttr = convert(doc, old);
		legacyToNew.put(old, newAttr);
		return newAttr;
	}
}
