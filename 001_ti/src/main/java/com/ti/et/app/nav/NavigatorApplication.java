/*
 * Builds and tears down the Navigator part of the host application. The constructor runs while the
 * parent's splash screen is showing. It configures resource bundles, sets up and checks the
 * classroom data store through initDataBase, and loads the host model. It then creates the status
 * bar configurator, quick poll controller, action manager and toolbar, and registers session,
 * transfer and shutdown hooks. didOpen finishes the wiring that needs the built toolbar and main
 * frame, and didClose clears temporary transfer files, shuts down and backs up the database and
 * saves properties. A nested listener toggles actions in the MyFiles, Class and Review delegates
 * when a class session opens or closes.
 */
package com.ti.et.app.nav;

import com.ti.eps.nav.exports.IAppUtils;
import com.ti.eps.nav.host.FileUtils;
import com.ti.eps.nav.host.actionSupport.NameFormatManager;
import com.ti.eps.nav.host.model.database.DatabaseState;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.navnet.NavnetSocket;
import com.ti.eps.nav.host.service.NspireSyncService;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.eps.nav.integration.NavOneHomeFactory;
import com.ti.eps.nav.integration.ResUtilsConfigurator;
import com.ti.et.app.nav.actions.SendFilesAction;
import com.ti.et.app.nav.debug.DebugToolkit;
import com.ti.et.app.nav.nc.NavNCQuickPollStartStopListenerInterface;
import com.ti.et.app.nav.quickpoll.QuickPollController;
import com.ti.et.app.nav.view.GlobalToolBar;
import com.ti.et.classws.gui.dialogs.ErrorStatusDialog;
import com.ti.et.framework.IPerspective;
import com.ti.et.myfilesws.actions.controller.file.SendSelectedFilesAction;
import com.ti.et.phoenix.app.AbstractApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.app.controller.IActionManager;
import com.ti.et.phoenix.app.controller.IStatusBarConfigurator;
import com.ti.et.phoenix.app.view.IFocusManager;
import com.ti.et.phoenix.app.view.MainFrame;
import com.ti.et.phoenix.app.view.SplashScreen;
import com.ti.et.phoenix.gui.ProgressBarWindow;
import com.ti.et.phoenix.upgrade.TIDocFrameworkSoftware;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.platformManagement.exports.IPlatformManagement;
import com.ti.et.platformManagement.implementation.PlatformManagementFactory;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.resourceManagement.factory.ResourceManagementFactory;
import com.ti.et.reviewws.QuickPollManager;
import com.ti.et.transferTool.implementation.TransferTool;
import com.ti.et.transfertool.TransferToolSendFilesListener;
import com.ti.et.userPropertyManagement.implementation.IUserPropertyManagement;
import com.ti.et.userPropertyManagement.implementation.UserPropertyManagementFactory;
import com.ti.et.utils.upgrade.software.TISoftware;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

/**
 * Navigator delegate of the parent Application: main frame and user property lookups are forwarded
 * to the parent, while resources, actions, toolbar and quick polling are owned here.
 */
public class NavigatorApplication extends AbstractApplication {

    protected NavigatorActionManager mActionManager;
    private Application parentApp;
    private IResourceManagement resourceManagement;
    private GlobalToolBar globalToolBar;
    private QuickPollController quickPollController;
    private IStatusBarConfigurator statusBarConfigurator;

    private static final Logger logger = Logger.getLogger(NavigatorApplication.class.getSimpleName());
    /**
     * Preferences store in the app prefs folder; it holds the name format type that is read at
     * startup and in didOpen and written back in didClose. PREF_FILE_NAME is a compile-time
     * constant, so using it above its declaration is legal.
     */
    private IUserPropertyManagement userPropertiesManagement = UserPropertyManagementFactory.getUserPropertyManagement(
            ProductConfig.getAppPrefsFolder(), PREF_FILE_NAME, null);
    private static final String PREF_FILE_NAME = "NavigatorPreferences";
    /**
     * Data folder name used in place of the platform's navigator folder text when classroom
     * edition and laptop mode are both on.
     */
    private static final String NAV_4_NC_DB_FOLDER_NAME = "TI-Nspire Navigator for Networked Computers";


