/*
 * Declares the typed preference keys and their defaults, and resolves the on-disk location of each
 * bundled simulator executable and data file. The static block fills one map from composed string
 * keys to relative paths. The public getters build the same kind of key from a simulator key, an
 * EOS or resource name and Version.is64Bit(), then look the key up. Lookup tries the path as given
 * first and then under the application install directory. Each executable is registered twice,
 * under the 32-bit and 64-bit folder prefixes. Thermodynamic data files use a shorter key without
 * bitness and are returned as raw strings.
 */
package obvalio.gui;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.jscience.physics.units.NonSI;
import org.jscience.physics.units.Unit;

import obvalio.eos.EOS1;
import obvalio.eos.HYDRATE;
import obvalio.eos.IEOS;
import obvalio.eos.react.ReactConstants;

import melvotra.gui.ModelBackup;
import melvotra.units.UnitDouble;
import melvotra.util.Prefs;
import melvotra.util.TeciProps;

/**
 *    Provides access to ObvaLio preferences, each stored under a static
 * <b>Prop</b> key, and resolves the paths of the bundled simulator
 * executables and resources.
 */
public class PetraPrefs extends Prefs
{
	// ************************************************************************
	//   Global Preferences
	// ************************************************************************

	public static final TeciProps.Prop<String> LICENSE_DIR =
		new TeciProps.Prop<String>("ObvaLio.licenseDir", defLicenseDir());
	/**
	 * The default is an empty string, not null.
	 */
	public static final TeciProps.Prop<String> LICENSE_SERVER =
		new TeciProps.Prop<String>("ObvaLio.licenseServer", "");

	public static final TeciProps.Prop<Boolean> CHECK_FOR_UPDATES =
		new TeciProps.Prop<Boolean>("CheckForUpdates", true);
	
	public static final TeciProps.Prop<Boolean> BACKUP_AUTOSAVE =
		new TeciProps.Prop<Boolean>("Backup.autosave", true);

	public static final TeciProps.Prop<Boolean> BACKUP_BACKUPONOPEN =
		new TeciProps.Prop<Boolean>("Backup.backupOnOpen", true);

	/**
	 * The default is ModelBackup.DEF_AUTOSAVE_PERIOD converted to minutes and stored as a plain
	 * Double, so readers must treat the stored number as minutes.
	 */
	public static final TeciProps.Prop<Double> BACKUP_AUTOSAVE_INTERVAL =
		new TeciProps.Prop<Double>("Backup.autosave.interval",
			ModelBackup.DEF_AUTOSAVE_PERIOD.getValue(NonSI.MINUTE));
			
	/**
	 * Video adapter to use.
	 */
	public static final TeciProps.Prop<String> VIDEO_ADAPTER =
		new TeciProps.Prop<String>("System.videoAdapter", "");
		
	public static final TeciProps.Prop<Boolean> USEVERTEXBUFFERS =
		new SafeModeProp<Boolean>("UseVertexBuffers", false, false);

	public static final TeciProps.Prop<Boolean> SHAREDISPCONTEXT =
		new SafeModeProp<Boolean>("ShareDisplayContext", true, false);

	/** Hides Prefs.getSafeModeProps so that a call through this class initialises it first. */
	public static java.util.List<SafeModeProp<?>> getSafeModeProps() {
		return Prefs.getSafeModeProps();
	}

	/**
	 * These are sentinel values for PREF_MAXMPPROCESSES, which defaults to 0.
	 */
	public static final int MAXMPPROC_NUMPROCESSORS = 0;
	public static final int MAXMPPROC_NUMPROCESSORS_MINUS_ONE = -1;

	/**
	 * holds count of max mpi processes to use for mp-enabled toughs
	 */
	public static final TeciProps.Prop<Integer> PREF_MAXMPPROCESSES =
		new TeciProps.Prop<Integer>("MaxMPProcesses", MAXMPPROC_NUMPROCESSORS);
		
	/**
	 * The default MPI port is 52600.
	 */
	public static final TeciProps.Prop<Integer> MPIPORT = new TeciProps.Prop<Integer>("Mpi.port", 52600);
	public static final TeciProps.Prop<String> MPICHANNEL =
		new TeciProps.Prop<String>("Mpi.channel", "shm");

	/**
	 * This is a bare file name and is not registered in s_resPaths, so resolveResourceFile cannot
	 * find it.
	 */
	public static final String EXE_WRAPPER_LOC = "exewrap.exe";

