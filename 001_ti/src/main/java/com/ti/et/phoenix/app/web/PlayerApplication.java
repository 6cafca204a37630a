/*
 * Starts and drives a browser-launched player for Nspire documents on the Swing event thread.
 * createPlayer sets up the shared INSTANCE, and invokeLater schedules its run method. run first
 * prepares native graphics, JNI wrappers, the single child application and the host application,
 * sending WILL_OPEN and DID_OPEN to delegates, and then opens any document named on the command
 * line or by PlayerInstanceMonitor. initPlayerResources copies a bundled resource to disk and then
 * refreshes the desktop at most once per user, tracked through the "refdesk" user property.
 */
package com.ti.et.phoenix.app.web;

import com.ti.education.nspirejdk.NspireJDK;
import com.ti.education.nspirejdk.math.IMathEngine;
import com.ti.et.framework.DockingPerspective;
import com.ti.et.nav.math.TINSpireCASMathEngine;
import com.ti.et.phoenix.app.AppDelegateManager;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.app.OSXAppAdapter;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.app.view.MainFrame;
import com.ti.et.phoenix.app.web.jni.PlayerApplWrapper;
import com.ti.et.phoenix.app.web.jni.PlayerHostApplication;
import com.ti.et.phoenix.app.web.nspirews.PlayerNspireApplication;
import com.ti.et.phoenix.app.web.refresh.PlayerRefreshDesktop;
import com.ti.et.phoenix.app.web.utils.PlayerUtilities;
import com.ti.et.phoenix.app.web.view.PlayerMainFrame;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.ClipboardManager;
import com.ti.et.phoenix.jni.GrContext;
import com.ti.et.phoenix.utils.AppLaunchUtils;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.phoenix.utils.UserPropertyManagement;

import java.awt.EventQueue;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Application for Nspire Documents to run from browser.
 * 
 */
public class PlayerApplication extends Application {
    
    public static String SINGLE_CARD_PERSPECTIVE = "single";
    
    public static String REPORT_PERSPECTIVE     = "report";
    
    public static java.util.logging.Logger LOG  = Logger.getLogger("PlayerApplication");
    
    /**
     * The only child application, created in createChildApps; getApp, getDocumentApp and
     * getNspireWndFromExecId all depend on it, so they return null or fail until run has called
     * createChildApps.
     */
    private PlayerNspireApplication nspApp;
    
    private PlayerApplication(String[] args) {
        super(args);
    }
    
    /**
     * Registering the child as a delegate is what lets it receive the WILL_OPEN and DID_OPEN
     * notifications sent later in run.
     */
    protected void createChildApps() {
        nspApp = new PlayerNspireApplication(this);        
        registerAppDelegate(nspApp);
    }
    
    
    public IApplication getApp() {
        return nspApp;
    }
    
    @Override
    public IDocumentApplication getDocumentApp() {
        return nspApp;
    }
    
    /**
     * initForPlayer runs before the constructor, and each call replaces INSTANCE with a new
     * player.
     */
    public static Application createPlayer(String[] args) {
        initForPlayer(args);
        INSTANCE = new PlayerApplication(args);
        return INSTANCE;
    }
    
    /**
     * When no player exists, one is made with two empty arguments; openFile then passes "" to
     * openDocumentAction, which does not exist as a file and is not "invalid", so nothing opens.
     */
    public static void invokeLater() {
        if (INSTANCE == null) {
            createPlayer(new String[] { "", "" });
        }
        // The player itself is the Runnable, so run executes on the event dispatch thread.
        SwingUtilities.invokeLater(INSTANCE);
    }
    
    public static Application getINSTANCE() {
        return INSTANCE;
    }
    
    public MainFrame getMainFrame() {
        return super.getMainFrame();
    }
    