	/**
	 * Action keys shared with the MyFiles action manager and toggled by ClassSessionListener.
	 */
	public static final String SEND_TO_HAND_HELD = "action.myfiles.sendToHH";
	public static final String SAVE_SELECTED_TO_TRANSFER_TOOL = "action.myfiles.saveSelectedToTT";


    /**
     * Needs the parent's splash screen to exist. Each of the six progress steps adds one
     * multiplier, so with a multiplier of 3 the bar advances 18 in total. Throws
     * NavigatorApplicationInitException when no data store service is available after
     * initDataBase.
     */
    public NavigatorApplication(Application parent) {
    	super();

    	// Restores the saved name format type, falling back to the default format's type when the
    	// key is absent.
    	NameFormatManager.setNameFormat(userPropertiesManagement.getInteger("nav.app.name.format.type", NameFormatManager.DEFAULT_NAME_FORMAT.getFormatType()));
    	ResUtilsConfigurator.config(ResourceManagementFactory.getResourceManagement("classroomstrings","/classroomicons/"));
    	parentApp = parent;
		SplashScreen ss = parentApp.getSplashScreen();
		int pbm = parentApp.getSplashScreenProgressMultiplier();


    	ss.setProgressBarValue( ss.getProgressBarValue() + 1*pbm);

		// init the database
		initDataBase();

		// Fails fast here because everything after this point, starting with loading the host
		// model, depends on the data store service.
		if(NavCompLocator.getInstance().getNavDataStoreService() == null){
			throw new NavigatorApplicationInitException("Cannot Initialize NavDataStoreService");
		}

        NavCompLocator.getInstance().getHostModelManager().loadAll();

    	ss.setProgressBarValue( ss.getProgressBarValue() + 1*pbm);

		setName(Application.NAV_APP);

        // Init components
        resourceManagement = ResourceManagementFactory.getResourceManagement("navigatorstrings","/navigatoricons/");

        NavStatusBarConfigurator navstatusbarconfigurator = new NavStatusBarConfigurator();

        // Laptop mode swaps in the networked-computers subtype of the status bar configurator.
        if (ProductConfig.isLaptopEnabled())
        {
            navstatusbarconfigurator = new NavNCStatusBarConfigurator();
        }

        statusBarConfigurator = navstatusbarconfigurator;
        quickPollController = new QuickPollController(this);

    	ss.setProgressBarValue( ss.getProgressBarValue() + 1*pbm);

        mActionManager = new NavigatorActionManager(this);


        globalToolBar = new GlobalToolBar(this);

    	ss.setProgressBarValue( ss.getProgressBarValue() + 1*pbm);
        userPropertiesManagement = UserPropertyManagementFactory.getUserPropertyManagement(
                ProductConfig.getAppPrefsFolder(), PREF_FILE_NAME, null);
        QuickPollManager.getInstance();
        NavOneHomeFactory.getInstance().setErrorStatusDialog(new ErrorStatusDialog());

    	ss.setProgressBarValue( ss.getProgressBarValue() + 1*pbm);
    	// Must follow the assignment of resourceManagement above; otherwise the navigator
    	// resources passed on here would be null.
    	ResUtilsConfigurator.setNavAppRes(getResourceManager());
    	Application.getINSTANCE().setStatusBarConfigurator(statusBarConfigurator);

    	ClassSession.addListener(new ClassSessionListener());

    	// add NAV transfertoolfilesent listener to transfertool
    	TransferTool.addTransferToolFileSentListener(new TransferToolSendFilesListener());

    	ss.setProgressBarValue( ss.getProgressBarValue() + 1*pbm);

		// register the NavSocket shutdown hook
		NavnetSocket.registerShutdownHook();


        // In laptop mode the networked-computers listener also receives quick poll start and stop
        // events.
        if (ProductConfig.isLaptopEnabled()) {
            quickPollController.getQuickPollStartStopIterator().addQuickPollListenerInterface(NavNCQuickPollStartStopListenerInterface.getInstance());
        }
    }

