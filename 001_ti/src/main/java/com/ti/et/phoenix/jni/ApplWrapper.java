/*
 * Bridges the Java desktop UI and the native phoenix library: it loads the library once when the
 * class initializes, declares the native entry points, and wraps many of them in static helpers.
 * Native calls for events, commands, card moves and problem moves that report a negative status
 * are treated as unrecoverable, so a critical-error display is shown and the process exits. Work
 * arriving from native code is moved onto the Swing event thread: queued commands, queued events
 * and async callbacks are posted with invokeLater, and client response changes are passed to
 * registered listeners. Keyboard input flows from GetNextEvent through getKeyPressed and
 * getModifiers into EventClass objects for the native side, while other AWT events are dispatched
 * normally. GUIDs cross the boundary as byte arrays and are converted to and from hex strings
 * here.
 */
package com.ti.et.phoenix.jni;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.AppDelegateManager;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.CardResolution;
import com.ti.et.phoenix.app.CriticalErrorAPIs;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.app.ImageConverter;
import com.ti.et.phoenix.app.PhxEventQueue;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.app.view.WorkSpacePerspectiveUtils;
import com.ti.et.phoenix.app.web.PlayerApplet;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.model.CopyrightRecord;
import com.ti.et.phoenix.network.support.IClientResponseChangedListener;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;
import com.ti.et.phoenix.settings.Settings;
import com.ti.et.phoenix.settings.WindowSettings;
import com.ti.et.phoenix.smartview.view.NspireEmulatorDevice;
import com.ti.et.phoenix.smartview.view.SmartViewOptionsPanel;
import com.ti.et.phoenix.utils.MenuItemData;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

/**
 * Everything is static except ApplicationInit, so the fields below are shared by every caller and
 * every thread.
 */
public class ApplWrapper {

    private static final Logger LOG = Logger.getLogger("ApplWrapper");
    /**
     * Holds the hash code of the thread that ran ApplicationInit. ProcessEvent, DoCommand and
     * TimerNotification compare the current thread's hash code with it, but only while
     * ignoreCheckThreadId is false.
     */
    private static long eventThreadId = 0;
    /**
     * While this is true, which is its starting value, the thread comparison is short-circuited
     * and the native call goes ahead on whatever thread calls it.
     */
    private static boolean ignoreCheckThreadId = true;

    /**
     * Set by RegisterHostApplication. InvalPointer returns without doing anything while it is
     * null.
     */
    private static HostApplication mHostApplication;
    /**
     * Read by transmitResponse and responseChanged, which notify listeners in insertion order
     * while holding this list's monitor.
     */
    private static List<IClientResponseChangedListener> clientResponseChangedListeners
            = new LinkedList<IClientResponseChangedListener>();
    public static int MOUSE_MODE_MOUSE = 0;
    public static int MOUSE_MODE_KEY = 1;

    static {
        // Runs once at class initialization. If loading fails and
        // PlayerApplet.isLoadNativeCodeFile() is false, the missing-files error is shown and the
        // JVM exits with -1. Otherwise initialization completes, but any native method called
        // later throws UnsatisfiedLinkError.
        try {
            System.loadLibrary("phoenix");
        } catch (UnsatisfiedLinkError ex) {
            LOG.severe("Failed to load the native library phoenix.dll" + "\n" + MessageUtils.throwableToString(ex));
            if (!PlayerApplet.isLoadNativeCodeFile()) {
                CriticalErrorAPIs.displayMissingFilesError();
                System.exit(-1);
            }
        }
    }

    /**
     * Duplicates are not filtered, so a listener added twice is notified twice for each change.
     */
    public static void addClientResponseChangedListener(IClientResponseChangedListener listener) {
        clientResponseChangedListeners.add(listener);
    }

    /**
     * Removes only the first occurrence that matches by equals; a listener that was never added is
     * ignored.
     */
    public static void removeClientResponseChangedListener(IClientResponseChangedListener listener) {
        clientResponseChangedListeners.remove(listener);
    }

    public static native int getNavSeats();
    public static native String getVNCLicenseKey();

    public static native int submitPollAnswerN(long answer);

    /**
     * Splits prompt into a 32-character GUID prefix and the remaining response text, then reports
     * both to every listener along with finalResponse. For example, a 40-character prompt gives
     * characters 0 to 31 as the guid and the last 8 as the response. A prompt shorter than 32
     * characters throws StringIndexOutOfBoundsException before any listener runs.
     */
    public static int transmitResponse(String prompt, boolean finalResponse) {
        int ret = 0;
        final String guid = prompt.substring(0, 32);
        final String response = prompt.substring(32);
        // The thread check only logs; listeners are still notified when this is called off the
        // Swing event thread.
        if (!SwingUtilities.isEventDispatchThread()) {
            LOG.severe("response received on incorrect thread!");
        }
        LOG.info("Response for guid '" + guid + "' changed to '"
                 + prompt + "', final response = " + finalResponse);
        synchronized (clientResponseChangedListeners) {
            for (IClientResponseChangedListener l : clientResponseChangedListeners) {
                l.reportResponseChange(guid, response, finalResponse);
            }
        }
        return ret;
    }

    /**
     * Performs the same notification as transmitResponse, but the GUID arrives as raw bytes, is
     * converted with guidToString, and the change is always reported as not final.
     */
    public static void responseChanged(final byte[] guidBytes, final String response) {
        final String guid = guidToString(guidBytes);
        if (!SwingUtilities.isEventDispatchThread()) {
            LOG.severe("response received on incorrect thread!");
        }
        LOG.info("Response for guid '" + guid + "' changed to '" + response + "'");
        synchronized (clientResponseChangedListeners) {
            for (IClientResponseChangedListener l : clientResponseChangedListeners) {
                l.reportResponseChange(guid, response, false);
            }
        }
    }