	public static final TeciProps.Prop<Boolean> WARN_USER_EXE_REQUIRED =
		new TeciProps.Prop<Boolean>("Warning.UserExeReq", true);

	// ************************************************************************
	//   "Global" Preferences whose defaults could get changed
	// ************************************************************************

	/**
	 * controls default obvalio simulator
	 */
	public static final TeciProps.Prop<String> DEF_SIM =
		new TeciProps.Prop<String>("DefaultSimulator", ObvaLioOptions.getSimulatorName(1));

	/**
	 * These keys start with the same default as DEF_SIM, simulator index 1, but are stored under
	 * separate keys.
	 */
	public static final TeciProps.Prop<String> DEF_SIM_2014 =
		new TeciProps.Prop<String>("DefaultSimulator2014", ObvaLioOptions.getSimulatorName(1));

	/**
	 * controls default equation of state
	 */
	public static final TeciProps.Prop<String> DEF_EOS =
		new TeciProps.Prop<String>("EOS", EOS1.getName());

	/**
	 * Takes the same default as DEF_EOS under its own key.
	 */
	public static final TeciProps.Prop<String> DEF_EOS_2014 =
		new TeciProps.Prop<String>("EOS2014", EOS1.getName());


	/**
	 * Stored under its own key with the same default as DEF_SIM, simulator index 1.
	 */
	public static final TeciProps.Prop<String> DEF_SIM_SAFE =
		new TeciProps.Prop<String>("DefaultSimulatorSafe", ObvaLioOptions.getSimulatorName(1));
	/** controls default equation of state */
	public static final TeciProps.Prop<String> DEF_EOS_SAFE =
		new TeciProps.Prop<String>("DefaultEOSSafe", EOS1.getName());

	// ************************************************************************
	//   General Run Manager Preferences
	// ************************************************************************

	/** Name of voc data file */
	public static final TeciProps.Prop<String> DEF_VOC_FILENAME =
		new TeciProps.Prop<String>("VOC_FILE", "voc.dat");


	// ************************************************************************
	//   Resource Paths
	// ************************************************************************
	private static final String KEY_MPI = "Mpi.location";

	/**
	 * These strings form the first segment of every binary key, for example "Tough2.<eosName>".
	 */
	private static final String KEY_Tough2 = "Tough2";
	private static final String KEY_Tough2_v21 = "Tough_v21";
	private static final String KEY_TOUGH2MP = "TOUGH2MP";
	private static final String KEY_ToughFx = "ToughFx";
	private static final String KEY_T2React_v20 = "T2React_v20";
	private static final String KEY_T2React_v30 = "T2React_v30";
	private static final String KEY_T2React = "T2React";
	private static final String KEY_T2React_v10 = "T2React_v10";
	private static final String KEY_T2React_Pit = "T2React_Pit";
	private static final String KEY_HRS = "HRS";
	private static final String KEY_MIX3HRS = "MIX3HRS";

	/**
	 * Folder prefixes that mapBinRes puts in front of every relative path. The key prefix used for
	 * 64-bit entries is the separate literal "tough64.".
	 */
	private static final String TOUGH32 = "tough32";
	private static final String TOUGH64 = "tough64";
	
	/**
	 * Resource names that stand in for an EOS name in keys. ThermoDB goes through mapResource,
	 * while gcecontam and CO2TAB go through mapBinRes and so get bitness-specific keys.
	 */
	public static final String ThermoDB = "ThermoDB";
	public static final String gcecontam = "gcecontam";
	public static final String CO2TAB = "CO2TAB";

	/**
	 * Must stay declared above the static block: static initialisers run in text order, so moving
	 * it below would make every mapBinRes call hit a null map. It is filled only in the static
	 * block, and a later put with the same key overwrites the earlier path.
	 */
	private static final Map<String, String> s_resPaths = new HashMap<String, String>();