    public QuickPollController getQuickPollController(){
    	return quickPollController;
    }

    public GlobalToolBar getGlobalToolBar(){
    	return globalToolBar;
    }

    public IActionManager getActionManager(){
    	return mActionManager;
    }

    /**
     * No focus manager or perspective is provided, so callers get null.
     */
    public IFocusManager getFocusManager() {
    	return null;
	}

	public MainFrame getMainFrame() {
    	return parentApp.getMainFrame();
    }

    public Application getParentApp() {
    	return parentApp;
    }

    public IPerspective getPerspective() {
    	// not needed for Navigator
    	return null;
	}

    public IResourceManagement getResourceManager() {
        return resourceManagement;
    }

    /**
     * Returns the parent's property manager, not the navigator preferences store held in
     * userPropertiesManagement.
     */
    public IUserPropertyManagement getUserPropertyManager() {
    	return parentApp.getUserPropertyManager();
    }

    /**
     * Configures the shared NavOneHomeFactory with the database names, the data folder name and an
     * IAppUtils adapter. The adapter routes folder, frame, shutdown and resource queries to the
     * parent application and platform helpers, and the last argument tells the factory whether
     * laptop mode is on.
     */
    public void initDataBase() {
        String dbName = "navNspireTSDB";
        String backupDbName = "bkNavNspireTSDB";

        String navAppTxt = PlatformManagementFactory.getNavAppTxt();
        // Example: a classroom edition with laptop mode uses NAV_4_NC_DB_FOLDER_NAME, and any
        // other combination keeps the platform text.
        if (ProductConfig.isClassroomEdition() && ProductConfig.isLaptopEnabled()) {
           navAppTxt = NAV_4_NC_DB_FOLDER_NAME;
        }

        final String defaultAppName = ProductConfig.getAppPrefsFolder();

        NavCompLocator.config(NavOneHomeFactory.getInstance());

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("DBNAME", dbName);
        params.put("BACKUP_DBNAME", backupDbName);
        params.put("NAV_FOLDER", navAppTxt);

        NavOneHomeFactory.getInstance().config(params, new IAppUtils() {
            public File getDocumentsDirectory() {
                return new File(PlatformManagement.getApplicationDocumentsFolder());
            }

            public File getAppDataDirectory()
            {
                return new File(PlatformManagement.getApplicationPreferencesFolder());
            }

            public String getAppName() {
                return defaultAppName;
            }

            public JFrame getAppFrame() {
                return NavigatorApplication.this.parentApp.getMainFrame();
            }

            // Fixed answers: not an interactive shell, and never iconified or shutting down;
            // setIconified has no effect.
            public boolean isRunningInteractiveShell() {
                return false;
            }

            public boolean isIconified() {
                // ignored at this point
                return false;
            }

            public boolean isShuttingDown() {
                return false;
            }

            public void setIconified(boolean b) {
                // ignored at this point
            }

            // Temporary files share the preferences folder with the app data directory.
            public File getTmpDir() {
                return new File(PlatformManagement.getApplicationPreferencesFolder());
            }

			public IPlatformManagement getPlatformManagement() {
				return PlatformManagementFactory.getInstance(getAppName(), null);
			}

			public void shutDown() {
				Application.getINSTANCE().closeApp();
			}

			public TISoftware getTISoftware() {
				return TIDocFrameworkSoftware.getInstance();
			}

			public Boolean isAppInitializing() {
				return Application.getINSTANCE().isAppInitializing();
			}

            // Returns null instead of throwing when decoding fails, after printing the error; for
            // example "a%20b" decodes to "a b".
            @Override
            public String getDecodedUTF8(String sURL) {
                String sRet = null;
                try {
                    sRet = URLDecoder.decode(sURL, "UTF-8");
                } catch (Exception e) {
                    System.err.println("Error: " + e.getMessage());
                }
                return sRet;
            }

            // Uses form encoding, so "a b" becomes "a+b"; null is returned if encoding throws.
            @Override
            public String getEncodedUTF8(String sURL) {
                String sRet = null;
                try {
                    sRet = URLEncoder.encode(sURL, "UTF-8");
                } catch (Exception e) {
                    System.err.println("Error: " + e.getMessage());
                }
                return sRet;
            }

            @Override
            public IResourceManagement getResourceManagement() {
                return NavigatorApplication.this.getResourceManager();
            }
        }, new FileMngService(), ProductConfig.isLaptopEnabled());

        // The locator is configured with the factory again, now that the factory holds its
        // parameters, before the constructor queries the data store service.
        NavCompLocator.config(NavOneHomeFactory.getInstance());
    }

