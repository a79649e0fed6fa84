/*
 * Starts the desktop application and runs its main Swing window for building simulator models.
 * main shows a splash screen, installs a crash handler and a unit system, then builds the
 * application on the event dispatch thread. The constructor sets up VTK garbage collection, checks
 * the video adapter, loads colors and recent files from preferences, lays out a tree beside a
 * model view, creates a default document from the preferred simulator mode and EOS, and then runs
 * the license activation and authorization checks. setDocument is where documents are swapped: it
 * detaches the old document's views and observers, attaches status, tree and model views, and
 * rebuilds menus and toolbars for the new document's simulator mode. Integer simulator modes (see
 * getDocumentMode) pick document classes, menu entries, toolbar buttons and run actions, while an
 * Events manager passes preference and license changes to inner listeners.
 */
package obvalio.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.border.EmptyBorder;
import javax.vecmath.Point2d;

import org.jscience.physics.units.NonSI;

import obvalio.eos.HYDRATE;
import obvalio.eos.IEOS;
import obvalio.eos.TMVOC;
import obvalio.eos.react.T2React;
import obvalio.eos.react.T2ReactV2;
import obvalio.eos.react.T2ReactV3;
import obvalio.gui.modelview.IModelView;
import obvalio.gui.modelview.LegendView;
import obvalio.gui.modelview.ModelView;
import obvalio.gui.modelview.tough.ModelViewTough;
import obvalio.gui.react.T2ReactActions;
import obvalio.itough.TreeViewITOUGH;
import obvalio.itough.iTOUGH;
import obvalio.itough.iTOUGHDoc;
import obvalio.mesh.ICell;
import obvalio.mesh.IMesh;
import obvalio.model.ModelMgr;
import obvalio.unitsystem.CustomizedUS;
import obvalio.unitsystem.UnitSystem;
import obvalio.value.ValueConst;

import melvotra.geometry.AABox;
import melvotra.gui.Application;
import melvotra.gui.CmdMenu;
import melvotra.gui.CrashCatcher;
import melvotra.gui.Document;
import melvotra.gui.MRUListener;
import melvotra.gui.MRUMenu;
import melvotra.gui.ModelBackup;
import melvotra.gui.SelectableAction;
import melvotra.gui.SplashScreen;
import melvotra.gui.StatusBarTips;
import melvotra.gui.Utils;
import melvotra.gui.View;
import melvotra.gui.guiFrame;
import melvotra.gui.guiPanel;
import melvotra.gui.guiStatusBar;
import melvotra.gui.guiStatusMessage;
import melvotra.io.ExampleFileFilter;
import melvotra.io.FilenameManager;
import melvotra.io.MRUFileList;
import melvotra.license3.LicensePrompt;
import melvotra.scene3d.nativebuffered.RenderWindow;
import melvotra.util.Events;
import melvotra.util.IEventObserver;
import melvotra.util.Prefs;
import melvotra.util.TeciProps;

import vtk.vtkNativeLibrary;
import vtk.vtkObject;

/**
 * Main application class for ObvaLio.
 *
 */