	static {
		// Tough
		mapBinRes(KEY_Tough2, 0, "TOUGH2\\EOS1.exe");
		// Each integer is turned into an EOS name by EOSInfo.nameForEOS before the key is built,
		// so the key text depends on that mapping and not on the number.
		mapBinRes(KEY_Tough2, 1, "TOUGH2\\EOS2.exe");
		mapBinRes(KEY_Tough2, 2, "TOUGH2\\EOS3.exe");
		mapBinRes(KEY_Tough2, 3, "TOUGH2\\EOS4.exe");
		mapBinRes(KEY_Tough2, 4, "TOUGH2\\EOS5.exe");
		mapBinRes(KEY_Tough2, 5, "TOUGH2\\EOS7.exe");
		mapBinRes(KEY_Tough2, 15, "TOUGH2\\EOS8.exe");
		mapBinRes(KEY_Tough2, 8, "TOUGH2\\EOS9.exe");
		mapBinRes(KEY_Tough2, 6, "TOUGH2\\EOS7R.exe");
		mapBinRes(KEY_Tough2, 7, "TOUGH2\\EOS7C.exe");
		mapBinRes(KEY_Tough2, 10, "TOUGH2\\T2VOC.exe");
		mapBinRes(KEY_Tough2, 11, "TOUGH2\\TMVOC.exe");
		mapBinRes(KEY_Tough2, gcecontam, "TOUGH2\\gcecontam.exe");
		mapBinRes(KEY_Tough2, 9, "TOUGH2\\EWASG.exe");
		mapBinRes(KEY_Tough2, 12, "TOUGH2\\ECO2N.exe");
		mapBinRes(KEY_Tough2, CO2TAB, "TOUGH2\\CO2TAB");

		// Tough_v21
		mapBinRes(KEY_Tough2_v21, 0, "TOUGH2_v21\\EOS1.exe");
		mapBinRes(KEY_Tough2_v21, 1, "TOUGH2_v21\\EOS2.exe");
		mapBinRes(KEY_Tough2_v21, 2, "TOUGH2_v21\\EOS3.exe");
		mapBinRes(KEY_Tough2_v21, 3, "TOUGH2_v21\\EOS4.exe");
		mapBinRes(KEY_Tough2_v21, 4, "TOUGH2_v21\\EOS5.exe");
		mapBinRes(KEY_Tough2_v21, 5, "TOUGH2_v21\\EOS7.exe");
		mapBinRes(KEY_Tough2_v21, 15, "TOUGH2_v21\\EOS8.exe");
		mapBinRes(KEY_Tough2_v21, 8, "TOUGH2_v21\\EOS9.exe");
		mapBinRes(KEY_Tough2_v21, 6, "TOUGH2_v21\\EOS7R.exe");
		mapBinRes(KEY_Tough2_v21, 10, "TOUGH2_v21\\T2VOC.exe");
		mapBinRes(KEY_Tough2_v21, 11, "TOUGH2_v21\\EMVOC.exe");
		mapBinRes(KEY_Tough2_v21, gcecontam, "TOUGH2_v21\\gcecontam.exe");
		mapBinRes(KEY_Tough2_v21, 9, "TOUGH2_v21\\EWASG.exe");
		mapBinRes(KEY_Tough2_v21, 12, "TOUGH2_v21\\ECO2N.exe");
		mapBinRes(KEY_Tough2_v21, 14, "TOUGH2_v21\\ECO2M.exe");
		mapBinRes(KEY_Tough2_v21, CO2TAB, "TOUGH2_v21\\CO2TAB.exe");

		// Tough2 MP
		mapBinRes(KEY_TOUGH2MP, 0, "TOUGH2MP\\tough2-mp-eos1.exe");
		mapBinRes(KEY_TOUGH2MP, 1, "TOUGH2MP\\tough2-mp-eos2.exe");
		mapBinRes(KEY_TOUGH2MP, 2, "TOUGH2MP\\tough2-mp-eos3.exe");
		mapBinRes(KEY_TOUGH2MP, 3, "TOUGH2MP\\tough2-mp-eos4.exe");
		mapBinRes(KEY_TOUGH2MP, 4, "TOUGH2MP\\tough2-mp-eos5.exe");
		mapBinRes(KEY_TOUGH2MP, 5, "TOUGH2MP\\tough2-mp-eos7.exe");
		mapBinRes(KEY_TOUGH2MP, 6, "TOUGH2MP\\tough2-mp-eos7R.exe");
		mapBinRes(KEY_TOUGH2MP, 15, "TOUGH2MP\\tough2-mp-eos8.exe");
		mapBinRes(KEY_TOUGH2MP, 8, "TOUGH2MP\\tough2-mp-eos9.exe");
		mapBinRes(KEY_TOUGH2MP, 12, "TOUGH2MP\\tough2-mp-eco2n.exe");
		mapBinRes(KEY_TOUGH2MP, 9, "TOUGH2MP\\tough2-mp-ewasg.exe");
		mapBinRes(KEY_TOUGH2MP, 11, "TOUGH2MP\\tough2-mp-tmvoc.exe");


		// Hydrate Res Sim
		mapBinRes(KEY_HRS, 13, "HydrateResSim\\hrs.exe");
		// Both entries use EOS index 13 but under different simulator keys; getToughFxExe picks
		// one of the two.
		mapBinRes(KEY_MIX3HRS, 13, "HydrateResSim\\mix3hrs.exe");

		// React 2.0
		mapBinRes(KEY_T2React_v20, 0, "treact_v2\\tr-eos1.exe");
		mapBinRes(KEY_T2React_v20, 1, "treact_v2\\tr-eos2.exe");
		mapBinRes(KEY_T2React_v20, 2, "treact_v2\\tr-eos3.exe");
		mapBinRes(KEY_T2React_v20, 3, "treact_v2\\tr-eos4.exe");
		mapBinRes(KEY_T2React_v20, 5, "treact_v2\\tr-eos7.exe");
		mapBinRes(KEY_T2React_v20, 8, "treact_v2\\tr-eos9.exe");
		mapBinRes(KEY_T2React_v20, 12, "treact_v2\\tr-eco2n.exe");
		mapBinRes(KEY_T2React_v20, CO2TAB, "treact_v2\\CO2TAB");
		// The data file is stored as a bare name under "T2React_v20.ThermoDB", with no folder or
		// bitness prefix, and is read back by getT2ReactResource.
		mapResource(KEY_T2React_v20, ThermoDB, "thermXu4.dat");

		// React 3.0
		mapBinRes(KEY_T2React_v30, 0, "treact_v3\\tr-eos1.exe");
		mapBinRes(KEY_T2React_v30, 1, "treact_v3\\tr-eos2.exe");
		mapBinRes(KEY_T2React_v30, 2, "treact_v3\\tr-eos3.exe");
		mapBinRes(KEY_T2React_v30, 3, "treact_v3\\tr-eos4.exe");
		mapBinRes(KEY_T2React_v30, 5, "treact_v3\\tr-eos7.exe");
		mapBinRes(KEY_T2React_v30, 8, "treact_v3\\tr-eos9.exe");
		mapBinRes(KEY_T2React_v30, 12, "treact_v3\\tr-eco2n.exe");
		mapBinRes(KEY_T2React_v30, CO2TAB, "treact_v3\\CO2TAB");
		mapResource(KEY_T2React_v30, ThermoDB, "thermXu4.dat");

		// React Pit
		mapBinRes(KEY_T2React_Pit, 0, "treactPit\\eos1p.exe");
		mapBinRes(KEY_T2React_Pit, 1, "treactPit\\eos2p.exe");
		mapBinRes(KEY_T2React_Pit, 2, "treactPit\\eos3p.exe");
		mapBinRes(KEY_T2React_Pit, 3, "treactPit\\eos4p.exe");
		mapBinRes(KEY_T2React_Pit, 5, "treactPit\\eos7p.exe");
		mapBinRes(KEY_T2React_Pit, 8, "treactPit\\eos9p.exe");
		mapBinRes(KEY_T2React_Pit, CO2TAB, "treactPit\\CO2TAB");
		mapResource(KEY_T2React_Pit, ThermoDB, "thermXu4.dat");


		// React
		mapBinRes(KEY_T2React, 0, "t2react\\treact_eos1.exe");
		mapBinRes(KEY_T2React, 1, "t2react\\treact_eos2.exe");
		mapBinRes(KEY_T2React, 2, "t2react\\treact_eos3.exe");
		mapBinRes(KEY_T2React, 3, "t2react\\treact_eos4.exe");
		mapBinRes(KEY_T2React, 8, "t2react\\treact_eos9.exe");
		mapBinRes(KEY_T2React, 12, "t2react\\treact_eco2n.exe");
		mapBinRes(KEY_T2React, CO2TAB, "t2react\\CO2TAB");
		mapResource(KEY_T2React, ThermoDB, "thermXu4.dat");

		// React 1.0
		mapBinRes(KEY_T2React_v10, 0, "t2react_v10\\treact_eos1.exe");
		mapBinRes(KEY_T2React_v10, 1, "t2react_v10\\treact_eos2.exe");
		mapBinRes(KEY_T2React_v10, 2, "t2react_v10\\treact_eos3.exe");
		mapBinRes(KEY_T2React_v10, 3, "t2react_v10\\treact_eos4.exe");
		mapBinRes(KEY_T2React_v10, 8, "t2react_v10\\treact_eos9.exe");
		mapBinRes(KEY_T2React_v10, 12, "t2react_v10\\treact_eco2.exe");
		mapBinRes(KEY_T2React_v10, CO2TAB, "t2react_v10\\CO2TAB");
		mapResource(KEY_T2React_v10, ThermoDB, "thermXu4.dat");

		// MPI
		s_resPaths.put(mpiKey(false), TOUGH32 + "\\tough2mp\\mpiexec.exe");
		// MPI entries are put directly under "Mpi.location" and "exe64.Mpi.location". This prefix
		// differs from the "tough64." used by eosKey, so only mpiKey can build these keys.
		s_resPaths.put(mpiKey(true), TOUGH64 + "\\tough2mp\\mpiexec.exe");
	}
	
