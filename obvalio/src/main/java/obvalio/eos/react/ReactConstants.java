/*
 * Holds the shared keys and version numbers for the reactive-transport model. The integer
 * constants are simulator version codes. Each string constant names one entry in an Attributes
 * map, either the global option set or a cell's geometry data. Writers such as T2ReactV3 store
 * values under these keys in initGlobals and read them back with getInt or get while printing
 * input records. The key's string, not the field name, is what links the code that stores a value
 * to the code that reads it. Every key except SimulatorVersion begins with
 * T2REACT_ReactConstants_.
 */
package obvalio.eos.react;

public interface ReactConstants {
    
    /**
     * T2ReactV3 stores SIMULATOR_VERSION_30 under the SimulatorVersion key, so the stored integer
     * matches one of these codes.
     */
    int SIMULATOR_VERSION_10 = 10;
    int SIMULATOR_VERSION_12 = 12;
    int SIMULATOR_VERSION_PIT = 13;
    int SIMULATOR_VERSION_20 = 20;
    int SIMULATOR_VERSION_30 = 30;
    
    /**
     * Unlike the other keys, this string has only the T2REACT_ prefix.
     */
    String SimulatorVersion = "T2REACT_SimulatorVersion";
    
    /**
     * writeChemZonesForCell reads each of these from a cell's geometry data, casts it to
     * Attributes and passes it to getZoneIndex with a kind number: ZONE_INIT_WATER 0,
     * ZONE_BC_WATER 1, ZONE_MINERAL 2, ZONE_GAS 3, ZONE_PERM_POR 4, ZONE_LINEARKD 6, ZONE_CATION
     * 7.
     */
    String ZONE_INIT_WATER = "T2REACT_ReactConstants_ZONE_INIT_WATER";
    String ZONE_BC_WATER = "T2REACT_ReactConstants_ZONE_BC_WATER";
    String ZONE_MINERAL = "T2REACT_ReactConstants_ZONE_MINERAL";
    String ZONE_GAS = "T2REACT_ReactConstants_ZONE_GAS";
    String ZONE_PERM_POR = "T2REACT_ReactConstants_ZONE_PERM_POR";
    String ZONE_SURFACE = "T2REACT_ReactConstants_ZONE_SURFACE";
    String ZONE_LINEARKD = "T2REACT_ReactConstants_ZONE_LINEARKD";
    String ZONE_CATION = "T2REACT_ReactConstants_ZONE_CATION";
    
    String SEC_SPEC_FLAG = "T2REACT_ReactConstants_SEC_SPEC_FLAG";
    
    /**
     * T2ReactV3.writeREACT prints MOPR1 through MOPR16 in this numeric order on one line, so a
     * value's position on that line follows its number here.
     */
    String MOPR1 = "T2REACT_ReactConstants_MOPR1";
    String MOPR2 = "T2REACT_ReactConstants_MOPR2";
    String MOPR3 = "T2REACT_ReactConstants_MOPR3";
    String MOPR4 = "T2REACT_ReactConstants_MOPR4";
    String MOPR5 = "T2REACT_ReactConstants_MOPR5";
    String MOPR6 = "T2REACT_ReactConstants_MOPR6";
    String MOPR7 = "T2REACT_ReactConstants_MOPR7";
    String MOPR8 = "T2REACT_ReactConstants_MOPR8";
    String MOPR9 = "T2REACT_ReactConstants_MOPR9";
    String MOPR10 = "T2REACT_ReactConstants_MOPR10";
    String MOPR11 = "T2REACT_ReactConstants_MOPR11";
    String MOPR12 = "T2REACT_ReactConstants_MOPR12";
    String MOPR13 = "T2REACT_ReactConstants_MOPR13";
    String MOPR14 = "T2REACT_ReactConstants_MOPR14";
    String MOPR15 = "T2REACT_ReactConstants_MOPR15";
    String MOPR16 = "T2REACT_ReactConstants_MOPR16";
    String MOPR17 = "T2REACT_ReactConstants_MOPR17";
    