	/**
	 * Leaves the decision to close to the class picker.
	 */
	public boolean willClose() {
		return globalToolBar.getClassPicker().shouldClose();
	}

	/**
	 * A forced close never refuses; it first ends the selected class period when a class session
	 * is current.
	 */
	public boolean willForceClose() {
		//terminate the session
		if (null != ClassSession.getCurrent())
			globalToolBar.getClassPicker().endSelectedClassPeriod();
		return true;
	}

	/**
	 * Runs once the frame exists. The toolbar is initialised, the name format is re-read and the
	 * poll action listeners are registered. The debug shortcuts are then bound to the main frame's
	 * root pane, and session logging starts last.
	 */
	public void didOpen() {
		super.didOpen();
		globalToolBar.init();

		NameFormatManager.setNameFormat(userPropertiesManagement.getInteger("nav.app.name.format.type", NameFormatManager.DEFAULT_NAME_FORMAT.getFormatType()));

        mActionManager.getStartStopPollAction().registerListenersToStartStopPollAction();
        mActionManager.getSendQPToMissingAction().registerListenersToSendQPToMissingAction();

        initializeDebugToolkit();

        getQuickPollController().registerListenersToQuickPollAction();

        SessionLoggerManager.start();
	}


	/**
	 * Teardown order: save the name format, delete temporary transfer files, shut down the
	 * database, back it up if it is still online, restore the cursor, save navigator properties,
	 * and finally dispose the progress window. Exceptions inside the try blocks are logged rather
	 * than thrown, so the later steps still run.
	 */
	public void didClose() {
		super.didClose();

		userPropertiesManagement.setInteger("nav.app.name.format.type", NameFormatManager.getCurrenNameFormat().getFormatType());

		// now shutdown the database
		Application.getINSTANCE().setWaitCursor();
		// A single progress window shows each step's message and is disposed only at the end.
		ProgressBarWindow tmpProgressBarWindow = new ProgressBarWindow(Application.getINSTANCE().getMainFrame(), 0, false);
		try{
			tmpProgressBarWindow.updateImmediately(0, getResourceManager().lookupMessage("navigatorws.close.tmpFiles.progressMsg"));
	        logger.info("Deleting tmp folder:"+FileUtils.getTransfersTmpRootLocation());
	        FileUtils.deleteDirTree(FileUtils.getTransfersTmpRootLocation());
	        logger.info("Deleting tmp folder:done");

			tmpProgressBarWindow.updateImmediately(0, getResourceManager().lookupMessage("navigatorws.close.closeDB.progressMsg"));
			String pathToDataDir = NavOneHomeFactory.getInstance().getNavDataStoreHelper().getDatastoreDataDirectory().getPath();
			String pathToDBFile = pathToDataDir + File.separator + NavOneHomeFactory.getInstance().getNavDataStoreHelper().getDBName();
			String pathToDBBackupFile = pathToDataDir + File.separator + NavOneHomeFactory.getInstance().getNavDataStoreHelper().getBackupDBName();

			// Shutdown is skipped when the sync service exists but waitingForThreads returns
			// false. It runs when there is no sync service or when the wait reports true.
			if (NspireSyncService.getInstance() != null)
			{
				if (NspireSyncService.getInstance().waitingForThreads())
				{
					logger.log(Level.INFO, "Calling shutdownDatabase()");
		        	NavCompLocator.getInstance().getNavDataStoreService().shutdownDatabase();
				}
			}
			else
			{
				logger.log(Level.INFO, "Calling shutdownDatabase()");
	        	NavCompLocator.getInstance().getNavDataStoreService().shutdownDatabase();
			}

	        // Copies the database file to the backup name only when the helper still reports
	        // ONLINE. A failed copy is logged on its own, so the outer error message stays about
	        // shutdown.
	        if(NavOneHomeFactory.getInstance().getNavDataStoreHelper().getDatabaseState().equals(DatabaseState.ONLINE)){
	        	logger.info("Backing up DB:\nFrom:"+pathToDBFile+"\n  To:"+pathToDBBackupFile);
	        	try {
					tmpProgressBarWindow.updateImmediately(0, getResourceManager().lookupMessage("navigatorws.close.backupDB.progressMsg"));
		        	FileUtils.copyFiles(new File(pathToDBFile), new File(pathToDBBackupFile));
		        	tmpProgressBarWindow.updateImmediately(0, getResourceManager().lookupMessage("navigatorws.close.backupDB.progressMsg2"));
		        	logger.info("Backing up DB: done");
				} catch (Exception e1) {
		        	logger.log(Level.SEVERE, "can't backup database", e1);
				}
	        }

		} catch (Exception e) {
			logger.log(Level.SEVERE, "can't shutdown the database", e);
		}
		// Restored outside the try, so a failed shutdown still clears the wait cursor.
		Application.getINSTANCE().setDefaultCursor();

		// save the nav application properties
		try {
			// Saved in its own try, so a database failure does not prevent it.
			NavCompLocator.getInstance().getPropertyManager().saveAppProperties();
		} catch (Exception e) {
			logger.log(Level.SEVERE, "cant't save nav application properties", e);
		}

		tmpProgressBarWindow.dispose();
	}