	/**
	 * Builds the 32-bit key "Mpi.location" or the 64-bit key "exe64.Mpi.location".
	 */
	private static String mpiKey(boolean exe64) {
		StringBuilder sb = new StringBuilder();
		if(exe64)
			sb.append("exe64.");
		sb.append(KEY_MPI);
		return sb.toString();
	}
	
	/**
	 * Picks the mpiexec entry that matches the running bitness. It throws FileNotFoundException
	 * when that file exists in neither search location.
	 */
	public static File resolveMpi() throws IOException {
		return resolveResourceFile(mpiKey(Version.is64Bit()));
	}

	/**
	 * Lets the static block register executables by EOS index instead of by name.
	 */
	private static void mapBinRes(String key, int eosIndex, String path) {
		mapBinRes(key, EOSInfo.nameForEOS(eosIndex), path);
	}

	/**
	 * Stores two entries per call. On Windows, mapBinRes(KEY_Tough2, name, "TOUGH2\\EOS1.exe")
	 * maps "Tough2.name" to "tough32\\TOUGH2\\EOS1.exe" and "tough64.Tough2.name" to
	 * "tough64\\TOUGH2\\EOS1.exe".
	 */
	private static void mapBinRes(String key, String eosName, String path) {
		for(boolean exe64 : new boolean[]{false, true}) {
			final String eosKey = eosKey(key, eosName, exe64);
			final String prefix = exe64 ? TOUGH64 : TOUGH32;
			final String fullPath = prefix + File.separator + path;
			s_resPaths.put(eosKey, fullPath);
		}
	}