    private static native void deviceTypeChangedN();

    public static native int getCurrentWidgetTypeN();

    public static native void activateCurrentViewN(long execContext);

    public static native void deactivateDocumentN(long execContext);

    // activate the document window owning the given execution context, if it isn't the current one
    public static void UpdateExecContextToJava(long execContext) {
        // A null controller, meaning no window owns this context, leaves focus as it is, and a
        // controller that is already current is not activated again.
        IDocumentApplication docApp = Application.getINSTANCE().getDocumentApp();
        DocController docController = docApp.getNspireWndFromExecContextId(execContext);
        if (docController != null && docApp.focusManager().getCurrentDocController() != docController) {
            docController.activate();
        }
    }

    public static native void removeToolBoxesN(long execContext);

    public static void removeToolBoxes(long execContext) {
        // Forwards directly to the native call with no thread or status check.
        removeToolBoxesN(execContext);
    }

    public static native void ApplInit(Settings settings, String UserDataDir, String LogFile, int LogLevel,
                                       String TempDir, String resDir, String LocCode);

    public static native void ApplUninit();

    public static native void UpdateDocumentsLocation(String path);

    public static native int InitGoIO();

    public static native int SetLogLevel(int iLevel);

    private static native int getCurrentMouseModeN();

    /**
     * Reduces the native code to two values: 0 maps to MOUSE_MODE_MOUSE, and every other value,
     * negatives included, maps to MOUSE_MODE_KEY.
     */
    public static int getCurrentMouseMode() {
        if (getCurrentMouseModeN() == 0) {
            return MOUSE_MODE_MOUSE;
        } else {
            return MOUSE_MODE_KEY;
        }
    }

    public static native int GetActiveObjectColorN(int color);

    public static native void UpdateCapsIndication(boolean capsOn);

    public static void UpdateCaps(boolean capsOn) {
        // Forwards the caps state to the native side unchanged.
        UpdateCapsIndication(capsOn);
    }

    public static native int GetDocViewMode(long ec);

    /**
     * A CriticalException thrown here is caught by ProcessEvent and handled like a negative
     * status, except that ret is still 0 when it is reported.
     */
    public static native int ProcessEventN(long ec, EventClass pEventData) throws CriticalException;

    /**
     * Delivers an event to whichever document has focus. If no document window is open, a blank
     * one is opened and activated first, and ecArg is replaced by the focused controller's
     * execution context id whenever the two differ. For example, ecArg 5 with a focused document
     * whose id is 7 sends the event to 7.
     */
    public static int ProcessQueueEvent(long ecArg, EventClass pEventData) {
        long ec = ecArg;
        //process queue event going to the current doc (assuming it's nspire)
        ADocumentApplication docApp = (ADocumentApplication) Application.getINSTANCE().getDocumentApp();

        // handle events when there is no document opened
        if (docApp.getWindowCount() == 0) {
            LOG.fine("Creating blank doc.");
            docApp.openDocument(null);
            // The newest window is activated so that the focus manager has a current controller
            // for the lookup that follows.
            docApp.getWindows().lastElement().activate();
        }

        //it's a queue event, so make sure we're processing it in the current doc
        DocController currentDocController = docApp.focusManager().getCurrentDocController();
        //if this event is destined for a different execution context, change it

        if (currentDocController.getExecContext().getId() != ec) {
            LOG.fine("correcting execution context of queue event " + pEventData.getWhat());
            ec = currentDocController.getExecContext().getId();
        }
        // The thread gate and the fatal-status handling are applied by ProcessEvent, not here.
        return ProcessEvent(ec, pEventData);
    }

    /**
     * A native status below zero is fatal: it becomes a CriticalException, the critical-error
     * display receives ec and the code, and the JVM exits with -1. A zero or positive status is
     * returned unchanged. When the thread check rejects the call, ret stays 0.
     */
    public static int ProcessEvent(long ec, EventClass pEventData) {
        int ret = 0;
        try {
            if (Thread.currentThread().hashCode() != eventThreadId && !ignoreCheckThreadId) {
                LOG.warning("ProcessEvent:Received event on a diff event thread->" + pEventData);
            } else {
                ret = ProcessEventN(ec, pEventData);
            }
            if (ret < 0) {
                throw new CriticalException("Error:" + ret + " occurred, cannot recover from it");
            }
        } catch (CriticalException e) {
            LOG.severe("Critical Exception while processing event:\n" + e.getMessage());
            CriticalErrorAPIs.displayCriticalError(ec, ret);
            System.exit(-1);
        }
        return ret;
    }

    public static native int IsCommandAvailable(long ec, int command, int param);

    /**
     * Declared to throw CriticalException, which DoCommand catches and treats as fatal in the same
     * way as a negative result.
     */
    public static native int DoCommandN(long ec, int command, int param) throws CriticalException;