	//DEBUG: Ctrl+Shift+Alt+D opens the debug toolkit, Ctrl+Shift+Alt+L the log folder
	public void initializeDebugToolkit(){
		// Bindings use WHEN_IN_FOCUSED_WINDOW, so the shortcuts fire wherever focus sits inside
		// the main frame. The action map keys "Debug" and "LogFolder" link each keystroke to its
		// action.
		KeyStroke ctrlDKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_D, KeyEvent.CTRL_DOWN_MASK | KeyEvent.SHIFT_DOWN_MASK | KeyEvent.ALT_DOWN_MASK);
		AbstractAction openDebugToolkit = new AbstractAction(){

			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				DebugToolkit.showToolkit();
			}
		};

		parentApp.getMainFrame().getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(ctrlDKeyStroke,"Debug");
		parentApp.getMainFrame().getRootPane().getActionMap().put("Debug", openDebugToolkit);
		// shortcut for log folder
		KeyStroke ctrlLKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_L, KeyEvent.CTRL_DOWN_MASK | KeyEvent.SHIFT_DOWN_MASK | KeyEvent.ALT_DOWN_MASK);
		AbstractAction openLogFolder = new AbstractAction(){

			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				// Asks platform management to open the application log folder path.
				PlatformManagementFactory.getInstance().open(new File(PlatformManagement.getAppLogFolderPath()));
			}
		};

		parentApp.getMainFrame().getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(ctrlLKeyStroke,"LogFolder");
		parentApp.getMainFrame().getRootPane().getActionMap().put("LogFolder", openLogFolder);

	}

	/**
	 * True exactly while a class session is current.
	 */
	public static boolean isNavSessionStarted() {
		 return (ClassSession.getCurrent() != null);
	}

	/**
	 * Keeps action enablement across the delegates in step with the class session. One table is
	 * reused: it is cleared before each batch and filled with action key to enabled flag for a
	 * single delegate's updateActions call.
	 */
	private class ClassSessionListener implements ClassSession.Listener{

		private Hashtable<String, Boolean> actions = new Hashtable<String, Boolean>();

		public ClassSessionListener(){
			actions.clear();
		}


		/**
		 * Only open and closed change anything; the remaining callbacks are empty.
		 */
		public void close() {

		}

		public void addUserSession(UserSession userSession) {

		}

		public void removeUserSession(UserSession userSession) {

		}

		/**
		 * During a session, MyFiles disables sending to the handheld, saving to the transfer tool,
		 * launching the transfer tool and installing the dictionary. Class and Review disable
		 * launching the transfer tool. sendToClass follows the selection and session check; the
		 * MyFiles sendToClass action must be a SendSelectedFilesAction or the cast fails.
		 */
		public void open(ClassPeriod classRoom) {
			IActionManager myFilesActionManager =  parentApp.getParentApp().getAppDelegateManager().getDelegate(Application.MYFILES_APP).getActionManager();
			actions.clear();
			actions.put(SEND_TO_HAND_HELD, false);
			actions.put(SAVE_SELECTED_TO_TRANSFER_TOOL, false);
			actions.put("action.navigatorws.file.launchTT", false);
			actions.put("action.navigatorws.tools.installDictionary", false);
	        actions.put("action.navigatorws.file.sendToClass", ((SendSelectedFilesAction)myFilesActionManager.getAction("action.navigatorws.file.sendToClass")).checkForValidSelectionAndSession());

			parentApp.getParentApp().getAppDelegateManager().getDelegate(Application.MYFILES_APP).getActionManager().updateActions(actions);
			actions.clear();
			actions.put("action.navigatorws.file.launchTT", false);
			parentApp.getParentApp().getAppDelegateManager().getDelegate(Application.CLASS_APP).getActionManager().updateActions(actions);
			actions.clear();
			actions.put("action.navigatorws.file.launchTT", false);
			parentApp.getParentApp().getAppDelegateManager().getDelegate(Application.REVIEW_APP).getActionManager().updateActions(actions);
			((SendFilesAction) getActionManager().getAction("action.navigatorws.tools.sendToClass")).updateEnableState();
		}

		/**
		 * After a session, the send and save actions keep their current enabled state and
		 * dictionary install is enabled. Launching the transfer tool is enabled in Class and
		 * Review but stays disabled in MyFiles.
		 */
		public void closed() {
			IActionManager myFilesActionManager =  parentApp.getParentApp().getAppDelegateManager().getDelegate(Application.MYFILES_APP).getActionManager();
			actions.clear();
			actions.put(SEND_TO_HAND_HELD, myFilesActionManager.getAction(SEND_TO_HAND_HELD).isEnabled());
			actions.put(SAVE_SELECTED_TO_TRANSFER_TOOL, myFilesActionManager.getAction(SAVE_SELECTED_TO_TRANSFER_TOOL).isEnabled());
			actions.put("action.navigatorws.file.launchTT", false);
			actions.put("action.navigatorws.tools.installDictionary", true);
	        actions.put("action.navigatorws.file.sendToClass", ((SendSelectedFilesAction)myFilesActionManager.getAction("action.navigatorws.file.sendToClass")).checkForValidSelectionAndSession());


			parentApp.getParentApp().getAppDelegateManager().getDelegate(Application.MYFILES_APP).getActionManager().updateActions(actions);
			actions.clear();
			actions.put("action.navigatorws.file.launchTT", true);
			parentApp.getParentApp().getAppDelegateManager().getDelegate(Application.CLASS_APP).getActionManager().updateActions(actions);
			actions.clear();
			actions.put("action.navigatorws.file.launchTT", true);
			parentApp.getParentApp().getAppDelegateManager().getDelegate(Application.REVIEW_APP).getActionManager().updateActions(actions);
			((SendFilesAction) getActionManager().getAction("action.navigatorws.tools.sendToClass")).updateEnableState();
		}

	}
}