	/**
	 * No bitness variant is created, so these entries are reachable only through resKey and
	 * getResource.
	 */
	private static void mapResource(String key, String resName, String path) {
		final String resKey = resKey(key, resName);
		s_resPaths.put(resKey, path);
	}

	/**
	 * Throws IOException when the key has no mapping, and FileNotFoundException when neither the
	 * working-directory path nor the install-directory path names an existing regular file. A
	 * directory at either location is skipped.
	 */
	private static File resolveResourceFile(String key) throws IOException {
		final String path = s_resPaths.get(key);
		if(path == null)
			throw new IOException(String.format(Intl.intl("No path mapped to key: %s"), key));

		// The stored paths mix File.separator with literal backslashes. On a '/' platform,
		// "tough32/TOUGH2\\EOS1.exe" becomes "tough32/TOUGH2/EOS1.exe" here.
		File file = new File(path.replace('\\', File.separatorChar));
		if(file.exists() && file.isFile())
			return file;

		// The second attempt resolves the same relative path against the install directory.
		file = new File(ObvaLio.getApp().getInstallDir(), file.getPath());
		if(file.exists() && file.isFile())
			return file;

		throw new FileNotFoundException(path);
	}

	/**
	 * Returns the raw mapped string, or null when the key is absent, without checking the file
	 * system.
	 */
	private static String getResource(String key) {
		return s_resPaths.get(key);
	}

	public static File getTough2Exe(IEOS eos) throws IOException {
		final String eosKey = eosKey(KEY_Tough2, eos.getEOSName(), Version.is64Bit());
		return resolveResourceFile(eosKey);
	}

	public static File getToughv21Exe(IEOS eos) throws IOException {
		final String eosKey = eosKey(KEY_Tough2_v21, eos.getEOSName(), Version.is64Bit());
		return resolveResourceFile(eosKey);
	}

	/**
	 * Intended for names registered through mapBinRes, such as gcecontam or CO2TAB, under
	 * KEY_Tough2.
	 */
	public static File resolveTough2Resource(String name) throws IOException {
		return resolveResourceFile(eosKey(KEY_Tough2, name, Version.is64Bit()));
	}