    /**
     * In publish view, space-bar handling is first switched off on the target document's page
     * panel, and toolbar updates are disabled for commands that may not update the toolbar. If the
     * command is not available in a modal dialog and NspireModalManager.consumeAction() returns
     * true, the command is dropped and 0 is returned without reaching native code.
     */
    public static int DoCommand(long ec, int command, int param) {
        int ret = 0;
        try {
            if (PublishViewUtilities.isCurrentDocPublishView()) {
                DocController docController = Application.getINSTANCE().getDocumentApp().getNspireWndFromExecContextId(ec);
                if (docController != null) {
                    // A null controller, meaning no window for ec, skips only this step; the
                    // toolbar flag below is still applied.
                    docController.getPublishViewPanel().getPagePanel().killSpaceBar();
                }
                if (!PublishViewUtilities.isToolBarUpdateAllowed(command)) {
                    PublishViewUtilities.setAllowUpdateToolBarFlag(false);
                }
            }
            if (!NspireModalManager.isCommandAvailableInModalDialog(command) && NspireModalManager.consumeAction()) {
                return ret;
            }
            if (Thread.currentThread().hashCode() != eventThreadId && !ignoreCheckThreadId) {
                LOG.warning("DoCommand:Received in diff thread ignoring: cmd=" + command + " param=" + param);
            } else {
                // Runs only when the thread gate passes; otherwise ret stays 0 and the command is
                // only logged.
                ret = DoCommandN(ec, command, param);
            }
            if (ret < 0) {
                throw new CriticalException("Error:" + ret + " occurred in DoCommand, cannot recover from it");
            }
        } catch (CriticalException e) {
            LOG.severe("Critical Exception while processing DoCommand:" + command + "  \n" + e.getMessage());
            CriticalErrorAPIs.displayCriticalError(ec, ret);
            System.exit(-1);
        } catch (Throwable t) {
            LOG.severe("Critical Exception while processing DoCommand:" + command + "  \n" + t.getMessage());
        }
        return ret;
    }

    /**
     * Logs the move as problem.card pairs, for example "from 1.2 to 1.4", then applies the same
     * rule as ProcessEvent to the native MoveCard: a negative result shows the critical error and
     * exits. No thread check is made here.
     */
    public static int SafeMoveCard(long ec,int OldProblem, int OldCard, int NewProblem, int NewCard) {
        int ret = 0;
        try {
            LOG.info("Move card in " + ec + " from " + OldProblem + "." + OldCard + " to " + NewProblem + "." + NewCard);
            ret = MoveCard(ec , OldProblem, OldCard, NewProblem, NewCard);
            if (ret < 0) {
                throw new CriticalException("Error:" + ret + " occurred in MoveCard, cannot recover from it");
            }
        } catch (CriticalException e) {
            LOG.severe("Critical Exception while processing MoveCard:\n" + e.getMessage());
            CriticalErrorAPIs.displayCriticalError(ec, ret);
            System.exit(-1);
        }
        return ret;
    }

    public static native int MoveCard(long ec, int problem, int oldIndex, int problem2, int newIndex);

    /**
     * Applies the same fatal rule for a negative result to the native MoveProblem, but does not
     * log the move first.
     */
    public static int SafeMoveProblem(long ec,int OldIndex, int NewIndex) {
        int ret = 0;
        try {
            ret = MoveProblem(ec, OldIndex, NewIndex);
            if (ret < 0) {
                throw new CriticalException("Error:" + ret + " occurred in MoveProblem, cannot recover from it");
            }
        } catch (CriticalException e) {
            LOG.severe("Critical Exception while processing MoveProblem:\n" + e.getMessage());
            CriticalErrorAPIs.displayCriticalError(ec, ret);
            System.exit(-1);
        }
        return ret;
    }

    public static native int MoveProblem(long ec, int OldIndex, int NewIndex);

    // return the property of the object (int property value )
    public static native int GetIntegerProperty(long ec, int nObject, int Property);

    public static native void SetSystemSettings(Settings settings);

    public static native Settings GetDocumentSettings(long ec);

    public static native void SetDocumentSettings(long ec, Settings settings, boolean pDefault);

    // set the property of the object for property value and for the pointer value
    public static native int SetIntegerProperty(long ec, int nObject, int Property, int value);

    // get String
    public static native String GetString(int MaxLength, int StrId);
    
    public static native String GetCurrentCardXml();
    
    public static native String GetCurrentProblemXml();
    
    public static native String GetCurrentProblemCardsXml();
      
    public static native String GetCurrentSymbolTableXml();
    
    public static native String GetCurrentCardSymbolsXml();
    
    public static native int getFocusedWidgetIndex();
    
    public static native String GetCurrentWidgetXml();
    
    public static native String[] GetActiveMenuItems();
    
    public static native MenuItemData GetMenuItemDataByName(String menuItemName);
    
    public static native void setCatalogToDefaultState();
    
    public static native boolean isMyDocsScreenActive();
    
    public static native boolean isHomeScreenActive();
    
    public static native boolean isQuickpollActive();
    
    public static native boolean isCatalogActive();
    
    public static native boolean isPageSorterActive();
    
    public static native String GetDialogName();
    
    public static native String GetSelectedMenuItem();
    
    public static native String GetCurrentSelectionPathAndName();
        
    public static native String GetDocumentStructure();

    // get Icon
    public static native byte[] GetIcon( int iTableIndex, int IconIndex);

    public static native int IsDeviceModeRenderingN();
    
    private static native
    int SendDataToNspireDocN(String[] keys, String[] data, long execContext, int index, boolean isReset);

    /**
     * Thin wrapper that forwards forceUpdate as the native isReset argument.
     */
    public static int sendDataToNspireDoc(String[] keys, String[] data, long execContext, int index, boolean forceUpdate) {
        return SendDataToNspireDocN(keys, data, execContext, index, forceUpdate);
    }

    public static boolean isDeviceMode() {
        // Any non-zero native result counts as device mode.
        return (IsDeviceModeRenderingN() != 0);
    }

    private static native String getResponseFormatByGuidN(byte[] guid);
    /**
     * Converts the hex GUID with stringToGuid, then removes each backslash that is followed by a
     * newline, together with that newline, and after that any newline that remains. For example,
     * "x", a backslash, a newline, "y" and a newline become "xy". A null format from the native
     * side is returned as null.
     */
    public static String getResponseFormatByGuid(String guid) {
        String format = getResponseFormatByGuidN(stringToGuid(guid));
        if (format != null) {
            format = format.replaceAll("\\\\\\n", "").replaceAll("\n", "");
        }
        return format;
    }