public class ObvaLio extends Application 
implements ObvaLioDoc.IModifiedListener
{
	public static final String SafeModeProp = "SafeMode";
	/**
	 * Serves both as the file-type key and as the filter extension registered with the filename
	 * manager.
	 */
	public static final String XML = "xml";
	
	/**
	 * Event objects for ObvaLio.
	 */
	public static final Object SELECTION = new Object();
	public static final Object VISIBILITY = new Object();
	public static final Object LABELS = new Object();
	/**
	 * BackupEvtListener watches for this object among the ObvaLio-class events and then reapplies
	 * the backup settings from preferences.
	 */
	public static final Object PREFERENCES = new Object();
	/**
	 * LicenseChangeListener watches for this object and, when it changes, prompts to save and
	 * checks the current mode's license again.
	 */
	public static final Object LICENSE = new Object();
	public static final Object DOC_CHANGED = new Object();

	/**
	 * Static because main creates it before any ObvaLio instance exists. The constructor later
	 * brings it to the front and hides it once the main frame is visible.
	 */
	private static SplashScreen d_splash = null;
	/**
	 * Assigned in both constructors. The main constructor roots it at the nearest existing
	 * ancestor of the working directory.
	 */
	private final FilenameManager d_filenames;
	/**
	 * Loaded from d_props in the main constructor and shared with every MRUMenu built for a menu
	 * bar.
	 */
	private MRUFileList d_mruList;
	/**
	 * Replaced each time a File menu is built, so usedFile always reports to the most recently
	 * built menu. It is null until the first menu bar exists.
	 */
	private MRUMenu d_mruMenu;
	public static final String MRU_PREFIX_OBVALIO = "ObvaLioMRU.";
	private guiStatusBar d_statusBar;
	/**
	 * Begins as an empty JLabel placeholder so the first setMenuAndToolBars call has a component
	 * to remove from the NORTH slot. It then holds whichever toolbar was installed last.
	 */
	private Component d_toolbar;
	/**
	 * Writes tips into status bar slot 0. Every menu item and toolbar button added through
	 * addMenuItem, addMenuItemCk or addToolBarItem is registered as a trigger.
	 */
	private StatusBarTips d_statusBarTips;
	
	public static String[] LEVEL_NAMES = 
	{"TRIAL", "EDUCATIONAL", "RESEARCH", "UNLIMITED"};
	
	/**
	 * Static and created when the class loads. The constructor starts it from preferences,
	 * verifyModeIsAuthorized acquires product licenses through it, and it is closed on quit.
	 */
	private static ObvaLioLM d_lm = new ObvaLioLM();
	/**
	 * Its settings come from preferences through updateBackup. Its modified flag follows the
	 * current document through setDocument and documentModified.
	 */
	private final ModelBackup d_backup = new ModelBackup("ObvaLio", "sim",
			new BackupHandler());
	/**
	 * Registered with the event manager only after the first updateBackup call in the main
	 * constructor.
	 */
	private final BackupEvtListener d_backupEvtListener = new BackupEvtListener();
	private final LicenseChangeListener d_licenseChangeListener = new LicenseChangeListener();
	private ObvaLioColors d_colorManager;
	
    public static void main(final String[] argv)
	{
    	// The splash appears before the crash handler, unit system or any window is set up.
    	d_splash = new SplashScreen(ObvaLio.class.getResource("graphics/ObvaLioSplash.png"));
    	CrashCatcher.install("ObvaLio", 
    			String.format("%s %s", "2017.1.0828", Version.BITS),
    			CrashHandler.INSTANCE, 3);
		
		// The customized unit system is registered and made current before any GUI object is built
		// on the event thread.
		UnitSystem.registerUnitSystem(CustomizedUS.INSTANCE);
		UnitSystem.setCurrent(CustomizedUS.INSTANCE);
    	
		// schedule GUI component creation
		SwingUtilities.invokeLater(new Runnable() {
		    // The whole application, frame included, is constructed on the event dispatch thread,
		    // not on the main thread.
		    public void run() { new ObvaLio(argv); }
		});
	} 
	
    /**
     * Create an empty ObvaLio object.
     */
    public ObvaLio()
    {
    	// This constructor passes an empty argument array and builds no window, VTK setup or
    	// license state. Its events, colors, filenames and MRU list are created without loading
    	// preferences.
    	super("ObvaLio", new String[0]);
    	d_events = new Events(false);
		d_colorManager = new ObvaLioColors();
		d_filenames = new FilenameManager();
		d_mruList = new MRUFileList();
		
		// Autosave is switched off so this windowless instance never writes backups on its own.
		d_backup.setAutosaveEnabled(false);
    }
	
    /**
     * Creates a new ObvaLio object and starts the application. 
     */
    public ObvaLio(String[] args)
    {
		super("ObvaLio", args);
		
		// Turns on VTK's automatic collection of Java-wrapped objects and runs it every 10
		// seconds.
		vtkObject.JAVA_OBJECT_MANAGER.getAutoGarbageCollector()
			.SetAutoGarbageCollection(true);
		vtkObject.JAVA_OBJECT_MANAGER.getAutoGarbageCollector()
			.SetScheduleTime(10L, TimeUnit.SECONDS);
		// Disables VTK's native output window.
		vtkNativeLibrary.DisableOutputWindow(null);
    		
		// This runs before the model view is built, so the capability preferences it writes
		// are in place when the view is created.
		detectVideoAdapter();
		
    	// The event manager must exist before documents and views are created and before observers
    	// are added further down.
    	d_events = new Events(false);
		
		// create color preferences manager
		d_colorManager = new ObvaLioColors();
		// Colors come from the preferences that are already loaded in d_props, before the model
		// view that uses this manager is built.
		d_colorManager.load(d_props);
		
		// create MRU list
		d_mruList = new MRUFileList();
		d_mruList.load(d_props);
		
		// The starting directory for file dialogs is the working directory, or its nearest
		// existing parent. For example, a missing /a/b/c whose parent /a exists gives /a. If no
		// ancestor exists, the start directory is null.
		File startDir = null;
        String startPath = getWorkingDir(); 
        if (startPath != null)
        	startDir = new File(startPath);
        while (startDir != null && !startDir.exists())
        	startDir = startDir.getParentFile();
        
        d_filenames = new FilenameManager(startDir);
        // Two file types are registered: native .sim model files and XML files.
        d_filenames.addFileType("sim", new ExampleFileFilter("sim", "ObvaLio Files"));
        d_filenames.addFileType(XML, new ExampleFileFilter(XML, Intl.intl("XML Files")));
	
        // Tooltips and popup menus are made heavyweight, so they draw above the native rendering
        // components instead of being hidden behind them.
        ToolTipManager.sharedInstance().setLightWeightPopupEnabled(false);
        JPopupMenu.setDefaultLightWeightPopupEnabled(false);
        
        JFrame mainFrame = getMainFrame();
        try {
            // Supplies four icon sizes so the platform can pick the one that fits. An IOException
            // is only printed, and startup continues without icons.
            mainFrame.setIconImages(Arrays.asList(new BufferedImage[] {
            		ImageIO.read(getClass().getResource("/obvalio/gui/graphics/arrow_icon_256.gif")),
            		ImageIO.read(getClass().getResource("/obvalio/gui/graphics/arrow_icon_48.gif")),
            		ImageIO.read(getClass().getResource("/obvalio/gui/graphics/arrow_icon_32.gif")),
            		ImageIO.read(getClass().getResource("/obvalio/gui/graphics/arrow_icon_16.gif"))}));
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        // Both are created before layoutMainWindow. The tree is later given to each document's
        // tree view through getTree.
        d_tree = new JTree();		        		
        d_splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        // The status bar has four slots. Slot 0 holds status tips, slot 1 the cell count,
        // slot 2 the simulator name and slot 3 the EOS name.
        d_statusBar = new guiStatusBar(new double[] 
		{-1,200,90,70}
		);
		// This status message object is passed to the model view so the view can post its own
		// messages.
		d_statusBar.setStatusMessage( new guiStatusMessage() );
		d_toolbar = new JLabel();
		d_statusBarTips = new StatusBarTips(d_statusBar, 0);

        // One model view and one legend last for the whole session. setDocument wraps them in a
        // fresh ModelViewTough for each document rather than creating new ones.
        d_modelView = new ModelView(null, d_colorManager, true, d_statusBar.getStatusMessage());
		// The legend shares the model view's render component, background and display properties
		// so the two stay visually matched.
		d_legendView = new LegendView(d_modelView.getRenderComp(), 
				d_modelView.getBackground(), d_modelView.getDisplayProps());
        
        // Must run after the tree, status bar, model view and legend exist, because the layout
        // places all four.
        layoutMainWindow();
        
        // The mode name comes from preferences and is mapped to an integer. The assert only fires
        // when assertions are enabled; otherwise -1 falls through to the default ToughDoc branch
        // of newDocument.
        int simulatorMode = ObvaLioOptions.getModeFromName(
				PetraPrefs.getString(PetraPrefs.DEF_SIM_2014, PetraPrefs.DEF_SIM));
        assert(simulatorMode != -1);
        // The EOS receives a true second argument only in mode 1.
        ObvaLioDoc newDoc = newDocument(simulatorMode, 
        		EOSInfo.createEOS(EOSInfo.eosIDFor(
        				PetraPrefs.getString(PetraPrefs.DEF_EOS_2014, PetraPrefs.DEF_EOS)), simulatorMode == 1));
		
		// create a new empty document and init menu and toolbar
        Actions.createNewModel(newDoc);

        // The frame is shown only after the first document has set the menus and toolbar.
        mainFrame.setVisible(true);
        
        // The splash is raised, then hidden, once the main window is up.
        d_splash.toFront();
        d_splash.hideSplash();

  		// license stuff
  		boolean prefsOk = d_lm.startFromPrefs(getPrefs(), 
  				PetraPrefs.LICENSE_DIR, PetraPrefs.LICENSE_SERVER);
  		// Prints the license manager's description to the console.
  		System.out.println(d_lm.getDescription());
        
        if (!prefsOk) 
        {
	        ActivationDlg dlg = new ActivationDlg(mainFrame, d_lm);
	        dlg.doModal();
        }
        
        if (!d_lm.isAuthorized())
        	quit(false);
        
        // Runs the renewal check with the current document's REGISTER action, so a document must
        // already be set at this point.
        LicensePrompt.checkRenewPrompt(getMainFrame(), d_lm, "ObvaLio", "www.product.example",
        		guiUtil.loadObvalioIcon("petra_vert.png"), 
        		getDocument().getActions().REGISTER, 30, getSplash());
        		 
        // This checks the mode read from preferences, not the mode of a document opened
        // later.
        verifyModeIsAuthorized(newDoc, simulatorMode);
        
        // check for updates
        if (getPrefs().getBoolean(PetraPrefs.CHECK_FOR_UPDATES)) {
        	// The update check runs on its own thread so any network work stays off the event
        	// thread. Only when the check reports that it is out of date and connected is the
        	// dialog queued onto the event thread.
        	new Thread(new Runnable() {
				public void run() {
		        	try {
			        	final PetraCheckForUpdatesDlg dlg = new PetraCheckForUpdatesDlg(getMainFrame(), true);
		        		if (!dlg.isUpToDate() && dlg.isConnected()) {
				        	// queue up in EDT
		        			EventQueue.invokeLater(new Runnable() {
								public void run() {
									// The check-on-start preference is written back only when the
									// dialog returns 1. Any other result leaves it unchanged.
									if (dlg.doModal() == 1)
										getPrefs().set(PetraPrefs.CHECK_FOR_UPDATES, dlg.isCheckOnStart());
					        	}
							});
		        		}
		        	} catch (Exception e) {
		        		// A failed update check is printed and otherwise ignored, so startup is
		        		// not affected.
		        		e.printStackTrace();
		        	}
				}
    		}).start();
        }
        
        
        // set up model backup
        updateBackup();
        // Observers are added after the first backup update, so later preference and license
        // events refresh the settings.
        getEvents().addObserver(d_backupEvtListener);
        getEvents().addObserver(d_licenseChangeListener);
        
        // run script if specified
        if (args.length == 2 && args[0].equals("-script"))
		{
        	// Runs only for exactly two arguments, "-script" followed by a path. The script runs
        	// on a separate thread, and afterwards the JVM exits with the script's return code; a
        	// nonzero code is also printed to stderr.
        	Thread t = new Thread(() -> {
				int retVal = ScriptApi.runScript(this, args[1]);
				if (retVal != 0)
					System.err.printf("ObvaLio ScriptAPI Error (exit code = %s)%n", retVal);
				System.exit(retVal);
			});
        	// The thread is started from the event queue, so the script begins only after the
        	// startup events already queued have run.
        	EventQueue.invokeLater(() -> t.start());
		}
        else if (args.length > 0)
        {
        	// Any other non-empty argument list opens the first argument as a model file.
        	// Arguments after the first are ignored.
        	Actions.openFile(this, args[0]);
        }
    }
    
    /**
     * Verifies license for specified mode and if not licensed
     * prompts user to choose a new simulator mode, or quits.
     */
    public void verifyModeIsAuthorized(ObvaLioDoc doc, int simulatorMode)
    {
    	// If the license for the mode's product is acquired, the method returns with no changes.
    	// Otherwise the new-model dialog lets the user pick another mode. Cancelling the dialog,
    	// or picking a mode that is also unlicensed, calls quit(false).
    	String prodName = d_lm.getProductName(simulatorMode);
    	if (!d_lm.acquireLicense(prodName)) 
        {
        	NewModelDlg dlg = new NewModelDlg(getMainFrame(), d_lm);
        	dlg.initFromPrefs(this);
        	// The dialog's choices are saved to preferences before the new product's license is
        	// tried, so they persist even if the application then quits.
        	if (dlg.doModal() == 1)
        	{
        		// update prefs
            	dlg.saveToPrefs(this);
        		
        		String newTypeName = d_lm.getProductName(dlg.getSimulatorMode());
        		if (d_lm.acquireLicense(newTypeName)) {
        			int eosID = dlg.getEOS();
        			int newSimulatorMode = dlg.getSimulatorMode();
        			// The replacement document uses the mode and EOS chosen in the dialog, and its
        			// EOS gets a true flag only in mode 1, as in the constructor.
        			ObvaLioDoc newDocument = newDocument(newSimulatorMode, 
        					EOSInfo.createEOS(eosID, newSimulatorMode == 1));
        			
                	// reset model to the default bounds
        			AABox modelBounds = dlg.getDefaultModelBounds();
        			ModelMgr modelMgr = newDocument.getModelMgr();
        			// reset receives the top Z before the bottom Z.
        			ValueConst maxZ = new ValueConst(modelBounds.getMaxZ());
        			ValueConst minZ = new ValueConst(modelBounds.getMinZ());
        	    	// The boundary is the rectangle taken from the dialog's default box, listed as
        	    	// min/min, max/min, max/max, min/max. For example, x from 0 to 100 and y from
        	    	// 0 to 50 give the corners (0,0), (100,0), (100,50), (0,50).
        	    	modelMgr.reset(Arrays.asList(
        					new Point2d(modelBounds.getMinX(), modelBounds.getMinY()),
        					new Point2d(modelBounds.getMaxX(), modelBounds.getMinY()),
        					new Point2d(modelBounds.getMaxX(), modelBounds.getMaxY()),
        					new Point2d(modelBounds.getMinX(), modelBounds.getMaxY())), 
        					maxZ, minZ, ModelMgr.getDefaultDz());

        	    	// Installs the rebuilt document in place of the one created at startup.
        	    	Actions.createNewModel(newDocument);
                } else {
                	quit(false);
                }  
        	}
            else
            {
            	quit(false); // quit
            }
        }
    }
    
	////////////////////////////
	// Video Adapter Detection
	////////////////////////////
    
	private static void detectVideoAdapter() {
		// Safe mode skips adapter probing and keeps whatever capability preferences are already
		// stored.
		if (getApp().isSafeMode())
			return;
		
    	// Capabilities are tested only when the adapter description differs from the stored one.
    	// Otherwise the preferences written last time stay in force.
    	String lastAdapter = PetraPrefs.getString(PetraPrefs.VIDEO_ADAPTER);
    	
		RenderWindow.DeviceInfo devInfo = RenderWindow.getPrimaryDisplayAdapterInfo();
    	System.out.println("Detected Video Adapter = " + devInfo.desc);
    	
    	// check if adapter has changed
    	if (!devInfo.desc.equals(lastAdapter)) {
    		// determine video card capabilities (4 = vertex buffers, 16 = shared display context)
    		System.out.print("Testing " + devInfo.desc + "...");
			// Both flags are requested in one test call. The result is a bit mask, and each bit is
			// stored as its own boolean preference.
			int caps = RenderWindow.testCapabilities(4 | 16);
			PetraPrefs.set(PetraPrefs.USEVERTEXBUFFERS, testCap(caps, 4));
			PetraPrefs.set(PetraPrefs.SHAREDISPCONTEXT, testCap(caps, 16));
    		System.out.printf("done (caps = %d)%n", caps);
			// The adapter description is saved after its capabilities, so it marks the test as
			// done for this adapter.
			PetraPrefs.set(PetraPrefs.VIDEO_ADAPTER, devInfo.desc);
    	}
	}
	
	/**
	 * True only when every bit of cap is set in caps. With caps = 20 (4|16), testCap(20, 4) is
	 * true; with caps = 4, testCap(4, 16) gives 0 and so false.
	 */
	private static boolean testCap(int caps, int cap) {
		return (caps & cap) == cap;
	}

	////////////////
	// Preferences
	////////////////

	@Override
	public void readPreferences()
	{
		// The base class loads d_props first, so the unit system reads the fresh values.
		super.readPreferences();
		UnitSystem.loadPreferences(d_props);
	}
	
	@Override
	public void savePreferences()
	{
		// The unit system writes its settings into d_props before the base class saves them, which
		// is the reverse of the read order.
		UnitSystem.savePreferences(d_props);
		super.savePreferences();
	}
	
	/**
	 * Returns the unified model backup manager.
	 */
	public ModelBackup getBackup()
	{
		return d_backup;
	}
	
	/**
	 * dir must be a readable directory, because listFiles returns null otherwise. The result is
	 * true when both a "ObvaLio.exe" entry and a "lib" entry are found, compared
	 * case-insensitively.
	 */
	public boolean isInstallFolder(File dir) {
		// A matching entry adds one to the count each time it is seen, and the result is true only
		// when the count is exactly 2.
		File[] files = dir.listFiles();
		int checkMark = 0;
		for (File file : files) {
			if (file.getName().equalsIgnoreCase("ObvaLio.exe"))
				checkMark++;
			if (file.getName().equalsIgnoreCase("lib"))
				checkMark++;
		}
		return checkMark == 2;
	}
	
	@Override
	protected void loadSafeModeProps(TeciProps props) {		
		super.loadSafeModeProps(props);
		// The cast through a raw List changes only the static element type and copies nothing. An
		// element of another type would fail with a ClassCastException inside the loop.
		List<Prefs.SafeModeProp> safeModeProps = (List<Prefs.SafeModeProp>) (List) PetraPrefs.getSafeModeProps();
		for (Prefs.SafeModeProp prop : safeModeProps) {
			System.out.printf("Setting preference \"%s\"=%s%n", prop.key, prop.safeVal);
			// Each safe-mode value is logged to the console and then forced into the preferences,
			// overriding any saved value.
			getPrefs().set(prop, prop.safeVal);
		}
	}
	
	public String getLicenseSearchPath() {
		// A non-empty license server setting wins. Only an empty string falls back to the license
		// directory setting.
		String path = PetraPrefs.getString(PetraPrefs.LICENSE_SERVER);
		if (path.equals(""))
			path = PetraPrefs.getString(PetraPrefs.LICENSE_DIR);
		return path;
	}

	/**
	 * Returns the one and only instance of the main ObvaLio object.
	 */
	public static ObvaLio instance()
	{
		return getApp();
	}

	/**
	 * Returns the one and only instance of the main ObvaLio object.
	 */
	public static ObvaLio getApp()
	{
		// Throws ClassCastException if the running application object is not an ObvaLio.
		return (ObvaLio)Application.getApp();
	}
	
	/**
	 * Returns the current ObvaLio model.
	 */
	public static ObvaLioDoc document()
	{
		// Reads the live document field of the running instance, so the result changes after each
		// setDocument call.
		return (ObvaLioDoc)instance().d_document;
	}
	
	/**
	 * Assigned in both constructors before any observer is added.
	 */
	private Events d_events; 
	
	/**
	 * Gets the main ObvaLio event manager.
	 */
	public Events getEvents()
	{
		return d_events;
	}
	
	public void pauseEvents()
	{
		// Pausing and resuming are passed straight to the shared event manager.
		d_events.pause();
	}
	
	public void resumeEvents()
	{
		d_events.resume();
	}

	/**
	 * Get the file names manager. Use this rather than creating
	 * a new one.
	 */
	public FilenameManager getFilenameManager()
	{
		return d_filenames;
	}
	
	/**
	 * Get the preferences.
	 */
	public TeciProps getPrefs()
	{
		return d_props;
	}
	
	/**
	 * Determines the simulator mode of the current document.
	 */
	public int getSimulatorMode() 
	{
		// Works out the mode from the current document each time, so it reflects whatever document
		// setDocument installed last.
		return getDocumentMode(getDocument());
	}
	
	public ObvaLioDoc getDocument() {
		return (ObvaLioDoc) d_document;
	}
	
	/**
	 * Determines the simulator mode of the specified document:
	 * 7 = iTOUGH2, 5 = Tetrad, 6 = HYDRATE, 3 = TMVOC, 4/22/23 = TOUGHREACT
	 * (versions 1/2/3), 21 = simulator version 21, 1 = TOUGH2, -1 = unknown.
	 */
	public static int getDocumentMode(ObvaLioDoc doc) {
    	// The iTOUGHDoc test comes before the ToughDoc test, so those documents return 7 without
    	// any EOS checks. For a ToughDoc, the EOS type comes first (HYDRATE, then TMVOC), then the
    	// reaction object, and last the version-21 attribute. For example, a ToughDoc whose EOS
    	// carries a T2ReactV2 returns 22.
    	int simID = -1;
		// determine simulator
		if (doc instanceof iTOUGHDoc) 
		{
			simID = 7;
		}
		else if (doc instanceof TetradDoc)
		{
			simID = 5;
		}
        else if (doc instanceof ToughDoc)
        {
        	simID = 1;
        	IEOS eos = ((ToughDoc)doc).getEOS();
        	if (eos instanceof HYDRATE)
        		simID = 6;
        	else if (eos instanceof TMVOC)
        		simID = 3;
        	else if (eos.getT2React() != null) {
    			// Any reaction object gives 4 unless it is a T2ReactV3 (23) or a T2ReactV2 (22).
    			// V3 is tested first.
    			simID = 4;
    			if (eos.getT2React() instanceof T2ReactV3)
    				simID = 23;
    			else if (eos.getT2React() instanceof T2ReactV2)
    				simID = 22;
    		}
    		else if (doc.getDefaultAttributes().getInt("TOUGH_SimulatorVersion") == 21)
        		simID = 21;
        }
		return simID;
	}
	
	public static ObvaLioDoc newDocument(int simulatorMode, IEOS eos) {
		// The reaction object is chosen by mode, and it is set on the passed EOS even when null
		// for modes without reactions. Modes 3 and 5 still change that EOS, although their
		// documents do not use it.
		T2React t2React = null;
		if (simulatorMode == 4)
			t2React = new T2React();
		else if (simulatorMode == 22)
			t2React = new T2ReactV2();
		else if (simulatorMode == 23)
			t2React = new T2ReactV3();
		eos.setT2React(t2React);
		ObvaLioDoc newDocument = null;
		switch (simulatorMode) {
		// The default label shares the mode-1 code, so unknown modes, -1 included, give a plain
		// ToughDoc.
		default:
		case 1:
			newDocument = new ToughDoc(eos);
			break;
		// Mode 21 is a plain ToughDoc marked by a global TOUGH_SimulatorVersion attribute of 21,
		// the value getDocumentMode checks.
		case 21:
        	ToughDoc doc = new ToughDoc(eos);
        	doc.getGlobalAttributes().add("TOUGH_SimulatorVersion", 21);
        	newDocument = doc;
			break;
		// Mode 3 always builds a new TMVOC EOS instead of the one passed in, and it tags the
		// document with version 20.
		case 3:
			newDocument = new ToughDoc(new TMVOC());
        	((ToughDoc)newDocument).getGlobalAttributes().add(
        			"TOUGH_SimulatorVersion", 20);
			break;
		case 5:
			newDocument = new TetradDoc();
			break;
		case 7:
			newDocument = new iTOUGHDoc(eos);
			break;
		case 6:
			newDocument = new ToughDoc(eos);
			break;
		// The reaction modes differ only in the reaction object already attached to the EOS above.
		// For example, newDocument(22, eos) attaches a T2ReactV2, and getDocumentMode later
		// returns 22 if that EOS is neither HYDRATE nor TMVOC.
		case 4:
		case 22:
		case 23:
			newDocument = new ToughDoc(eos);
			break;
		}
		return newDocument;
	}
	
    public void setDocument(ObvaLioDoc doc)
    {   
        // close all child frames
        CLOSE_ALL_FRAMES_CMD.execute();
        
        // Detach the outgoing document before d_document is replaced: its actions observer, views
        // and modified listener. getDocument() still returns the old document here.
        if (d_document != null) {
        	// remove event observers on old doc
        	getEvents().removeObserver(
        			((ObvaLioDoc) d_document).getActions());
        	// close all views
        	d_document.removeAndCloseAllViews();
        	
        	// remove modified listener
        	getDocument().removeModifiedListener(this);
        }
        
        // The status bar view is attached first, so the status bar refreshes whenever the new
        // document updates its views.
        d_document = doc;
        d_document.addView(new StatusBarView());

        // add appropriate GUI views and controls
        if (d_document instanceof TetradDoc){
        	// Tetrad documents get no tree or model view here. With assertions enabled, this
        	// branch stops with an AssertionError.
        	assert(false);
        } else if (d_document instanceof iTOUGHDoc) {
        	// The tree view and the model view wrap the application-wide tree, model view and
        	// legend instead of creating new widgets.
        	d_document.addView(new TreeViewITOUGH((iTOUGHDoc) doc, getTree()));
            d_document.addView(new ModelViewTough(doc, d_modelView, d_legendView));
        } else if (d_document instanceof ToughDoc) {
        	d_document.addView(new TreeViewTough((ToughDoc) doc, getTree()));
            d_document.addView(new ModelViewTough(doc, d_modelView, d_legendView));
        }

        // add modified listener
        doc.addModifiedListener(this);
        
        // update backup manager
        updateBackup();
        // After updateBackup picks up the current filename, the backup's modified flag is set from
        // the incoming document's state, which may already be modified.
        getBackup().setModified(doc.isModified());
        
        // refresh frame
        {
        	// set active view
	        for(View view : d_document.getViews()) {
	        	if (view instanceof IModelView) {
	        		setActiveView(view);
	                JFrame mainFrame = getMainFrame();
	                if (mainFrame instanceof guiFrame)
	                	((guiFrame)mainFrame).setView(view);
	        		break;
	        	}
	        }


	        d_modelView.repaint();

            // update Menus, ToolBars
            IModelView active = (IModelView)getActiveView();
            // Mode 5 gets the Tetrad menus. Every other mode gets the TOUGH menus, which cast the
            // document to ToughDoc.
            int simulatorMode = getDocumentMode(doc);
            if (simulatorMode == 5)
            	setMenuAndToolBars(createMenuTetrad(active), createToolbarTetrad());
            else
            	setMenuAndToolBars(createMenuTough(simulatorMode, (ToughDoc) doc, active), 
            			createToolbarTough(simulatorMode, (ToughDoc) doc));
            
            // update doc related actions
            doc.getActions().updateEnabled(doc);
            
            // observe document actions
            getEvents().addObserver(doc.getActions());
        }

        // layout view controls (depends on view type)
        addView();
    }
    
	@Override
	public void documentModified(ObvaLioDoc doc, boolean modified) {
		// notify backup
		getBackup().setModified(modified);
		updateAppTitle();
	}
    
    /**
     * Updates all the backup parameters based on the current preferences.
     */
    public void updateBackup()
    {
    	// Reads all four backup settings again. The autosave period is converted to minutes, and a
    	// null filename is passed unchanged for an untitled model. It runs at startup, on
    	// setDocument, on setFilename and on preference events.
    	ModelBackup b = getBackup();
    	b.setAutosavePeriod(PetraPrefs.getUnitDouble(
				PetraPrefs.BACKUP_AUTOSAVE_INTERVAL, NonSI.MINUTE));
    	b.setFilename(d_filename);
    	b.setAutosaveEnabled(PetraPrefs.getBoolean(
				PetraPrefs.BACKUP_AUTOSAVE));
    	b.setBackupEnabled(PetraPrefs.getBoolean(
				PetraPrefs.BACKUP_BACKUPONOPEN));
    }
    
    ///////////////////////////
    // Default Prefs Settings
    ///////////////////////////
	
	public static Properties getDefaultPropertiesStatic()
	{
		// Returns a new, empty Properties object on each call.
		return new Properties();
	}
	
	public Properties getDefaultProperties()
	{
		return getDefaultPropertiesStatic();
	}

    /** Get the color manager. */
    public ObvaLioColors getColorManager()
    {
    	return d_colorManager;
    }
    
    /** Get the license manager. */
    public ObvaLioLM getLicenseManager()
    {
    	return d_lm;
    }
	
	/////////////////
	// Exit Program
	/////////////////
    
	/** Checks if file was modified and prompts user to save. */
    public boolean checkSaveFile(boolean allowCancel) 
    {	
    	// Returns true with no prompt when there is no document, or when the document is
    	// unmodified and no forced save prompt is pending. Otherwise the answer comes from
    	// confirmQuit.
    	if (document() == null || (!document().isModified() && 
        	        	!Actions.getForceSavePrompt()))
    		return true;
    	
    	return confirmQuit(allowCancel);
    }
    
	/** Prompts user to save the current model. */
    public boolean confirmQuit(boolean allowCancel) 
    {	
        // save first?
        int flags = allowCancel?
        		JOptionPane.YES_NO_CANCEL_OPTION:JOptionPane.YES_NO_OPTION; 
        // With allowCancel the dialog offers Yes, No and Cancel; without it, only Yes and No.
        int answer = JOptionPane.showConfirmDialog(
        		getMainFrame(), "Save changes to current model?", 
        		"Save Changes?", flags);
        switch(answer) {
        	case JOptionPane.YES_OPTION: {
	    		// When cancelling is allowed, a failed save returns false and stops the caller.
	    		// When it is not allowed, the result is true even if the save failed.
	    		boolean saved = Actions.save();
	    		return !allowCancel || saved;
        	}
        	case JOptionPane.NO_OPTION: {
        		return true;
        	}
        	case JOptionPane.CANCEL_OPTION:
        	case JOptionPane.CLOSED_OPTION:
        	{
    			// Closing the dialog counts as Cancel. Both stop the caller only when cancelling
    			// is allowed.
    			return !allowCancel;
        	}
       	}

    	// Reached only if the dialog returns an answer none of the cases above handle.
    	throw new RuntimeException("invalid option");
    }
	
	/**
	 * Call to exit program gracefully. If allowCancel is
	 * true, program can be cancelled in response to file
	 * saving, else program cannot be cancelled.
	 */
	public void quit(boolean allowCancel)
	{
		// check if file should be saved
        if (!getApp().checkSaveFile(allowCancel)) 
            return;
        
        // close all child frames
        CLOSE_ALL_FRAMES_CMD.execute();
        // break command chain if frames refused to close
        if (CLOSE_ALL_FRAMES_CMD.breakCommandChain())
        	return;
		
		// save recent file list
        d_mruList.store(d_props);
		
		// close custom LM
		d_lm.closeLM();
        // default behavior
        super.quit(allowCancel);
	}
    
	////////////////////////////////////////////
	// Modify to have Split Pane Window
	////////////////////////////////////////////
	
	private JTree d_tree;	      
    /**
     * Its right side is the guiPanel built by createModelViewComponent, which addView casts back
     * to add each view's toolbars.
     */
    private JSplitPane d_splitPane;
    private ModelView d_modelView;
    private LegendView d_legendView;
    
    /**
     * creates the main window
     */
    public void layoutMainWindow()
    {
        JFrame mainFrame = getMainFrame();
        
        JScrollPane treeView = new JScrollPane(d_tree);
        treeView.setOpaque(true);
        treeView.setBackground(Color.white);
        treeView.setBorder(new EmptyBorder(0, 0, 0, 0));
		// The tree pane's preferred width of 175 later becomes the initial divider position.
		treeView.setPreferredSize(new Dimension(175,700));
		// This replaces the split pane created in the constructor.
		d_splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		d_splitPane.setContinuousLayout(true);
		d_splitPane.setLeftComponent(treeView);
		d_splitPane.setRightComponent(createModelViewComponent());
        guiPanel splitPanel = new guiPanel();
        splitPanel.setLayout(new BorderLayout());
        splitPanel.add(d_splitPane, BorderLayout.CENTER);
	
        // The split pane fills CENTER and the status bar takes SOUTH, leaving NORTH to the toolbar
        // that setMenuAndToolBars installs.
        mainFrame.getContentPane().add(splitPanel, BorderLayout.CENTER);
		mainFrame.getContentPane().add(d_statusBar, BorderLayout.SOUTH);
		
		// set divider position to the tree's preferred width
		int dividerPos = d_splitPane.getLeftComponent()
					.getPreferredSize().width;
		
		// The divider is set to the tree pane's preferred width, 175 pixels as set above.
		d_splitPane.setDividerLocation(dividerPos);
    }

    /**
     * add the control view
     */
    private void addView()
    {
        // Any existing JToolBar children, the previous view's north and west toolbars, are removed
        // before the new view's toolbars are added. The west toolbar is optional and added only
        // when the view returns one.
        IModelView view = (IModelView)getActiveView();
        guiPanel controlPanel = (guiPanel)d_splitPane.getRightComponent();
        
        // need to remove old view's control before adding new
        for (Component comp : controlPanel.getComponents() )
        {
          if (comp instanceof JToolBar)
            controlPanel.remove(comp);
        }
        controlPanel.add(view.createNorthToolbar(d_statusBarTips), BorderLayout.NORTH);
        JToolBar westToolbar = view.createWestToolbar(d_statusBarTips);
        if (westToolbar != null)
        	controlPanel.add(westToolbar, BorderLayout.WEST);
    }

	private guiPanel createModelViewComponent() {
		// panel holding model view and legend
		guiPanel mvPanel = new guiPanel(new BorderLayout());
		mvPanel.add(d_modelView.asComponent(), BorderLayout.CENTER);
		mvPanel.add(d_legendView.asComponent(), BorderLayout.EAST);
		
		// create and add panel to contain model view
		guiPanel panel = new guiPanel(new BorderLayout());
		panel.add(mvPanel, BorderLayout.CENTER);
		return panel;
	}
	
	/**
	 * Set the menu and toolbars.
	 */
	public void setMenuAndToolBars(JMenuBar menu, JToolBar toolbar)
	{
		// set menus
		getMainFrame().getContentPane().remove(d_toolbar);
        // The previous toolbar, or at first the placeholder label, is taken out of NORTH before
        // the new one goes in, and the content pane is validated so the layout updates.
        getMainFrame().getContentPane().add(toolbar, BorderLayout.NORTH);
		
        d_toolbar = toolbar;
        
        getMainFrame().getContentPane().validate();

        // The menu bar is swapped after the toolbar, once the content pane has been validated.
        getMainFrame().setJMenuBar(menu);
	}
	
	/**
	 * Shows an error message dialog.
	 */
	public void showErrorMessage(String msg, String title)
	{
        // show error window
		JOptionPane.showMessageDialog(getMainFrame(), msg, title,
										JOptionPane.ERROR_MESSAGE);
	}

	// values for error() function arguments
    public static final int UNKNOWN_ERROR                =-1;
    /**
     * The codes are not in numeric order. formatError maps each one to its message, and any code
     * not listed, UNKNOWN_ERROR included, gets the generic message.
     */
    public static final int OBVALIO_EXPIRED             =1;
    public static final int FILE_NOT_FOUND               =7;
    public static final int TETRAD_MULTIPLE_TOPS_FOUND   =2;
    public static final int TETRAD_MULTIPLE_THICKNESSES_FOUND   =3;
    public static final int TETRAD_HEADER_NOT_FOUND      =4;
    public static final int SEEK_DATASET_ERROR           =5;
    public static final int TETRAD_ERROR_FINDING_GRID_DATA =6;
    public static final int TETRAD_PLT_FILE_FORMAT_ERROR =8;
    public static final int TETRAD_PLT_NUMBER_FORMAT_ERROR=9;
    
    public static String formatError(int error)
    {
    	String msg;
    	
     	// Each known code is compared in turn. The first match sets the message, and the final
     	// else covers all other codes.
     	if (error == OBVALIO_EXPIRED)
    	{
    		msg = "This version of ObvaLio has expired.\n" +
    				"Please contact Example Software\n" +
    				"for an updated product.\n" +
    				"\n" +
    				"http://www.vendor.example";
    	}
    	else if (error == FILE_NOT_FOUND)
    	{
    		msg = new String("Could not find the specified file.");
    	}
     	else if (error == TETRAD_MULTIPLE_TOPS_FOUND)
    	{
    		msg = new String("Multiple values for cell tops are not " +
    				"supported at this time.\nUsing the first value " +
    				"encountered.");
    	}
     	else if (error == TETRAD_MULTIPLE_THICKNESSES_FOUND)
    	{
    		msg = new String("Multiple values for cell thickness are not " +
    				"supported at this time.\nUsing the first value " +
    				"encountered.");
    	}
     	else if (error == TETRAD_HEADER_NOT_FOUND)
    	{
    		msg = new String("Error jumping to correct dataset (headers not found).");
    	}
     	else if (error == SEEK_DATASET_ERROR)
    	{
    		msg = new String("Error finding or reading dataset from file.");
    	}
     	else if (error == TETRAD_ERROR_FINDING_GRID_DATA)
    	{
    		msg = new String("Tetrad grid data not found in file.");
    	}
     	else if (error == TETRAD_PLT_FILE_FORMAT_ERROR)
    	{
    		msg = new String("Error reading .plt file. The file is not formatted correctly.");
    	}
     	else if (error == TETRAD_PLT_NUMBER_FORMAT_ERROR)
    	{
    		msg = new String("Error formatting one or more numbers in the .plt file. See console for exact error locations.");
    	}
    	else
    	{
    		msg = new String("Unknown error occurred.");
    	}
     	
     	return msg;
    }
    
	/**
     * Shows an error messagebox with a meaning given by constant errorCode.
	 */
	public void error(int errorCode)
	{
        // message for error
        final String msg = formatError(errorCode);
		// The dialog has no parent window and uses the application name as its title.
		Runnable r = new Runnable() {
			public void run() {
		        JOptionPane.showMessageDialog(
						null, msg, getAppName(), JOptionPane.ERROR_MESSAGE);
			}
		};
		
		// run in current thread if edt thread, else use invokeAndWait
		try {
			System.out.println("IsEventDispatchThread() = " + 
						SwingUtilities.isEventDispatchThread());
			// On the event thread the dialog runs at once. From any other thread, invokeAndWait
			// blocks the caller until the user dismisses it, and any exception thrown while
			// waiting is discarded.
			if (SwingUtilities.isEventDispatchThread())
				r.run();
			else
				SwingUtilities.invokeAndWait(r);
		} catch (Exception e) {
		}
	}

    public JMenu createSharedHelpMenu() {
    	// Uses the current document's actions, so it may only be called once a document is
    	// installed.
    	Actions actions = getDocument().getActions();

    	JMenu help = new JMenu(Intl.intl("Help"));
    	help.setMnemonic(KeyEvent.VK_H);
    	
    	// The manual entry is given a relative documentation path and a path under the install
    	// directory.
    	help.add(new Actions.OpenExternalLinkAction(Intl.intl("ObvaLio Manual"), 
    			Actions.OpenExternalLinkAction.Type.FILE, 
    			"ObvaLioManual.pdf", "doc" + File.separator + "ObvaLioManual.pdf",
    			String.format("%s/%s", getInstallDir(), "ObvaLioManual.pdf")));
    	help.add(new Actions.OpenExternalLinkAction(Intl.intl("Simulator Manuals"), 
    			Actions.OpenExternalLinkAction.Type.URL, "http://www.vendor.example/resources/#target4"));
    	help.add(new Actions.OpenExternalLinkAction(Intl.intl("Online Help"), 
    			Actions.OpenExternalLinkAction.Type.URL, "http://www.vendor.example/resources/"));
    	help.addSeparator();
    	// Registration, license removal, update checking and About come from the document's
    	// actions, separated into groups.
    	addMenuItem(help, actions.REGISTER);
    	addMenuItem(help, actions.REMOVE_LICENSE);
    	help.addSeparator();
    	addMenuItem(help, actions.CHECK_FOR_UPDATES);
    	help.addSeparator();
    	addMenuItem(help, actions.ABOUT);
    	
    	return help;
    }
    
    //////////////////////////
    /// Tetrad Menu Bar
    //////////////////////////

    public JMenuBar createMenuTetrad(IModelView modelView) {
    	// The Tetrad menus mix the document's shared actions with static ActionsTetrad actions.
    	Actions actions = getDocument().getActions();
        JMenuBar mb = new JMenuBar();
        // **** FILE menu
        JMenu file = new JMenu("File");
        file.setMnemonic(KeyEvent.VK_F);
        addMenuItem(file, actions.NEW);
        addMenuItem(file, actions.OPEN);
        addMenuItem(file, actions.SAVE);
        addMenuItem(file, actions.SAVE_AS);
        
        // import/export
        file.addSeparator();
        addMenuItem(file, ActionsTetrad.WRITE_INTERSIM_FILE);
        addMenuItem(file, ActionsTetrad.WRITE_WELL_INPUT_FILE);
        addMenuItem(file, ActionsTetrad.READ_INTERSIM_FILE);
        addMenuItem(file, ActionsTetrad.READ_WELLS_FROM_FILE);
        addMenuItem(file, actions.SCREENSHOT);
        
        file.addSeparator();
		// recently used files
		d_mruMenu = new MRUMenu("Recent Files", d_mruList,
				new MruListener());
		file.add(d_mruMenu);
        
        file.addSeparator();
        addMenuItem(file, actions.PREFERENCES);
        
        file.addSeparator();
        addMenuItem(file, APP_QUIT_CMD);
        
        mb.add(file);
        
        // **** MODEL menu
        JMenu model = new JMenu("Model");
        model.setMnemonic(KeyEvent.VK_M);
        
        addMenuItem(model, actions.EDIT_BOUNDARY);
        addMenuItem(model, actions.ADD_INTERNAL_BOUNDARY);
        addMenuItem(model, ActionsTetrad.ADD_WELL);
        
        model.addSeparator();
        
        // mesh
        addMenuItem(model, ActionsTetrad.CREATE_GRID);
        
        model.addSeparator();
        
        addMenuItem(model, actions.VIEW_LABELS);
        addMenuItem(model, ActionsTetrad.ASSIGN_CELL_MATERIALS);
        
        model.addSeparator();
        
        addMenuItem(model, actions.EDIT);
        
        mb.add(model);
        
        // **** PROPERTIES menu
        JMenu props = new JMenu("Properties");
        props.setMnemonic(KeyEvent.VK_P);
        
        addMenuItem(props, ActionsTetrad.GLOBAL_PROPERTIES);
        addMenuItem(props, ActionsTetrad.EDIT_MATERIALS);
        addMenuItem(props, ActionsTetrad.INITIAL_CONDITIONS);
        addMenuItem(props, actions.PLOT_3D_PROPERTIES);
        
        mb.add(props);    	

        // **** RESULTS menu
        JMenu results = new JMenu("Results");
        results.setMnemonic(KeyEvent.VK_R);
        
        addMenuItem(results, actions.RESULTS_3D);
        addMenuItem(results, ActionsTetrad.CELL_HISTORY_PLOTS);
        
        mb.add(results);    	

        // The View menu comes from the active model view so that it matches the view's own
        // controls.
        mb.add(modelView.createViewMenu(d_statusBarTips));
        mb.add(createSharedHelpMenu());
        return mb;
    }
    
    private void addToolBarItem(JToolBar toolbar, Action action) {
    	// JToolBar.add returns the button it creates, and that button is registered with the
    	// status tips so hovering it shows the action's tip.
    	JButton btn = toolbar.add(action);
    	d_statusBarTips.addTrigger(btn);
    }
    
    /**
     * Creates the toolbar for tetrad.
     */
    public JToolBar createToolbarTetrad()
    {
    	Actions actions = getDocument().getActions();

    	// add file menu items
        JToolBar tb = new JToolBar();
        addToolBarItem(tb, actions.NEW);
        addToolBarItem(tb, actions.OPEN);
        addToolBarItem(tb, actions.SAVE);

        tb.addSeparator();

        addToolBarItem(tb, actions.EDIT_BOUNDARY);
        addToolBarItem(tb, ActionsTetrad.CREATE_GRID);

        tb.addSeparator();

        addToolBarItem(tb, ActionsTetrad.GLOBAL_PROPERTIES);
        addToolBarItem(tb, ActionsTetrad.EDIT_MATERIALS);
        addToolBarItem(tb, ActionsTetrad.INITIAL_CONDITIONS);
        
        tb.addSeparator();

        addToolBarItem(tb, actions.RESULTS_3D);
        addToolBarItem(tb, ActionsTetrad.CELL_HISTORY_PLOTS);
        
        // toolbar settings
    	Utils.noToolBarFocus(tb);
        // Tetrad toolbars do not take focus, highlight buttons on rollover and cannot be floated,
        // the same as the TOUGH toolbar.
        tb.setRollover(true);
        tb.setFloatable(false);
        
        return tb;
    }

    
    //////////////////////////
    /// TOUGH Menu Bar
    //////////////////////////
    
    /**
     * Creates the toolbar for TOUGH2 and TOUGHREACT simulators.
     */
    public JToolBar createToolbarTough(int simulatorMode, ToughDoc doc)
    {
    	// Actions come from the current document, not from the doc parameter, so this must run
    	// after the new document is installed, as setDocument does.
    	ActionsTough actions = (ActionsTough)getDocument().getActions();

        JToolBar tb = new JToolBar();
        addToolBarItem(tb, actions.NEW);
        addToolBarItem(tb, actions.OPEN);
        addToolBarItem(tb, actions.SAVE);

        tb.addSeparator();

        addToolBarItem(tb, actions.DELETE);

        tb.addSeparator();

        addToolBarItem(tb, actions.EDIT_BOUNDARY);
        addToolBarItem(tb, actions.EDIT_LAYERS);
        addToolBarItem(tb, actions.ADD_INTERNAL_BOUNDARY);
        addToolBarItem(tb, actions.ADD_WELL);
        addToolBarItem(tb, actions.CREATE_MESH);

        tb.addSeparator();

        addToolBarItem(tb, actions.GLOBAL_PROPERTIES);
        addToolBarItem(tb, actions.EDIT_MATERIALS);
        addToolBarItem(tb, actions.INITIAL_CONDITIONS);
        
        tb.addSeparator();

        addToolBarItem(tb, actions.SOLUTION_CONTROLS);
        addToolBarItem(tb, actions.OUTPUT_CONTROLS);
        // Reaction modes 4, 22 and 23 get a single TOUGHREACT run button, mode 6 gets the TOUGHFX
        // run, and all other modes get both the serial and the MP run buttons.
        if (simulatorMode == 4 || simulatorMode == 22 || 
        		simulatorMode == 23) {
        	addToolBarItem(tb, ((T2ReactActions)actions).RUN_TOUGH_REACT);
        } else if (simulatorMode == 6) {
        	addToolBarItem(tb, actions.RUN_TOUGHFX);
        } else {
            addToolBarItem(tb, actions.RUN_TOUGH2);
            addToolBarItem(tb, actions.RUN_TOUGH2MP);
        }
        
        tb.addSeparator();
    	
    	addToolBarItem(tb, actions.RESULTS_3D);
        // Mode 6 uses its own cell-history plot action in place of the standard one.
        if (simulatorMode == 6)
        	addToolBarItem(tb, actions.CELL_HISTORY_PLOTS_TOUGHFX);
        else
        	addToolBarItem(tb, actions.CELL_HISTORY_PLOTS);
        
        // toolbar settings
    	Utils.noToolBarFocus(tb);
        tb.setRollover(true);
        tb.setFloatable(false);
        		
        return tb;
    }
    
    /**
     * Add a check menu item to menu and to status bar tips.
     */
    public void addMenuItemCk(JMenu menu, SelectableAction action)
    {
    	// Delegates to guiUtil, which adds the checkable item and registers it with the status
    	// tips.
    	guiUtil.addMenuItemCk(menu, d_statusBarTips, action);
    }
    
    /**
     * Add a menu item to menu and to status bar tips.
     */
    public void addMenuItem(JMenu menu, Action action)
    {
    	guiUtil.addMenuItem(menu, d_statusBarTips, action);
    }
    
    /**
     * Returns the status tips for adding triggers.
     */
    public StatusBarTips getStatusBarTips()
    {
    	return d_statusBarTips;
    }
    
    /**
     * Creates the menu bar for TOUGH simulators.
     */
    public JMenuBar createMenuTough(int simulatorMode, ToughDoc doc, IModelView modelView) {
    	// Like the toolbar, this reads actions from the current document. The simulatorMode and
    	// doc parameters only pick which entries appear.
    	ActionsTough actions = (ActionsTough)getDocument().getActions();
        JMenuBar mb = new JMenuBar();
        
        // **** FILE menu
        JMenu file = new JMenu("File");
        file.setMnemonic(KeyEvent.VK_F);
        addMenuItem(file, actions.NEW);
        addMenuItem(file, actions.OPEN);
        addMenuItem(file, actions.SAVE);
        addMenuItem(file, actions.SAVE_AS);
        
        // import/export
        file.addSeparator();
        addMenuItem(file, actions.LOAD_INITIAL_CONDITIONS); 
        addMenuItem(file, actions.IMPORT);
        addMenuItem(file, actions.LOAD_PETREL_DATA);
        addMenuItem(file, actions.LOAD_WELL_DATA);
        addMenuItem(file, actions.LOAD_WELL_FLOW_RATES);
        addMenuItem(file, actions.SCREENSHOT);
        
        file.addSeparator();
        addMenuItem(file, actions.WRITE_GRID_DATA);
        addMenuItem(file, actions.WRITE_WELL_DATA);
        addMenuItem(file, actions.EXPORT_SAVED_VIEWS);
        addMenuItem(file, actions.IMPORT_SAVED_VIEWS);
        // The file menu branches on the actions class first, then on modes 6 and 7. The analysis
        // menu below tests mode 6 first.
        if (actions instanceof T2ReactActions) {
        	T2ReactActions reactActions = (T2ReactActions)actions;
            addMenuItem(file, reactActions.WRITE_INPUT_FILES);
            addMenuItem(file, reactActions.IMPORT_REACT_2);
            addMenuItem(file, reactActions.IMPORT_REACT_3);
        } else if (simulatorMode == 6) {
        	addMenuItem(file, actions.WRITE_TOUGHFX_FILE);
        } else if (simulatorMode == 7) {
        	addMenuItem(file, actions.WRITE_TOUGH2_FILE);
        	addMenuItem(file, iTOUGH.WRITE_ITOUGH2_FILE);
        } else {
            addMenuItem(file, actions.WRITE_TOUGH2_FILE);
            addMenuItem(file, actions.WRITE_TOUGH2MP_FILE);
        }
               
        file.addSeparator();
        // recently used files
        d_mruMenu = new MRUMenu("Recent Files", d_mruList, new MruListener());
        d_mruMenu.setMnemonic(KeyEvent.VK_F);
        file.add(d_mruMenu);
        
        file.addSeparator();
        addMenuItem(file, actions.PREFERENCES);
        
        file.addSeparator();
        addMenuItem(file, APP_QUIT_CMD);
        
        mb.add(file);
        
        // **** EDIT menu
        JMenu edit = new JMenu("Edit");
        addMenuItem(edit, actions.SELECT_NONE);
        addMenuItem(edit, actions.SELECT_ALL_CELLS);
        addMenuItem(edit, actions.SELECT_SS_CELLS);
        addMenuItem(edit, actions.SELECT_PRINT_CELLS);
        addMenuItem(edit, actions.SELECT_FIXED_THERMO_CELLS);
        
        edit.addSeparator();
        addMenuItem(edit, actions.SEL_BETWEEN_REGIONS);
        
        edit.addSeparator();
        addMenuItem(edit, actions.DELETE);
        
        edit.addSeparator();
        addMenuItem(edit, actions.EDIT);
        
        mb.add(edit);
        
        // **** MODEL menu
        JMenu model = new JMenu("Model");
        model.setMnemonic(KeyEvent.VK_M);
        
        addMenuItem(model, actions.EDIT_BOUNDARY);
        addMenuItem(model, actions.EDIT_LAYERS);
        addMenuItem(model, actions.SET_TOP_IMAGE);
        addMenuItem(model, actions.REMOVE_TOP_IMAGE);
        
        model.addSeparator();
        
        addMenuItem(model, actions.ADD_INTERNAL_BOUNDARY);
        addMenuItem(model, actions.ADD_WELL);
        addMenuItem(model, actions.ADD_STATISTICS);
        addMenuItem(model, actions.REGEN_MODEL);
        
        model.addSeparator();
        
        // mesh
        addMenuItem(model, actions.CREATE_MESH);
        addMenuItem(model, actions.ADD_EXTRA_CELL);
        
        model.addSeparator();
        
        addMenuItem(model, actions.COPY_MATERIALS);
        addMenuItem(model, actions.ASSIGN_CELL_MATERIALS);
        addMenuItem(model, actions.CLEAR_SS);
        
        model.addSeparator();
        
        addMenuItem(model, actions.VIEW_LABELS);
        addMenuItem(model, actions.GRAVITY_CAPILLARY_IC);
        
        mb.add(model);
        
        // **** PROPERTIES menu
        JMenu props = new JMenu("Properties");
        props.setMnemonic(KeyEvent.VK_P);
        
        addMenuItem(props, actions.GLOBAL_PROPERTIES);
        addMenuItem(props, actions.EDIT_MATERIALS);
        addMenuItem(props, actions.INITIAL_CONDITIONS);
        addMenuItem(props, actions.PLOT_3D_PROPERTIES);
        // Hydrate properties appear only in mode 6.
        if (simulatorMode == 6)
        	addMenuItem(props, actions.HYDRATE_PROPERTIES);
        
        mb.add(props);    	
		
		// **** TOUGHREACT menu
		
        if (actions instanceof T2ReactActions) {
        	T2ReactActions tough2reactActions = (T2ReactActions) actions;
        	JMenu toughr = new CmdMenu("TOUGHREACT");
        	toughr.setMnemonic(KeyEvent.VK_T);
        	
        	addMenuItem(toughr, tough2reactActions.EDIT_SOLN_PARAMS);
        	addMenuItem(toughr, tough2reactActions.EDIT_OUTPUT_OPTS);
        	addMenuItem(toughr, tough2reactActions.EDIT_RESTART_OPTS);
        	
        	toughr.addSeparator();
        	
        	addMenuItem(toughr, tough2reactActions.EDIT_THERMO_DB);
        	addMenuItem(toughr, tough2reactActions.EDIT_CHEM_COMPS);
        	addMenuItem(toughr, tough2reactActions.EDIT_ZONES);
        	
        	mb.add(toughr);
        }
        
        // **** iTOUGH menu
        if (doc instanceof iTOUGHDoc) {
        	// iTOUGH documents get an extra menu supplied by iTOUGH.
        	mb.add(iTOUGH.getMenu(this));
        }

        // **** ANALYSIS menu
        JMenu analysis = new JMenu("Analysis");
        analysis.setMnemonic(KeyEvent.VK_A);
        
        addMenuItem(analysis, actions.SOLUTION_CONTROLS);
        addMenuItem(analysis, actions.OUTPUT_CONTROLS);
        // Mode 6 is tested before the reaction actions here, the reverse of the File menu's order.
        if (simulatorMode == 6)
        	addMenuItem(analysis, actions.RUN_TOUGHFX);
        else if (actions instanceof T2ReactActions) {
        	addMenuItem(analysis, ((T2ReactActions) actions).RUN_TOUGH_REACT);
        } else {
            addMenuItem(analysis, actions.RUN_TOUGH2);
            addMenuItem(analysis, actions.RUN_TOUGH2MP);
        }
        
        mb.add(analysis);    	

        // **** RESULTS menu
        JMenu results = new JMenu("Results");
        results.setMnemonic(KeyEvent.VK_R);
        
        addMenuItem(results, actions.RESULTS_3D);
        if (simulatorMode == 6)
        	addMenuItem(results, actions.CELL_HISTORY_PLOTS_TOUGHFX);
        else
        	addMenuItem(results, actions.CELL_HISTORY_PLOTS);
    	addMenuItem(results, actions.CONNECTION_PLOTS);
        // Documents with reaction actions leave out the source/sink, statistics and well plots.
        if (!(actions instanceof T2ReactActions)) {
        	addMenuItem(results, actions.SOURCE_SINK_PLOTS);
        	addMenuItem(results, actions.STAT_PLOTS);
        	addMenuItem(results, actions.WELL_PLOTS);
        }
        
        mb.add(results);       
        
        // **** VIEW menu
        JMenu view = modelView.createViewMenu(d_statusBarTips);
        view.setMnemonic(KeyEvent.VK_V);
        mb.add(view);  
        
        mb.add(createSharedHelpMenu());
        
        // developer menu
        if (System.getProperty("developer") != null) {
        	JMenu dev = new JMenu("Developer");
        	dev.add(actions.EXTRACT_IB_GEOM);
        	mb.add(dev);
        }
        
        return mb;
    }
    
    ///////////////////////////////////
    /// MRU Listener
    ///////////////////////////////////
	
	private static class MruListener implements MRUListener {
		/**
		 * Returns false without opening anything if the user cancels the save prompt. Otherwise it
		 * returns whether the file opened, with a wait cursor shown during the open.
		 */
		public boolean itemSelected(int index, String filename) {
			ObvaLio app = ObvaLio.getApp();
			if (!app.checkSaveFile(true))
				return false;
			ObvaLio.getApp().beginWaitCursor(true);
			boolean result = Actions.openFile(app, filename);
			ObvaLio.getApp().endWaitCursor();
			return result;
		}
	}
    
	//////////////
	// Miscellaneous
	//////////////
	
	/**
	 * The filename of the current document.
	 */
	private String d_filename;
	
    /**
     * The title and the backup filename are both updated on every filename change.
     */
    public void setFilename(String filename)
    {
    	d_filename = filename;
    	updateAppTitle();
    	updateBackup();
    }
    
    public void updateAppTitle()
    {
    	// Without a document, the title is the base title alone. With one, it reads "base - name",
    	// and an asterisk comes before the name when the document is modified or a save prompt is
    	// forced. A modified model.sim shows "base - *model.sim", and a null filename shows
    	// "Untitled".
    	String title = Version.BASE_TITLE;
    	if (getDocument() != null)
    	{
	        if (!getDocument().isModified() && !Actions.getForceSavePrompt())
	        	title = Version.BASE_TITLE + " - " + (d_filename != null ? d_filename : "Untitled");
	        else
	        	title = Version.BASE_TITLE + " - " + "*" + (d_filename != null ? d_filename : "Untitled");
    	}
    	getApp().getMainFrame().setTitle(title);
    }
    
    /** Gets the filename of the open document. */
    public String getFilename()
    {
    	return d_filename;
    }
    
    public MRUFileList getMRUList()
    {
    	return d_mruList;
    }
    
    /** Updates most recently used file list. */
    public void usedFile(String filename)
    {
    	// Goes to the recent-files menu built last, which updates the shared MRU list.
    	d_mruMenu.usedFile(filename);
    }

    ///////////////////
    // Native Libraries
    ///////////////////

	/**
	 * Loads the native libraries.
	 */
	protected void loadLibraries() 
	{
		// The library loading itself is done by the static method.
		loadStaticLibraries();
	}
	
	/**
	 * Loads the Windows native libraries required by ObvaLio.
	 */
	public static void loadStaticLibraries() 
	{
		String os = System.getProperty("os.name");
		// The Windows check is enforced only when assertions are enabled. After it, the libraries
		// are loaded one at a time in the order listed.
		assert(os.startsWith("Windows"));

		System.out.println("Using Windows libraries");
		loadLib("vtksys-6.1");
		loadLib("vtkCommonCore-6.1");
		loadLib("vtkWrappingJava");
		loadLib("vtkCommonMath-6.1");
		loadLib("vtkCommonMisc-6.1");
		loadLib("vtkCommonSystem-6.1");
		loadLib("vtkCommonTransforms-6.1");
		loadLib("vtkCommonDataModel-6.1");
		loadLib("vtkCommonExecutionModel-6.1");
		loadLib("vtkCommonComputationalGeometry-6.1");
		loadLib("vtkFiltersCore-6.1");
		loadLib("vtkFiltersGeneral-6.1");
		loadLib("vtkFiltersSources-6.1");
		loadLib("vtkFiltersGeometry-6.1");
		loadLib("vtkImagingCore-6.1");
		loadLib("vtkImagingFourier-6.1");
		loadLib("vtkalglib-6.1");
		loadLib("vtkFiltersStatistics-6.1");
		loadLib("vtkFiltersExtraction-6.1");
		loadLib("vtkRenderingCore-6.1");
		loadLib("vtkCommonCoreJava");
		loadLib("vtkCommonMathJava");
		loadLib("vtkCommonTransformsJava");
		loadLib("vtkCommonDataModelJava");
		loadLib("vtkCommonExecutionModelJava");
		loadLib("vtkFiltersCoreJava");
		loadLib("vtkFiltersGeneralJava");
		loadLib("vtkFiltersModeling-6.1");
		loadLib("vtkFiltersModelingJava");
		loadLib("vtkFiltersSourcesJava");
		loadLib("vtkRenderingCoreJava");
		loadLib("vtkImagingHybrid-6.1");
		loadLib("vtkzlib-6.1");
		loadLib("vtkjpeg-6.1");
		loadLib("vtkpng-6.1");
		loadLib("vtktiff-6.1");
		loadLib("vtkmetaio-6.1");
		loadLib("vtkDICOMParser-6.1");
		loadLib("vtkIOImage-6.1");
		loadLib("vtkRenderingOpenGL-6.1");
		loadLib("vtkRenderingOpenGL2Java");
		loadLib("vcomp110");

		// The image library and the application's own JNI library are loaded after all the VTK
		// libraries.
		loadLib("FreeImage");
		loadLib("obvalio_jni");
	}
    
    public JTree getTree()
    {
    	return d_tree;
    }

    /**
     * Gets the simulator mode ID for use in preferences.
     */
    public int getSimID() 
    {
    	// Uses the SIM_* numbering, not getDocumentMode's modes. A reaction object wins over the
    	// EOS ID, EOS ID 13 maps to SIM_TOUGHFX, any other ToughDoc gives SIM_TOUGH2, and a
    	// non-Tetrad, non-Tough document gives -1.
    	int simID = -1;

		Document activeDoc = Application.getApp().getDocument();
		if (activeDoc instanceof TetradDoc)
		{
			simID = SIM_TETRAD;
		}
		else if (activeDoc instanceof ToughDoc)
		{
			IEOS eos = ((ToughDoc)activeDoc).getEOS();
			if (eos.getT2React() != null)
				simID = SIM_TOUGHREACT;
			else if (eos.getID() == 13)
				simID = SIM_TOUGHFX;
			else
				simID = SIM_TOUGH2;
		}
		return simID;
    }
    
	
    //////////////////////
    // Status Bar 
    //////////////////////
    
    private class StatusBarView implements View {
		@Override
		public boolean close() 
	    {
	    	// Always agrees to close, since it holds no state of its own.
	    	return true;
	    }
	    
	    /**
	     * Updates the status bar.
	     */
	    public void update(Document document)
	    {
	    	// Called whenever the document updates its views, so the status bar always matches the
	    	// document.
	    	updateStatusBar();
	    }
    }
    
    public void updateStatusBar()
    {
    	// All slots are cleared first. With no document the bar stays empty, and a document
    	// without a mesh leaves slot 1 blank.
    	d_statusBar.clearMessages();
    	if (d_document == null)
    		return;
    	
    	// update active cell count view
    	IMesh mesh = getDocument().getMesh();
    	if (mesh != null)
    	{
	    	// update cell count displayed in status bar
	    	int total = mesh.getCellCount();
	    	int active = 0;
	    	// The active cells are counted by walking the filtered cells one by one. With 120
	    	// cells, 80 of them active, slot 1 reads "Active Cell Count: 80 / 120".
	    	for(ICell cell : mesh.getCells(getDocument().getCellFilterActive()))
	    		active++;
	    	
	    	d_statusBar.setMessage(1, 
	    		String.format("Active Cell Count: %d / %d", active, total));
    	}
    	
    	// update simulator type being used
    	d_statusBar.setMessage(2, ObvaLioOptions.getSimulatorName(getSimulatorMode()));
    	
    	// Slot 3 is cleared here and filled with the EOS name only for ToughDoc documents.
    	d_statusBar.setMessage(3, "");
    	ObvaLioDoc doc = getDocument();
    	if (doc instanceof ToughDoc) {
    		IEOS eos = ((ToughDoc) doc).getEOS();
    		assert(eos != null);
    		d_statusBar.setMessage(3, eos.getEOSName());
    	}
    }
    
    private class LicenseChangeListener implements IEventObserver {
		/**
		 * On a license change, the event thread gives a save prompt that cannot be cancelled and
		 * then checks the current mode's license again. That check may replace the document or
		 * quit.
		 */
		public void update(Events events) {
			if (events.getEvents(ObvaLio.class).hasChangedObjs(LICENSE)) {
				EventQueue.invokeLater(new Runnable() {
					public void run() {
						checkSaveFile(false);
						verifyModeIsAuthorized(getDocument(), getSimulatorMode());
					}
				});
			}
		}
    }
    
    /**
     * Updates backup properties when related preferences are changed.
     */
    private class BackupEvtListener implements IEventObserver {
		public void update(Events events) {
			// Any preference change reapplies all backup settings, whichever preference changed.
			if (events.getEvents(ObvaLio.class).hasChangedObjs(PREFERENCES)) {
				updateBackup();
			}
		}
    }

	public Runnable getRunAction() {
		// Returns the run action for the current document's mode. The TOUGHFX and TOUGH2 actions
		// are returned as Runnables directly, while the reaction run is wrapped in a lambda that
		// fires it with a dummy ActionEvent. Any mode not listed gets the TOUGH2 run.
		final int simulatorMode = getDocumentMode(getDocument());
		switch (simulatorMode) {
		case 6:
			return ((ActionsTough) getDocument().getActions()).RUN_TOUGHFX;
		case 4:
		case 22:
		case 23:
			return () -> ((T2ReactActions) getDocument().getActions()).RUN_TOUGH_REACT
					.actionPerformed(new ActionEvent("", 0, ""));
		default:
			return ((ActionsTough) getDocument().getActions()).RUN_TOUGH2;
		}
	}
	
	public Runnable getRunMpiAction() {
		final int simulatorMode = getDocumentMode(getDocument());
		// Modes 6, 4, 22 and 23 have no MP run, so they throw UnsupportedOperationException. All
		// other modes return the TOUGH2 MP action.
		switch (simulatorMode) {
		case 6:
		case 4:
		case 22:
		case 23:
			throw new UnsupportedOperationException();
		default:
			return ((ActionsTough) getDocument().getActions()).RUN_TOUGH2MP;
		}
	}
	
	/**
	 * These IDs belong to getSimID and differ from the simulator modes. For example, reaction mode
	 * 4 maps to SIM_TOUGHREACT, which is 2.
	 */
	public static final int SIM_TETRAD = 0;
	public static final int SIM_TOUGH2 = 1;
	public static final int SIM_TOUGHREACT = 2;
	public static final int SIM_TOUGHFX = 3;
}
