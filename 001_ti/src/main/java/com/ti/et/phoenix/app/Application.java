/*
 * Boots and shuts down the desktop application as one shared instance that is also the root
 * delegate of its child applications. main opens the native interface when video is enabled. On
 * the Swing event thread it then builds the resource loader and constructs the instance, which
 * sets up the event queue, logging, locale, look and feel, splash screen, license and main frame,
 * and queues run. run initialises native graphics, JNI, network and plug-ins, loads
 * edition-specific child applications by reflection, builds the perspectives, and then shows the
 * welcome screen or starts the upgrade check. Closing first asks the delegates through WILL_CLOSE;
 * finallyCloseApp then tears down network, workspaces, native layer, license and temp files in a
 * fixed order and exits the JVM.
 */
package com.ti.et.phoenix.app;

import chrriis.dj.nativeswing.swtimpl.NativeInterface;

import com.jidesoft.utils.Lm;
import com.ti.education.nspirejdk.NspireJDK;
import com.ti.education.nspirejdk.math.IMathEngine;
import com.ti.eps.nav.host.model.database.DatabaseState;
import com.ti.eps.nav.integration.NavOneHomeFactory;
import com.ti.eps.pxconnect.ext.PXConnectExternalAPI;
import com.ti.eps.sda.SDALMAccess;
import com.ti.eps.sda.SDAUtil;
import com.ti.et.classws.gui.DatabaseStatusPanel;
import com.ti.et.education.commproxy.NspireNetworkInterfaceAvailabilityListener;
import com.ti.et.framework.DockingPerspective;
import com.ti.et.framework.IPerspective;
import com.ti.et.framework.IPerspectiveManager;
import com.ti.et.framework.PerspectiveChangeListener;
import com.ti.et.nav.math.TINSpireCASMathEngine;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.phoenix.WelcomeScreen.Controller.WelcomeManager;
import com.ti.et.phoenix.app.controller.AppActionManager;
import com.ti.et.phoenix.app.controller.IActionManager;
import com.ti.et.phoenix.app.controller.IStatusBarConfigurator;
import com.ti.et.phoenix.app.controller.StatusBarConfigurator;
import com.ti.et.phoenix.app.view.IFocusManager;
import com.ti.et.phoenix.app.view.MainFrame;
import com.ti.et.phoenix.app.view.SplashScreen;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.ExecutionContext;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.gui.ProgressBarWindow;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.ClipboardManager;
import com.ti.et.phoenix.jni.GrContext;
import com.ti.et.phoenix.jni.HostApplication;
import com.ti.et.phoenix.network.Network;
import com.ti.et.phoenix.network.ShinyCommproxyAvailabilityListener;
import com.ti.et.phoenix.publisher.view.PublishViewVideo;
import com.ti.et.phoenix.resource.BaseResourceLoaderHelper;
import com.ti.et.phoenix.resource.IResourceLoaderHelper;
import com.ti.et.phoenix.screenCapture.ScreenShotWindow;
import com.ti.et.phoenix.settings.Settings;
import com.ti.et.phoenix.upgrade.DocFrameworkUpgradeHandler;
import com.ti.et.phoenix.upgrade.TIDocFrameworkSoftware;
import com.ti.et.phoenix.utils.AppLaunchUtils;
import com.ti.et.phoenix.utils.LoggerUtils;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.OpenFileListener;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.phoenix.utils.UserPropertyManagement;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.resourceManagement.factory.ResourceManagementFactory;
import com.ti.et.userPropertyManagement.implementation.IUserPropertyManagement;
import com.ti.et.utils.upgrade.UpgradeAPI;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Implements Runnable so main can queue the instance itself on the event thread, and
 * PerspectiveChangeListener so each perspective switch refreshes the window title through
 * updateTitle.
 */
public class Application implements Runnable, IApplication ,PerspectiveChangeListener
{
    /**
     * True from construction until the end of the synchronized block in run, where it is cleared
     * just before notify on this object's monitor; isAppInitializing exposes it to other code.
     */
    protected Boolean INITIALIZING = true;
    /**
     * Strings for the current locale. overrideLocale replaces it on each call, and
     * getResourceManager creates it lazily if it is still null.
     */
    private IResourceManagement resourceManagement = null; 
    /**
     * Start time in milliseconds. main or initForPlayer sets it before the constructor runs, so
     * initLogging can print a real start time.
     */
    private static long time;
    /**
     * Created in main or initForPlayer before anything else; initLogging, the static path helpers
     * and the background threads all write to it.
     */
    private static Logger LOG;
    private static Calendar expiryCal;
    /**
     * Assigned in main only after the constructor returns, so code reached from inside the
     * constructor still sees the previous value; run and later callers see the finished instance.
     */
    protected static Application INSTANCE;
    protected MainFrame appFrame;
    /**
     * Static splash window created in initApplication, advanced throughout initApplication, run
     * and createChildApps, and disposed near the end of the synchronized block in run.
     */
    private static SplashScreen splashScreen;
    protected HostApplication mHostApp;
    protected ApplWrapper mApplWrapper;
    private License mLicense;
    /**
     * Set to true by closeApp before the delegates are asked. It stays true even when a delegate
     * or canCloseParentApp refuses the close.
     */
    private boolean closedFlag = false;
    protected ProductConfig mProductConfig;
    protected String[] cmdLineArgs;
    protected static ILookAndFeelFactory lookAndFeelFactory;
    
    protected static OSXAppAdapter osxAppAdapter;
    protected CocoaUIEnhancer cocoaUIEnhancer;

    private OpenFileListener openFileListener;
    private WelcomeManager welcomeManager;
    private AppActionManager actionManager;
    private DocFrameworkUpgradeHandler desktopUpgradeHandler;
	private Network network;
	private PlugInManager plugInManager;
	private NspireFolderManager mNspireFolderManager;	
    private Thread pxConnectInitThread;
	
	protected AppDelegateManager appDelegateManager;
    private static IResourceLoaderHelper resourceLoader;
    /**
     * Filled by registerPerspective as child applications claim perspectives. getApp and
     * getAppForPerspective look up the owning application here.
     */
    private HashMap<IPerspective, IApplication> mapPerspectiveToApp;
	/**
	 * configuration for status bar
	 */
	private IStatusBarConfigurator statusBarConfigurator;
	/**
     * The perspective for the products application
     */
    public static String MYFILES_PERSPECTIVE = "myfiles";
    public static String CLASS_PERSPECTIVE = "classroom";
    /**
     * The perspective keys and application keys share values, for example both nspire constants
     * are "nspire". Delegate lookups by NSPIRE_PERSPECTIVE and by NSPIRE_APP therefore reach the
     * same entry.
     */
    public static String NSPIRE_PERSPECTIVE = "nspire";
    public static String HANDHELD_ONLY_PERSPECTIVE = "handheldonly";
    public static String REVIEW_PERSPECTIVE = "review";
    public static String PORTFOLIO_PERSPECTIVE = "portfolio";
    public static String MYFILES_APP = "myfiles";
    public static String CLASS_APP = "classroom";
    public static String NSPIRE_APP = "nspire";
    public static String REVIEW_APP = "review";
    public static String PORTFOLIO_APP = "portfolio";
    public static String NAV_APP = "nav";
    
    /* These are the paths where the converters are.
     * MAC_CONVERTER_PATH_WHEN_IN_DOT_APP: when running inside the .app bundle
     * MAC_CONVERTER_PATH_WHEN_IN_ECLIPSE: for developers running Eclipse 
     * WINDOWS_CONVERTER_PATH: for PC
     */ 
    private final static String MAC_CONVERTER_PATH_WHEN_IN_DOT_APP = "./ext";
    /**
     * initPXConnectExternalAPI uses this relative path on Mac when it exists and falls back to the
     * other Mac path otherwise. Both paths resolve against the process working directory.
     */
    private final static String MAC_CONVERTER_PATH_WHEN_IN_ECLIPSE = "./lib/ext";
    private final static String WINDOWS_CONVERTER_PATH = ".\\lib\\ext";
    
    public LogViewer mLogViewer;
    public String openSaveDirLocation;
    /**
     * Suffix for the next untitled document. It starts at 1 and getNextUntitledDocNumber
     * post-increments it, so the first call returns 1 and the second returns 2.
     */
    private int nextUntitledDocNumber;
    protected PhxEventQueue phxEventQueue;
    protected ClipboardManager mClipboardManager;
    private Settings mSystemSettings;
    private File mApplicationDir;
    
    /**
     * Temporary directory that receives the copied resource archive. initJNI sets it, and
     * finallyCloseApp removes it recursively.
     */
    private String tmpResourceFolder = null;
    /**
     * ApplWrapper.InitGoIO returns this value on success. Any other result makes run show the data
     * collection conflict warning.
     */
    private static int TI_DC_INIT_GOIO_SUCCESS = 0;
    /**
     * Resource keys, not display text; run passes both to resourceManagement.lookupMessage for the
     * conflict dialog.
     */
    private static String DATACOLLECTION_CONFLICT_TITLE = "dc.conflict.title";
    private static String DATACOLLECTION_CONFLICT_MESSAGE = "dc.conflict.msg";
    
    /**
     * Flag to dictate if all docs in all workspaces are being closed (on exit/log out)
     */
    public static boolean isClosingAll = false;
    
    /**
     * multiplier for the splash screen progress steps while loading child apps
     * */
    private int splashScreenProgressMultiplier = 1;
    
    /**
     * Static flag; setClosingAll changes it for every caller in the process.
     */
    public static boolean isClosingAll()
	{
		return isClosingAll;
	}

	public static void setClosingAll(boolean isClosingAll)
	{
		Application.isClosingAll = isClosingAll;
	}
    
    /**
     * Step size for each splash progress increment in createChildApps: 1 for classroom, 5 for
     * teacher and 8 for student edition. Any other edition keeps the initial 1.
     */
    public int getSplashScreenProgressMultiplier()
	{
		return splashScreenProgressMultiplier;
	}

	public void setSplashScreenProgressMultiplier(int splashScreenProgressMultiplier)
	{
		// Stores the value on the shared INSTANCE rather than on this. It must therefore run after
		// main has assigned INSTANCE; createChildApps is reached from run, which is after that
		// point.
		Application.getINSTANCE().splashScreenProgressMultiplier = splashScreenProgressMultiplier;
	}