    /**
     * These scalar options are read with getInt when records are written; in T2ReactV3 the
     * INIBOUND value is copied to ITERSFA and INIBOUND is removed, so its RECORD 2 reads ITERSFA
     * in that slot.
     */
    String ISPIA = "T2REACT_ReactConstants_ISPIA";
    String INIBOUND = "T2REACT_ReactConstants_INIBOUND";
    String ITERSFA = "T2REACT_ReactConstants_ITERSFA";
    String ISOLVC = "T2REACT_ReactConstants_ISOLVC";
    String NGAMM = "T2REACT_ReactConstants_NGAMM";
    String RCOUR = "T2REACT_ReactConstants_RCOUR";
    String RCOUR_FLAG = "T2REACT_ReactConstants_RCOUR_FLAG";
    String NGAS1 = "T2REACT_ReactConstants_NGAS1";
    String ICHDUMP = "T2REACT_ReactConstants_ICHDUMP";
    String KCPL = "T2REACT_ReactConstants_KCPL";
    /**
     * The stored string ends in ITDS_REACT, not the field name, so look this entry up through the
     * constant rather than by rebuilding the string.
     */
    String ITD_REACT = "T2REACT_ReactConstants_ITDS_REACT";
    String ICO2H20 = "T2REACT_ReactConstants_ICO2H20";
    String NUMDR = "T2REACT_ReactConstants_NUMDR";
    String SL1MIN = "T2REACT_ReactConstants_SL1MIN";
    String D1MIN = "T2REACT_ReactConstants_D1MIN";
    String STIMAX = "T2REACT_ReactConstants_STIMAX";
    String CNFACT = "T2REACT_ReactConstants_CNFACT";
    String STR_THRESHOLD = "T2REACT_ReactConstants_STR_THRESHOLD";
    String THERMO_IN = "T2REACT_ReactConstants_THERMO_IN";
    String THERMO_STR = "T2REACT_ReactConstants_THERMO_STR";
    String OUT_ITER = "T2REACT_ReactConstants_OUT_ITER";
    String OUT_PLOT = "T2REACT_ReactConstants_OUT_PLOT";
    String OUT_SOLID = "T2REACT_ReactConstants_OUT_SOLID";
    String OUT_GAS = "T2REACT_ReactConstants_OUT_GAS";
    String OUT_TIME = "T2REACT_ReactConstants_OUT_TIME";
    String WTIME = "T2REACT_ReactConstants_WTIME";
    String WUPC = "T2REACT_ReactConstants_WUPC";
    String DIFUN = "T2REACT_ReactConstants_DIFUN";
    String DIFUNG = "T2REACT_ReactConstants_DIFUNG";
    String MAXITPTR = "T2REACT_ReactConstants_MAXITPTR";
    String TOLTR = "T2REACT_ReactConstants_TOLTR";
    String MAXITPCH = "T2REACT_ReactConstants_MAXITPCH";
    String TOLCH = "T2REACT_ReactConstants_TOLCH";
    String MAXITPAD = "T2REACT_ReactConstants_MAXITPAD";
    String TOLAD = "T2REACT_ReactConstants_TOLAD";
    String TOLDC = "T2REACT_ReactConstants_TOLDC";
    String TOLDR = "T2REACT_ReactConstants_TOLDR";
    
    /**
     * The suffixes are lower case, unlike the field names, so spell lookups through the constants.
     */
    String TOL_REMOVE = "T2REACT_ReactConstants_tol_remove";
    String RATE_REMOVE = "T2REACT_ReactConstants_rate_remove";
    
    /**
     * In T2ReactV3, NWTI, ICONFLAG, MINFLAG and IGASFLAG fill RECORD 7, and initGlobals sets
     * IGASFLAG to 0.
     */
    String NWTI = "T2REACT_ReactConstants_NWTI";
    String IWCOMT = "T2REACT_ReactConstants_IWCOMT";
    String IWAQ = "T2REACT_ReactConstants_IWAQ";
    String ICONFLAG = "T2REACT_ReactConstants_ICONFLAG";
    String MINFLAG = "T2REACT_ReactConstants_MINFLAG";
    String IGASFLAG = "T2REACT_ReactConstants_IGASFLAG";
    String IWCOM = "T2REACT_ReactConstants_IWCOM";
    String IEX = "T2REACT_ReactConstants_IEX";
    
    String Restart = "T2REACT_ReactConstants_Restart";
    String INCON_Data = "T2REACT_ReactConstants_INCON_Data";
    
    String INCHEM_Data = "T2REACT_ReactConstants_INCHEM_Data";
    
    
    String MOP14 = "T2REACT_ReactConstants_MOP14";
    String MOP17 = "T2REACT_ReactConstants_MOP17";
    
}