    public void run() {
        // All setup happens under this object's lock and ends with INITIALIZING cleared and
        // notify(), which wakes one thread waiting on this player once setup is complete.
        synchronized (this) {
            GrContext.GCManagerInit();
            GrContext.InitFonts();
            GrContext.InitFontsSizes();
            // The wrapper and clipboard manager are assigned before initJNI, and the child app
            // exists before the host app is registered, so the delegate sees both notifications.
            mApplWrapper = new PlayerApplWrapper();
            mClipboardManager = new ClipboardManager();
            initJNI();
            ProductConfig.setWebplayer(true);
            createChildApps();
            openFileListenerForPC();
            mHostApp = new PlayerHostApplication();
            ApplWrapper.RegisterHostApplication(mHostApp);
            // WILL_OPEN goes out before the host app is made active and DID_OPEN after it.
            getAppDelegateManager().notifyDelegates(AppDelegateManager.NotifyDelegates.WILL_OPEN);
            mHostApp.setActive(true);
            getAppDelegateManager().notifyDelegates(AppDelegateManager.NotifyDelegates.DID_OPEN);
            INITIALIZING = false;
            notify();
        }
        // Runs outside the lock, after waiting threads have been released.
        NspireJDK.installMathEngine(IMathEngine.class, new TINSpireCASMathEngine());
        Logger rmiLogger = Logger.getLogger("sun.rmi");
        // Defaults to INFO; Level.parse throws IllegalArgumentException for a name or number it
        // cannot parse.
        String rmiLogLevel = System.getProperty("rmiLogLevel", "" + Level.INFO);
        if (rmiLogger != null) {
            LOG.info("Logging sun.rmi :" + rmiLogLevel);
            rmiLogger.setLevel(Level.parse(rmiLogLevel));
        }
        LOG.finest("Exiting run...");
        // The command-line document is opened first, then the double-clicked one, so both can open
        // in one launch.
        openFile();
        openDoubleClickedFile();
    }
    
    private void openFile() {
        // Only the first argument is used; a null or empty array opens nothing.
        if (cmdLineArgs != null) {
            if (cmdLineArgs.length >= 1) {
                openDocumentAction(cmdLineArgs[0]);
            }
        }
    }
    
    private void openDoubleClickedFile() {
        if (PlayerInstanceMonitor.getFileURI() != null) {
            LOG.info("Double clicked file: " + PlayerInstanceMonitor.getFileURI());
            openDocumentAction(PlayerInstanceMonitor.getFileURI());
        }
    }
    
