/*
 * Connects macOS application events to the main Application object. It registers itself as a
 * listener on the platform Application singleton and marks About, Preferences, open and reopen
 * events as handled. Quit is passed to closeApp. A Finder open-file request can arrive before
 * mainApp is set or while it is still initializing. For that case handleOpenFile starts a thread
 * that polls until a constructor or setApplication supplies mainApp, then waits on mainApp's
 * monitor while it initializes. Once ready, it closes the welcome dialog and opens the document on
 * the Swing thread. No handler receives events until registerMacOSXApplication is called.
 */
package com.ti.et.phoenix.app;

import com.apple.eawt.ApplicationAdapter;
import com.apple.eawt.ApplicationEvent;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.phoenix.app.web.actions.PlayerOpenDocumentAction;
import com.ti.et.phoenix.gui.AboutDialog;

import java.util.logging.Logger;

import javax.swing.SwingUtilities;

/**
 * OS X specific operations
 */
public class OSXAppAdapter extends ApplicationAdapter {
    private static final Logger LOG = Logger.getLogger("OSXAppAdapter"); //$NON-NLS-1$

    private Application mainApp;
    /**
     * Platform application singleton, fetched in both constructors; every menu-enable call and
     * listener registration goes through it.
     */
    private com.apple.eawt.Application macApp;

    /**
     * Becomes true on the first open-file event and is never reset in this class.
     */
    private boolean openFileActivated = false;

    /**
     * Leaves mainApp null, so any open-file thread keeps polling until setApplication is called.
     */
    public OSXAppAdapter() {
        macApp = com.apple.eawt.Application.getApplication();
    }

    public OSXAppAdapter(Application app) {
        if (app == null) {
            throw new IllegalArgumentException(
                    "The app instance is not valid to register"); //$NON-NLS-1$
        }
        mainApp = app;
        macApp = com.apple.eawt.Application.getApplication();
        
    }
    
    public void setApplication(Application app) {
        if (app == null) {
            throw new IllegalArgumentException(
                    "The app instance is not valid to register"); //$NON-NLS-1$
        }
        // Assigning a non-null app here ends the 200 ms polling loop of any pending open-file
        // thread.
        mainApp = app;
    }

    /**
     * Sets the default enabled/disabled state of the <code>About</code> menu
     * item
     * 
     * @param enabled
     */
    public void setEnabledAboutMenu(boolean enabled) {
        macApp.setEnabledAboutMenu(enabled);
    }

    public void handleAbout(ApplicationEvent event) {
        // Marking the event handled tells the platform the About request was served by this
        // dialog.
        event.setHandled(true);
        AboutDialog dialog = new AboutDialog(mainApp);
        dialog.setVisible(true);
    }

    /**
     * Sets the enabled state of the <code>About</code> menu item.
     * 
     * @param ison
     */
    public void handleAboutOnPrint(boolean ison) {
        macApp.setEnabledAboutMenu(ison);
    }

    /**
     * Marks the preferences event as handled.
     * 
     * @param event
     */
    public void handlePreferences(ApplicationEvent event) {
        event.setHandled(true);
    }

    public void handleOpenApplication(ApplicationEvent event) {
        LOG.info("Open App...");
        LOG.info("FILENAME:" + event.getFilename());
        event.setHandled(true);
    }

    public void handleReOpenApplication(final ApplicationEvent event) {
        LOG.info("ReOpen App...");
        event.setHandled(true);
    }

    /**
     * Event registered by the OS X to open file(s)
     *
     * @param myEvent
     */
    public void handleOpenFile(ApplicationEvent myEvent) {
        LOG.info("OS X Adapter Open File:" + myEvent.getFilename());
        // Set before the worker thread starts, so isOpenFileActivated reports true as soon as this
        // handler returns.
        openFileActivated = true;
        final ApplicationEvent event = myEvent;
        // The wait for mainApp and for initialization can block for a long time, so it runs on its
        // own thread instead of the event-delivering thread.
        Thread open=new Thread(new Runnable() {
            public void run() {
                // wait until the application instance has been registered
                while (mainApp == null) {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        System.err.println(e.getMessage());
                    }
                }
                // wait() requires holding mainApp's monitor, and the thread resumes only when code
                // elsewhere calls notify on that same object after initialization ends.
                synchronized (mainApp) {
                    if (mainApp.isAppInitializing()) {
                        while (mainApp.isAppInitializing()) {
                            try {
                                mainApp.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                //dismiss welcome dialog if any
                try {
                    // Failures are only printed, so the document is still opened even when the
                    // welcome dialog cannot be closed.
                    mainApp.getWelcomeManager().closeDialog();
                } catch(Exception e) {                 
                    e.printStackTrace();
                }
                // Document opening and perspective switching touch Swing components, so they are
                // queued on the event dispatch thread.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        // In webplayer mode the path goes to PlayerOpenDocumentAction. Otherwise
                        // the nSpire perspective is brought forward and the path is passed as a
                        // one-element array to the nSpire delegate.
                        if (ProductConfig.isWebplayer()) { 
                            LOG.info("Open App - handleOpenFile: " + event.getFilename());
                            new PlayerOpenDocumentAction().open(event.getFilename());
                            LOG.info("Player opened the document");
                            event.setHandled(true);
                        } else {
                            // Focus on the nSpire perspective
                            mainApp.getMainFrame().getPerspectiveManager()
                                    .switchPerspective(Application.NSPIRE_PERSPECTIVE);
                            ((NspireApplication) mainApp.getAppDelegateManager()
                                    .getDelegate(mainApp.NSPIRE_APP))
                                     .openDocuments(new String[] {event.getFilename()});
                            event.setHandled(true);
                        }
                    }
                });
            }
         });
        open.start();
    }
    
    public boolean isOpenFileActivated() {
        return openFileActivated;
    }

    /**
     * Shutdown application
     */
    public void handleQuit(ApplicationEvent event) {
        // Leaving the quit event unhandled keeps the platform from terminating the process itself;
        // shutdown is left to closeApp.
        event.setHandled(false);
        mainApp.closeApp();
    }
    
    public void registerMacOSXApplication() {
        // Until this runs, none of the handle methods receive platform events.
        macApp.addApplicationListener(this);
    }
    
    public void enablePrefs(boolean enable) {
        macApp.setEnabledPreferencesMenu(enable);
    }
    
}