    public static native void TimerNotificationN(long id, long dataref);

    /**
     * Uses the same thread gate as ProcessEvent but checks no status; a rejected notification is
     * only logged and dropped.
     */
    public static void TimerNotification(long id, long dataref) {
        if (Thread.currentThread().hashCode() != eventThreadId && !ignoreCheckThreadId) {
            LOG.warning("ProcessEvent:Received timer notification on a diff event thread->" + id);
        } else {
            TimerNotificationN(id, dataref);
        }
    }

    /**
     * The calling thread's hash code is stored as eventThreadId, so this must run on the thread
     * that later calls ProcessEvent, DoCommand and TimerNotification for their thread checks to
     * pass once they are enabled. docDir is passed in the ApplInit position named TempDir.
     */
    public void ApplicationInit(Settings settings,
                                String dataDir,
                                String logFile,
                                int logLevel, String resDir, String docDir, String locCode) {
        eventThreadId = Thread.currentThread().hashCode(); // save the event thread
        LOG.info("C Log file      :" + logFile);
        LOG.info("C Log level     :" + logLevel);
        // calling ApplInit
        ApplInit(settings, dataDir, logFile, logLevel, resDir, docDir, locCode);
    }

    public static void RegisterHostApplication(HostApplication host) {
        mHostApplication = host;
    }

    /**
     * Acts only after a host has been registered and only in device mode. It then asks the host to
     * invalidate the fixed rectangle at origin 0,0 with size 320 by 240 in the given execution
     * context; otherwise it returns with no effect.
     */
    public static void InvalPointer(long execContextId) {

        if ( null == mHostApplication ) {
            return;
        }

        if (isDeviceMode()) {
            mHostApplication.invalRect(execContextId, 0, 0, 320, 240);
        }

    }

    /**
     * The callback is never run inline. It is wrapped in an AsyncCallbackRunnable and posted to
     * the Swing event queue, so it runs after the events already queued. This method and
     * AsyncCallback are both static synchronized, so both lock the ApplWrapper class.
     */
    public static synchronized void QueueAsyncCallback(long callback, long dataref) {
        SwingUtilities.invokeLater(new AsyncCallbackRunnable(callback, dataref));
    }

    /**
     * Carries the two native values unchanged to AsyncCallback. run only warns when it is not on
     * the dispatch thread; it does not refuse to run.
     */
    public static class AsyncCallbackRunnable implements Runnable {
        long callback;
        long dataref;
        public AsyncCallbackRunnable(long callback, long dataref) {
            this.callback = callback;
            this.dataref = dataref;
        }
        public synchronized void run() {
            if (!SwingUtilities.isEventDispatchThread()) {
                LOG.warning("async callback not on dispatch thread!");
            }
            AsyncCallback(callback, dataref);
        }
    } // AsyncCallbackRunnable

    /**
     * Being static synchronized, it shares the class monitor with QueueAsyncCallback, so a
     * callback and a new queue request never overlap.
     */
    public static synchronized native void AsyncCallback(long callback, long dataref);

    public static native int interruptAppSetN(int param);

    public static native int isCasEnabledN();

    public static native int isTeacherEditionN();

    public static native int isClassroomEditionN();

    private static native int isLicenseCheckEnabledN();

    public static boolean isLicenseCheckEnabled() {
        // Only a native result of exactly 1 counts as true; 0, 2 and negative values are all
        // false.
        if (isLicenseCheckEnabledN() == 1) {
            return true;
        }
        return false;

    }

    /**
     * Returns 1 at once, before the command has run. The command later goes through DoCommand on
     * the Swing event thread, so modal filtering, the thread gate and fatal-status handling all
     * happen then, and the status is discarded.
     */
    public static int QueueCommand(long ec, int command , int param) {
        final long execContextF = ec;
        final int cmdeF = command;
        final int paramF = param;
        LOG.fine("Queueing command:" + command);
        SwingUtilities.invokeLater(
            new Runnable() {
                public void run() {
                    LOG.fine("Executing queued command:" + cmdeF );
                    if (cmdeF == 2003) {
                        DoCommand(execContextF, cmdeF, paramF);
                    } else {
                        DoCommand(execContextF, cmdeF, paramF);
                    }
                }
            }
        );
        return 1;
    }

    /**
     * Also returns 1 immediately. On the event thread, it reads the current perspective and closes
     * the welcome dialog before deciding what to do, for every event including the dropped ones.
     */
    public static int QueueEvent(long ec, int event) {
        final long execContextF = ec;
        final int eventF = event;
        SwingUtilities.invokeLater(
                new Runnable() {
                    public void run() {
                        LOG.fine("Executing queued event[ESC]:" + eventF );
                        Application app = Application.getINSTANCE();
                        String currentPersp = app.getMainFrame().getPerspectiveManager().getCurrentPerspectiveKey();
                        app.getWelcomeManager().closeDialog();
                        
                        // probe device connected
                        if (eventF == 189)
                        {                	
                        	// When not in the nspire perspective, the event is dropped if a Java
                        	// modal dialog is up; otherwise the perspective is switched first. In
                        	// publish view, the insertion card index and the active problem are
                        	// set before the event is dispatched.
                        	if (!currentPersp.equals("nspire"))
                        	{
                        		if (app.modalDialogIsUp(false))
                        		{                			
                        			LOG.fine("There is java modal dialog open, not processing probe connected event.");
                        			return;
                        		}
                        		else
                        		{
                        			app.getMainFrame().getPerspectiveManager().switchPerspective(Application.NSPIRE_PERSPECTIVE);
                        		}
                        	}
                        	if (PublishViewUtilities.isCurrentDocPublishView())
                            {
                            	PublishViewUtilities.setCurCardIdxForInsert();
                            	PublishViewUtilities.activateProblemForPublishView();
                            }                     	                        	
                        	ApplWrapper.ProcessQueueEvent(execContextF, new EventClass(eventF, 0, 0, 0));
                        }
                        else if (eventF != 1003) // consume this event, its not to be processed in the library
                        {
                        	// Events other than the two handled above go to the focused document,
                        	// with zero for the remaining three EventClass arguments.
                        	ApplWrapper.ProcessQueueEvent(execContextF, new EventClass(eventF, 0, 0, 0));
                        }
                    }
                }
        );
        return 1;
    }