    /**
     * Only an existing file whose name ends in ".tns" or ".tnsp", checked case-sensitively, is
     * opened, and the opening is queued on the event thread; other existing files are ignored. A
     * missing path shows an error dialog only when it equals "invalid" ignoring case, for example
     * "INVALID".
     */
    private void openDocumentAction(String filePath) {
        final File nspireDoc = new File(filePath);
        if (nspireDoc.exists()) {
            if (nspireDoc.getName().endsWith(".tns") || nspireDoc.getName().endsWith(".tnsp")) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        getDocumentApp().openDocument(nspireDoc);
                    }
                });
            }
        } else {
            if (filePath.equalsIgnoreCase("invalid")) {
                JOptionPane.showMessageDialog(null, MessageUtils.lookupMessage("player.open.error.originalFile"),//$NON-NLS-1$
                        MessageUtils.lookupMessage("player.open.error.originalFile.title"), JOptionPane.ERROR_MESSAGE);//$NON-NLS-1$
            }
        }
    }
        
    protected void createPerspectiveMap() {
    }
    
    /**
     * The custom event queue is pushed first so every later event passes through it; any exception
     * is printed and swallowed, leaving the remaining steps undone.
     */
    protected void initApplication(String[] args) {
        try {
            phxEventQueue = new PlayerPhxEventQueue();

            EventQueue eventQueue = Toolkit.getDefaultToolkit().getSystemEventQueue();

            eventQueue.push(phxEventQueue);
            appDelegateManager = new AppDelegateManager();
            
            // decode the file names
            cmdLineArgs = AppLaunchUtils.decodeFileNames(args);
            // Logging and product configuration are set up before the locale, look and feel and
            // dialog strings.
            initLogging();
            mProductConfig = new ProductConfig();
            
            setLocale();
            
            setPlayerLookAndFeel();
            loadCommonDialogStrings();

            initialize();
            registerApplicationWithOS();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    protected void initialize() {
        // Replaces the base frame with the player frame and titles it from ProductConfig.
        appFrame = new PlayerMainFrame(this);
        appFrame.setTitle(ProductConfig.getAppTitle());
    }
    
    private void setPlayerLookAndFeel(){
      lookAndFeelFactory = new PlayerLookAndFeelFactory();
      lookAndFeelFactory.setLookAndFeel();
    }
    
    /**
     * Sets the default locale to en_US.
     */
    private void setLocale() {
        Locale.setDefault(new Locale("en", "US"));
    }
    
    public String getName() {
        return PlayerNspireApplication.class.getName();
    }

    /**
     * Closes the frame, marks all windows as closing, shuts down the native layer and then ends
     * the JVM with status 0, in that order.
     */
    public synchronized void closeApp() {
        getMainFrame().close();
        Application.setClosingAll(true);
        ApplWrapper.ApplUninit();
        LOG.info("Exiting App.");
        System.exit(0);
    }
    
    protected void initLoggingFromCmdLine() {
    }

    public DockingPerspective getPerspective() {
        // The player has no docking perspective.
        return null;
    }

    protected void registerApplicationWithOS() {
        // Only macOS gets an application adapter.
        if (PlatformManagement.isMac()) {
            osxAppAdapter = new OSXAppAdapter(this);
            osxAppAdapter.registerMacOSXApplication();
        }
    }
    
    @Override
    public DocController getNspireWndFromExecId(long execID) {
        // execID is ignored; the controller of the currently focused document is returned.
        return nspApp.focusManager().getCurrentDocController();
    }

    @Override
    public void initPlayerResources(final String baseDirLoc, final String resFileName ) {

    	 LOG.log(Level.INFO, "Initiliazing Player Resources", "");
         
         // The resource is written to baseDirLoc under the same name, in chunks of up to 1024
         // bytes; failures are printed, both streams are closed in finally, and the desktop
         // refresh below runs either way.
         InputStream stream_resources = getResourceLoader().getResourceAsStream(resFileName);
         OutputStream resources_Zip = null;
         if ( stream_resources != null ) {
             int bytes = 0;
             byte[] buffer = new byte[1024];
             File resourceFile = new File(baseDirLoc , resFileName);
             
             try {
                 LOG.log(Level.INFO, "Copying Res.zip to {0}", resourceFile);
                 resources_Zip = new FileOutputStream(resourceFile);
                 // Only the bytes read are written, so a final short chunk of 300 bytes writes
                 // exactly 300.
                 while ( (bytes = stream_resources.read(buffer)) != -1 ) {
                     resources_Zip.write(buffer, 0, bytes);
                 }
                 resources_Zip.flush();
                 LOG.log(Level.INFO, "Res.zip copied successfully: {0}", resourceFile);
             } catch ( FileNotFoundException fnf ) {
                 fnf.printStackTrace();
             } catch ( IOException e1 ) {
                 e1.printStackTrace();
             } finally {
                 if ( resources_Zip != null ) {
                     try {
                         resources_Zip.close();
                     } catch ( IOException e ) {
                         e.printStackTrace();
                     }
                 }
                 if ( stream_resources != null ) {
                     try {
                         stream_resources.close();
                     } catch ( IOException e ) {
                         e.printStackTrace();
                     }
                 }
             }

         } else {
             LOG.log(Level.INFO, "Stream resources is NULL at initializing player resources time", "");
         }

         loadRefreshExecutable();
         LOG.log(Level.INFO, "Initiliazing Player Resources Completed", "");
         
    }
    
    private void loadRefreshExecutable() {
              // The refresh runs only off macOS, when not running as an applet and when "refdesk"
              // is not already "yes"; setting it to "yes" afterwards makes later launches skip it.
              if(!PlatformManagement.isMac() &&(!isAlreadyRefreshed()) && !PlayerUtilities.isPlayerRunningAsApplet()) {
            LOG.info("Refreshing desktop");
		new PlayerRefreshDesktop();
		UserPropertyManagement
				.setUserProperty(
						"refdesk",
						"yes");
        LOG.info("Refreshing desktop completed");
	}
	}

    private static boolean isAlreadyRefreshed() {
		// A missing property is recorded as "no" and counts as not refreshed; only "yes", in any
		// case, returns true, and any other value returns false.
		String value = UserPropertyManagement
				.getUserProperty("refdesk");
		if (value == null) {
			UserPropertyManagement
					.setUserProperty(
							"refdesk",
							"no");
			return false;
		} else if (value
				.equalsIgnoreCase("yes")) {

			return true;
		}
		return false;
	}
}
