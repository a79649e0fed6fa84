/*
 * Builds the TOUGHREACT model and writes its two text inputs. The model holds a global option
 * table, eight zone lists indexed by zone type and four component lists indexed by component type.
 * It also keeps a map from (zone, component) identity pairs to per-pair entries and, for each
 * mineral, a list of extra rate mechanisms. addSpecies and removeSpecies keep these in step by
 * creating or dropping one map entry per zone of each zone type a component kind touches.
 * writeSoluteFile and writeChemicalFile read the globals, zones, components and map entries in a
 * fixed record order. In the output, a zone is named by its 1-based list position, and 0 means the
 * shared null attribute.
 */
package obvalio.eos.react;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import obvalio.core.Attributes;
import obvalio.gui.PetraPrefs;
import obvalio.gui.ObvaLio;
import obvalio.gui.ToughDoc;
import obvalio.gui.ToughWriter;
import obvalio.io.IOUtil;
import obvalio.mesh.ElemEncoder;
import obvalio.mesh.IMesh;

import melvotra.util.theUtil;

//------------------------------------------------------------------------//
// Title:       T2React
//                                                                        //
// Description: Holds the TOUGHREACT global settings, zones and chemical  //
//              components, and writes the solute and chemical input      //
//              files.                                                    //
//------------------------------------------------------------------------//
public class T2React implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Option table filled with defaults by the constructor. writeREACT and every solute record
     * writer read from it, and loadThermoDB stores the database path and text here.
     */
    protected final Attributes  d_globals;
    /**
     * Marks "no zone". initModelAttributes stores it in every zone slot of the model attributes,
     * and getZoneIndex turns it into 0 in RECORD 12.
     */
    protected final Attributes  d_nullAttr;
    /**
     * Zone lists indexed by zone type, as the writers use them: 0 initial water, 1 boundary water,
     * 2 mineral, 3 gas, 4 permeability-porosity, 5 surface adsorption, 6 linear Kd, 7 cation
     * exchange.
     */
    protected final List<Attributes>        d_zones[];
    /**
     * Component lists indexed by T2REACT_ChemComp_TYPE, as the writers use them: 0 primary
     * species, 1 aqueous complexes, 2 minerals, 3 gases.
     */
    protected final List<Attributes>        d_comps[];
    /**
     * One entry per (zone, component) pair. The zone writers fetch the entry for every pair they
     * visit and read fields from it, so a missing entry makes getAttr or the value getters fail on
     * null.
     */
    protected final Map<AttrPair, Attributes>         d_map;
    /**
     * Keyed by object identity, so two minerals whose attributes compare equal still keep separate
     * mechanism lists.
     */
    protected final Map<Attributes, List<Attributes>>         d_addMechMap;

    //--------------------------------------------------------------------//
    public T2React()
    //--------------------------------------------------------------------//
    {
        // The globals are defaulted before anything else runs, so every later getter and writer
        // finds each key it reads.
        d_globals    = new Attributes(null);
        initGlobals(d_globals);
        d_nullAttr  = new Attributes(null);
        // Java cannot create an array of a parameterized type, so a raw List array is allocated
        // and each slot gets its own empty ArrayList.
        d_zones     = new List[8];
        for (int ii = 0; ii < d_zones.length; ii++)
            d_zones[ii] = new ArrayList<>();
        d_comps     = new List[4];
        for (int ii = 0; ii < d_comps.length; ii++)
            d_comps[ii] = new ArrayList<>();
        // Keys are AttrPair objects, whose equals and hashCode compare the zone and component by
        // identity, not by content.
        d_map        = new HashMap<>();
        d_addMechMap = new IdentityHashMap<>();
    }

    //--------------------------------------------------------------------//
    public void initGlobals() { initGlobals(d_globals); }
    //--------------------------------------------------------------------//

    //--------------------------------------------------------------------//
    protected void initGlobals(Attributes al)
    //--------------------------------------------------------------------//
    {
        // The simulator version decides which optional fields get written. MOPR9 to MOPR17,
        // STR_THRESHOLD, tol_remove and rate_remove are written only for SIMULATOR_VERSION_PIT.
        // ICON=2 constraints trigger a warning only for SIMULATOR_VERSION_10.
        al.init("T2REACT_SimulatorVersion", ReactConstants.SIMULATOR_VERSION_12);
        // REACT options (MOPR)
        al.init("T2REACT_ReactConstants_MOPR1", 0);
        al.init("T2REACT_ReactConstants_MOPR2", 0);
        al.init("T2REACT_ReactConstants_MOPR3", 0);
        // MOPR4 is the only MOPR default that is not zero. writeREACT prints the defaults of MOPR1
        // to MOPR8 as the run 00020000.
        al.init("T2REACT_ReactConstants_MOPR4", 2);
        al.init("T2REACT_ReactConstants_MOPR5", 0);
        al.init("T2REACT_ReactConstants_MOPR6", 0);
        al.init("T2REACT_ReactConstants_MOPR7", 0);
        al.init("T2REACT_ReactConstants_MOPR8", 0);
        al.init("T2REACT_ReactConstants_MOPR9", 0);
        al.init("T2REACT_ReactConstants_MOPR10", 0);
        al.init("T2REACT_ReactConstants_MOPR11", 0);
        al.init("T2REACT_ReactConstants_MOPR12", 0);
        al.init("T2REACT_ReactConstants_MOPR13", 0);
        al.init("T2REACT_ReactConstants_MOPR14", 0);
        al.init("T2REACT_ReactConstants_MOPR15", 0);
        al.init("T2REACT_ReactConstants_MOPR16", 0);
        al.init("T2REACT_ReactConstants_MOPR17", 0);

        // RECORDS 2 and 3: Option Variables for Reactive Geochemical
        // Transport
        al.init("T2REACT_ReactConstants_SEC_SPEC_FLAG", 0);
        al.init("T2REACT_ReactConstants_ISPIA", 2);
        al.init("T2REACT_ReactConstants_INIBOUND", 1);
        al.init("T2REACT_ReactConstants_ISOLVC", 5);
        al.init("T2REACT_ReactConstants_RCOUR", 0.0);
        // RCOUR only reaches the file when this flag is nonzero; otherwise writeSoluteGeoChem1
        // writes 0.0 in its place.
        al.init("T2REACT_ReactConstants_RCOUR_FLAG", 0);
        al.init("T2REACT_ReactConstants_NGAS1", 0);
        al.init("T2REACT_ReactConstants_ICHDUMP", 0);
        al.init("T2REACT_ReactConstants_KCPL", 0);
        al.init("T2REACT_ReactConstants_ICO2H20", 0);
        al.init("T2REACT_ReactConstants_NUMDR", 0);
        al.init("T2REACT_ReactConstants_SL1MIN", 1.0e-4);
        al.init("T2REACT_ReactConstants_D1MIN", 0.0);
        al.init("T2REACT_ReactConstants_STIMAX", 4.0);
        al.init("T2REACT_ReactConstants_CNFACT", 1.0);
        al.init("T2REACT_ReactConstants_STR_THRESHOLD", 0.0);

        // RECORD 4: Thermodynamic DB and Output File Names
        al.init("T2REACT_ReactConstants_THERMO_IN", "");
        al.init("T2REACT_ReactConstants_THERMO_STR", "");
        al.init("T2REACT_ReactConstants_OUT_ITER", "iter.out");
        al.init("T2REACT_ReactConstants_OUT_PLOT", "plot.out");
        al.init("T2REACT_ReactConstants_OUT_SOLID", "solid.out");
        al.init("T2REACT_ReactConstants_OUT_GAS", "gas.out");
        al.init("T2REACT_ReactConstants_OUT_TIME", "time.out");

        // RECORD 5: Weighting Parameters
        al.init("T2REACT_ReactConstants_WTIME", 1.0);
        al.init("T2REACT_ReactConstants_WUPC", 1.0);
        al.init("T2REACT_ReactConstants_DIFUN", 0.0);
        al.init("T2REACT_ReactConstants_DIFUNG", -1.0);

        // RECORD 6: Data related to Convergence Criteria
        al.init("T2REACT_ReactConstants_MAXITPTR", 1);
        al.init("T2REACT_ReactConstants_TOLTR",   1.0e-4);
        al.init("T2REACT_ReactConstants_MAXITPCH", 200);
        al.init("T2REACT_ReactConstants_TOLCH",   1.0e-4);
        al.init("T2REACT_ReactConstants_MAXITPAD", 30);
        al.init("T2REACT_ReactConstants_TOLAD",   1.0e-5);
        al.init("T2REACT_ReactConstants_TOLDC",   0.0);
        al.init("T2REACT_ReactConstants_TOLDR",   0.0);
        al.init("T2REACT_ReactConstants_tol_remove",   1.0e-2);
        al.init("T2REACT_ReactConstants_rate_remove",   0.5);

        // RECORD 7: Writing Control Variables
        al.init("T2REACT_ReactConstants_NWTI", 10);
        al.init("T2REACT_ReactConstants_IWCOMT", 0);
        al.init("T2REACT_ReactConstants_ICONFLAG", 0);
        al.init("T2REACT_ReactConstants_MINFLAG", 2);

        // Read by writeChemicalExchCations and written as the same convention value on every
        // exchangeable cation line.
        al.init("T2REACT_ReactConstants_IEX",   1);

        al.init("T2REACT_ReactConstants_Restart", 0);
        al.init("T2REACT_ReactConstants_INCON_Data", "");
        al.init("T2REACT_ReactConstants_INCHEM_Data", "");
    }

    public Attributes getGlobals() { return d_globals; }
    public Attributes getNullAttr() { return d_nullAttr; }
    /**
     * Returns the live list, so changes a caller makes to it change the model. The index must be 0
     * to 7. With assertions off, an out-of-range index throws ArrayIndexOutOfBoundsException
     * instead.
     */
    public List<Attributes> getZones(int idx)
    {
        assert idx >= 0 && idx < 8;
        return d_zones[idx];
    }
    /**
     * Returns the live component list for types 0 to 3. An out-of-range index fails the same way
     * as in getZones.
     */
    public List<Attributes> getChemComps(int idx)
    {
        assert idx >= 0 && idx < 4;
        return d_comps[idx];
    }

    /**
     * These protected accessors carry every record writer's reads, so a subclass can override them
     * to change how values are fetched.
     */
    protected double getDouble(Attributes al, String name)
    { return al.getDouble(name); }

    protected int getInt(Attributes al, String name)
    { return al.getInt(name); }

    protected String getStr(Attributes al, String name)
    { return al.getString(name); }

    /**
     * Casts the stored value, so a key that holds something other than Attributes throws
     * ClassCastException.
     */
    protected Attributes getAttr(Attributes al, String name)
    { return (Attributes)al.get(name); }

    //---------------------------------------------------------------------//
    public Attributes getMapEntry(Attributes zone, Attributes cc)
    //---------------------------------------------------------------------//
    {
        // Builds a temporary identity key. The lookup only finds an entry stored for these exact
        // two objects and returns null otherwise.
        return d_map.get(new AttrPair(zone, cc));
    }

    //---------------------------------------------------------------------//
    public void setMapEntry(Attributes zone, Attributes cc, Attributes entry)
    //---------------------------------------------------------------------//
    {
        // Replaces any entry already stored for the same zone and component objects.
        d_map.put(new AttrPair(zone, cc), entry);
    }

    //---------------------------------------------------------------------//
    public void removeMapEntry(Attributes zone, Attributes cc)
    //---------------------------------------------------------------------//
    {
        d_map.remove(new AttrPair(zone, cc));
    }

    //--------------------------------------------------------------------//
    public int getZoneIndex(int zoneType, Attributes zone)
    //--------------------------------------------------------------------//
    {
        // The result is the zone's 1-based position in the list for zoneType, found by identity.
        // For example, the third mineral zone gives 3, and the null sentinel gives 0.
        assert zone != null;
        if (zone.equals(getNullAttr()))
            return 0;
        List originalZones = getZones(zoneType);
        for (int ii = 0; ii < originalZones.size(); ii++)
            if (originalZones.get(ii) == zone)
                return ii+1;
        // A zone that is not in the list trips the assertion. With assertions off, the method
        // returns -1, and that value is written into RECORD 12.
        assert false;
        return -1;
    }

    //--------------------------------------------------------------------//
    public List<Attributes> createAddMechs(Attributes comp)
    //--------------------------------------------------------------------//
    {
        // Replaces any earlier mechanism list for the same mineral object and returns the new
        // empty list for the caller to fill.
        List<Attributes> mechs = new ArrayList<>();
        d_addMechMap.put(comp, mechs);
        return mechs;
    }

    //--------------------------------------------------------------------//
    public void removeAddMechs(Attributes comp)
    //--------------------------------------------------------------------//
    {
        d_addMechMap.remove(comp);
    }

    //--------------------------------------------------------------------//
    public List<Attributes> getAddMechs(Attributes comp)
    //--------------------------------------------------------------------//
    {
        // Returns null if no list was created for this mineral. writeChemicalMinerals calls size()
        // on the result for IDEP 2 minerals, so such a mineral must have gone through addSpecies
        // as type 2.
        return d_addMechMap.get(comp);
    }

    //--------------------------------------------------------------------//
    public void initModelAttributes(Attributes model_atts)
    //--------------------------------------------------------------------//
    {
        // Each zone slot starts at the null sentinel, so writeChemZonesForCell writes 0 for every
        // zone until the cell is given a real zone. IWCOM 0 keeps the cell out of the RECORD 8
        // print list.
        model_atts.add("TOUGH_TITLE", "TOUGHREACT Analysis");
        model_atts.add("T2REACT_ReactConstants_IWCOM", Integer.valueOf(0));
        model_atts.add("T2REACT_ReactConstants_ZONE_INIT_WATER", getNullAttr());
        model_atts.add("T2REACT_ReactConstants_ZONE_BC_WATER", getNullAttr());
        model_atts.add("T2REACT_ReactConstants_ZONE_MINERAL", getNullAttr());
        model_atts.add("T2REACT_ReactConstants_ZONE_GAS", getNullAttr());
        model_atts.add("T2REACT_ReactConstants_ZONE_PERM_POR", getNullAttr());
        model_atts.add("T2REACT_ReactConstants_ZONE_SURFACE", getNullAttr());
        model_atts.add("T2REACT_ReactConstants_ZONE_LINEARKD", getNullAttr());
        model_atts.add("T2REACT_ReactConstants_ZONE_CATION", getNullAttr());
    }

    //--------------------------------------------------------------------//
    public void initThermoDB()
    //--------------------------------------------------------------------//
    {
        // Passes the default path itself, so loadThermoDB skips the custom-path branch and loads
        // the default database directly.
        String dbPath = PetraPrefs.getT2ReactResource(ReactConstants.SIMULATOR_VERSION_12, "ThermoDB");
        loadThermoDB(getGlobals(), dbPath);
    }

    //--------------------------------------------------------------------//
    public static void loadThermoDB(Attributes globals,
                                     String chooseThisDBPath)
    //--------------------------------------------------------------------//
    {
        // The database is chosen in up to two stages. A requested path that differs from the
        // default is read and validated first. If that fails, a warning is shown and the default
        // is loaded, and the default's path and text go into THERMO_IN and THERMO_STR.
        ObvaLio app = ObvaLio.getApp();
        JFrame mainFrame = app.getMainFrame();
        String defaultDBPath = PetraPrefs.getT2ReactResource(ReactConstants.SIMULATOR_VERSION_12, "ThermoDB");

        if (!theUtil.equal(chooseThisDBPath, defaultDBPath)) {
            File dbFile = new File(chooseThisDBPath);
            // No frame is passed here, so a read error on the requested file shows no error dialog
            // of its own. Only the warning below follows.
            String newDBText = readFileToString(dbFile, null);
            if (ThermoDBParser.validate(newDBText)) {
                globals.add("T2REACT_ReactConstants_THERMO_IN",
                        chooseThisDBPath);
                globals.add("T2REACT_ReactConstants_THERMO_STR", newDBText);
                return;
            }
            final String msg =
                "Unable to load a valid thermodynamic database from:\n" +
                    chooseThisDBPath + "\nUsing default database (" +
                    defaultDBPath + ").";
            JOptionPane.showMessageDialog(mainFrame, msg,
                    "Invalid Thermodynamic Database",
                    JOptionPane.WARNING_MESSAGE);
        }

        // A default path with no separator is treated as relative to the install directory and
        // turned into an absolute path there before reading.
        if (!defaultDBPath.contains(System.getProperty("file.separator"))) {
            File installDir = app.getInstallDir();
            File defaultDBFile = new File(installDir, defaultDBPath);
            defaultDBPath = defaultDBFile.getAbsolutePath();
        }
        {
            File dbFile = new File(defaultDBPath);
            // The frame is passed here, so a failure to read the default database shows an error
            // dialog.
            String defaultDBText = readFileToString(dbFile, mainFrame);
            if (ThermoDBParser.validate(defaultDBText)) {
                globals.add("T2REACT_ReactConstants_THERMO_IN", defaultDBPath);
                globals.add("T2REACT_ReactConstants_THERMO_STR", defaultDBText);
                return;
            }
            final String msg =
                "The default thermodynamic database is invalid.\n" +
                    "Please contact support@vendor.example for " +
                    "assistance.";
            JOptionPane.showMessageDialog(mainFrame, msg,
                    "Invalid Thermodynamic Database", JOptionPane.ERROR_MESSAGE);
            // When even the default database fails to validate, the path is still recorded but
            // THERMO_STR is set to empty. Later readers of the text therefore get an empty
            // database.
            globals.add("T2REACT_ReactConstants_THERMO_IN", defaultDBPath);
            globals.add("T2REACT_ReactConstants_THERMO_STR", "");
        }
    }

    //---------------------------------------------------------------------//
    public void addSpecies(Attributes cc)
    //---------------------------------------------------------------------//
    {
        // add to component list
        int compIdx = cc.getInt("T2REACT_ChemComp_TYPE");
        // T2REACT_ChemComp_TYPE picks the list, so the component must carry a type from 0 to 3
        // before it is added.
        List<Attributes> comps = getChemComps(compIdx);
        comps.add(cc);

        // create a map entry in each zone of the matching zone types
        switch(compIdx) {
        // Primary species need entries in the zone types that have one line per species: initial
        // water (0), boundary water (1) and linear Kd (6).
        case 0:
            addToZones(0, cc);
            addToZones(1, cc);
            addToZones(6, cc);
            break;
        // Minerals get their mechanism list before their zone entries, so getAddMechs never
        // returns null for a mineral added here.
        case 2:
            {
                createAddMechs(cc);
                addToZones(2, cc);
            }
            break;
        case 3:
            addToZones(3, cc);
            break;
        // Aqueous complexes (type 1) are only listed by name and get no zone entries.
        default:
            break;
        }
    }

    //---------------------------------------------------------------------//
    //---------------------------------------------------------------------//
    public Attributes getChemCompByName(int compType, String name)
    {
        // Scans in list order and returns the first component whose T2REACT_ChemComp_NAME equals
        // name, or null if none does. A null name throws NullPointerException.
        List<Attributes> comps = getChemComps(compType);
        Iterator<Attributes> iter = comps.iterator();
        while (iter.hasNext()) {
            Attributes cc = iter.next();
            if (name.equals(cc.get("T2REACT_ChemComp_NAME")))
                return cc;
        }
        return null;
    }

    //---------------------------------------------------------------------//
    private void addToZones(int zoneType, Attributes cc)
    //---------------------------------------------------------------------//
    {
        // Only zones that exist now receive entries. Each zone gets a fresh entry from
        // Zone.createMapEntry, which replaces any entry already stored for the pair.
        List zones = getZones(zoneType);
        for (int ii = 0; ii < zones.size(); ii++) {
            Attributes mapEntry = Zone.createMapEntry(zoneType, cc);
            setMapEntry((Attributes)zones.get(ii), cc, mapEntry);
        }
    }
    //---------------------------------------------------------------------//
    // like addSpecies, but for removal
    //---------------------------------------------------------------------//
    public void removeSpecies(Attributes cc)
    {
        // remove from component list
        int compType = cc.getInt("T2REACT_ChemComp_TYPE");
        // List.remove(Object) drops the first element that equals cc. The map entries and
        // mechanism list are removed by identity.
        List<Attributes> comps = getChemComps(compType);
        comps.remove(cc);

        switch(compType) {
        case 0:
            removeFromZones(0, cc);
            removeFromZones(1, cc);
            removeFromZones(6, cc);
            break;
        case 2:
            // Removing the mechanism list along with the zone entries leaves nothing in
            // d_addMechMap that still refers to the removed mineral.
            removeAddMechs(cc);
            removeFromZones(2, cc);
            break;
        case 3:
            removeFromZones(3, cc);
            break;
        default:
            break;
        }
    }

    //------------------------------------------------------------------------//
    //------------------------------------------------------------------------//
    private void removeFromZones(int zoneType, Attributes cc)
    //------------------------------------------------------------------------//
    //------------------------------------------------------------------------//
    {
        // Removes the entry for this component in every zone of the given type. Pairs with no
        // entry are skipped without error.
        List zones = getZones(zoneType);
        for (int ii = 0; ii < zones.size(); ii++)
            removeMapEntry((Attributes)zones.get(ii), cc);
    }

    //------------------------------------------------------------------------//
    //------------------------------------------------------------------------//
    public static String readFileToString(File file, JFrame mainFrame)
    //------------------------------------------------------------------------//
    //------------------------------------------------------------------------//
    {
        // Returns the whole file with every line, including the last, ending in the platform line
        // separator. On Unix, for example, a file with CRLF endings comes back with plain LF
        // endings. The method returns null when the file is null or reading fails.
        if (file == null) {
            System.out.println("[readFileToString(null)] Unable to read "+
                               "null file.");
            return null;
        }

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));

            StringBuilder sb = new StringBuilder();
            final String NL = System.getProperty("line.separator");
            String line;
            // readLine strips each terminator, and the loop re-adds the platform separator. A file
            // with no final newline therefore gains one.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append(NL);
            }
            return sb.toString();

        } catch (IOException e) {
            e.printStackTrace();
            // The error dialog appears only when a frame is given. Without one, the failure is
            // reported only through the stack trace and the null return value.
            if (mainFrame != null) {
                String errorTitle = "Error Reading: " + file.getName();
                JOptionPane.showMessageDialog(mainFrame,
                        e.getLocalizedMessage(),
                        errorTitle, JOptionPane.ERROR_MESSAGE);
            }
            return null;
        } finally {
            try {
                // A close failure is only reported. If reading succeeded, the text already
                // returned still stands.
                if (reader != null) reader.close();
            } catch (IOException e) {
                e.printStackTrace();
                if (mainFrame != null) {
                    String errorTitle = "Error Reading: " + file.getName();
                    JOptionPane.showMessageDialog(mainFrame,
                            e.getLocalizedMessage(),
                            errorTitle, JOptionPane.ERROR_MESSAGE);
                }
            }
        }
    }


    //---------------------------------------------------------------------//
    // Title: writeREACT
    //
    // Description: Writes the REACT block with the MOPR option integers.
    //---------------------------------------------------------------------//
    public void writeREACT(Writer w)
    {
        PrintWriter pw = new PrintWriter(w);

        // RECORD 1
        pw.println("REACT----1MOPR(20)-2----*----3----*----4----*----5----*----6----*----7----*----8");
        // Each MOPR value is printed with no padding or separator, so every value must be one
        // digit to keep its column. The defaults print as 00020000.
        pw.print(getInt(d_globals, "T2REACT_ReactConstants_MOPR1"));
        pw.print(getInt(d_globals, "T2REACT_ReactConstants_MOPR2"));
        pw.print(getInt(d_globals, "T2REACT_ReactConstants_MOPR3"));
        pw.print(getInt(d_globals, "T2REACT_ReactConstants_MOPR4"));
        pw.print(getInt(d_globals, "T2REACT_ReactConstants_MOPR5"));
        pw.print(getInt(d_globals, "T2REACT_ReactConstants_MOPR6"));
        pw.print(getInt(d_globals, "T2REACT_ReactConstants_MOPR7"));
        pw.print(getInt(d_globals, "T2REACT_ReactConstants_MOPR8"));
        // The PIT version appends MOPR9 to MOPR17 to the same line, which makes a run of 17
        // digits.
        if (getInt(d_globals,	"T2REACT_SimulatorVersion") == ReactConstants.SIMULATOR_VERSION_PIT) {
            pw.print(getInt(d_globals, "T2REACT_ReactConstants_MOPR9"));
            pw.print(getInt(d_globals, "T2REACT_ReactConstants_MOPR10"));
            pw.print(getInt(d_globals, "T2REACT_ReactConstants_MOPR11"));
            pw.print(getInt(d_globals, "T2REACT_ReactConstants_MOPR12"));
            pw.print(getInt(d_globals, "T2REACT_ReactConstants_MOPR13"));
            pw.print(getInt(d_globals, "T2REACT_ReactConstants_MOPR14"));
            pw.print(getInt(d_globals, "T2REACT_ReactConstants_MOPR15"));
            pw.print(getInt(d_globals, "T2REACT_ReactConstants_MOPR16"));
            pw.print(getInt(d_globals, "T2REACT_ReactConstants_MOPR17"));
        }

        pw.println();
    }

    //---------------------------------------------------------------------//
    // Title: AttrPair
    // Description: key of the map entries, a (zone, chem comp) pair
    //              compared by identity.
    //---------------------------------------------------------------------//
    protected static class AttrPair implements Serializable {
        private static final long serialVersionUID = 1L;

        public final Attributes a1;
        public final Attributes a2;
        public AttrPair(Attributes a1, Attributes a2) {
            this.a1 = a1;
            this.a2 = a2;
        }
        @Override
        public int hashCode() {
            // Summing the two identity hashes fits equals, because equal pairs hold the same two
            // objects. Swapped pairs such as (zone, comp) and (comp, zone) get the same hash but
            // are not equal.
            return System.identityHashCode(a1) + System.identityHashCode(a2);
        }
        @Override
        public boolean equals(Object o) {
            if (!(o instanceof AttrPair))
                return false;
            AttrPair p = (AttrPair)o;
            // Compares both halves by reference, so a different zone object with the same contents
            // is a different key.
            return a1 == p.a1 && a2 == p.a2;
        }
    }

    //--------------------------------------------------------------------//
    public int writeSoluteFile(String path, ToughDoc doc)
    //--------------------------------------------------------------------//
    {
            // Returns 0 on success and -1 if any exception escapes. FileWriter truncates an
            // existing file and uses the platform default charset. A failure while closing is
            // ignored.
            BufferedWriter bw = null;
            try {
                    bw = new BufferedWriter(new FileWriter(path));
                    // The records are written through a PrintWriter, which stores I/O errors
                    // instead of throwing them. A -1 therefore comes from failing to open the file
                    // or from a runtime exception while the records are built.
                    writeSoluteFile(bw, doc);
                    return 0;
            } catch (Exception e) {
                    e.printStackTrace();
                    return -1;
            } finally {
                    if (null != bw)
                            try {
                                    bw.close();
                            } catch (IOException e) {
                            }
            }
    }

    //--------------------------------------------------------------------//
    protected void writeSoluteGeoChem1(PrintWriter pw, Attributes atts)
    //--------------------------------------------------------------------//
    {
        // Writes one RECORD 2 line of fixed-width fields in the order that the following calls
        // take.
        pw.println("RECORD 2: Option Variables for Reactive Geochemical Transport (1)");

        IOUtil.write5i(pw, getInt(atts, "T2REACT_ReactConstants_ISPIA"));
        IOUtil.write5i(pw, getInt(atts, "T2REACT_ReactConstants_INIBOUND"));
        IOUtil.write5i(pw, getInt(atts, "T2REACT_ReactConstants_ISOLVC"));

        // For example, RCOUR 0.5 with RCOUR_FLAG 0 is written as 0.0, and the same value with the
        // flag set is written as 0.5.
        if (getInt(atts, "T2REACT_ReactConstants_RCOUR_FLAG") != 0)
            IOUtil.writeDouble5(pw, getDouble(atts, "T2REACT_ReactConstants_RCOUR"));
        else
            IOUtil.writeDouble5(pw, 0.0);

        IOUtil.write5i(pw, getInt(atts, "T2REACT_ReactConstants_NGAS1"));
        IOUtil.write5i(pw, getInt(atts, "T2REACT_ReactConstants_ICHDUMP"));
        IOUtil.write5i(pw, getInt(atts, "T2REACT_ReactConstants_KCPL"));
        IOUtil.write5i(pw, getInt(atts, "T2REACT_ReactConstants_ICO2H20"));
        IOUtil.write5i(pw, getInt(atts, "T2REACT_ReactConstants_NUMDR"));
        pw.println();
    }

    //--------------------------------------------------------------------//
    protected void writeSoluteGeoChem2(PrintWriter pw, Attributes atts)
    //--------------------------------------------------------------------//
    {
        pw.println("RECORD 3: Option Variables for Reactive Geochemical Transport (2)");

        IOUtil.writeDouble10(pw, getDouble(atts, "T2REACT_ReactConstants_SL1MIN"));
        IOUtil.writeDouble10(pw, getDouble(atts, "T2REACT_ReactConstants_D1MIN"));
        IOUtil.writeDouble10(pw, getDouble(atts, "T2REACT_ReactConstants_STIMAX"));
        IOUtil.writeDouble10(pw, getDouble(atts, "T2REACT_ReactConstants_CNFACT"));

        // STR_THRESHOLD is a fifth field that only the PIT version gets. Other versions end the
        // line after CNFACT.
        if (getInt(d_globals, "T2REACT_SimulatorVersion") ==
            ReactConstants.SIMULATOR_VERSION_PIT)
            IOUtil.writeDouble10(pw,
                getDouble(atts, "T2REACT_ReactConstants_STR_THRESHOLD"));

        pw.println();
    }

    //--------------------------------------------------------------------//
    protected void writeSoluteOutputNames(PrintWriter pw, Attributes atts)
    //--------------------------------------------------------------------//
    {
        pw.println("RECORD 4: Thermodynamic DB and Output File Names");
        // The database entry is always the literal name here, not the THERMO_IN path. Each name is
        // followed by a ! annotation on the same line.
        IOUtil.write20a(pw, "thermodb.txt");
        pw.println("! Thermodynamic Database");
        IOUtil.write20a(pw, getStr(atts, "T2REACT_ReactConstants_OUT_ITER"));
        pw.println("! Iteration Information");
        IOUtil.write20a(pw, getStr(atts, "T2REACT_ReactConstants_OUT_PLOT"));
        pw.println("! Aqueous Concentrations (Tecplot Format)");
        IOUtil.write20a(pw, getStr(atts, "T2REACT_ReactConstants_OUT_SOLID"));
        pw.println("! Mineral Data (Tecplot Format)");
        IOUtil.write20a(pw, getStr(atts, "T2REACT_ReactConstants_OUT_GAS"));
        pw.println("! Gas Data (Tecplot Format)");
        IOUtil.write20a(pw, getStr(atts, "T2REACT_ReactConstants_OUT_TIME"));
        pw.println("! Concentrations at Specific Elements Over Time");
    }

    //--------------------------------------------------------------------//
    protected void writeSoluteWeighting(PrintWriter pw, Attributes atts)
    //--------------------------------------------------------------------//
    {
        pw.println("RECORD 5: Weighting Parameters");

        IOUtil.writeDouble10(pw, getDouble(atts, "T2REACT_ReactConstants_WTIME"));
        IOUtil.writeDouble10(pw, getDouble(atts, "T2REACT_ReactConstants_WUPC"));

        // Writes RECORD 5 as four fixed-width doubles on one line: WTIME, WUPC, DIFUN and DIFUNG.
        IOUtil.writeDouble10(pw, getDouble(atts, "T2REACT_ReactConstants_DIFUN"));
        IOUtil.writeDouble10(pw, getDouble(atts, "T2REACT_ReactConstants_DIFUNG"));
        pw.println();
    }

    //--------------------------------------------------------------------//
    protected void writeSoluteConvergence(PrintWriter pw, Attributes atts)
    //--------------------------------------------------------------------//
    {
        pw.println("RECORD 6: Data related to Convergence Criteria");
        IOUtil.write5i(pw, getInt(atts, "T2REACT_ReactConstants_MAXITPTR"));
        IOUtil.writeDouble10(pw, getDouble(atts, "T2REACT_ReactConstants_TOLTR"));
        IOUtil.write5i(pw, getInt(atts, "T2REACT_ReactConstants_MAXITPCH"));
        IOUtil.writeDouble10(pw, getDouble(atts, "T2REACT_ReactConstants_TOLCH"));
        IOUtil.write5i(pw, getInt(atts, "T2REACT_ReactConstants_MAXITPAD"));
        IOUtil.writeDouble10(pw, getDouble(atts, "T2REACT_ReactConstants_TOLAD"));
        IOUtil.writeDouble10(pw, getDouble(atts, "T2REACT_ReactConstants_TOLDC"));
        IOUtil.writeDouble10(pw, getDouble(atts, "T2REACT_ReactConstants_TOLDR"));
        // Only the PIT version adds the two removal fields after TOLDR.
        if ( getInt(d_globals, "T2REACT_SimulatorVersion") == ReactConstants.SIMULATOR_VERSION_PIT )
        {
          IOUtil.writeDouble10(pw, getDouble(atts, "T2REACT_ReactConstants_tol_remove"));
          IOUtil.writeDouble10(pw, getDouble(atts, "T2REACT_ReactConstants_rate_remove"));
        }

        pw.println();
    }

    //--------------------------------------------------------------------//
    protected void writeSoluteControls(PrintWriter pw,
                                       Attributes atts,
                                       List<Integer> activeCells,
                                       List<Integer> componentIdxs,
                                       List<Integer> mineralIdxs)
    //--------------------------------------------------------------------//
    {
        pw.println("RECORD 7: Writing Control Variables");

        IOUtil.write5i(pw, getInt(atts, "T2REACT_ReactConstants_NWTI"));
        // The three counts are the sizes of the lists that RECORDS 8, 9 and 10 go on to write, so
        // each count matches the entries that follow.
        IOUtil.write5i(pw, activeCells.size());
        IOUtil.write5i(pw, componentIdxs.size());
        IOUtil.write5i(pw, mineralIdxs.size());
        IOUtil.write5i(pw, getInt(atts, "T2REACT_ReactConstants_IWCOMT"));
        IOUtil.write5i(pw, getInt(atts, "T2REACT_ReactConstants_ICONFLAG"));
        IOUtil.write5i(pw, getInt(atts, "T2REACT_ReactConstants_MINFLAG"));
        pw.println();
    }

    //--------------------------------------------------------------------//
    protected void writeSoluteGridBlocks(PrintWriter pw, List<Integer> activeCells,
                                         ElemEncoder encoder)
    //--------------------------------------------------------------------//
    {
      pw.println("RECORD 8: List of Grid Blocks for Printing Time " +
                    "Evolution Results ");
      // Wraps after every 15 entries. For example, 31 cells give lines of 15, 15 and 1. The num >
      // 0 test keeps a blank line from appearing before the first entry.
      for (int num = 0; num < activeCells.size(); num++) {
          if (num > 0 && num % 15 == 0)
              pw.println();
          int cellIdx = activeCells.get(num);


          // format 0 is written with a width of 5
          int fmt = encoder.getFormat();
          if ( fmt ==	0)
            fmt = 5;
          // The encoded id is padded to the encoder's format width, with format 0 treated as width
          // 5, so ids line up in columns.
          IOUtil.writeXa(pw, encoder.encodeFormatted(cellIdx), fmt);
      }
      pw.println();
    }

    //--------------------------------------------------------------------//
    protected void writeSoluteComponents(PrintWriter pw, List<Integer> componentIdxs)
    //--------------------------------------------------------------------//
    {
        pw.println("RECORD 9: List of Components (indices) to be Printed Out");
        // Component indices are wrapped 15 per line, the same way as the grid blocks.
        for (int num = 0; num < componentIdxs.size(); num++) {
            if (num > 0 && num % 15 == 0)
                pw.println();
            int idx = componentIdxs.get(num);
            IOUtil.write5i(pw, idx);
        }
        pw.println();
    }

    //--------------------------------------------------------------------//
    protected void writeSoluteMinerals(PrintWriter pw, List<Integer> mineralIdxs)
    //--------------------------------------------------------------------//
    {
        pw.println("RECORD 10: List of Minerals (indices) to be Printed Out");
        for (int num = 0; num < mineralIdxs.size(); num++) {
            // Mineral indices wrap after 20 per line. For example, 45 minerals give lines of 20,
            // 20 and 5.
            if (num > 0 && num % 20 == 0)
                pw.println();
            int idx = mineralIdxs.get(num);
            IOUtil.write5i(pw, idx);
        }
        pw.println();
    }

    //--------------------------------------------------------------------//
    protected void writeSoluteChempPropDefaults(PrintWriter pw)
    //--------------------------------------------------------------------//
    {
        pw.println("RECORD 11: Default Values for Chemical Property Zone " +
                    "related to Grid Blocks");

        // RECORD 11 is always eight zeros. Per-block zones come only from RECORD 12.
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

    //--------------------------------------------------------------------//
    protected void writeSoluteZoneGridBlocks(PrintWriter pw,
                                             ToughDoc doc,
                                             List<Attributes> activeAtts,
                                             List<Integer> activeCells)
    //--------------------------------------------------------------------//
    {
        pw.println("RECORD 12 : Chemical Property Zone related to Grid " +
                    "Blocks ");
        String blockEntry, blockSubEntry;
        Attributes cell;
        int num;
        int mincMode = 0;
        boolean fixedThermo;

        // Gives one line per active cell. In MINC mode, a cell without fixed thermodynamics also
        // gets one extra line for each further continuum.
        for (int ii = 0; ii < activeAtts.size(); ++ii) {
            cell = activeAtts.get(ii);
            num = activeCells.get(ii);

            // The id is first rendered into a string because writeChemZonesForCell expects a block
            // id exactly five characters long.
            StringWriter sw = new StringWriter();
            PrintWriter tmpPW = new PrintWriter(sw);
            ElemEncoder encoder = doc.getMesh().getEncoder();
            // format 0 is written with a width of 5
            int fmt = encoder.getFormat();
            if ( fmt ==	0)
              fmt = 5;
            IOUtil.writeXa(tmpPW, encoder.encodeFormatted(num), fmt);
            blockEntry = sw.toString();

            // Once any cell sees a nonzero TOUGH_MINC, mincMode stays 1 for the rest of the loop,
            // since it is never reset.
            int minc = doc.getDefaultAttributes().getInt("TOUGH_MINC");
            if (minc != 0)
                mincMode = 1;

            fixedThermo = cell.getBool("TOUGH_FixedThermo");

            writeChemZonesForCell(pw, cell, blockEntry);

            if (mincMode != 0 && !fixedThermo) {
                int mincNums = cell.getInt("TOUGH_J");
                // For example, TOUGH_J of 3 runs m through 1 and 2, so the sub-entries use
                // mincNumToChar(2) and mincNumToChar(3) and the cell gets three lines in all.
                for (int m = 1; m < mincNums; m++) {
                    // The previous temporary writer is flushed before a new one replaces it for
                    // the sub-entry id.
                    tmpPW.flush();
                    sw = new StringWriter();
                    tmpPW = new PrintWriter(sw);
                    ToughWriter.writeCellIdRepFirstChar(tmpPW, false, num,
                            false, ToughWriter.mincNumToChar(m+1),
                            doc.getMesh().getEncoder());
                    blockSubEntry = sw.toString();

                    writeChemZonesForCell(pw, cell, blockSubEntry);
                }
            }
        }
        pw.println();
    }

    //--------------------------------------------------------------------//
    protected void writeSoluteFile(Writer w, ToughDoc doc)
    //--------------------------------------------------------------------//
    {
        PrintWriter pw = new PrintWriter(w);
        Attributes defaults = doc.getDefaultAttributes();
        Attributes atts = getGlobals();
        IMesh mesh = doc.getMesh();

        // Mesh cells keep their own indices, and extra cells are numbered after them. For example,
        // 100 mesh cells and 4 extra cells give indices 100 to 103.
        int prismCellLimit = mesh.getCellCount();
        int ncells = prismCellLimit + doc.getECCount();

        // Create a list of attributes and a list of doc_indices for the
        // ACTIVE cells.
        List<Attributes> activeAtts = new ArrayList<>();
        List<Integer> activeCells = new ArrayList<>();
        for (int ii = 0; ii < mesh.getCellCount(); ii++) {
            Attributes cell = doc.getAttributes(mesh.getCell(ii));
            // Only active cells are collected. activeAtts and activeCells stay parallel, so
            // position ii in one matches position ii in the other.
            if (cell.getBool("Active")) {
                activeAtts.add(cell);
                activeCells.add(Integer.valueOf(ii));
            }
        }
        for (int ii = prismCellLimit; ii < ncells; ++ii) {
            Attributes ec = doc.getAttributes(doc.getEC(ii));
            if (ec.getBool("Active")) {
                activeAtts.add(ec);
                activeCells.add(Integer.valueOf(ii));
            }
        }

        // RECORD 1
        pw.printf("'%s'%n", defaults.getString("TOUGH_TITLE"));

        // RECORD 2
        writeSoluteGeoChem1(pw, atts);

        // RECORD 3
        writeSoluteGeoChem2(pw, atts);

        // RECORD 4
        writeSoluteOutputNames(pw, atts);

        // RECORD 5
        writeSoluteWeighting(pw, atts);

        // RECORD 6
        writeSoluteConvergence(pw, atts);

        // build component, mineral, and active cell indicies based on
        // iwcom
        List<Integer> printCells = new ArrayList<>();
        List<Integer> componentIdxs = new ArrayList<>();
        List<Integer> mineralIdxs = new ArrayList<>();

        // Cells with a nonzero IWCOM become the printed grid blocks. They keep their mesh or
        // extra-cell index, not their position among the active cells.
        for (int ii = 0; ii < activeAtts.size(); ++ii) {
            Attributes cell = activeAtts.get(ii);
            if (getInt(cell, "T2REACT_ReactConstants_IWCOM") != 0)
                printCells.add(activeCells.get(ii));
        }

        // loop over primary components here, adding to componentIdxs
        // as appropriate

        for (int ii = 0; ii < getChemComps(0).size(); ++ii) 
        {
          // Component indices are 1-based positions in the primary species list, the same order
          // writeChemicalPrimSpec lists them in. For example, flagging the second and fourth
          // species gives 2 and 4.
          if ( getInt( getChemComps(0).get(ii), "T2REACT_ReactConstants_IWCOM") != 0 ) 
            componentIdxs.add(ii + 1);
        }

        // loop over minerals here, adding to mineralIdxs as appropriate

        for (int ii = 0; ii < getChemComps(2).size(); ++ii) 
        {
          // Mineral indices are 1-based positions in the type 2 component list order.
          if ( getInt( getChemComps(2).get(ii), "T2REACT_ReactConstants_IWCOM") != 0 ) 
            mineralIdxs.add(ii + 1);
        }


        // RECORD 7
        writeSoluteControls(pw, atts, printCells, componentIdxs, mineralIdxs);

        // RECORD 8
        writeSoluteGridBlocks(pw, printCells, mesh.getEncoder());

        // RECORD 9
        writeSoluteComponents(pw, componentIdxs);

        // RECORD 10
        writeSoluteMinerals(pw, mineralIdxs);

        // RECORD 11
        writeSoluteChempPropDefaults(pw);

        // RECORD 12
        writeSoluteZoneGridBlocks(pw, doc, activeAtts, activeCells);

        // RECORD 13
        pw.println("RECORD 13 : List of Grid Blocks connected to External " +
                    "Gas Reservoir(such as atmosphere)");
        pw.println();

        // The lowercase end line closes the solute file.
        pw.println("end");
    }

    //--------------------------------------------------------------------//
    protected void writeChemZonesForCell(PrintWriter pw,
                                         Attributes cell,
                                         String blockEntry)
    //--------------------------------------------------------------------//
    {
        // The zone columns do not follow zone-type order. After two zeros come initial water,
        // boundary water, mineral and gas, then a zero, then cation, perm-por and linear Kd. For
        // example, a cell in the second mineral zone with all other zones unset gets 2 only in the
        // mineral column.
        assert(blockEntry.length() == 5);

        pw.print(blockEntry);
        IOUtil.write5i(pw, 0);
        IOUtil.write5i(pw, 0);
        // Each cell must hold every zone key, which initModelAttributes sets up. A missing key
        // passes null to getZoneIndex and trips its non-null assertion.
        IOUtil.write5i(pw, getZoneIndex(0,
                                         (Attributes)cell.get("T2REACT_ReactConstants_ZONE_INIT_WATER")));
        IOUtil.write5i(pw, getZoneIndex(1,
                                         (Attributes)cell.get("T2REACT_ReactConstants_ZONE_BC_WATER")));
        IOUtil.write5i(pw, getZoneIndex(2,
                                         (Attributes)cell.get("T2REACT_ReactConstants_ZONE_MINERAL")));
        IOUtil.write5i(pw, getZoneIndex(3,
                                         (Attributes)cell.get("T2REACT_ReactConstants_ZONE_GAS")));
        IOUtil.write5i(pw, 0);
        IOUtil.write5i(pw, getZoneIndex(7,
                                         (Attributes)cell.get("T2REACT_ReactConstants_ZONE_CATION")));
        IOUtil.write5i(pw, getZoneIndex(4,
                                         (Attributes)cell.get("T2REACT_ReactConstants_ZONE_PERM_POR")));
        IOUtil.write5i(pw, getZoneIndex(6,
                                         (Attributes)cell.get("T2REACT_ReactConstants_ZONE_LINEARKD")));
        pw.println();
    }

    //--------------------------------------------------------------------//
    // chemical side	 writeChemicalFile
    //--------------------------------------------------------------------//
    public int writeChemicalFile(String path, ToughDoc doc)
    //--------------------------------------------------------------------//
    {
    	
            BufferedWriter bw = null;
            try {
                    // Works like the solute path version: it returns 0 on success, returns -1
                    // after printing the stack trace on any escaping exception, and ignores close
                    // failures.
                    bw = new BufferedWriter(new FileWriter(path));
                    writeChemicalFile(bw, doc);
                    return 0;
            } catch (Exception e) {
                    e.printStackTrace();
                    return -1;
            } finally {
                    if (null != bw)
                            try {
                                    bw.close();
                            } catch (IOException e) {
                            }
            }
    }

   //--------------------------------------------------------------------//
    protected void writeChemicalHeader(PrintWriter pw, Attributes defaults)
    //--------------------------------------------------------------------//
    {
        // Puts the title on a leading # line, followed by a dashed separator and the geochemical
        // system heading.
        pw.printf("# %s'%n", defaults.getString("TOUGH_TITLE"));

        pw.println("'------------------------------------------------------------------------------'");
        pw.println("'DEFINITION OF THE GEOCHEMICAL SYSTEM'");
    }

    //--------------------------------------------------------------------//
    protected List<Attributes> writeChemicalPrimSpec(PrintWriter pw)
    //--------------------------------------------------------------------//
    {
        // Lists every primary species name in single quotes, one per line, and ends with the '*'
        // terminator. The returned list is passed on to the Kd, cation, water and linear Kd
        // writers.
        pw.println("'PRIMARY SPECIES'");
        List<Attributes> comps = getChemComps(0);
        for (int ii = 0; ii < comps.size(); ++ii) {
            IOUtil.write20a(pw, IOUtil.addTicks(getStr(
                comps.get(ii), "T2REACT_ChemComp_NAME")));
            pw.println();
        }
        pw.println("'*'");
        return comps;
    }

    //--------------------------------------------------------------------//
    protected void writeChemicalAquComp(PrintWriter pw)
    //--------------------------------------------------------------------//
    {
        // The aqueous complexes block, header included, is written only when SEC_SPEC_FLAG is
        // nonzero.
        if (getInt(getGlobals(), "T2REACT_ReactConstants_SEC_SPEC_FLAG") != 0) {
            pw.println("'AQUEOUS COMPLEXES'");

            List comps = getChemComps(1);
            for (int ii = 0; ii < comps.size(); ++ii) {
                IOUtil.write20a(pw, IOUtil.addTicks(getStr(
                    (Attributes)comps.get(ii), "T2REACT_ChemComp_NAME")));
                pw.println();
            }
            pw.println("'*'");
        }
    }

    //--------------------------------------------------------------------//
    protected List<Attributes> writeChemicalMinerals(PrintWriter pw)
    //--------------------------------------------------------------------//
    {
        // Minerals are written in two passes, equilibrium (IKIN 0) first and kinetic second,
        // whatever their list order. For example, a list [A kinetic, B equilibrium] writes B
        // before A.
        pw.println("'MINERALS'");
        List<Attributes> comps = getChemComps(2);

	Attributes atts = null;
	for (int ii = 0; ii < comps.size(); ++ii) 
	{
		atts = comps.get(ii);
		if (getInt(atts, "T2REACT_ChemComp_IKIN") == 0) 
		{
		    	IOUtil.write20a(pw, IOUtil.addTicks(getStr(atts, "T2REACT_ChemComp_NAME")));

			// Equilibrium minerals get a width-5 flags line and a fixed 0.0 0.0 0.0 line.
			pw.printf("%5d %5d %5d %5d%n",
				getInt(atts, "T2REACT_ChemComp_IKIN"),
				getInt(atts, "T2REACT_ChemComp_IDSPRE"),
				getInt(atts, "T2REACT_ChemComp_ISS"),
				getInt(atts, "T2REACT_ChemComp_M1") );


			pw.println("0.0 0.0 0.0");

		}
	}

	for (int ii = 0; ii < comps.size(); ++ii) 
	{
        	atts = comps.get(ii);
		if (getInt(atts, "T2REACT_ChemComp_IKIN") != 0) 
		{
		    	IOUtil.write20a(pw, IOUtil.addTicks(getStr(atts, "T2REACT_ChemComp_NAME")));

			// Kinetic flags are printed unpadded and separated by single spaces. The optional
			// lines after them depend on IDSPRE and IDEP.
			pw.printf("%d %d %d %d%n",
				getInt(atts, "T2REACT_ChemComp_IKIN"),
				getInt(atts, "T2REACT_ChemComp_IDSPRE"),
				getInt(atts, "T2REACT_ChemComp_ISS"),
				getInt(atts, "T2REACT_ChemComp_M1") );

			// dissolution parameters (IDSPRE 1 or 3)
			if ( getInt(atts, "T2REACT_ChemComp_IDSPRE") == 1 || getInt(atts, "T2REACT_ChemComp_IDSPRE") == 3)
			{
				pw.print("             ");
				IOUtil.writeDouble10(pw, getDouble(atts, "T2REACT_ChemComp_RFK"));
				pw.print(" ");
			
				IOUtil.write5i(pw, getInt(atts, "T2REACT_ChemComp_IDEP"));
				pw.print(" ");

				IOUtil.writeDouble10(pw, getDouble(atts, "T2REACT_ChemComp_CK1"));
				pw.print(" ");

				IOUtil.writeDouble10(pw, getDouble(atts, "T2REACT_ChemComp_CK2"));
				pw.print(" ");

				IOUtil.writeDouble10(pw, getDouble(atts, "T2REACT_ChemComp_EA"));
				pw.print(" ");

				IOUtil.writeDouble10(pw, getDouble(atts, "T2REACT_ChemComp_ACFDISS"));
				pw.print(" ");

				IOUtil.writeDouble10(pw, getDouble(atts, "T2REACT_ChemComp_BCFDISS"));
				pw.print(" ");

				IOUtil.writeDouble10(pw, getDouble(atts, "T2REACT_ChemComp_CCFDISS"));
				pw.println();

			}
			// IDEP 1: pH dependence parameters
			if (getInt ( atts, "T2REACT_ChemComp_IDEP") == 1 )
				pw.printf("%s %s %s %s%n",
							getDouble(atts, "T2REACT_ChemComp_PH1"),
							getDouble(atts, "T2REACT_ChemComp_SLOPE1"),
							getDouble(atts, "T2REACT_ChemComp_PH2"),
							getDouble(atts, "T2REACT_ChemComp_SLOPE2") );

			// IDEP 2: additional mechanisms
			if (getInt ( atts, "T2REACT_ChemComp_IDEP") == 2 )
			{

				// Writes a count line, then one line per mechanism. Each line holds rate,
				// activation energy and NSPDS, followed by one quoted species and exponent pair
				// per species.
				List addMechs = getAddMechs(atts);
				pw.print("             ");
				IOUtil.write5i(pw, addMechs.size());
				pw.println();

				for (int ii2 = 0; ii2 < addMechs.size(); ++ii2) 
				{
					Attributes mech = (Attributes)addMechs.get(ii2);
					int nspds = getInt(mech, "T2REACT_ChemComp_NSPDS");

					pw.print("             ");
					IOUtil.writeDouble10(pw, getDouble(mech, "T2REACT_ChemComp_RKDS"));
					pw.print(" ");
					IOUtil.writeDouble10(pw, getDouble(mech, "T2REACT_ChemComp_EADS"));
					pw.print(" ");
					IOUtil.write5i(pw, nspds);

					// The keys are numbered from 1. For example, NSPDS 2 reads NADIS1, EXPDSP1,
					// NADIS2 and EXPDSP2 from the mechanism.
					for (int ii3 = 1; ii3 <= nspds; ++ii3) 
					{
						String aNadis = "T2REACT_ChemComp_NADIS" + ii3;
						String aExpdsp = "T2REACT_ChemComp_EXPDSP" + ii3;
						pw.printf(" '%s' ", getStr(mech, aNadis));
						IOUtil.writeDouble10(pw, getDouble(mech, aExpdsp));
					}
					pw.println();
				}
			}

	
			// precipitation parameters (IDSPRE 2 or 3)
			if (getInt(atts, "T2REACT_ChemComp_IDSPRE") == 2 || getInt(atts, "T2REACT_ChemComp_IDSPRE") == 3)
			{
				pw.print("             ");
				IOUtil.writeDouble10(pw, getDouble(atts, "T2REACT_ChemComp_RKPREC"));
				pw.print(" ");
				
				IOUtil.write5i(pw, getInt(atts, "T2REACT_ChemComp_IDEPREC"));
				pw.print(" ");
			
				IOUtil.writeDouble10(pw, getDouble(atts, "T2REACT_ChemComp_CK1PREC"));
				pw.print(" ");

				IOUtil.writeDouble10(pw, getDouble(atts, "T2REACT_ChemComp_CK2PREC"));
				pw.print(" ");

				IOUtil.writeDouble10(pw, getDouble(atts, "T2REACT_ChemComp_EAPREC"));
				pw.print(" ");

				IOUtil.writeDouble10(pw, getDouble(atts, "T2REACT_ChemComp_ACFPREC"));
				pw.print(" ");

				IOUtil.writeDouble10(pw, getDouble(atts, "T2REACT_ChemComp_BCFPREC"));
				pw.print(" ");

				IOUtil.writeDouble10(pw, getDouble(atts, "T2REACT_ChemComp_CCFPREC"));
				pw.print(" ");

				IOUtil.writeDouble10(pw, getDouble(atts, "T2REACT_ChemComp_RNUCL"));
				pw.print(" ");
	
				IOUtil.write5i(pw, getInt(atts, "T2REACT_ChemComp_NPLAW"));
				pw.println();
			}

			// Solid Solution parameters

			if ( getInt(atts, "T2REACT_ChemComp_IDSPRE") == 2 || getInt(atts, "T2REACT_ChemComp_IDSPRE") == 3 )
			{
				if ( getInt(atts, "T2REACT_ChemComp_SS_ENABLE") != 0 )
				{
					pw.printf("%s %s %s%n",
							getDouble(atts, "T2REACT_ChemComp_SSQK0"),
							getDouble(atts, "T2REACT_ChemComp_SSTK1"),
							getDouble(atts, "T2REACT_ChemComp_SSTK2") );
				}
				else
					pw.println("0.0 0.0 0.0");
			}

		
		}

	

	}
	// The mineral block ends with the '*' terminator and a 0 0 0 0 line. The full mineral list is
	// returned, both kinds, in its original order.
	IOUtil.write20a(pw, "'*'");
	pw.println("0 0 0 0");

        return comps;
    }

    //--------------------------------------------------------------------//
    protected void writeChemicalGases(PrintWriter pw)
    //--------------------------------------------------------------------//
    {
        // Lists the gas component names in single quotes and ends with the '*' terminator.
        pw.println("'GASES'");
        List comps = getChemComps(3);
        for (int ii = 0; ii < comps.size(); ++ii) {
            IOUtil.write20a(pw, IOUtil.addTicks(getStr(
                (Attributes)comps.get(ii), "T2REACT_ChemComp_NAME")));
            pw.println();
        }
        pw.println("'*'");
    }

    //--------------------------------------------------------------------//
    protected void writeChemicalComplexes(PrintWriter pw)
    //--------------------------------------------------------------------//
    {
	// currently don't support surface complexes
        pw.println("'SURFACE COMPLEXES'");
        pw.println("'*'");
    }

    //--------------------------------------------------------------------//
    protected void writeChemicalKdDecay(PrintWriter pw, List<Attributes> comps)
    //--------------------------------------------------------------------//
    {

        pw.println("'SPECIES W/ Kd and DECAY        decay constant(1/s)'");

        for (int ii = 0; ii < comps.size(); ++ii) {
		// Only primary species with KD_ENABLE exactly 1 are listed, each with its decay constant
		// printed through Double.toString.
		if (getInt(comps.get(ii), "T2REACT_ChemComp_KD_ENABLE") == 1 ) {
	            IOUtil.write20a(pw, IOUtil.addTicks(getStr(
        	        comps.get(ii), "T2REACT_ChemComp_NAME")));

		    pw.print(getDouble( comps.get(ii), "T2REACT_ChemComp_DECAYC"));
        	  pw.println();
		}
        }
        IOUtil.write20a(pw, "'*'");
	    pw.println("0.0");
    }

    //--------------------------------------------------------------------//
    protected void writeChemicalExchCations(PrintWriter pw,
                                                   List<Attributes> comps,
                                                   Attributes atts)
    //--------------------------------------------------------------------//
    {
        pw.println("'EXCHANGEABLE CATIONS'");
	pw.println("'                    master     convention     ex. coef.'");

        for (int ii = 0; ii < comps.size(); ++ii) {
		// A species is listed only when CATXG_ENABLE is exactly 1. The master flag IMS of 1 forces
		// the exchange coefficient to 1.0, and any other value uses EKX.
		if (getInt(comps.get(ii), "T2REACT_ChemComp_CATXG_ENABLE") == 1) {

			int ims =  getInt ( comps.get(ii), "T2REACT_ChemComp_IMS" ) ;

		    	IOUtil.write20a(pw, IOUtil.addTicks(getStr(
        	        comps.get(ii), "T2REACT_ChemComp_NAME")));

		    	// The convention column is the global IEX value, so it is the same on every cation
		    	// line.
		    	pw.printf("%5d %14d     ", ims, getInt(atts, "T2REACT_ReactConstants_IEX"));
				IOUtil.writeDouble10(pw, ims == 1 ? 1.0: getDouble(comps.get(ii), "T2REACT_ChemComp_EKX")); 
			pw.println();
		}
        }
	
        IOUtil.write20a(pw, "'*'");
	pw.printf("%5d %12d       ", 0, 0);
	
	IOUtil.writeDouble10(pw, 0.0);
	pw.println();
    }

    //--------------------------------------------------------------------//
    protected boolean writeChemicalInitWater(PrintWriter pw, List<Attributes> comps)
    //--------------------------------------------------------------------//
    {
        List zones = getZones(0);
	List bc_zones = getZones(1);
	Attributes zone = null;
     	Attributes cc = null;
     	Attributes entry = null;
	Attributes speciesAtts = null;

        pw.println("'------------------------------------------------------------------------------'");
        pw.println("'INITIAL AND BOUNDARY WATER TYPES'");

        // The counts line gives the number of initial water zones and boundary water zones,
        // left-aligned.
        pw.printf("%-5d %-5d ! NIWTYPE NBWTYPE%n", zones.size(), bc_zones.size());

// initial chemical conditions

	boolean oxbound_warn = false;
        for (int ii = 0; ii < zones.size(); ++ii) 
	{
 		zone = (Attributes)zones.get(ii);

                pw.printf("%-5d ", ii + 1);
                // Each zone block starts with its 1-based number and the temperature TC2, then a
                // fixed 0.0.
                IOUtil.writeDouble10(pw, getDouble(zone,  "T2REACT_Zone_TC2") );
                pw.println("     0.0");
                pw.println("'                     icon   guess       ctot   nameq   qksat'");

		// one line per primary species
        	for (int ii2 = 0; ii2 < comps.size(); ++ii2) 
		{
			cc = comps.get(ii2);

			// Reads the map entry for this zone and primary species. The species name written
			// comes from the entry's BASIS attributes, not from cc directly.
			entry = getMapEntry(zone, cc);
			speciesAtts = getAttr(entry, "T2REACT_Zone_BASIS");

			int type = getInt(entry, "T2REACT_Zone_ICON");
			double guess = getDouble(entry, "T2REACT_Zone_CGUESS");
			double ctot = getDouble(entry, "T2REACT_Zone_CTOT");
			String nameq = getStr(entry, "T2REACT_Zone_NAMEQ");
			double qksat = getDouble(entry, "T2REACT_Zone_QKSAT");

			// Any ICON 2 line under SIMULATOR_VERSION_10 sets the flag that writeChemicalFile
			// turns into a warning dialog.
			if (d_globals.getInt("T2REACT_SimulatorVersion").intValue() == ReactConstants.SIMULATOR_VERSION_10 && type == 2 )
				oxbound_warn = true;

			IOUtil.write20a(pw, IOUtil.addTicks(getStr(speciesAtts, "T2REACT_ChemComp_NAME")));
	      		IOUtil.write5i(pw, type);
            		pw.print(" ");
	      		IOUtil.writeDouble10(pw, guess);
            		pw.print(" ");
            		IOUtil.writeDouble10(pw, ctot);
            		pw.print(" ");
			// An empty NAMEQ is written as a quoted blank so the column stays present.
			if (nameq.length() > 0)
              			pw.printf("'%s'", nameq);
			else
              			pw.print("' '");
            		pw.print(" ");
            		IOUtil.writeDouble10(pw, qksat);
            		pw.println();
		}

		// Each zone block ends with a '*' line padded with zero fields.
		IOUtil.write20a(pw, "'*'");
                IOUtil.write5i(pw, 0);
                pw.print(" ");
                IOUtil.writeDouble10(pw, 0.0 );
                pw.print(" ");
                IOUtil.writeDouble10(pw, 0.0 );
                pw.println(" ' '     0");
	}


// boundary conditions

        for (int ii = 0; ii < bc_zones.size(); ++ii) 
	{
 		zone = (Attributes)bc_zones.get(ii);

                pw.printf("%-5d ", ii + 1);
                IOUtil.writeDouble10(pw, getDouble(zone,  "T2REACT_Zone_TC2") );
                pw.println("     0.0");
            	pw.println("'                     icon   guess       ctot         constrain'");

		// one line per primary species
        	for (int ii2 = 0; ii2 < comps.size(); ++ii2) 
		{
			cc = comps.get(ii2);

			entry = getMapEntry(zone, cc);
			speciesAtts = getAttr(entry, "T2REACT_Zone_BASIS");

			int type = getInt(entry, "T2REACT_Zone_ICON");
			double guess = getDouble(entry, "T2REACT_Zone_CGUESS");
			double ctot = getDouble(entry, "T2REACT_Zone_CTOT");
			String nameq = getStr(entry, "T2REACT_Zone_NAMEQ");
			double qksat = getDouble(entry, "T2REACT_Zone_QKSAT");

			if (d_globals.getInt("T2REACT_SimulatorVersion").intValue() == ReactConstants.SIMULATOR_VERSION_10 && type == 2 )
				oxbound_warn = true;

			IOUtil.write20a(pw, IOUtil.addTicks(getStr(speciesAtts, "T2REACT_ChemComp_NAME")));
	      		IOUtil.write5i(pw, type);
            		pw.print(" ");
	      		IOUtil.writeDouble10(pw, guess);
            		pw.print(" ");
            		IOUtil.writeDouble10(pw, ctot);
            		pw.print(" ");
			if (nameq.length() > 0)
              			pw.printf("'%s'", nameq);
			else
              			pw.print("' '");
            		pw.print(" ");
            		IOUtil.writeDouble10(pw, qksat);
            		pw.println();
		}

		IOUtil.write20a(pw, "'*'");
                IOUtil.write5i(pw, 0);
                pw.print(" ");
                IOUtil.writeDouble10(pw, 0.0 );
                pw.print(" ");
                IOUtil.writeDouble10(pw, 0.0 );
                pw.println(" ' '     0");
	}

	// The result is true when at least one ICON 2 constraint was written for version 1.0.
	return oxbound_warn;
    }

    //--------------------------------------------------------------------//
    protected void writeChemicalMineralZones(PrintWriter pw, List<Attributes> comps)
    //--------------------------------------------------------------------//
    {
        pw.println("'------------------------------------------------------------------------------'");
        pw.println("'INITIAL MINERAL ZONES'");

        List zones = getZones(2);

        // The count is never below 1. With no mineral zones, the placeholder block at the end
        // supplies zone 1.
        pw.println(Math.max(zones.size(),1));
        for (int ii = 0; ii < zones.size(); ++ii) 
	{
	
		// zone id
            	pw.println(ii + 1);
        	pw.println("'mineral          vol.frac.     msw33'");


		// mineral line
        	for (int ii2 = 0; ii2 < comps.size(); ++ii2) 
		{
			// The comps argument is the mineral list returned by writeChemicalMinerals, so each
			// mineral needs an entry in every mineral zone.
			Attributes entry = getMapEntry((Attributes)zones.get(ii), comps.get(ii2));

			Attributes minatts = getAttr(entry, "T2REACT_Zone_BASIS");

              		IOUtil.write20a(pw, IOUtil.addTicks(
                		getStr(minatts, "T2REACT_ChemComp_NAME")));

			IOUtil.writeDouble10(pw, getDouble(entry, "T2REACT_Zone_VOL") );
              	pw.print("   ");
			IOUtil.write5i(pw, getInt(minatts, "T2REACT_ChemComp_IKIN"));
              	pw.println();

			// surface area line
			if (  getInt(minatts, "T2REACT_ChemComp_IKIN") == 1)
			{
                		IOUtil.writeDouble10(pw,  getDouble(entry,  "T2REACT_Zone_RAD"));
              		pw.print("   ");
                		IOUtil.writeDouble10(pw,  getDouble(entry,  "T2REACT_Zone_AMIN"));
              		pw.print("   ");
                		IOUtil.write5i(pw, getInt(entry, "T2REACT_Zone_IMFLG"));
              		pw.println();
			}
		}

            	pw.println("'*'               0.0          0");

	}

	// When there are no mineral zones, zone 1 is written with only its header and terminator,
	// matching the count of 1 printed above.
	if ( zones.size() == 0 )
	{
                pw.println("1");
                pw.println("'mineral         vol.frac.'");
	        pw.println("'*'               0.0          0");
	}
    }

    //--------------------------------------------------------------------//
    protected void writeChemicalGasZones(PrintWriter pw)
    //--------------------------------------------------------------------//
    {
        List zones = getZones(3);

	pw.println("'------------------------------------------------------------------------------'");
        pw.println("INITIAL GAS ZONES");

        // The gas zone count is clamped to at least 1, the same way as the mineral zones.
        pw.printf("%-4d  ! number of gas zones%n", Math.max(zones.size(), 1));
        List comps = getChemComps(3);
        for (int ii = 0; ii < zones.size(); ++ii) 
	{
        	// zone id
            	pw.print(ii + 1);
		pw.println("              ! IGTYPE");

        	pw.println("'gas      partial pressure'");

		Attributes entry = null;
            	for (int ii2 = 0; ii2 < comps.size(); ++ii2) 
		{
			// Each gas zone gets one line per gas component with VOLG from the map entry. It then
			// ends with a '*' line and a 0.0 field.
			entry = getMapEntry( (Attributes)zones.get(ii), (Attributes)comps.get(ii2));
			Attributes gasAtts = getAttr(entry, 
				"T2REACT_Zone_BASIS");

              		IOUtil.write20a(pw, IOUtil.addTicks(getStr(gasAtts,
				"T2REACT_ChemComp_NAME")));

			IOUtil.writeDouble10(pw, getDouble(entry,
				"T2REACT_Zone_VOLG"));

			pw.println();
		}
	        IOUtil.write20a(pw, "'*'");

		IOUtil.writeDouble5(pw, 0.0);
		pw.println();
	}

        // When there are no gas zones, a single empty zone numbered 1 is written.
        if (zones.size() == 0) 
	{
		pw.println("1                    ! IGTYPE");
                pw.println("'gas      partial pressure'");
                pw.println("'*'                0.0");
        }
    }

    //--------------------------------------------------------------------//
    protected void writeChemicalPermPorZones(PrintWriter pw)
    //--------------------------------------------------------------------//
    {
        pw.println("'------------------------------------------------------------------------------'");
        pw.println("PERMEABILITY-POROSITY ZONES'");

        List zones = getZones(4);

        pw.println(Math.max(zones.size(), 1));
        for (int ii = 0; ii < zones.size(); ++ii) 
	{
        	// zone id
            	pw.println(ii + 1);
		pw.println("'perm law     a-par     b-par'");

		// Laws 1 and 3 always get zero a and b parameters. Any other law, 2 for example, writes
		// the zone's APPPAR and BPPPAR.
		int plaw = getInt((Attributes)zones.get(ii), "T2REACT_Zone_IPPTYP");
			
		pw.printf("%-5d", plaw);

		if (plaw == 1 || plaw == 3)
		{
	      		IOUtil.writeDouble10(pw, 0.0);
            		pw.print(" ");
	      		IOUtil.writeDouble10(pw, 0.0);
		}
	      	else
		{
	      		IOUtil.writeDouble10(pw, getDouble((Attributes)zones.get(ii), "T2REACT_Zone_APPPAR"));
            		pw.print(" ");
	      		IOUtil.writeDouble10(pw, getDouble((Attributes)zones.get(ii), "T2REACT_Zone_BPPPAR"));
		}


		pw.println();
	}
        // When there are no perm-por zones, a default zone 1 with law 1 and zero parameters is
        // written.
        if (zones.size() == 0) 
	{
                pw.println("1");
                pw.println("'perm law   a-par         b-par tcwM1'");
                pw.println(" 1          0.0000E+00    0.0000E+00");
        }
    }

    //--------------------------------------------------------------------//
    // Surface zones are not supported: only the zone count and header
    // are written.
    //--------------------------------------------------------------------//
    protected void writeChemicalSurfAdsorpZone(PrintWriter w) 
    //--------------------------------------------------------------------//
    {
        w.println("'------------------------------------------------------------------------------'");
        w.println("'INITIAL SURFACE ADSORPTION ZONES'");

        // Only the zone count and the column header are written. No lines follow for the type 5
        // zones.
        List zones = getZones(5);

        w.println(zones.size());

	w.println( "'zone       ad.surf.(m2/kg)  total ad.sites (mol/l)'" );
    }

    //--------------------------------------------------------------------//
    protected void writeChemicalLinearKdZone(PrintWriter pw, List<Attributes> comps)
    //--------------------------------------------------------------------//
    {
        pw.println("'------------------------------------------------------------------------------'");
        pw.println("'INITIAL LINEAR EQUILIBRIUM Kd ZONES'");

        List zones = getZones(6);

        // Zone count is clamped to at least 1, and a placeholder zone is written at the end when
        // the list is empty.
        pw.println(Math.max(zones.size(), 1));
        for (int ii = 0; ii < zones.size(); ++ii) 
	{
            	pw.printf("%-4d  ! zone ID%n", ii + 1);

        	pw.println("'species   solid-density(Sden,kg/dm**3)  Kd(l/kg=mass/kg solid / mass/l'");

		for (int ii2 = 0; ii2 < comps.size(); ++ii2) 
		{
			// Species with KD_ENABLE 0 are skipped, and any other value counts as enabled.
			if ( getInt(comps.get(ii2), "T2REACT_ChemComp_KD_ENABLE") == 0 )
				continue;

                	double sden = 0.0;
                	double kd = 0.0;

			Attributes entry = getMapEntry((Attributes)zones.get(ii), comps.get(ii2));


                	sden = getDouble(entry, "T2REACT_Zone_SDEN2") ;
                	kd = getDouble(entry, "T2REACT_Zone_VKD2");

			// A pair whose solid density and Kd are both 0.0 is left out, so a zone with no
			// nonzero values writes only its terminator.
			if ( sden != 0.0 || kd != 0.0)
			{	
              			IOUtil.write20a(pw, IOUtil.addTicks(getStr(
                			getAttr(entry, "T2REACT_Zone_BASIS"),
                				"T2REACT_ChemComp_NAME")));
		
				IOUtil.writeDouble10(pw, sden);
              			pw.print("        ");
				IOUtil.writeDouble10(pw, kd);
              			pw.println();
			}
		}
			pw.println( "'*'             0.0             0.0");
	}

        if (zones.size() == 0) 
	{
            	pw.printf("%-4d  ! zone ID%n", 1);
		pw.println("'species   solid-density(Sden,kg/dm**3)  Kd(l/kg=mass/kg solid / mass/l'");
		pw.println("'*'             0.0             0.0");
	}
    }
        
    //--------------------------------------------------------------------//
    protected void writeChemicalCationZone(PrintWriter pw)
    //--------------------------------------------------------------------//
    {
        pw.println("'------------------------------------------------------------------------------'");
        pw.println("'INITIAL ZONES OF CATION EXCHANGE'");  

        List zones = getZones(7);

        // This count is not clamped, so with no cation zones it is 0 and only the header follows.
        pw.printf("%-4d  ! number of exchange zones%n", zones.size());
        pw.println("'zone          ex. capacity'");

        for (int ii = 0; ii < zones.size(); ++ii) 
	{
		// Each exchange zone line is its 1-based number and a CEC value printed through
		// Double.toString.
		pw.printf("%d          %s%n",
			ii+1,
			getDouble((Attributes)zones.get(ii), "T2REACT_Zone_CEC"));
	}
    }
            
    //--------------------------------------------------------------------//
    protected void writeChemicalFile(Writer w, ToughDoc doc)
    //--------------------------------------------------------------------//
    {
        // Blocks are written in a fixed order. The primary species list returned by
        // writeChemicalPrimSpec feeds the Kd, cation, water and linear Kd writers. The mineral
        // list from writeChemicalMinerals feeds the mineral zones.
        PrintWriter pw = new PrintWriter(w);
        Attributes defaults = doc.getDefaultAttributes();
        Attributes atts = getGlobals();

        boolean show_xoxid_warning = false;

        // Header
        writeChemicalHeader(pw, defaults);

        // Definions of Geochemical system
        List<Attributes> comps = writeChemicalPrimSpec(pw);
        writeChemicalAquComp(pw);
        List<Attributes> mineral_comps = writeChemicalMinerals(pw);
        writeChemicalGases(pw);
        writeChemicalComplexes(pw);
        writeChemicalKdDecay(pw, comps);
        writeChemicalExchCations(pw, comps, atts);

        // Initial and boundary water types
	show_xoxid_warning = writeChemicalInitWater( pw, comps);

	writeChemicalMineralZones(pw, mineral_comps);

	writeChemicalGasZones( pw);

	writeChemicalPermPorZones(pw);

	writeChemicalSurfAdsorpZone(pw);

	writeChemicalLinearKdZone(pw, comps);

	writeChemicalCationZone(pw);

        // Footer
        pw.println("'------------------------------------------------------------------------------'");
        // The quoted end line closes the chemical file. The warning dialog after it has no parent
        // frame.
        pw.println("'end'");

	// ICON=2 constraints are not supported by version 1.0 of the simulator
	if (show_xoxid_warning)
		JOptionPane.showMessageDialog(null,
			"Simulation contains at least one aqueous solution constraint\n" +
			"[ICON=2, adjust for log(Q/K)=QKSAT] that was not supported in\n" +
			"version 1.0 of TOUGHREACT.");
    }
}