    private static native int refreshLibraryN();

    public static int refreshLibrary() {
        int ret = -1;

        // The native status is returned unchanged; a negative value is not treated as fatal here.
        ret = refreshLibraryN();

        return ret;
    }

    public static String getDLF() {
        return PlatformManagement.getApplicationProgramLibraryFolder();
    }

    private static native int appShutdownN();

    public static int appShutdown() {
        int ret = 0;
        LOG.info("Calling app shutdown on jni...");
        // Logs before and after the native shutdown and passes its status through unchanged.
        // Unlike ProcessEvent, a negative status does not end the process.
        ret = appShutdownN();
        LOG.info("Calling app shutdown on jni...returned:"+ ret);
        return (ret);
    }

    private static native int getModalDialogCountN();
    
    public static int getModalDialogCount() {
        int ret = -1;
        // Returns the native count directly; the initial -1 is always overwritten.
        ret = getModalDialogCountN();
        return ret;
    }
    
    public static void dismissPopupsInHandheld(long ec) {
    	// Only the tool palette is dismissed; other popups are not touched here.
    	dismissToolPaletteN(ec); // dismiss tool pallette
    }
    
    public static native void dismissToolPaletteN(long ec); 
    
    private static native int dismissDialogsN();
    
    public static int dismissDialogs() {
        int ret = -1;
        // Passes the native status through unchanged.
        ret = dismissDialogsN();
        return ret;
    }
    
    private static native void switchToPageViewN();

    public static void switchToPageView() {
    	switchToPageViewN();
    }

    public static boolean touchpadPresent() {
        // The web player reports no touchpad without consulting the nspire delegate.
        if (ProductConfig.isWebplayer()) {
            return false;
        }
        
        // CX keypad = touchpad present, non-CX keypad = touchpad not present
        NspireApplication nspireApp = (NspireApplication)Application.getINSTANCE().getAppDelegateManager().getDelegate(Application.NSPIRE_APP);
        return ! nspireApp.isClassicKeypad();
    }
    
    /**
     * Maps the emulator switching panel's keypad type to a device code, picking the CAS or non-CAS
     * value from ProductConfig.isCASEnabled(). A missing delegate manager, delegate, emulator
     * device or panel leaves the type at 0, which gives 0. For example, type 4 with CAS disabled
     * gives 31, and an unknown type 9 gives 14 whatever the CAS setting.
     */
    public static int getCurrentEmulatorKeypadDeviceCode()
    {
    	int keypadDeviceCode = 0;
        int keypadMode = 0;
    	NspireEmulatorDevice nspireEmulatorDevice = null;
        NspireApplication nspireApp = null;
        try
    	{
        	 final AppDelegateManager appDelegateManager = Application.getINSTANCE().getAppDelegateManager();
        	 if (appDelegateManager != null) {
        		 nspireApp = (NspireApplication)appDelegateManager.getDelegate(Application.NSPIRE_APP);
        	 }
        	 if (nspireApp == null) {
        		 return keypadDeviceCode;
        	 }
        	 nspireEmulatorDevice = nspireApp.getEmulatorDevice();
             if(nspireEmulatorDevice != null)
             {
                 SmartViewOptionsPanel switchingPanel = nspireEmulatorDevice.getSwitchingPanel();
                 if(switchingPanel != null)
                 {
                	 keypadMode = switchingPanel.getKeypadType(); 
                 }
             }

             switch (keypadMode)
             {
                 case 0:
                         break;
                 case 1:
                 case 2:
                         keypadDeviceCode = (ProductConfig.isCASEnabled()) ? 14 : 30;
                         break;
                 case 3:
                 case 4:
                         keypadDeviceCode = (ProductConfig.isCASEnabled()) ? 15 : 31;
                         break;
                 case 5:
                 	    keypadDeviceCode = (ProductConfig.isCASEnabled()) ? 16 : 32;
                        break;
                 default:
                	 keypadDeviceCode = 14;
             }
    	}
    	catch(Exception e)
    	{
    		// An exception is only logged at FINER, and the code assigned before it was thrown,
    		// usually 0, is returned.
    		LOG.finer("Exception ocurred in getCurrentEmulatorKeypadDeviceCode :"+e);
    	}
    	
    	 return keypadDeviceCode;

    }
    