	public static void main (String[] args)
    {
        // Add call on OS X only
        if (System.getProperty("os.name").startsWith("Mac OS")) {
            // Registers for document-open events on Mac before any window or instance exists, so a
            // launch caused by opening a file can be detected later through the OS adapter.
            CocoaUIEnhancer.hookDocumentOpen();
        }

        // Disable video on older Mac OS X versions
        PublishViewVideo.setVideoDisabledOnOlderMacOSX();

        // Open the native interface early if video is enabled
        if(PublishViewVideo.isVideoEnabled()){
            // The native interface is opened on the main thread before any Swing work, because the
            // event pump at the end of main needs it open.
            if (!NativeInterface.isOpen()) {
                NativeInterface.open();
            }
        }
        
        // All construction and startup runs on the Swing event thread. The main thread only
        // continues to the optional native event pump.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                // mark start time of program
                time = System.currentTimeMillis();
                // LOG must exist before the constructor, because initLogging and the static path
                // helpers log through it.
                LOG = Logger.getLogger("Application");
                // JIDE license
                Lm.verifyLicense("COMPANY_NAME", "PROJECT_NAME", "LICENSE_KEY");

                // initialize program resource path to load resources
                resourceLoader = new BaseResourceLoaderHelper(getCodeBase(), getResourceDirPath());
                // getCodeBase and getResourceDirPath derive paths from the location of
                // Application's code. The temp path is a fresh directory that initJNI later fills
                // with res.zip; it is null if creating that directory failed.
                resourceLoader.setTempResourcePath(getTempResourceDirPath());
                // The constructor runs initApplication to completion, which shows the splash
                // screen and builds the main frame, before INSTANCE is set.
                INSTANCE = new Application(args);
                // Run the application on the event dispatch thread
                splashScreen.setProgressBarValue(splashScreen.getProgressBarValue() + 1);
                // Queues run as a separate later event rather than calling it here, so run starts
                // only after this event has finished.
                SwingUtilities.invokeLater(INSTANCE);
            }
        });
        
        // Run the native event pump when video is enabled
        if (PublishViewVideo.isVideoEnabled() && NativeInterface.isOpen()) {
            // With video enabled, the main thread stays here servicing the native interface's
            // event loop. Without video, main returns once the Swing work is queued.
            NativeInterface.runEventPump();
        }
    }

    /**
     * Loads edition-specific child applications in a fixed order and advances the splash bar
     * before most of them. Classroom loads navigator, nspire, myfiles, classroom, review and
     * portfolio; teacher loads nspire and myfiles; student loads only nspire. For example, teacher
     * sets the multiplier to 5, so the bar rises by 5 before nspire and by 5 before myfiles.
     */
    protected void createChildApps()
    {
        if (ProductConfig.isClassroomEdition())
        {
        	setSplashScreenProgressMultiplier(1);
            // Navigator loads first. If it fails with NavigatorApplicationInitException,
            // loadApplicationClass rethrows the cause and run aborts startup before any other
            // child loads.
            loadApplicationClass("com.ti.et.app.nav.NavigatorApplication");
        }
        else if (ProductConfig.isTeacherEdition())
        {
        	setSplashScreenProgressMultiplier(5);
        }
        else if (ProductConfig.isStudentEdition())
        {
        	setSplashScreenProgressMultiplier(8);
        }

        splashScreen.setProgressBarValue(splashScreen
                .getProgressBarValue()
                + 1 * getSplashScreenProgressMultiplier(), getResourceManager().lookupMessage("app.splashScreen.progressTxt5"));

        // Loaded for every edition, which is why getDocumentApp and getDocumentApps can fall back
        // to the nspire delegate.
        loadApplicationClass("com.ti.et.nspirews.NspireApplication");
        
        if (ProductConfig.isTeacherEdition() || ProductConfig.isClassroomEdition())
        {
            splashScreen.setProgressBarValue(splashScreen
                    .getProgressBarValue()
                    + 1 * getSplashScreenProgressMultiplier(), getResourceManager().lookupMessage("app.splashScreen.progressTxt3"));

            loadApplicationClass("com.ti.et.myfilesws.MyFilesApplication");
        }
        if (ProductConfig.isClassroomEdition())
        {
            splashScreen.setProgressBarValue(splashScreen
                    .getProgressBarValue()
                    + 1 * getSplashScreenProgressMultiplier(), getResourceManager().lookupMessage(
                    "app.splashScreen.progressTxt4"));

            loadApplicationClass("com.ti.et.classws.ClassApplication");
            
            splashScreen.setProgressBarValue(splashScreen
                    .getProgressBarValue()
                    + 1 * getSplashScreenProgressMultiplier(), getResourceManager().lookupMessage("app.splashScreen.progressTxt6"));

            loadApplicationClass("com.ti.et.reviewws.ReviewApplication");

            splashScreen.setProgressBarValue(splashScreen
                    .getProgressBarValue()
                    + 1 * getSplashScreenProgressMultiplier(), getResourceManager().lookupMessage("app.splashScreen.progressTxt7"));

            loadApplicationClass("com.ti.et.portfoliows.PortfolioApplication");
        }
    }

    /**
     * Instantiates the class through its declared constructor that takes an Application, then
     * registers the object as a delegate under its getName. A missing class only produces a
     * warning, so startup goes on without that child. Any other Throwable is logged as severe and
     * swallowed, unless its cause is NavigatorApplicationInitException.
     */
    private void loadApplicationClass(String sClassName)
    {
        IApplication app = null;

        try
        {
            Class cls = Class.forName(sClassName);
            Constructor c = cls.getDeclaredConstructor(new Class[] { Application.class });
            // Constructor.newInstance wraps an exception thrown by the constructor in
            // InvocationTargetException. Its getCause is the original exception, which the catch
            // below inspects by class name.
            app = (IApplication)(c.newInstance(this));
            Application.this.registerAppDelegate(app);
        }
        catch (ClassNotFoundException e)
        {
            LOG.warning("Couldn't load perspective: " + sClassName);
        }
        catch (Throwable t)
        {
            LOG.log(Level.SEVERE, "Exception while loading perspective: " + sClassName, t);
            
            // since nav implements a need to cancel this startup, we must allow the exception
            // to be thrown.
            if (t.getCause() != null && t.getCause().getClass().getName().equals("com.ti.et.app.nav.NavigatorApplicationInitException"))
            {
                // Wrapped in a RuntimeException so it passes unchecked through createChildApps to
                // the catch in run, which shows the message and exits.
                throw new RuntimeException(t.getCause());
            }            
        }
    }

    /**
     * Called by child applications to claim a perspective. A second registration of the same
     * perspective replaces the earlier owner in the map.
     */
    public void registerPerspective(IApplication app, IPerspective persp)
    {
        mapPerspectiveToApp.put(persp, app);
    }

    public String[] getAppCmdLineArgs()
    {
        return cmdLineArgs;
    }

    protected Application(String[] args) 
    {
        // Startup work is done in initApplication, a protected method that subclasses can
        // override.
        initApplication(args);
    }

    /**
     * Order matters here. The event queue is pushed first, so all later events pass through
     * PhxEventQueue. Arguments are decoded before initLogging, which scans them for -d. The locale
     * is set before any message lookup for the splash text. Any Exception is printed and
     * swallowed, so the constructor still returns, possibly with later fields left null.
     */
    protected void initApplication(String[] args)
    {
        try
        {
            phxEventQueue = new PhxEventQueue();
            // Pushing the custom queue makes it replace the system queue for all events dispatched
            // after this point.
            Toolkit.getDefaultToolkit().getSystemEventQueue().push(phxEventQueue);

            // first document will have this suffix
            nextUntitledDocNumber = 1;

            appDelegateManager = new AppDelegateManager();

            // Must exist before any child application calls registerPerspective during
            // createChildApps.
            mapPerspectiveToApp = new HashMap<IPerspective, IApplication>();

            // decode file arguments
            cmdLineArgs = AppLaunchUtils.decodeFileNames(args);

            // initialize logging
            initLogging();

            // Product information
            mProductConfig = new ProductConfig();

            // First locale pass. It loads user properties and the strings bundle that the splash
            // progress texts below are looked up from.
            overrideLocale();
            // look and feel
            setSystemLookAndFeel();

            // The splash window is created in every case, because run later uses it
            // unconditionally; isNoSplash only controls whether it is shown here.
            splashScreen = SplashScreen.getInstance(mProductConfig.getSplashScreenIcon());

            // Set the window's icon
            splashScreen.getRootPane().setWindowDecorationStyle(JRootPane.NONE);
            // Sets the product icon on the splash window's owner, so the splash has the product
            // icon from the start.
            splashScreen.getOwner().setIconImage(getAppImageIcon());

            // create status bar configurator
            statusBarConfigurator = new StatusBarConfigurator();

            // With noSplash set, the window stays hidden here and the first progress step is
            // skipped. run still calls setVisible(true) later.
            if (!isNoSplash())
            {
                splashScreen.setVisible(true);
                splashScreen.setProgressBarValue(splashScreen.getProgressBarValue() + 2, getResourceManager().lookupMessage("app.splashScreen.progressTxt1"));
            }

            //SDA setHttpProxy
            SDAUtil.setHttpProxy();
            // license
            splashScreen.setProgressBarValue(splashScreen.getProgressBarValue() + 1);
            // The License is created after the first locale pass and before initialize builds the
            // main frame. getTitle reads it through mLicense.
            mLicense = new License(this);
            SDALMAccess.setAppOpened(true);

            // Second locale pass after the License exists. overrideLocale reloads user properties
            // and replaces resourceManagement again.
            overrideLocale();
            splashScreen.setProgressBarValue(splashScreen.getProgressBarValue() + 1);
            loadCommonDialogStrings();
            
            splashScreen.setProgressBarValue(splashScreen.getProgressBarValue() + 1, getResourceManager().lookupMessage("app.splashScreen.progressTxt2"));

            // Creates the MainFrame, which registerApplicationWithOS and everything in run depend
            // on.
            initialize(); 

            splashScreen.setProgressBarValue(splashScreen.getProgressBarValue() + 1);

            // Must follow initialize, because on Mac it searches appFrame's root pane for the
            // title pane menu button.
            this.registerApplicationWithOS(); 

            splashScreen.setProgressBarValue(splashScreen.getProgressBarValue() + 1);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    protected void initialize()
    {
        // The frame receives this instance, and its title starts as the plain product title;
        // updateTitle later adds the app and license parts.
        appFrame = new MainFrame(this); // Main frame created
        appFrame.setTitle(ProductConfig.getAppTitle());
    }

    // gets the preference of user preference for perspective from the preferences file
    private String getPerspectiveKeyToLoad()
    {
        // if cmdLineArgs.length > 0, we are opening a
        // file from the command line so lets set the perspective
        // to nspire
        return cmdLineArgs.length > 0 ? Application.NSPIRE_PERSPECTIVE : getPerspPreferenceFromFile();
    }

    /**
     * Reads the saved "perspective" user property that didClose writes on exit. With none saved,
     * classroom and teacher editions open MyFiles and all others open nspire.
     */
    private String getPerspPreferenceFromFile()
    {
        String sPerspective = UserPropertyManagement.getUserProperty("perspective");
        if (sPerspective == null)
        {
            // If no perspective was saved, use MyFiles as the home perspective for
            // classroom and teacher editions, and nspire otherwise.
            if (ProductConfig.isClassroomEdition() || ProductConfig.isTeacherEdition())
            {
                sPerspective = Application.MYFILES_PERSPECTIVE;
            }
            else
            {
                sPerspective = Application.NSPIRE_PERSPECTIVE;
            }
        }
        return sPerspective;
    }
    /**
     * start animation and any long processing
     */
    public void run()
    {
    	// Second stage of startup, queued by main on the event thread. Everything up to
    	// INITIALIZING = false runs while holding this object's monitor, and the notify at its end
    	// wakes one thread waiting on that monitor. After the block, it shows the welcome screen
    	// or starts the upgrade check, installs the math engine and applies the RMI log level.
    	LOG.info("Entering Application Run.");
    	
    	// summarize our synthetica log setting
		if (null != Logger.getLogger("de.javasoft").getLevel())
			LOG.info("Synthetica log level: " + Logger.getLogger("de.javasoft").getLevel().toString());
		
    	synchronized(this) 
    	{
    		// Native graphics context, fonts and font sizes are initialised before any JNI object
    		// below is created.
    		GrContext.GCManagerInit();
    		GrContext.InitFonts();
    		GrContext.InitFontsSizes();

            Toolkit.getDefaultToolkit().setDynamicLayout(true);

            // show splash screen
            splashScreen.setVisible(true);
            // Progress steps in run add to whatever value initApplication reached; only the final
            // update jumps straight to 100.
            splashScreen.setProgressBarValue(splashScreen.getProgressBarValue() + 1);

            // The log viewer and the JNI wrapper are created before initJNI, which calls
            // ApplicationInit on mApplWrapper.
            mLogViewer = new LogViewer(this); //open a LogViewer object
            mApplWrapper = new ApplWrapper();

            splashScreen.setProgressBarValue(splashScreen.getProgressBarValue() + 1);

            mNspireFolderManager = new NspireFolderManager();
            // Checks the application folder before the clipboard manager and the JNI layer start
            // using the file system.
            mNspireFolderManager.validateFolder();

            mClipboardManager = new ClipboardManager();

            // Copies the resource archive to the temp folder and starts the native application
            // layer with the current system settings.
            initJNI();

            splashScreen.setProgressBarValue(splashScreen.getProgressBarValue() + 1);

            network = Network.getInstance();
            // The listener is added before any background thread loads network interfaces, so it
            // sees every later availability change.
            network.addNspireNetworkInterfaceAvailabilityListener(new ShinyCommproxyAvailabilityListener());

            if(ProductConfig.isClassroomEdition())
            {
                splashScreen.setProgressBarValue(splashScreen.getProgressBarValue() + 1);
                plugInManager = new PlugInManager();
                // Plug-ins are created and initialised only for classroom edition; in other
                // editions plugInManager stays null.
                plugInManager.init();
            }

            // Start the PXConnect API in a different thread
            Thread thread = new Thread()
            {
                public void run()
                {
                    LOG.info("Initializing PXConnectExternalAPI...");
                    // Runs off the event thread. initPXConnectExternalAPI reads appFrame and
                    // network, and both are assigned before this thread starts.
                    initPXConnectExternalAPI();
                    LOG.info("Initializing PXConnectExternalAPI...done");
                }
            };
            thread.start();
            // Stored so waitForPXConnectExternalAPI can join this thread. Before this assignment
            // the field is null, and waiting returns at once.
            pxConnectInitThread = thread;
            
            // summarize our synthetica log setting
			if (null != Logger.getLogger("de.javasoft").getLevel())
				LOG.info("Synthetica log level: " + Logger.getLogger("de.javasoft").getLevel().toString());
            
            splashScreen.setProgressBarValue(splashScreen.getProgressBarValue() + 1);

            // The action manager exists before any child application is constructed.
            actionManager = new AppActionManager(this);
            splashScreen.setProgressBarValue(splashScreen.getProgressBarValue() + 1);
            // The parent registers itself under its getName, "Parent Application", before any
            // child application is registered.
            Application.this.registerAppDelegate(Application.this);// register
                                                                  // this app
                                                                  // in
                                                                  // appDelegateManager
            try
            {
                // Parent App creates all child app
                createChildApps();
            }
            catch (RuntimeException e)
            {
                // Hides the splash before any dialog appears. Any RuntimeException from the child
                // applications ends the process with exit code 0, and only the navigator init
                // cause shows the multiple-instances message.
                splashScreen.setVisible(false);
                // An exception without a cause also exits. Any other RuntimeException from the
                // child apps also exits, but without a message.
                if (e.getCause() != null && e.getCause().getClass().getName().equals("com.ti.et.app.nav.NavigatorApplicationInitException"))
                {
                    showMessageDialog(getResourceManager().lookupMessage("app.error.multipleAppInstancesError"));
                }
                System.exit(0);
            }

            splashScreen.setProgressBarValue(splashScreen.getProgressBarValue() + 1);

            // Toolbars are built only after all child applications and their perspectives are
            // registered.
            appFrame.initToolBars();
            splashScreen.setProgressBarValue(splashScreen.getProgressBarValue() + 1);

            // Create the thread that will populate the list of NspireNetworkInterfaces
            thread = new Thread("loading Nspire Network Interfaces Thread")
            {
                public void run()
                {
                    // Load nspire network interfaces
                	LOG.info("Initializing NspireNetworkInterfaces...");
                    // Fills the network interface list on its own thread. The listeners added
                    // earlier, including the one from the PXConnect thread, are told of each
                    // interface as it is found.
                    network.loadNspireNetworkInterfaces();
                    LOG.info("Initializing NspireNetworkInterfaces...done");
                }
            };
            thread.start();

            splashScreen.setProgressBarValue(splashScreen.getProgressBarValue() + 1);

            // Adds the perspectives that child applications registered to the main frame; the
            // perspective to show is chosen further down.
            appFrame.addPerspectivesToMainFrame();

            // Sets the bar to 100 regardless of the running total and shows the build label
            // followed by the version string.
            splashScreen.setProgressBarValue(100,getResourceManager().lookupMessage("about.build") + getResourceManager().lookupMessage("version"));
            // On non-Mac systems this starts a listener on an edition-specific port; on Mac it
            // does nothing.
            openFileListenerForPC();
            
            // Sizes are divided by 1,000,000, so 256,000,000 bytes in use is logged as 256MB.
            LOG.info("Memory: Total:"+(Runtime.getRuntime().totalMemory()/1000000)+"MB Used:"+((Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory())/1000000)+"MB");
            
            // summarize our synthetica log setting
			if (null != Logger.getLogger("de.javasoft").getLevel())
				LOG.info("Synthetica log level: " + Logger.getLogger("de.javasoft").getLevel().toString());

            mHostApp = new HostApplication();
            // The host application is registered with the JNI layer before delegates receive
            // WILL_OPEN, and it is activated only after the perspective manager exists.
            ApplWrapper.RegisterHostApplication(mHostApp);
            // This instance is itself a delegate. Its willOpen adds the perspective change
            // listener, which needs appFrame and its perspective manager.
            getAppDelegateManager().notifyDelegates(AppDelegateManager.NotifyDelegates.WILL_OPEN);

            splashScreen.setVisible(false); // make the splash screen disappear just before the main window is shown
            // Disposes the splash before the perspective is loaded, so nothing later in startup
            // can update its progress.
            splashScreen.dispose(true);

            // set up the perspective to load
            appFrame.initializePerspectiveManager(getPerspectiveKeyToLoad());
            // Activated only after initializePerspectiveManager, so getApp and getTitle can
            // resolve a current perspective from here on.
            mHostApp.setActive(true); 

            // We are done with the initialization
            getAppDelegateManager().notifyDelegates(AppDelegateManager.NotifyDelegates.DID_OPEN);

            // Shows the data collection conflict warning whenever InitGoIO returns anything other
            // than the success code. Startup continues after the dialog closes.
            if (ApplWrapper.InitGoIO() != TI_DC_INIT_GOIO_SUCCESS)
            {
                JOptionPane.showMessageDialog(getMainFrame(), 
                                resourceManagement.lookupMessage(DATACOLLECTION_CONFLICT_MESSAGE), 
                                resourceManagement.lookupMessage(DATACOLLECTION_CONFLICT_TITLE), 
                                JOptionPane.WARNING_MESSAGE);
            }
            
            // summarize our synthetica log setting
			if (null != Logger.getLogger("de.javasoft").getLevel())
				LOG.info("Synthetica log level: " + Logger.getLogger("de.javasoft").getLevel().toString());
			
            // Created after DID_OPEN. getWelcomeManager returns null before this point.
            welcomeManager = new WelcomeManager(this, appFrame);

            // If Mac and the app was opened by an OSX Document Open event - No Welcome Screen
            if (PlatformManagement.isMac() && getOsxAppAdapter() != null 
                && getOsxAppAdapter().isOpenFileActivated())
            {
                // A launch caused by opening a document on Mac suppresses the welcome screen, so
                // it does not cover that document.
                getWelcomeManager().setShowWelcomeScreen(false);
            }

            INITIALIZING = false;
            // INITIALIZING is cleared before notify while the monitor is still held, so a woken
            // waiter already sees false.
            notify();
        }

        // summarize our synthetica log setting
		if (null != Logger.getLogger("de.javasoft").getLevel())
			LOG.info("Synthetica log level: " + Logger.getLogger("de.javasoft").getLevel().toString());	
		
        // User preference for displaying the welcome screen 
        String showMe = UserPropertyManagement.getUserProperty("showWelcomeScreen");
        if (showMe == null) {
            // A missing preference counts as "yes", so the welcome screen shows by default.
            showMe = "yes";
        }

        // Notify if the classroom database is offline
        if(ProductConfig.isClassroomEdition() && NavOneHomeFactory.getInstance().getNavDataStoreHelper().getDatabaseState().equals(DatabaseState.OFFLINE))
        {
        	// Checked only for classroom edition, because && short-circuits; other editions never
        	// query the navigator data store.
        	DatabaseStatusPanel.databaseMsgOffline();
        }
        
        // Show/Hide Welcome Screen
        if (showMe.equals("no")
            || cmdLineArgs.length > 0 || !getWelcomeManager().isShowWelcomeScreen()) 
        {
            // When the welcome screen is suppressed by preference, by command-line files or by the
            // Mac open event, the upgrade check starts at once. Otherwise it starts in a later
            // event, after the welcome dialog has been created.
            initUpgrade();
        }
        else 
        {
            SwingUtilities.invokeLater(new Runnable() 
            {
                public void run() 
                {
                    // getDialog creates the welcome window; initUpgrade runs right after it in the
                    // same event.
                    welcomeManager.getDialog(); // instantiate window...
                    initUpgrade();
                }
            });
        }

        // The math engine is installed after the welcome decision, in the same event as the rest
        // of run.
        NspireJDK.installMathEngine(IMathEngine.class, new TINSpireCASMathEngine());
        
        // Set the sun.rmi logging level from the rmiLogLevel property
		Logger rmiLogger =Logger.getLogger("sun.rmi");
	    // Defaults to the name of INFO. Level.parse accepts a level name or an integer and throws
	    // IllegalArgumentException for anything else, which nothing in run catches.
	    String rmiLogLevel =System.getProperty("rmiLogLevel",""+Level.INFO);
	    if (null != rmiLogger )
	    {
	    	LOG.info("Logging sun.rmi :"+rmiLogLevel);
	    	rmiLogger.setLevel(Level.parse(rmiLogLevel));
	    }
	    
        // Logged at FINEST, so it appears only when the application logger is set that fine.
        LOG.finest("Exiting run...");
        
        // summarize our synthetica log setting
		if (null != Logger.getLogger("de.javasoft").getLevel())
			LOG.info("Synthetica log level: " + Logger.getLogger("de.javasoft").getLevel().toString());
    }

    public NspireFolderManager getNspireFolderManager()
    {
        return mNspireFolderManager;
    }

    /**
     * Runs on the background thread started in run. It chooses the converter folder by platform,
     * enables Soft QuickLink only when laptop support is on, initialises the PXConnect singleton
     * with the frame, preference, converter and log folders, and then subscribes it to network
     * interface changes.
     */
    private void initPXConnectExternalAPI()
    {
        String folderPath = "";
        String converterPath;
        // PXConnectExternalAPI.init() requires "converterPath" to 
        // be the location of the converter collection.
        if (PlatformManagement.isMac()) {
            // If running in Eclipse, look for lib folder, otherwise use the .app bundle path
            boolean pathIsDotApp = new File(MAC_CONVERTER_PATH_WHEN_IN_ECLIPSE).exists();

            // Uses ./lib/ext when that path exists and ./ext otherwise; both are relative to the
            // working directory.
            converterPath = pathIsDotApp ? MAC_CONVERTER_PATH_WHEN_IN_ECLIPSE : MAC_CONVERTER_PATH_WHEN_IN_DOT_APP ;
        } 
        else {
            converterPath = WINDOWS_CONVERTER_PATH;
        }

        // Soft QuickLink is disabled by default
        boolean disableSoftQuickLink = true;
        
        // Only laptop-enabled products turn Soft QuickLink on; all others pass true, which keeps
        // it disabled.
        if (ProductConfig.isLaptopEnabled())
        {
            // enable the Soft QuickLink when laptop support is enabled
            disableSoftQuickLink = false;
        }
            // Touches appFrame and its title from this background thread, so appFrame must already
            // be built, which the constructor ensures.
            PXConnectExternalAPI.getInstance().init(appFrame, appFrame.getTitle(), new File(
                PlatformManagement.getApplicationPreferencesFolder()), new File(converterPath),
            new MySaveableFactory(), new File(PlatformManagement.getAppLogFolderPath()), disableSoftQuickLink);
        
        // The cast requires the PXConnect singleton to implement the listener interface; after
        // this it receives network interface availability events.
        network.addNspireNetworkInterfaceAvailabilityListener((NspireNetworkInterfaceAvailabilityListener)PXConnectExternalAPI.getInstance());
    }

    /**
     * Waits until the PXConnect API, set up on its own thread at start, is ready.
     */
    public void waitForPXConnectExternalAPI() throws InterruptedException
    {
        // Blocks the caller until the PXConnect init thread finishes. It throws
        // InterruptedException if the caller is interrupted while waiting.
        if (pxConnectInitThread != null)
            pxConnectInitThread.join();
    }

    /**
     * Reads the flag without taking the monitor that run holds while changing it.
     */
    public Boolean isAppInitializing()
    {
        return INITIALIZING;
    }

    protected void registerApplicationWithOS()
    {
        // Only for Mac builds that are not the web player. The Cocoa application menu is hooked
        // asynchronously on the SWT display thread, so cocoaUIEnhancer stays null until that task
        // has run.
        if (PlatformManagement.isMac() && !ProductConfig.isWebplayer())
        {
            // Enable Mac application menu and its items in SWT
            CocoaUIEnhancer.getDisplay().asyncExec(new Runnable()
            {
                public void run()
                {
                    cocoaUIEnhancer = new CocoaUIEnhancer(Application.this);
                    cocoaUIEnhancer.hookApplicationMenu();
                }
            });

            // Hides the look-and-feel's title pane menu button on Mac. findComponent runs twice,
            // once to test for null and once to hide the button.
            if (Application.lookAndFeelFactory.findComponent("RootPane.titlePane.menuButton", appFrame.getRootPane()) != null)
            {
                Application.lookAndFeelFactory.findComponent("RootPane.titlePane.menuButton", appFrame.getRootPane()).setVisible(false);
            }
        }
    }

    public static Application getINSTANCE()
    {
        return INSTANCE;
    }

    public MainFrame getMainFrame()
    {
        return appFrame;
    }

    public Network getNetwork()
    {
        return network;
    }

    public HostApplication getHostApp()
    {
        return mHostApp;
    }

    public void setHostApp(HostApplication hostApp)
    {
        mHostApp = hostApp;
    }

    protected void openFileListenerForPC()
    {
        // Non-Mac only. Each edition and CAS combination listens on its own port: classroom 45005
        // or 45006, teacher 45003 or 45004, student 45001 or 45002, with the lower number when CAS
        // is enabled. Example: teacher without CAS listens on 45004.
        if (!PlatformManagement.isMac())
        {
            int portNum = 0;
            if (ProductConfig.isClassroomEdition()){
                if(ProductConfig.isCASEnabled())
                {
                    portNum = 45005;
                } else {
                    portNum = 45006;
                }
            } else if (ProductConfig.isTeacherEdition()){
                if(ProductConfig.isCASEnabled()){
                    portNum = 45003;
                } else {
                    portNum = 45004;
                }
            } else {
                if(ProductConfig.isCASEnabled()){
                    portNum = 45001;
                } else {
                    portNum = 45002;
                }
            }
            
            // didClose stops this listener through setKeepListening(false), and it checks for null
            // first.
            openFileListener = new OpenFileListener(portNum);
            openFileListener.start();
        }
    }

    protected void setSystemLookAndFeel()
    {
        // Stored in a static field so registerApplicationWithOS can later search components with
        // the same factory.
        lookAndFeelFactory = new NspireLookAndFeelFactory();
        lookAndFeelFactory.setLookAndFeel();
    }

    /**
     * Resolves the fileLogLevel and jniFileLogLevel system properties unless they are already set,
     * creates the log folder, and sets up file logging. It then sets per-package levels from their
     * properties and writes an environment summary. Every Throwable is printed and swallowed, so
     * logging problems never stop startup.
     */
    protected void initLogging()
    {
        try
        {
            // Check if the VM parameter has been set
            if (System.getProperty("fileLogLevel") == null)
            {
                // Each argument that is not -d sets INFO, and the first -d sets FINE and stops the
                // loop. So {"a.tns","-d"} ends at FINE, and {"a.tns"} ends at INFO.
                if (cmdLineArgs.length > 0)
                {
                    // app launched with command line arguments - look for the debug logging flag
                    for (String arg : cmdLineArgs)
                    {
                        if (arg.equalsIgnoreCase("-d"))
                        {
                            // Enable Debug logging
                            System.setProperty("fileLogLevel", "" + Level.FINE);
                            break;
                        }
                        else
                        {
                            // Set default logging level to INFO
                            System.setProperty("fileLogLevel", "" + Level.INFO);
                        }
                    }
                }
                else
                {
                    // fileLogLevel not set explicitly as a Java Property - set to INFO
                    System.setProperty("fileLogLevel", "" + Level.INFO);
                }
            }

            // The JNI layer logs to its own file; level 3 is the default whenever the property is
            // not already set.
            if (System.getProperty("jniFileLogLevel") == null)
            {
                // only set it if it is not set already.
                // JNI layer logs to a file. = <AppName>-C.log, i.e., C=JNI layer
                System.setProperty("jniFileLogLevel", Integer
                        .toString(3));
            }

            String logFileName = "";
            // Log file name is the log folder, then the application preferences folder name, then
            // ".log".
            String logFolder = PlatformManagement.getAppLogFolderPath();

            File logFolderFile = new File(logFolder);
            if (!logFolderFile.exists())
            {
                logFolderFile.mkdirs();
            }
            
            String logFileSuffix = ".log";
            logFileName = logFolder + ProductConfig.getAppPrefsFolder() + logFileSuffix;
            
            if(logFileName == null || "".equals(logFileName))
            {
                logFileName = logFolder + "TI-Nspire-Generic.log";
            }

            // File logging is set up before the per-package levels below, which all refer to
            // loggers that LoggerUtils configures.
            LoggerUtils.setupLogging(logFileName);
            
            // SDA (com.ti.eps) log level
			Logger epsLogger =Logger.getLogger("com.ti.eps");
		    // SDA package level comes from the sdaLogLevel property and defaults to INFO; an
		    // unparsable value throws and is caught below.
		    String sdaLogLevel =System.getProperty("sdaLogLevel",""+Level.INFO);
		    if (null != epsLogger )
		    {
		    	epsLogger.setLevel(Level.parse(sdaLogLevel));
		    }

		    // set the whole com.ti.et package tree to the file log level
		    if (null != Logger.getLogger("com.ti.et"))
		    {
				// The whole application package tree follows fileLogLevel, which was set above if
				// it was missing.
				Logger.getLogger("com.ti.et").setLevel(Level.parse (System.getProperty("fileLogLevel")));
		    }
		    
		    // JIDE log level
			Logger jideLogger =Logger.getLogger("com.jidesoft");
		    // JIDE and Synthetica levels each come from their own property, jideLogLevel and
		    // syntheticaLogLevel, and default to INFO.
		    String jideLogLevel =System.getProperty("jideLogLevel",""+Level.INFO);
		    if (null != jideLogger )
		    {
		    	jideLogger.setLevel(Level.parse(jideLogLevel));
		    }
		    
		    // Synthetica Look n Feel library - set by system property syntheticaLogLevel
			Logger synLogger =Logger.getLogger("de.javasoft");
		    String synLogLevel =System.getProperty("syntheticaLogLevel",""+Level.INFO);
		    if (null != synLogger )
		    {
		    	synLogger.setLevel(Level.parse(synLogLevel));
		    }

		    // from this point on, we grab a String object of the format of our choice
            SimpleDateFormat appStartTime = new SimpleDateFormat ("MMMMM dd yyyy hh:mm:ss aaa");
            // Uses the start time set in main or initForPlayer, so it reflects launch rather than
            // the moment logging was ready.
            Date date = new Date(time);
            LOG.info("Startup time    :" + appStartTime.format(date));
            LOG.info("Startup time(ms):"+time);
            LOG.info("Build version   :" + MessageUtils.lookupMessage("version"));
            LOG.info("os.arch         :" + System.getProperty("os.arch"));
            LOG.info("os.name         :" + System.getProperty("os.name"));
            LOG.info("os.version      :" + System.getProperty("os.version"));
            LOG.info("OS Locale       :" + System.getProperty("user.language") + "_" + System.getProperty("user.country"));
            LOG.info("App Locale      :" + Locale.getDefault().getDisplayName());            
            // Install path and user data path come from UserPropertyManagement; the other folders
            // come straight from system properties.
            LOG.info("Install folder  :" + UserPropertyManagement.getInstallPath());
            LOG.info("AppData Roaming :" + System.getProperty("user.appdata.path"));                    
            LOG.info("AppData Local   :" + System.getProperty("user.local.appdata.path"));            
            LOG.info("AppData folder  :" + UserPropertyManagement.getUserDataPath());                
            LOG.info("ShrData folder  :" + System.getProperty("app.slas.licDir"));
            LOG.info("Home folder     :" + System.getProperty("user.home"));            
            LOG.info("Temp folder     :" + System.getProperty("java.io.tmpdir"));
            LOG.info("App Log filename:"+ logFileName);
            LOG.info("App Log level   :"+ System.getProperty("fileLogLevel"));
            LOG.info("App JRE version :"+ System.getProperty("java.version"));
            LOG.info("noSplash        :"+ System.getProperty("app.nspire.noSplash"));
            LOG.info("silentActivation:"+ System.getProperty("app.nspire.silentActivation"));

            // license vendor
            LOG.info("Licensing       :"+ System.getProperty("license.vendor", "N"));
            
            // summarize our synthetica log setting
			LOG.info("Synthetica log level: " + Logger.getLogger("de.javasoft").getLevel().toString());
			
            //And just below the core properties we log the rmi.properties
			Logger rmiLogger =Logger.getLogger("sun.rmi");
		    // The sun.rmi level is applied here and again at the end of run, both times from the
		    // same rmiLogLevel property.
		    String rmiLogLevel =System.getProperty("rmiLogLevel",""+Level.INFO);
		    if (null != rmiLogger )
		    {
		    	LOG.info("Logging sun.rmi :"+rmiLogLevel);
		    	rmiLogger.setLevel(Level.parse(rmiLogLevel));
		    }

        }
        catch (RuntimeException e)
        {
            e.printStackTrace();
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }

    private void initUpgrade() 
    {
        // AutoCheckDone is static, so the automatic upgrade check runs at most once per process,
        // and it is skipped while UpgradeAPI reports an active session. Device upgrade checks are
        // enabled below in every case.
        if(!DocFrameworkUpgradeHandler.AutoCheckDone && !UpgradeAPI.isActive())
        {
            DocFrameworkUpgradeHandler upgradeStackHandler = 
                new DocFrameworkUpgradeHandler(TIDocFrameworkSoftware.getInstance(), null, appFrame);
            LOG.log(Level.INFO, "Calling UpgradeAPI.autoUpgrade");
            UpgradeAPI.autoUpgrade(upgradeStackHandler);
            DocFrameworkUpgradeHandler.AutoCheckDone = true;
        }
        // Allow device upgrade checks now that startup is complete.
        PXConnectExternalAPI.getInstance().allowDeviceUpgradeChecks();
    }

    protected void loadCommonDialogStrings()
    {
        // Adds the SwingResources bundle to UIManager defaults, so standard Swing dialogs read
        // their button and label strings from it.
        UIManager.getDefaults().addResourceBundle("SwingResources");
    }

    @SuppressWarnings("unused")
    private void unloadCommonDialogStrings()
    {
        // Reverses loadCommonDialogStrings by removing the same bundle name.
        UIManager.getDefaults().removeResourceBundle("SwingResources");
    }

    /**
     * Counts visible modal JDialogs owned by the main frame. Exactly one counts as modal-up.
     * Otherwise NspireModalManager decides: consumeAction when the event is to be consumed,
     * modalDialogPresent when not. Example: two visible modal dialogs give count 2, so the answer
     * depends only on the manager.
     */
    public boolean modalDialogIsUp(boolean consumeEvent)
    {
        int count = 0;
        boolean modalIsUp = false;
        Window [] windows = getMainFrame().getOwnedWindows();
        for (int i=0; i < windows.length; i++)//go through each window and count the number of dialogs present
        {
            if (windows[i] != null && windows[i] instanceof JDialog && ((JDialog)windows[i]).isModal())//its a modal dialog
            {
                // Both isVisible and isShowing must hold, so a dialog marked visible but not yet
                // on screen is not counted.
                if (windows[i].isVisible() && windows[i].isShowing())//in fact, its visible
                {
                    count++;
                }
            }
        }
        if (consumeEvent)
        {
            if (count == 1 || NspireModalManager.consumeAction())
            {
                modalIsUp = true;
            }
        }
        else
        {
            if (count == 1 || NspireModalManager.modalDialogPresent())
            {
               modalIsUp = true; 
            }
        }
        return modalIsUp;
    }

    public void setWaitCursor()
    {
        // Applies to the main frame only; setDefaultCursor restores the default cursor.
        getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    public void setDefaultCursor()
    {
        getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    public void resumeAllAppTimers()
    {
        // Expects mHostApp to be set, which happens in run; before that these timer calls would
        // dereference null, unlike toggleHeartBeatTimer.
        mHostApp.resumeAllAppTimers();
    }

    public void pauseAllAppTimers()
    {
        mHostApp.pauseAllAppTimers();
    }

    public void toggleHeartBeatTimer(boolean enable)
    {
        // Ignored until run has created the host application.
        if (mHostApp != null)
        {
            mHostApp.toggleHeartBeatTimer(enable);
        }
    }

    /**
     * @return true if the build version ends with "DEV" or "@"
     */
    public static boolean isDebug()
    {
        // The version string is looked up twice; a build counts as debug when it ends with "DEV"
        // or "@".
        if (MessageUtils.lookupMessage("version").endsWith("DEV") || MessageUtils.lookupMessage("version").endsWith("@"))
            return true;
        return false;
    }

    protected boolean isNoSplash()
    {

        // The VM property app.nspire.noSplash wins. Only when it is absent is the
        // appNspireNoSplash environment variable read. Either must equal "true", ignoring case.
        String noSplash = System.getProperty("app.nspire.noSplash", "NOT_DEFINED");
        if (noSplash.equalsIgnoreCase("NOT_DEFINED")) // check VM parameter
        {
            noSplash = System.getenv("appNspireNoSplash"); // fall
                                                           // back.
                                                           // check
                                                           // environment
                                                           // variable
        }
        if (noSplash != null && noSplash.equalsIgnoreCase("true"))
            return true;
        else
            return false;
    }

    public Image getAppImageIcon()
    {
        return mProductConfig.getAppImageIcon();
    }

    public void updateTitle()
    {
        // Rebuilds the title on every perspective change through perspectiveChanged.
        appFrame.setTitle(getTitle());
    }

    public String getTitle()
    {
        // Joins the current app title, the product title and the license title with no separator.
        // A part is omitted when its source is null; for example, before a perspective is current
        // only the product and license texts appear.
        String title = "";
        if (getApp() != null)
        {
            title += getApp().getTitle();
        }

        if (mProductConfig != null)
        {
            title += ProductConfig.getAppTitle();
        }

        if (mLicense != null)
        {
            title += mLicense.getAppTitle();
        }

        return title;
    }

    public void setDocumentsFolder()
    {
        // Only teacher and classroom editions get a "documents" subfolder. mkdir creates just that
        // one level, so the parent folder must already exist.
        if (ProductConfig.isTeacherEdition() || ProductConfig.isClassroomEdition())
        {
            mApplicationDir = new File(PlatformManagement.getApplicationDocumentsFolder() + "documents");
            if (!mApplicationDir.exists())
            {
                mApplicationDir.mkdir();
            }
        }
    }

    public File getApplicationDir()
    {
        return mApplicationDir;
    }

    
    /**
     * Empty here and overridable by subclasses. initJNI calls it with the temp folder and the
     * archive name after the archive has been copied.
     */
    public void initPlayerResources(String tempDirectory, String resLibName)
    {
    }

    public void initJNI()
    {
        // Copies res.zip to the temp folder, works out the preference, document and library
        // folders, and starts the native layer through ApplicationInit with the current system
        // settings.
        LOG.finest("Init JNI");

        String resourceFile = "res.zip"; // aka getAppResourceFile()
        String logFilename = PlatformManagement.getAppLogFolderPath() + ProductConfig.getAppPrefsFolder() + "-C.log";
        int logFileLevel = 0;
        try
        {
            // jniFileLogLevel is normally set by initLogging. A non-numeric value is logged and
            // replaced by 3, and a missing property also raises NumberFormatException and ends at
            // 3.
            logFileLevel = Integer.parseInt(System.getProperty("jniFileLogLevel"));
        }
        catch (NumberFormatException e)
        {
            LOG.severe("getProperty(LoggerUtils.JNI_FILE_LOG_LEVEL_PROP:" 
                    + System.getProperty("jniFileLogLevel"));
            logFileLevel = 3;
        }

        // Preferences and documents folders without the trailing separator
        String prefsFolderPath = PlatformManagement.getApplicationPreferencesFolder();
        // Drops the last character, which is expected to be a trailing separator, so "…/prefs/"
        // becomes "…/prefs". An empty folder path would throw here.
        String prefsDir = prefsFolderPath.substring(0, prefsFolderPath.length() - 1);
        String documentFolderPath = PlatformManagement.getApplicationDocumentsFolder();
        String docDir = documentFolderPath.substring(0, documentFolderPath.length() - 1);
            // Copies the archive into the temp resource path set in main; tmpResourceFolder
            // records that path for the native layer and for cleanup at shutdown.
            getResourceLoader().fileCopyResToTemp(resourceFile, resourceFile);
            tmpResourceFolder = getResourceLoader().getTempResourcePath();
            getResourceLoader().getResourceAsStream(resourceFile);
            initPlayerResources(tmpResourceFolder, resourceFile);

        // The library folder is next to the resource folder: "Java" on Mac, "lib" elsewhere
        File resourceDirFile = new File(getResourceDirPath());
        // The resource folder is <base>/res, so its parent is <base>. The library folder becomes
        // <base>/Java on Mac and <base>/lib elsewhere.
        String libDirURL = resourceDirFile.getParentFile().getAbsolutePath() + File.separator;
        String libDirPath = "";
        if (PlatformManagement.isMac())
        {
            libDirPath = libDirURL + "Java";
        }
        else
        {
            libDirPath = libDirURL + "lib";
        }

        // init JNI
        mApplWrapper.ApplicationInit(getSystemSettings(), tmpResourceFolder, logFilename, logFileLevel, prefsDir,docDir, libDirPath);

    }

    private static String getTempResourceDirPath()
    {
        // Returns the path of a new empty directory with a trailing separator, or null if the temp
        // file could not be created.
        java.io.File sysTempFile = null;
        String sysTempPath = null;
        try
        {
            sysTempFile = java.io.File.createTempFile("nsp", "tmp");
            // createTempFile reserves a unique name. The file is deleted and a directory is made
            // under that same name, giving a unique directory such as nsp…tmp.
            sysTempFile.delete();
            sysTempFile.mkdirs();
            // deleteOnExit removes the directory only if it is empty at exit, which is why
            // finallyCloseApp deletes its contents itself.
            sysTempFile.deleteOnExit();
            sysTempPath = sysTempFile.getAbsolutePath() + File.separator;
            LOG.info("Resource Path   :" + sysTempPath);
        }
        catch (IOException e)
        {
        }

        return sysTempPath;
    }


    /**
     * Copies through FileChannels in one transferFrom call. A short transfer is logged but not
     * retried, I/O errors are logged, and both channels are closed in finally.
     */
    public static void fileCopy(String source, String destination) {
    	
    	FileChannel in = null;
    	FileChannel out = null;

    	try {
    		in = new FileInputStream(source).getChannel();
    		out = new FileOutputStream(destination).getChannel();

    		// if transfer failed write to the log
    		if (out.transferFrom(in, 0, in.size()) != in.size()) {
    			// transferFrom can move fewer bytes than requested, so the returned count is
    			// checked against the source size.
    			LOG.severe("Could not copy resources to:" + destination);
    		}
    	} catch (IOException e) {
    		LOG.log(Level.SEVERE, "filecopy exception...", e);
    	} finally {
    		try {
    			// If closing in throws, out is not closed by this block; the error is only logged.
    			if (in != null) in.close();
    			if (out != null) out.close();
    		} catch (IOException e1) {
    			LOG.log(Level.SEVERE, "filecopy exception...", e1);
    		}
    	}
    }

    /**
     * Deletes depth-first: each child, file or folder, is removed before its parent. The result
     * reports only whether the top path itself was deleted. A plain file is deleted directly.
     */
    public static boolean deleteFolder(String foldlerName)
    {
        File folderFile = new File(foldlerName);
        if (folderFile.isDirectory())
        {
            String[] children = folderFile.list();// content of directory
            for (int i = 0; i < children.length; i++)// its a loop each
                                                     // found child of
                                                     // directory
            {
                deleteFolder(folderFile + File.separator + children[i]);// delete
                                                                        // the
                                                                        // child
                                                                        // recursively
            }
        }
        return folderFile.delete();
    }

    private static String getResourceDirPath()
    {
        // Derives <base>/res/ from where Application's code lives: for code at <base>/lib/app.jar,
        // the jar's parent is lib and that folder's parent is <base>. On a URI or URL error it
        // returns "".
        String resPath = "";
        URL myURL = null;
        File configFile = null;

        try
        {
            myURL = Application.class.getProtectionDomain().getCodeSource().getLocation(); // get
                                                                                           // directory
                                                                                           // of
                                                                                           // this
                                                                                           // java
                                                                                           // program
            if (ProductConfig.isWebplayer() && myURL.getProtocol().equalsIgnoreCase("file"))
            {
                // path is containing white spaces, replace them with %20
                String path = myURL.toString();
                // Web-player file URLs may hold raw spaces, which toURI rejects, so each space
                // becomes %20 before conversion. For example "/a b/lib/x.jar" becomes
                // "/a%20b/lib/x.jar".
                String newPath = path.replace(" ", "%20");
                myURL = new URL(newPath);

                LOG.log(Level.INFO, "URL Path after replacing white spaces..." + myURL.getPath(), "");
            }
            URI myURI = myURL.toURI();
            configFile = new File(myURI.getPath());
            // Any %20 left in the parent path is turned back into a space, so the folder path
            // matches the file system.
            String parentPath = configFile.getParentFile().getParent().replaceAll("%20", " ");
            resPath = parentPath + File.separatorChar + "res" + File.separatorChar;
        }
        catch (URISyntaxException ex)
        {
            LOG.severe("URISyntaxException:" + ex.getMessage());

        }
        catch (MalformedURLException ex)
        {
            LOG.severe("MalformedURLException:" + ex.getMessage());
        }
        return resPath;
    }

    private void showMessageDialog(String msg)
    {

    	// Parent is the main frame; this is the only dialog path used when a child application
    	// aborts startup.
    	JOptionPane.showMessageDialog(appFrame, msg);
    }
    
    public ClipboardManager getClipboardManager()
    {
        return mClipboardManager;
    }
    
    public SplashScreen getSplashScreen()
    {
        return splashScreen;
    }
    
    /**
     * Sets the default locale from the installed locale if the user properties could not be
     * loaded, otherwise from the user preference. Falls back to "en" on errors.
     */
    private void overrideLocale()
    {
        // Picks the language string from the installed locale or the user property, applies it to
        // Locale.setDefault, stores it through UserPropertyManagement and reloads the string
        // bundles. Any exception, including a null language reaching the Mac zh check, falls back
        // to "en" with the current country.
        try
        {
            String localeLanguage; // From properties file.
            
            // A false result from loading user properties falls back to the installed locale
            // property; otherwise the user's saved locale is used.
            if (UserPropertyManagement.loadUserProperties() == false)
            {
                localeLanguage = UserPropertyManagement.getLocaleProperty("locale");
                LOG.info("Application installed locale "+ localeLanguage);
            }
            else
            {
                localeLanguage = UserPropertyManagement.getUserProperty("locale");

                LOG.info("User Preference App Locale:" + localeLanguage);
            }
            // The country comes from the current default locale unless a five-character value
            // below supplies its own.
            String localeCountry = Locale.getDefault().getCountry();
            UserPropertyManagement.setLocaleCountry(localeCountry);
            
            if (localeLanguage != null && !"".equals(localeLanguage)) 
            {
                if (localeLanguage.toLowerCase().startsWith("nl") 
                    || localeLanguage.toLowerCase().startsWith("en") 
                    || localeLanguage.toLowerCase().startsWith("zh"))   
                {
                    // For nl, en and zh, two characters keep the system country; "en" with country
                    // US gives en_US.
                    if (localeLanguage.length() == 2) // en or nl or zh
                    {
                        localeLanguage = localeLanguage.toLowerCase().substring(0, 2);
                        Locale.setDefault(new Locale(localeLanguage.toLowerCase().substring(0, 2), localeCountry));
                        LOG.info("Application locale2 set to:" + Locale.getDefault());
                    }
                    else if (localeLanguage.length() == 5)
                    {
                        // language_country
                        localeLanguage = localeLanguage.toLowerCase().substring(0, 2)+ "_" + localeLanguage.toUpperCase().substring(3);
                        // Five characters are read as language_country: "en_gb" becomes "en_GB"
                        // with country GB. Lengths 3 and 4 match no branch and leave the default
                        // locale unchanged.
                        localeCountry = localeLanguage.toUpperCase().substring(3);
                        Locale.setDefault(new Locale(localeLanguage.toLowerCase().substring(0, 2), localeCountry));
                        LOG.info("Application locale5 set to:" + Locale.getDefault());
                    }
                    else if (localeLanguage.length() > 5)
                    {
                        // Longer values are treated as corrupt and replaced by en_US.
                        LOG.info("Defaulting Application locale to en_US...locale is corrupt/ >5 chars:" + localeLanguage);
                        localeLanguage = "en_US";
                        Locale.setDefault(new Locale("en", "US"));
                        LOG.info("Application locale6 set to:" + Locale.getDefault());
                    }
                } 
                else 
                {
                    // Other languages keep only their first two letters plus the system country,
                    // so "de_AT" becomes "de" with whatever country was current.
                    localeLanguage = localeLanguage.toLowerCase().substring(0, 2);
                    Locale.setDefault(new Locale(localeLanguage.toLowerCase().substring(0, 2), localeCountry));
                    LOG.info("Application locale1 set to:" + Locale.getDefault());
                }
            }
            // Defaulting Application locale to en from zh for Mac OSX
            if (localeLanguage.toLowerCase().startsWith("zh") && PlatformManagement.isMac()) 
            {
                // Runs after the branches above. On Mac any zh value ends as plain "en" with no
                // country.
                LOG.info("Defaulting Application locale to en from zh - unauthorized locale");
                localeLanguage = "en";
                Locale.setDefault(new Locale("en"));;
            }
            LOG.info("Application launched in user choosen locale:" + Locale.getDefault().getLanguage() 
                    +" Country:" +Locale.getDefault().getCountry());
            
            // The stored locale is what getSystemSettings later compares with the saved settings
            // locale.
            UserPropertyManagement.setLocale(localeLanguage);
            MessageUtils.loadBundle("strings");
            // Replaces the cached resource manager, so message lookups after this call use the new
            // locale.
            resourceManagement = ResourceManagementFactory.reloadResourceManagement("strings", "/appicons/");
        }
        catch (Exception e)
        {
            // default to en
            String localeText = "en";
            // Any failure sets "en" with the current country and stores "en" as the locale; the
            // string bundles are not reloaded on this path.
            Locale.setDefault(new Locale("en", Locale.getDefault().getCountry()));
            UserPropertyManagement.setLocale(localeText);
            LOG.severe(e.getMessage() + " \nApplication locale set to:" + Locale.getDefault());
        }
    }

    public int getNextUntitledDocNumber()
    {
        // Post-increment: returns the current number and then advances it.
        return nextUntitledDocNumber++;
    }
    
    public Settings getSystemSettings() 
    {
        // Loads and caches the saved settings on first use. Factory defaults replace them when
        // none are saved or when their locale differs from the stored one. A NumberFormatException
        // while loading returns fresh factory defaults without caching them, so the next call
        // tries the file again.
        try
        {
            if (null == mSystemSettings)
            {
                mSystemSettings = Settings.getSystemSettingsFromFile();
                String locale = UserPropertyManagement.getLocale();
                // fall back to factory defaults if there are no saved settings or their locale differs
                if (null == mSystemSettings || !(locale.equals(mSystemSettings.getStringLocale())))
                {
                    mSystemSettings = Settings.getFactoryDefaultSettings();
                }
            }
            
            return mSystemSettings;
        }
        catch (NumberFormatException nbe) 
        {
            return Settings.getFactoryDefaultSettings();
        }
    }

    public void setSystemSettings(Settings systemSettings)
    {
        // Replaces the cached settings; a non-null value is also written to the settings file,
        // while null only clears the cache.
        mSystemSettings = systemSettings;
        if (null != mSystemSettings)
        {
            mSystemSettings.persistSettingsToFile(systemSettings);
        }
    }

    public static Calendar getExpiryCal()
	{
		// Static value shared by the whole process; setExpiryCal replaces it.
		return expiryCal;
	}

	public static void setExpiryCal(Calendar expiryCalLocal)
	{
		expiryCal = expiryCalLocal;
	}

	/**
     * @see com.ti.et.phoenix.app.IApplication#markAllDocsDirty()
     * 
     */
	public synchronized void markAllDocsDirty()
    {
    	// Marks every open document of the nspire delegate dirty, skipping controllers with no
    	// document. Other document delegates, such as review, are not visited.
    	Document document=null;
		
		ADocumentApplication nspireWS = (ADocumentApplication) getAppDelegateManager().getDelegate(NSPIRE_PERSPECTIVE);
		Iterator<DocController> itr = nspireWS.mWindows.iterator();
		
		//Iterate through all open documents and mark them as dirty.
		while(itr.hasNext())
		{
			document = itr.next().getDocument();
			if(null != document)
			{
				document.setDirty(true);
			}
		}
    }
    
    public synchronized void closeApp()
    {
        // Delegates receive WILL_CLOSE first. canCloseParentApp runs only if they all agree,
        // because && short-circuits, and only then does shutdown go ahead.
        closedFlag = true;
        if (getAppDelegateManager().notifyDelegates(AppDelegateManager.NotifyDelegates.WILL_CLOSE) && canCloseParentApp())
        {
            finallyCloseApp();
        }
    }
     
    public synchronized void forceCloseApp()
    {
        // Exits at once with code 0, without notifying delegates or cleaning up.
        System.exit(0);
    }
    
    public synchronized void finallyCloseApp()
    {        
    	// The shutdown order is fixed. The network shuts down on a background thread while
    	// workspaces get DID_CLOSE, the frame shuts down, the execution context and the native
    	// layer uninitialise, the license manager stops if needed and the temp folder is deleted.
    	// The frame then closes, the network thread is joined and the JVM exits with code 0.
    	final long networkStartTime = System.currentTimeMillis();
        // shut down the network in a separate thread

        ProgressBarWindow progressBarWindow = new ProgressBarWindow(getMainFrame(), 0, false);
        // updateImmediately makes the message visible at once, since this method keeps the current
        // thread busy until the process exits.
        progressBarWindow.updateImmediately(0, getResourceManager().lookupMessage("action.close.network.progressMsg"));		// Update the Progress Bar
        // The network shutdown runs in parallel with the remaining steps and is joined just before
        // exit.
        Thread thread = new Thread(new Runnable() {
            public void run()
            {
                network.shutdown();
                LOG.info("Network shutdown took:" +((System.currentTimeMillis() - networkStartTime)/1000)+" seconds");
            }
        });
        
        thread.start();
        progressBarWindow.dispose();

        
        final long workspacesStartTime = System.currentTimeMillis();
        progressBarWindow = new ProgressBarWindow(getMainFrame(), 0, false);
        progressBarWindow.updateImmediately(0, getResourceManager().lookupMessage("action.close.workspaces.progressMsg"));		// Update the Progress Bar
		
		// call didClose
        Point progressBarWindowLocation = progressBarWindow.getLocation();
        // The location of the second progress window is saved first, so the final window reappears
        // at the same place.
        getAppDelegateManager().notifyDelegates(AppDelegateManager.NotifyDelegates.DID_CLOSE);
        progressBarWindow.dispose();
        LOG.info("Shutting down workspaces took:" +((System.currentTimeMillis() - workspacesStartTime)/1000)+" seconds");
        
        // Frame shutdown happens after delegates have handled DID_CLOSE and before the native
        // layer is uninitialised.
        appFrame.shutdown();
        ExecutionContext.deleteDefaultExecContext();         
        
        ApplWrapper.ApplUninit();
        
        // Only a license for which isSafenet is true needs its SDA license manager shut down.
        if (mLicense.isSafenet())
			mLicense.shutdownSDALicenseManager();
        
		// The final native shutdown call follows ApplUninit and the license shutdown.
		ApplWrapper.appShutdown();
		
		final long shutdownStartTime = System.currentTimeMillis();
		progressBarWindow = new ProgressBarWindow(getMainFrame(), 0, false);
		progressBarWindow.setLocation(progressBarWindowLocation);
        progressBarWindow.updateImmediately(0, getResourceManager().lookupMessage("action.close.shutdown.progressMsg"));		// Update the Progress Bar
        
        // delete temp folder
        LOG.info("Deleting temp folder/files: " + tmpResourceFolder);
        // Removes the temp resource folder recursively, including the copied res.zip, so
        // deleteOnExit is not relied on for its contents.
        deleteFolder(tmpResourceFolder);
        LOG.info("api delete took:" +((System.currentTimeMillis() - shutdownStartTime)/1000)+" seconds");
        LOG.info("Deleting temp folder/files: done");
		progressBarWindow.dispose();
		
        getMainFrame().close();
        
        LOG.info("Exiting App.");
        try {
            // join blocks until the network thread has finished, so the process never exits in the
            // middle of the network shutdown.
            LOG.info("Waiting for network shutdown thread to join...");
        	// safely block until thread completes
        	thread.join();
        	LOG.info("Waiting for network shutdown thread to join...done");
        } catch (InterruptedException e) {
            LOG.severe(e.getMessage());
        }
        
        LOG.info("Exiting App took: " + ((System.currentTimeMillis() - networkStartTime)/1000)+" seconds");
        
        // The process always exits here; nothing after finallyCloseApp runs.
        System.exit(0);
    }

    public void updateApp()
    {
        // Runs on the event thread. A manual upgrade starts only when no upgrade is active, and
        // the handler is created once and reused for later calls.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                if (UpgradeAPI.isActive() == false)
                {
                    if (desktopUpgradeHandler == null)
                        desktopUpgradeHandler = new DocFrameworkUpgradeHandler(
                                TIDocFrameworkSoftware.getInstance(), null, getMainFrame());

                    LOG.log(Level.INFO, "Calling UpgradeAPI.autoUpgrade");
                    UpgradeAPI.upgrade(desktopUpgradeHandler);
                }
            }
        });
    }
    
    public long getInstallDate()
    {
        // Uses the modification time of locale.properties in the install folder as the install
        // date, in milliseconds since the epoch; it returns 0 when the file is missing.
        long installDate = 0;
        String installLocaleFileWithPath = UserPropertyManagement.getInstallPath() + 
                                           "locale.properties";
        File f = new File(installLocaleFileWithPath);
        if (f.exists())
        {
            installDate = f.lastModified();
            f = null;
        }
        return installDate;
    }

    
    public OSXAppAdapter getOsxAppAdapter()
    {
        return osxAppAdapter;
    }
    
    public CocoaUIEnhancer getCocoaUIAdapter()
    {
        return cocoaUIEnhancer;
    }

    public ProductConfig productConfig()
    {
        return mProductConfig;
    }

    public License license()
    {
        return mLicense;
    }

    public WelcomeManager getWelcomeManager()
    {
        return welcomeManager;
    }
    
    public IResourceManagement getResourceManager()
    {
        // Lazily created if overrideLocale has not yet set it, using the same bundle and icon
        // path.
        if (resourceManagement == null)
        {
            resourceManagement = ResourceManagementFactory.getResourceManagement("strings", "/appicons/");
        }
        return resourceManagement;
    }

 
    public boolean isClosed()
    {
        return closedFlag;
    }


	public void registerAppDelegate(IApplication pAppDelegate)
    {
        // Delegates are keyed by getName, so a second delegate with the same name replaces the
        // first.
        getAppDelegateManager().addDelegate(pAppDelegate.getName(), pAppDelegate);
    }

    public IApplication getApp()
    {
        // Resolves the current perspective key, then the perspective, then its owning app through
        // mapPerspectiveToApp. It returns null when no perspective is current or no app registered
        // that perspective.
        IPerspectiveManager perspManager = INSTANCE.getMainFrame().getPerspectiveManager();

        String pKey = perspManager.getCurrentPerspectiveKey();
        if (pKey == null)
            return null;

        IPerspective perspective = perspManager.getPerspective(pKey);

        IApplication app = mapPerspectiveToApp.get(perspective);

        return app;
    }

    public IApplication getAppForPerspective(IPerspective p)
    {
        // A null perspective returns null before the map is touched.
        if (p == null)
            return null;

        IApplication app = mapPerspectiveToApp.get(p);

        return app;
    }

    public IDocumentApplication getDocumentApp()
    {
        // Check if current app is a document app
        IApplication app = getApp();

        // If the current app is not a document application, the nspire delegate is returned
        // instead.
        if (app instanceof ADocumentApplication)
            return (ADocumentApplication) app;
        else
            return (ADocumentApplication) getAppDelegateManager().getDelegate(NSPIRE_PERSPECTIVE);
    }

    public boolean canCloseParentApp()
    {
        // save a currently unsaved screen capture
        if (!ScreenShotWindow.savePendingContent(true))
        {
            return false;
        }
        return true;
    }

    public String getName()
    {
        // Key under which this instance is registered as a delegate.
        return "Parent Application";

    }

    public Application getParentApp()
    {
        return this;
    }

    public AppDelegateManager getAppDelegateManager()
    {
        return appDelegateManager;
    }

    public String getOpenSaveDirLocation()
    {
        // Reads "lastOpenSaveDir" once and then caches it. An empty string, "###" or a folder that
        // no longer exists falls back to the documents folder, and that check runs on every call.
        // Example: a saved path that was since removed returns the documents folder and caches it.
        if (openSaveDirLocation == null)
        {
            openSaveDirLocation = UserPropertyManagement.getUserProperty("lastOpenSaveDir");
            if (openSaveDirLocation == null || openSaveDirLocation.equals(""))
            {
                openSaveDirLocation = PlatformManagement.getApplicationDocumentsFolder();
            }

        }
        File f = new File(openSaveDirLocation);
        if (openSaveDirLocation.equalsIgnoreCase("") || openSaveDirLocation.equalsIgnoreCase("###") 
                || f.exists() == false)
        {
            openSaveDirLocation = PlatformManagement.getApplicationDocumentsFolder();
        }

        return openSaveDirLocation;
    }

    public void setOpenSaveDirLocation(String openSaveDirLocation)
    {
        // Stored without checks; getOpenSaveDirLocation validates the value on its next call.
        this.openSaveDirLocation = openSaveDirLocation;
    }
    

    public boolean willClose()
    {
        return true;
    }
    
    public boolean willOpen()
    {// listen for perspective changes to update the title
        // Called on WILL_OPEN in run, after the perspective manager exists, so every later switch
        // calls perspectiveChanged.
        appFrame.getPerspectiveManager().addPerspectiveChangeListener(this);
        return true;
    }

    public IFocusManager getFocusManager() 
    {
        return null;
    }

    public DockingPerspective getPerspective() 
    {
       
        // Returns the current perspective only when it is a DockingPerspective, and null
        // otherwise.
        String  pKey = appFrame.getPerspectiveManager().getCurrentPerspectiveKey();
        IPerspective p = appFrame.getPerspectiveManager().getPerspective(pKey);

        if ( p  instanceof DockingPerspective)
        {
            return (DockingPerspective)p;
        } else
            return null;
    }
    
    public void didClose()
    {    
        // Saves the last folder, the layout version and the current perspective;
        // getPerspPreferenceFromFile reads the perspective on the next launch.
        UserPropertyManagement.setUserProperty("lastOpenSaveDir", getOpenSaveDirLocation());
        UserPropertyManagement.setUserProperty("layout_version", Integer.toString(MainFrame.LAYOUT_VERSION));
        // save the current perspective for next time
        UserPropertyManagement.setUserProperty("perspective", getMainFrame().getPerspectiveManager().getCurrentPerspectiveKey());
        if (!PlatformManagement.isMac())
        {
           if(openFileListener != null) //Can be null if failed to start
           {
              // Tells the listener to stop; it does not wait for it to finish.
              openFileListener.setKeepListening(false);
           }
        }
        // stop screen capture
        if (ScreenShotWindow.isInstantiated() && ScreenShotWindow.getInstance() != null) {
            ScreenShotWindow.getInstance().shutdownScreenCapture();
        }
    }
    
    public void didOpen()
    {
    }
    
    public IActionManager getActionManager() 
    {
        return actionManager;
    }
    
    public IUserPropertyManagement getUserPropertyManager()
    {
        return null;
    }

    public DocController getNspireWndFromExecId(long execContextId)
    {
        // Asks each document delegate in turn for the controller of the given execution context
        // and returns the first match, or null when none has it.
        Set< java.lang.String > appDelegates = getAppDelegateManager().getAppDelegates();
        DocController retController = null;
        for(String appDelegater : appDelegates)
        {
            IApplication currentApp = getAppDelegateManager().getDelegate(appDelegater);

            if(currentApp instanceof IDocumentApplication)
            {
                retController = (((IDocumentApplication)currentApp).getNspireWndFromExecContextId(execContextId));
                if(null != retController)
                    break;
            }
        }
        
        return retController;
    }

    public IPerspective getPerspective(java.lang.String perspectiveName)
    {
        return null;
    }
    
    /**
     * @return true if the nspire perspective is current and it is in handheld only mode, false otherwise.
     */
    public boolean isHandheldOnly()
    {
        // True only when the current perspective key is "nspire" and the nspire delegate reports
        // handheld-only mode. The cast requires that delegate to be a NspireApplication.
        final IApplication pApp = (NspireApplication)getAppDelegateManager().getDelegate(NSPIRE_APP);

        if (getMainFrame().getPerspectiveManager().getCurrentPerspectiveKey().equals(NSPIRE_APP))
        {
            if (((NspireApplication)pApp).isHandheldOnly())
            {
                return true;
            }
        }

        return false;
    }

	public IStatusBarConfigurator getStatusBarConfigurator()
	{
		return statusBarConfigurator;
	}
	
	/**
	 * initialization required for studio player, should be called before Main.
	 */
	public static void initForPlayer(String[] args)
	{
		// Sets up the logger and start time that main would otherwise set, and sets the web-player
		// flag that changes getResourceDirPath and registerApplicationWithOS.
		LOG=Logger.getLogger("Application");
		time = System.currentTimeMillis();
		ProductConfig.setWebplayer(true);
	}
	
	private static String getCodeBase()
	{
        // Returns the folder two levels above the code location, <base> for <base>/lib/app.jar,
        // with %20 turned back into spaces; "" on a URI error.
        String codeBasePath = "";
        URI myURI = null;
        File configFile = null;

        try
        {
            myURI = Application.class.getProtectionDomain().getCodeSource().getLocation().toURI();
            configFile = new File(myURI.getPath());
            codeBasePath = configFile.getParentFile().getParent().replaceAll("%20", " ");
        }
        catch (URISyntaxException ex)
        {
            LOG.severe("URISyntaxException:" + ex.getMessage());
        }

        return codeBasePath;
	}

    public static void setResourceLoader(IResourceLoaderHelper resourceLoader) {
		Application.resourceLoader = resourceLoader;
	}

	public static IResourceLoaderHelper getResourceLoader() {
        // Lazily builds the loader when main has not already created one.
        if (resourceLoader == null) {
            resourceLoader = new BaseResourceLoaderHelper(getCodeBase(), getResourceDirPath());
        }
        return resourceLoader;
	}
	
	
	public void perspectiveChanged(java.lang.String oldPerspectiveKey, java.lang.String newPerspectiveKey)
	{
		// Ignores both keys; the title always comes from the perspective that is current now.
		updateTitle();
	}

    /**
     * set the status bar configurator
     * 
     * @param statusBarConfigurator
     */
    public void setStatusBarConfigurator(IStatusBarConfigurator statusBarConfigurator)
    { 
        this.statusBarConfigurator = statusBarConfigurator;
    }
    
    /**
     * return all document applications
     */
    public ADocumentApplication[] getDocumentApps()
    {
        ADocumentApplication[] docApps = null;
        // Classroom edition returns the nspire and review delegates, in that order; other editions
        // return only nspire. An entry is null when that delegate is not registered.
        if (ProductConfig.isClassroomEdition())
        {
            ADocumentApplication nspireDocApp = (ADocumentApplication) getAppDelegateManager().getDelegate(NSPIRE_APP);
            ADocumentApplication reviewDocApp = (ADocumentApplication) getAppDelegateManager().getDelegate(REVIEW_APP);
            docApps = new ADocumentApplication[] {nspireDocApp, reviewDocApp};
        }
        else
        {
            ADocumentApplication nspireDocApp = (ADocumentApplication) getAppDelegateManager().getDelegate(NSPIRE_APP);
            docApps = new ADocumentApplication[] {nspireDocApp};
        }
        return docApps;
    }
    
    /**
     * force close document application
     */
    public boolean willForceClose()
    {
        // Always agrees to a forced close.
        return true;
    }
}