	public static File getTough2MPExe(IEOS eos) throws IOException {
		final String eosKey = eosKey(KEY_TOUGH2MP, eos.getEOSName(), Version.is64Bit());
		return resolveResourceFile(eosKey);
	}

	/**
	 * The eos argument must be a HYDRATE, because the cast fails with ClassCastException
	 * otherwise. Its mix-3 flag selects the KEY_MIX3HRS entry, and otherwise the KEY_HRS entry is
	 * used.
	 */
	public static File getToughFxExe(IEOS eos) throws IOException {
		if(((HYDRATE) eos).isMix3State()) {
			final String eosKey = eosKey(KEY_MIX3HRS, eos.getEOSName(), Version.is64Bit());
			return resolveResourceFile(eosKey);
		} else {
			final String eosKey = eosKey(KEY_HRS, eos.getEOSName(), Version.is64Bit());
			return resolveResourceFile(eosKey);
		}
	}

	/**
	 * reactVersion must be one of the ReactConstants versions handled by t2reactKey.
	 */
	public static File getT2ReactExe(IEOS eos, int reactVersion) throws IOException {
		final String eosKey = eosKey(t2reactKey(reactVersion), eos.getEOSName(), Version.is64Bit());
		return resolveResourceFile(eosKey);
	}

	public static File resolveT2ReactResource(int reactVersion, String name) throws IOException {
		final String eosKey = eosKey(t2reactKey(reactVersion), name, Version.is64Bit());
		return resolveResourceFile(eosKey);
	}

	/**
	 * Returns a relative path string, not a File. For example, SIMULATOR_VERSION_20 with ThermoDB
	 * gives "thermXu4.dat", and an unmapped pair gives null.
	 */
	public static String getT2ReactResource(int version, String res) {
		return  getResource(resKey(t2reactKey(version), res));
	}

	/**
	 * For an unknown version the assert fires only when assertions are enabled. Otherwise "" is
	 * returned, and a key such as ".name" is never mapped, so resolution throws IOException and
	 * getResource returns null.
	 */
	private static String t2reactKey(int version) {
		switch(version) {
			case ReactConstants.SIMULATOR_VERSION_10:
				return KEY_T2React_v10;
			case ReactConstants.SIMULATOR_VERSION_12:
				return KEY_T2React;
			case ReactConstants.SIMULATOR_VERSION_20:
				return KEY_T2React_v20;
			case ReactConstants.SIMULATOR_VERSION_30:
				return KEY_T2React_v30;
			case ReactConstants.SIMULATOR_VERSION_PIT:
				return KEY_T2React_Pit;
			default:
				assert false;
				break;
		}
		return "";
	}
	
	/**
	 * Builds, for example, "tough64.TOUGH2MP.<eosName>" for 64-bit and "TOUGH2MP.<eosName>" for
	 * 32-bit.
	 */
	private static String eosKey(String key, String eosName, boolean exe64) {
		StringBuilder sb = new StringBuilder();
		if(exe64)
			sb.append("tough64.");
		sb.append(key).append('.').append(eosName);
		return sb.toString();
	}

	private static String resKey(String key, String resName) {
		return key + '.' + resName;
	}
	
	/**
	 * If ALLUSERSPROFILE is unset, getenv returns null and string concatenation turns it into the
	 * literal text "null" at the start of the path.
	 */
	private static String defLicenseDir() {
		final String fs = File.separator;
		final String dir = System.getenv("ALLUSERSPROFILE");
		return dir + fs + "Application Data" + fs + "ObvaLio" + fs + "license";
	}

	/**
	 * Returns null when the preference holds no value. The stored number is wrapped with the given
	 * units, not converted, so units must match how the value was saved.
	 */
	public static UnitDouble getUnitDouble(TeciProps.Prop<Double> prop,
		Unit units)
	{
		Double val = getDouble(prop);
		if(val == null)
			return null;
		return new UnitDouble(val, units);
	}
	
	/**
	 * The value of defaultProp is read first and used as the fallback for prop's key, so prop's
	 * own default is used only to supply its key.
	 */
	public static String getString(TeciProps.Prop<String> prop,
		TeciProps.Prop<String> defaultProp)
	{
		TeciProps teci = instance();
		String defaultDef = teci.getString(defaultProp);
		return teci.getString(prop.key.toString(), defaultDef);
	}
}