    /**
     * Takes the next AWT event from the system queue, which must be a PhxEventQueue or the cast
     * fails. A key press that getKeyPressed translates is returned for the native side and is not
     * dispatched. An untranslated key press, and every other event, is dispatched through
     * processEvent and null is returned. Interruption is logged and also gives null.
     */
    public static EventClass GetNextEvent() {

        EventClass pEvent1 = null;

        PhxEventQueue eventQueue = ((PhxEventQueue)Toolkit.getDefaultToolkit().getSystemEventQueue());

	    AWTEvent awtEvent = null;
	    int id = 0;

        try {

            awtEvent = eventQueue.getNextEvent();
            id = awtEvent.getID();

            switch ( id ) {
                case KeyEvent.KEY_PRESSED:
                    // A KEY_PRESSED event that is not a KeyEvent is neither translated nor
                    // dispatched.
                    if (awtEvent instanceof KeyEvent) {
                        pEvent1 = getKeyPressed((KeyEvent)awtEvent);
                        if ( pEvent1 == null ) {
                            eventQueue.processEvent(awtEvent);
                        }
                    }
                    break;
                default:
                    eventQueue.processEvent(awtEvent);
                    break;
            }

        } catch (InterruptedException ex) {
            LOG.log(Level.SEVERE, "Exception", ex);
	    }

        return pEvent1;
    }
    /**
     * Clears the Swing menu selection path for every key press, even consumed ones, and returns
     * null for a press that is already consumed. Otherwise the key code and the getModifiers code
     * choose a phoenix event number. The value 120 yields null without consuming the key; any
     * other value consumes it and returns an EventClass.
     */
    public static EventClass getKeyPressed(KeyEvent pphxEvent1) {
        EventClass pEvent = null;
        MenuSelectionManager.defaultManager().clearSelectedPath();

	    // if this event is consumed, ignore it
        if (pphxEvent1.isConsumed())
        {
        	LOG.fine("keyPressed:Ignoring consumed event Char:" + pphxEvent1.getKeyChar()  + "   Code:" + pphxEvent1.getKeyCode());
            return pEvent;        	
        }

        char keychar = 0;
        // 120 means the key is not translated into a phoenix event
        int ph_event = 120;

        int modifiers = getModifiers(pphxEvent1);
        int keyCode = pphxEvent1.getKeyCode();
        keychar = pphxEvent1.getKeyChar();

        switch (keyCode)  {
            case KeyEvent.VK_PAGE_UP:
                ph_event =  179 ;
            break;

            case KeyEvent.VK_PAGE_DOWN:
                ph_event =  180 ;
            break;

            case KeyEvent.VK_HOME:
                ph_event =  170 ;
            break;

            case KeyEvent.VK_END:
                ph_event =  171 ;
            break;

            case KeyEvent.VK_LEFT:
            case KeyEvent.VK_KP_LEFT:
	            // Ctrl or Meta alone with an arrow, which gives modifiers exactly 2, swallows the
	            // key: it is consumed and null is returned, so GetNextEvent dispatches the
	            // consumed event and nothing reaches the native side. Shift with an arrow gives 1
	            // and is still translated, keeping its modifier.
	            if (modifiers == 2) {
                   pphxEvent1.consume();
                   return pEvent;
                }
                ph_event =  124 ;
                break;
            case KeyEvent.VK_UP:
            case KeyEvent.VK_KP_UP:
	            if (modifiers == 2) {
                   pphxEvent1.consume();
                   return pEvent;
                }
                ph_event =  126;
                break;

            case KeyEvent.VK_RIGHT:
            case KeyEvent.VK_KP_RIGHT:
	            if (modifiers == 2) {
                   pphxEvent1.consume();
                   return pEvent;
                }
                ph_event =  125 ;
                break;

            case KeyEvent.VK_DOWN:
            case KeyEvent.VK_KP_DOWN:
	            if (modifiers == 2) {
                   pphxEvent1.consume();
                   return pEvent;
                }
                ph_event =  127;
            break;

            case KeyEvent.VK_TAB:
               ph_event =  123 ;
               break;

            case KeyEvent.VK_ESCAPE:
                ph_event =  122;
            break;
            case KeyEvent.VK_ENTER:
                // Only exactly Ctrl or Meta, which is 2, picks the alternate event and clears
                // modifiers. Ctrl with Shift and Enter gives 3, falls to the plain event, and
                // keeps modifiers at 3.
                if (modifiers == 2) {
                    ph_event =  169;
                    modifiers = 0;
                } else {
                    ph_event =  121 ;
                }
            break;
            
            case KeyEvent.VK_BACK_SPACE:
                // Follows the same rule as Enter: only modifiers of exactly 2 select the alternate
                // event, and they are reset to 0.
                if (modifiers == 2) {
            		modifiers = 0;
                    ph_event =  172;
                } else {
                    ph_event =  128;
                }
            break;
	
            // Delete leaves ph_event at 120, so it is not translated and GetNextEvent dispatches
            // it normally.
            case KeyEvent.VK_DELETE:
            break;
            case 47:
                // This key code translates only with Ctrl or Meta alone; every other modifier
                // combination leaves it untranslated.
                if ( modifiers == 2) {
                    ph_event =  152;
                    modifiers = 0;
                } else {
                    ph_event =  120 ;
                }
                break;

            case 46://VK_PERIOD
            case 59://VK_SEMICOLON
		        // Period needs exactly Ctrl or Meta, which is 2, while semicolon needs Ctrl or
		        // Meta plus Shift, which is 3. Both yield 503 with modifiers cleared, and any
		        // other combination stays at 120 and is untranslated.
		        if ( (KeyEvent.VK_PERIOD == keyCode && modifiers == 2 )||
                     (KeyEvent.VK_SEMICOLON == keyCode && modifiers == 3 ))
                {
		            modifiers = 0;
                    ph_event = 503;
                }
                break;
                
            case 84://VK_T
                // These letter shortcuts translate only with Ctrl or Meta alone; adding Shift
                // gives 3 and leaves the key untranslated.
                if ( modifiers == 2 )
                {
		            modifiers = 0;
                    ph_event = 501;
                }
                break;

            case 82://VK_R
                if ( modifiers == 2 )
                {
	        	    modifiers = 0;
                    ph_event = 504;
                }
                break;

            case 71://VK_G
                if ( modifiers == 2 )
                {
	        	    modifiers = 0;
                    ph_event = 502;
                }
                break;
                
            case 61: //VK_EQUALS
                if ( modifiers == 2 )
                {
			        modifiers = 0;
	    	        ph_event = 177;
                }
                break;

            case 45: //VK_MINUS
                // Minus translates only with Alt alone, which is 8. Alt with Shift gives 9 and is
                // untranslated.
                if ( modifiers == 8 ) {
		            modifiers = 0;
        		    ph_event = 165;
                } else {
                    ph_event = 120;
                }
                break;
	 
            default : {
                ph_event = 120 ;
                if ( LOG.isLoggable(Level.FINEST ) ) {
                    LOG.finest("Phoenix KEYDOWN Event:" + ph_event + "    KeyCharPress:" + (int)keychar + "    KeyCode:" + keyCode + "   Modifier=" + modifiers);
                }
            }

        }

        // Only translated keys are consumed. The time field passed to EventClass is getWhen()
        // narrowed to int, which keeps only the low 32 bits of the timestamp.
        if ( ph_event != 120 ) {
            pphxEvent1.consume();
            if ( LOG.isLoggable(Level.FINEST ) ) {
                LOG.finest("Phoenix Event:" + ph_event + "    KeyPress:" + (int)keychar + "    KeyCode:" + keyCode + "   Modifier=" + modifiers);
            }
            pEvent = new EventClass( ph_event, keychar, modifiers, (int)pphxEvent1.getWhen() );
        }
        return pEvent;
    }

    /**
     * Builds a compact modifier code: 2 for Ctrl or Meta (either or both), plus 1 for Shift, 8 for
     * Alt and 32 for AltGraph. For example, Ctrl with Shift gives 3, Alt with Shift gives 9, and
     * Ctrl with Meta still gives 2. getKeyPressed compares this code for exact equality.
     */
    public static int getModifiers(InputEvent pphxEvent) {
        int modifier = 0;
        if ((pphxEvent.getModifiers() & (InputEvent.CTRL_MASK + InputEvent.META_MASK)) != 0) {
            modifier = 2;
        }
        if ((pphxEvent.getModifiers() & (InputEvent.SHIFT_MASK)) != 0) {
            modifier += 1;     //This is a bit-wise or
        }
        if ((pphxEvent.getModifiers() & (InputEvent.ALT_MASK)) != 0) {
            modifier += 8;     //This is a bit-wise or
        }
        if ((pphxEvent.getModifiers() & (InputEvent.ALT_GRAPH_MASK)) != 0) {
            modifier += 32;     //This is a bit-wise or
        }
        
        return modifier;
    }

    public static native CardResolution GetCardResolutionFromDevice();
    public static CardResolution getCardResolution() {
        return GetCardResolutionFromDevice();
    }
    
    public static native long getCurrentExecutionContextN();
    public static native int setCurrentExecutionContextN(long ec);
    private static native long createExecutionContextN(int flag);
    public static long createExecutionContext(int flag) {
        return createExecutionContextN(flag);
    }
    public static long createExecutionContext() {
        // The no-argument overload always passes flag 1.
        return createExecutionContextN(1);
    }

    private static native int deleteExecutionContextN(long ec);
    public static int deleteExecutionContext(long ec) {
        // Passes the native status through; a negative value is not treated as fatal.
        return deleteExecutionContextN(ec);
    }
    
    // Library-related declarations
    public static native int LibsGetNumberLibrariesN();
    public static int LibsGetNumberLibraries() {
        return LibsGetNumberLibrariesN();
    }
    
    public static native String LibsGetLibraryNameN(int libIndex);
    public static String LibsGetLibraryName(int libIndex) {
        return LibsGetLibraryNameN(libIndex);
    }
    
    public static native int LibsGetLibraryItemsN(int libIndex);
    public static int LibsGetLibraryItems(int libIndex) {
        return LibsGetLibraryItemsN(libIndex);
    }
    
    public static native String LibsGetLibraryItemPasteN(int libIndex, int itemIndex);
    public static String LibsGetLibraryItemHelp(int libIndex, int itemIndex) {
        return LibsGetLibraryItemPasteN(libIndex, itemIndex);
    }
    
    public static native String LibsGetLibraryItemLabelN(int libIndex, int itemIndex);
    public static String LibsGetLibraryItemLabel(int libIndex, int itemIndex) {
        return LibsGetLibraryItemLabelN(libIndex, itemIndex);
    }

    public static native int LibsGetLibraryItemFunctionN(int libIndex, int itemIndex);
    public static int LibsGetLibraryItemFunction(int libIndex, int itemIndex) {
        return LibsGetLibraryItemFunctionN(libIndex, itemIndex);
    }
    
    public static native int IsUserGivenProblemName(long ec, int nProb);    
    public static native String GetProblemName(long ec, int nProb);
    public static native void SetProblemName (long ec, int nProb, String name);
    
    public static native void SetReadOnlyMode(long ec, int nProb);
    public static native void SetWillBeReadOnlyMode(long ec, int nProb);
    public static native int GetReadOnlyMode(long ec);
    public static native void SetBoldnessFactor(long ec, int boldFactor);
    public static native int GetBoldnessFactor(long ec);

    
    // Copyright API support
    public static native void AddDocCopyright(long ec, int nYear, String szHolder, String szNotice, String szSpecialNotice, String szAuthor);
    public static native CopyrightRecord GetDocCopyright(long ec);
    
    public static void setColor(long gc, Color color, int type) {
    	
    }

    private static native boolean loadImageN(ImageConverter converter);
    public static boolean loadImage(ImageConverter converter) {
        return loadImageN(converter);
    }

    public static native int IsScratchPadOpen(long ec);

    public static native void LibsInitLibraryManagerN();

    public static void LibsInitLibraryManager() {
        LibsInitLibraryManagerN();
    }
    
    public static native void LibsNotifyUtilitiesPanelFocusN();
    
    public static void LibsNotifyUtilitiesPanelFocus() {
        LibsNotifyUtilitiesPanelFocusN();
    }

    // Close the welcome screen 
    public static void CloseWelcomeScreen() {
    	Application.getINSTANCE().getWelcomeManager().closeDialog();
    }

    public static int GetCurrentWorkspace() {
    	return WorkSpacePerspectiveUtils.getCurrentWorkSpace();
    }
        
    public static native String evalExpression(String expression);
    
    public static native String evalExpressionWithSettings(String expression, Settings settings);

    public static native String simplifyExpression(String expression);
    
    /**
     * Returns the guid of the widget passed in as a hex string
     */
    private static native byte[] getC1WidgetGuidBytes(long ec, int cardIdx, int widgetIdx);
    /**
     * Returns null when the native side returns no bytes; otherwise returns two lowercase hex
     * characters per byte, as produced by guidToString.
     */
    public static String getC1WidgetGuid(long ec, int cardIdx, int widgetIdx) {
        String guidStr = null;
        byte[] guidBytes = getC1WidgetGuidBytes(ec, cardIdx, widgetIdx);
        if (guidBytes != null) {
            guidStr = guidToString(guidBytes);
        }
        return guidStr;
    }
    
    public static String getSuggestedResponse(long ec, int cardIdx, int widgetIdx) {
        return null;
    }

    /**
     * Masks each byte with 0xff so it is treated as unsigned, writes it as lowercase hex, and
     * left-pads it to two characters, so the output is twice as long as the input. For example,
     * bytes 0x0A and 0xFF give "0aff".
     */
    private static String guidToString(byte[] guidBytes) {
        StringBuffer sb = new StringBuffer();
        for (byte aByte : guidBytes) {
            String str = Integer.toHexString(aByte & 0xff);
            if (str.length() < 2) {
                sb.append('0');
            }
            sb.append(str);
        }
        return sb.toString();
    }

    /**
     * Reverses guidToString. A null string yields a zero-length array, and an odd-length string
     * gets a leading '0' first. For example, "abc" becomes "0abc" and then the bytes 0x0A and
     * 0xBC. Both letter cases are accepted, and a non-hex character throws NumberFormatException.
     */
    private static byte[] stringToGuid(String guidStr) {
        byte[] guid = null;
        if (guidStr == null) {
            guid = new byte[0];
        } else {
            int len = guidStr.length();
            if (len % 2 != 0) {
                guidStr = '0' + guidStr;
                len++;
            }
            int guidLen = len / 2;
            guid = new byte[guidLen];
            int guidIdx = 0;
            for (int ii=0; ii < guidStr.length(); ii = ii + 2) {
                String nibble = guidStr.substring(ii, ii + 2);
                int i = Integer.parseInt(nibble, 16) & 0xff;
                guid[guidIdx] = (byte)i;
                guidIdx++;
            }
        }
        return guid;
    }
    
    public static native void copyCurrentPageToNewDocumentN(String path, String name);

    public static void copyCurrentPageToNewDocument(File docFile, String name) {
        // The File is passed as its absolute path; a null docFile throws NullPointerException.
        copyCurrentPageToNewDocumentN(docFile.getAbsolutePath(), name);
    }

    public static native int addCurrentPageToNewProblemInDocN(long ec, String title);

    public static int addCurrentPageToNewProblemInDoc(long ec, String title) {
        return addCurrentPageToNewProblemInDocN(ec, title);
    }

    public static native int extractLastPageToNewQuickPollDocN(long ec, String name);

    public static int extractLastPageToNewQuickPollDoc(long ec, String name) {
        return extractLastPageToNewQuickPollDocN(ec, name);
    }
    
    public static boolean isModalDialogShowing() {
        // Passes false to modalDialogIsUp, the same check QueueEvent uses before it switches
        // perspective.
        return Application.getINSTANCE().modalDialogIsUp(false);
    }

    public static boolean getQuestionGraphImage(String guid, GrContext context, WindowSettings ws) {
        // Converts the hex GUID to bytes and passes the graphics-context pointer taken from
        // context.getGC() together with ws.
        return getQuestionGraphImageN(stringToGuid(guid), context.getGC(), ws);
    }

    public static native boolean getQuestionGraphImageN(byte[] guid, long gcPtr, WindowSettings ws);

    public static void getQuestionGraphSettings(String guid, WindowSettings ws) {
        // Applies the same hex-to-bytes GUID conversion as getQuestionGraphImage before the native
        // call.
        getQuestionGraphSettingsN(stringToGuid(guid), ws);
    }

    public static native void getQuestionGraphSettingsN(byte[] guid, WindowSettings ws);

    public static void deviceTypeChanged() {        
        deviceTypeChangedN();
    }
    
    public static native boolean is2dTemplateActive();
    
    public static native boolean isSymbolPalleteActive();
    
    public static native boolean isScratchpadActive();
    
    public static native boolean isPTTEnabled();
    
    private static native boolean getImageQuestionLabelHighlightedN(byte[] guid, long gcPtr, int dontCareParm);

    public static boolean getImageQuestionLabelHighlighted(String guid, GrContext gc, int dontCareParm) {
        // Converts the GUID the same way, takes the pointer from gc.getGC(), and forwards
        // dontCareParm unchanged.
        return getImageQuestionLabelHighlightedN(stringToGuid(guid), gc.getGC(), dontCareParm);
    }
    public static native void GetDefaultCurrentFontFormatN();

    public static void getDefaultCurrentFontFormat() {
        GetDefaultCurrentFontFormatN();
    }

    public static native void setTextFontFormatN(int format, int value);
    
    public static native boolean isCollectingData();
    
    
} // ApplWrapper
