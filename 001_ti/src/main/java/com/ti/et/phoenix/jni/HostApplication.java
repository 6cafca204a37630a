package com.ti.et.phoenix.jni;

import com.jidesoft.document.DocumentPane;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.panels.DocumentsToolbox;
import com.ti.et.nspirews.panels.EmulatorKeypadPanel;
import com.ti.et.nspirews.panels.UtilitiesPanel;
import com.ti.et.nspirews.view.NspireFocusManager;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.app.controller.ADocumentActionManager;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.app.web.PlayerApplet;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.DocumentClosedEvent;
import com.ti.et.phoenix.document.controller.SaveDocumentHandler;
import com.ti.et.phoenix.document.model.CopyrightRecord;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.document.view.CardViewer;
import com.ti.et.phoenix.gui.PopupWindow;
import com.ti.et.phoenix.publisher.model.NspireObject;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;
import com.ti.et.phoenix.publisher.view.PublishViewComponent;
import com.ti.et.phoenix.smartview.controller.EmulatorWindow;
import com.ti.et.phoenix.smartview.view.NspireEmulatorGlass;
import com.ti.et.phoenix.statusBar.controller.StatusBarSettingsItemUpdated;
import com.ti.et.phoenix.utils.CustomCursors;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.reviewws.ReviewApplication;
import com.ti.et.reviewws.ReviewWSAPI;
import com.ti.et.reviewws.view.ReviewFocusManager;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.IllegalComponentStateException;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.HashMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 *
 * Host callback implementations.
 *
 */
public class HostApplication implements ActionListener {

    protected boolean mActive = false;
    protected static final Logger LOG = Logger.getLogger("HostApplication");

    /**
     * First created instance; used as the listener of the app timers.
     */
    private static HostApplication HostAppInstance = null;

    private static CustomCursors customCursors;

    /**
     * The constructor
     */
    public HostApplication() {
        parent_app = Application.getINSTANCE();
        nspire_app = (NspireApplication) parent_app.getAppDelegateManager().getDelegate(Application.NSPIRE_APP);
        // These are static fields, so each new instance replaces the shared timer list and
        // heartbeat timer, and timers registered before that drop out of the list.
        appTimers = new Vector<AppTimerData>();
        // The heartbeat fires every 250 ms into actionPerformed, which tells it apart from app
        // timers only by comparing the event source with this object.
        mHeartBeatTimer = new Timer(250, this);
        customCursors = new CustomCursors();

        // Only the first instance is kept. Every timer made by createAppTimer reports to it, so
        // which instance gets timer events depends on construction order.
        if (HostAppInstance == null) {
            HostAppInstance = this;
        }
        setLeftGlassPane();
    }


    public void setLeftGlassPane() {
        // Add a Glass Pane to the Left Panel
        nspire_app.getPerspective().getLeftPanel().setGlassPane(new NspireEmulatorGlass());
    }

    public static void invalRect(long execContextId, int x, int y, int width, int height) {
        DocController nspireWnd = parent_app.getDocumentApp().getNspireWndFromExecContextId(execContextId);

        // Only a zero width or height is skipped. Negative sizes are passed on as they are.
        if (width == 0 || height == 0) {
            // Ignore empty rectangles.
            return;
        }

        // In device mode the emulator window is updated too
        if (nspireWnd != null) {
            // In device mode the same rectangle is also invalidated in the emulator window, before
            // the document's own viewer.
            if (nspireWnd.getDocumentMode().isDeviceMode()) {
                invalRectOnMainFrame(x, y, width, height);
            }
        }

        if (nspireWnd != null) {
            nspireWnd.getCardViewer().invalPCL();

            nspireWnd.getCardViewer().invalRect(x, y, width, height);
        }
    }

    /**
     * Will update the emulator window if open.
     */
    protected static void invalRectOnMainFrame(int x, int y, int width, int height) {
        if (ProductConfig.isWebplayer()) {
            // If we are in a Web browser, there is no emulator window so just return.
            return;
        }

        // The emulator window is only repainted while the Nspire perspective is showing.
        if (parent_app.getMainFrame().getPerspectiveManager().getCurrentPerspectiveKey()
                .equals(Application.NSPIRE_PERSPECTIVE)) {
            EmulatorWindow emuWnd = nspire_app.getEmulatorWindow();
            if (emuWnd != null) {
                emuWnd.getCardViewer().invalPCL();

                emuWnd.getCardViewer().invalRect(x, y, width, height);
            }
        }
    }

    public static void paintImmediately(long execContextId, int x, int y, int width, int height) {
        DocController nspireWnd = parent_app.getDocumentApp().getNspireWndFromExecContextId(execContextId);
        // The window lookup happens before the empty-size check, but nothing is painted for a zero
        // width or height.
        if (width == 0 || height == 0) {
            // Ignore empty rectangles.
            return;
        }

        if (nspireWnd != null) {
            nspireWnd.getCardViewer().paintCardImmediately(x, y, width, height);
        }
    }

    /**
     * Creates a new Nspire document.
     *
     * @return New execution context id or 0 if an error occurred.
     */
    public static long createNewDoc() {
        // 0 is the failure value, returned while a modal dialog is up or when opening fails.
        long execContextId = 0;

        Application parent_app = HostApplication.parent_app;
        // The welcome dialog is closed even when a modal dialog then blocks the new document.
        parent_app.getWelcomeManager().closeDialog();

        // Don't allow new documents to be created until all previous modal
        // dialogs are processed.
        if (parent_app.modalDialogIsUp(false)) {
            return execContextId;
        }

        // Create a document in the Nspire application.
        if (nspire_app.openDocument(null)) {
            // Assumes the newly opened document's window is the last one in the window list.
            execContextId = nspire_app.getWindows()
                    .lastElement().getExecContext().getId();
        }

        return execContextId;
    }

    /**
     * Returns an active execution context id.
     *
     * @return non-zero id of active exeution context or 0 if there is not active context.
     */
    public static long getActiveExecContextId() {
        IDocumentApplication app = parent_app.getDocumentApp();
        DocController activeWnd = app.focusManager().getCurrentDocController();
        long execContextId = 0;
        if (activeWnd != null) {
            execContextId = activeWnd.getExecContext().getId();
        }

        return execContextId;
    }

    /**
     *
     * @param problemNumber
     *            The problem number that was added to.
     * @param cardPosition
     *            The card's position in the problem, starting from 1.
     */
    public static void cardAdded(long execContextId, int problemNumber, int cardPosition) {
        // Place a new card in cardviewer.

        IDocumentApplication app = parent_app.getDocumentApp();
        // Card and problem callbacks that use the focused controller ignore execContextId for
        // routing, apart from passing it on to publish view.
        DocController activeWnd = app.focusManager().getCurrentDocController();

        if (activeWnd != null) {
            if (PublishViewUtilities.isCurrentDocPublishView()) {
                PublishViewUtilities.publishViewCardAdded(execContextId, problemNumber, cardPosition);
            } else {
                Document doc = activeWnd.getDocument();

                if (doc != null) {
                    doc.getCardStackViewer().cardAdded(problemNumber, cardPosition);
                }
            }
        }
    }

    /**
     * Card deletion callback. One or multiple cards can by deleted.
     *
     * @param problemNumber
     *            The problem number that was deleted from.
     * @param cardPosition
     *            The card's start position in the problem, starting from 1.
     */
    public static void cardDeleted(long execContextId, int problemNumber, int cardPosition) {
        LOG.fine("Card Deleted in problem " + problemNumber + " at position " + cardPosition);

        IDocumentApplication doc_app = parent_app.getDocumentApp();
        DocController activeWnd = doc_app.focusManager().getCurrentDocController();

        if (activeWnd != null) {
            Document doc = activeWnd.getDocument();
            if (doc != null) {

                if (PublishViewUtilities.isCurrentDocPublishView()) {
                    PublishViewUtilities.publishViewCardDeleted(execContextId, problemNumber, cardPosition);
                } else {
                    doc.getCardStackViewer().cardDeleted(problemNumber, cardPosition);
                }
            }
        }
    }

    /**
     * Problem add callback. New problem is added to the document.
     *
     * @param problemIndex
     *            New problem's number.
     */
    public static void problemAdded(long execContextId, int problemIndex) {
        LOG.fine("Problem Number " + problemIndex + " added");

        DocController nspireWnd = parent_app.getNspireWndFromExecId(execContextId);
        if (nspireWnd != null) {
            if (PublishViewUtilities.isCurrentDocPublishView()) {
                PublishViewUtilities.publishViewProblemAdded(execContextId, problemIndex);
            } else {
                Document doc = nspireWnd.getDocument();
                if (doc != null) {
                    doc.getCardStackViewer().problemAdded(problemIndex);
                }
            }
        }
    }

    /**
     * Problem rename callback.
     *
     * @param problemIndex
     *            Renamed problem's number.
     */
    public static void problemRenamed(long execContextId, int problemIndex) {
        LOG.fine("Call back from common code for Problem Number " + problemIndex + " changed!");

        IDocumentApplication app = parent_app.getDocumentApp();
        DocController activeWnd = app.focusManager().getCurrentDocController();

        if (activeWnd != null) {
            if (PublishViewUtilities.isCurrentDocPublishView()) {
                PublishViewUtilities.publishViewProblemRenamed(execContextId, problemIndex);
            } else {
                Document doc = activeWnd.getDocument();
                if (doc != null && doc.getCardStackViewer() != null) {
                    doc.getCardStackViewer().problemRenamed(problemIndex);
                }
            }
        }
    }

    /**
     * Document settings changed callback. These includes: calculator running mode (RAD/DEG/GRAD),
     * base mode (DEC/OCT/HEX/BIN), graphing mode, angle units.
     */
    public static void settingsChanged(long execContextId) {
        IDocumentApplication doc_app = parent_app.getDocumentApp();
        DocController nspireWnd = doc_app.getNspireWndFromExecContextId(execContextId);
        if (nspireWnd != null) {
            Document activeDoc = nspireWnd.getDocument();
            if (activeDoc != null) {
                LOG.fine("sSettingsChanged called for wnd: " + nspireWnd.getName());

                // Update the settings in the status bar.
                doc_app.focusManager().getStatusBarItemListenerIterator()
                        .fireStatusBarSettingsItemUpdate(new StatusBarSettingsItemUpdated(activeDoc));
            }
        }
    }

    /**
     * Sends default Copyright.
     */
    public static CopyrightRecord getDefaultCopyright() {

        if (CopyrightRecord.isDefaultCopyrightEnabled()) {
            return CopyrightRecord.getDefaultCopyright();
        }
        return null;
    }

    /**
     * Problem deletion callback.
     *
     * @param problemNumber
     *            Deleted problem's number.
     */
    public static void problemDeleted(long execContextId, int problemNumber) {
        LOG.fine("Problem Number " + problemNumber + " deleted");

        IDocumentApplication doc_app = parent_app.getDocumentApp();
        DocController activeWnd = doc_app.focusManager().getCurrentDocController();

        if (activeWnd != null) {
            Document doc = activeWnd.getDocument();

            if (doc != null) {
                if (PublishViewUtilities.isCurrentDocPublishView()) {
                    PublishViewUtilities.publishViewProblemDeleted(execContextId, problemNumber);
                } else {
                    doc.getCardStackViewer().problemDeleted(problemNumber);

                    // Workaround to update Problems names
                    doc.getCardStackViewer().updateProblemNames();
                }
            }

            // The main frame is repainted whenever a controller is focused, even if it has no
            // document.
            parent_app.getMainFrame().repaint();

        }
    }

    /**
     * Card move callback.
     *
     * @param problemSrcNumber
     *            Problem number where the move operation start.
     * @param cardSrcNumber
     *            Card number in the problem where the move operation starts.
     * @param problemDestNumber
     *            Problem number where the move operation ends.
     * @param cardDstNumber
     *            Card number in the problem where the move operation ends.
     */
    public static void cardMoved(long execContextId, int problemSrcNumber, int cardSrcNumber, int problemDestNumber,
                                 int cardDstNumber) {
        LOG.info("Card " + problemSrcNumber + "." + cardSrcNumber + " moved to " + problemDestNumber + "."
                + cardDstNumber);

        DocController nspireWnd = parent_app.getNspireWndFromExecId(execContextId);

        if (nspireWnd != null) {
            Document doc = nspireWnd.getDocument();
            // The publish view is only tried when there is no card stack viewer. The card at the
            // destination is then resized back to its actual size.
            if (doc != null && doc.getCardStackViewer() != null) {
                doc.getCardStackViewer().cardMoved(problemSrcNumber, cardSrcNumber, problemDestNumber, cardDstNumber);
            } else if (PublishViewUtilities.isCurrentDocPublishView()) {
                PublishViewComponent comp = nspireWnd.getPublishViewPanel().getPagePanel()
                        .getPVComponentOfCard(problemDestNumber, cardDstNumber);
                if (comp != null) {
                    Component compToResize = comp.getCompToResize();
                    if (compToResize instanceof NspireObject) {
                        // resize the card back to actual size
                        NspireObject doc_obj = (NspireObject) compToResize;
                        CardViewer cardViewer = doc_obj.getCardViewer();
                        cardViewer.resizeCard();
                    }
                }
            }
        }
    }

    /**
     * Problem move callback.
     *
     * @param problemNumber
     *            Number of problem to be moved.
     * @param problemDestNumber
     *            The number of places the problem to be moved up or down depending on the sign.
     */
    public static void problemMoved(long execContextId, int problemNumber, int problemDestNumber) {
        LOG.fine("Problem Number " + problemNumber + " moved to " + problemDestNumber);

        DocController nspireWnd = parent_app.getNspireWndFromExecId(execContextId);

        if (nspireWnd != null) {
            Document doc = nspireWnd.getDocument();

            if (doc != null) {
                doc.getCardStackViewer().problemMoved(problemNumber, problemDestNumber);
            }
        }
    }

    /**
     * Card selection callback.
     *
     * @param problemNumber
     *            Number of problem associated with selected card.
     * @param cardNumber
     *            Number of card selected.
     */
    public static void selectCard(long execContextId, int problemNumber, int cardNumber) {
        LOG.fine("Card Selection Changed to Problem Number : " + problemNumber + " Card Number: " + cardNumber);

        DocController nspireWnd = parent_app.getNspireWndFromExecId(execContextId);

        if (nspireWnd != null) {
            Document document = nspireWnd.getDocument();

            if (PublishViewUtilities.isCurrentDocPublishView()) {
                PublishViewUtilities.publishViewSelectCard(execContextId, problemNumber, cardNumber);
            } else if (document != null && document.getCardStackViewer() != null) {
                document.getCardStackViewer().cardSelected(problemNumber, cardNumber);
            }

            if (nspireWnd.getApplication().getName().equals(Application.NSPIRE_APP)) {
                ((NspireFocusManager) nspire_app.getFocusManager()).getQuestionInPageIterator()
                        .fireQuestionInPageEvent(nspire_app.isQuestionInPage(execContextId, problemNumber, cardNumber));
            } else if (nspireWnd.getApplication().getName().equals(Application.REVIEW_APP)) {
                ReviewApplication reviewApp = (ReviewApplication) parent_app.getAppDelegateManager()
                        .getDelegate(Application.REVIEW_APP);
                ((ReviewFocusManager) reviewApp.getFocusManager()).getQuestionInPageIterator()
                        .fireQuestionInPageEvent(
                                reviewApp.isQuestionInPage(execContextId, problemNumber, cardNumber));
                boolean isLast = false;
                // isLast is true only when ReviewWSAPI reports the last document in monitoring for
                // this problem. That value is then fired to the active-question listeners.
                if (ReviewWSAPI.isLastDocInMonitoring(nspireWnd, problemNumber)) {
                    isLast = true;
                }
                ((ReviewFocusManager) reviewApp.getFocusManager()).getActiveQPInPageIterator()
                        .fireActiveQPInPageEvent(isLast);
            }
        }
    }

    public static void addWidget(long execContextId, int problemNumber, int cardNumber) {
        LOG.fine("addWidget called");

        DocController nspireWnd = parent_app.getNspireWndFromExecId(execContextId);

        if (nspireWnd != null
                && nspireWnd.getApplication().getName().equals(Application.NSPIRE_APP)) {
            ((NspireFocusManager) nspire_app.getFocusManager()).getQuestionInPageIterator()
                    .fireQuestionInPageEvent(nspire_app.isQuestionInPage(execContextId, problemNumber, cardNumber));
        }
    }

    public static void deleteWidget(long execContextId, int problemNumber, int cardNumber) {
        LOG.fine("deleteWidget called");

        DocController nspireWnd = parent_app.getNspireWndFromExecId(execContextId);

        if (nspireWnd != null
                && nspireWnd.getApplication().getName().equals(Application.NSPIRE_APP)) {
            ((NspireFocusManager) nspire_app.getFocusManager()).getQuestionInPageIterator()
                    .fireQuestionInPageEvent(nspire_app.isQuestionInPage(execContextId, problemNumber, cardNumber));
        }
    }

    /**
     * Card focus callback.
     *
     * @param problemNumber
     *            Number of problem associated with selected card.
     * @param cardNumber
     *            Number of card selected.
     */
    public static void focusCard(long execContextId, int problemNumber, int cardNumber) {
        LOG.fine("Focus on Card Changed to Problem Number : " + problemNumber + " Card Number: " + cardNumber);

        DocController nspireWnd = parent_app.getNspireWndFromExecId(execContextId);

        if (nspireWnd != null) {
            Document doc = nspireWnd.getDocument();
            // Unlike the other callbacks, getDocument() is not checked for null here.
            if (doc.getCardStackViewer() != null) {
                doc.getCardStackViewer().gotoCard(problemNumber, cardNumber);
            }
        }
    }

    // ***************** Static Cursor calls ******************************

    /**
     * Invalidates current mouse cursor.
     *
     * @param execContextId
     *            Exec context id.
     *
     */
    public static void invalPointer(long execContextId) {

        // Invalidate the entire card viewer.
        invalRect(execContextId, 0, 0, 320, 240);
    }

    /**
     * Sets mouse pointer position.
     *
     * @param execContextId
     *            Exec context id.
     * @param x
     *            New mouse x position.
     * @param y
     *            New mouse y position.
     */
    public static void setPointerPosition(long execContextId, int x, int y) {
        DocController nspireWnd = parent_app.getNspireWndFromExecId(execContextId);

        if (nspireWnd == null) {
            LOG.warning("Cannot set pointer pos when wnd, document is null x:" + x + " y:" + y);
            return;
        }

        nspireWnd.getCardViewer().setMousePosition(new Point(x, y));
    }

    /**
     * Returns mouse pointer position.
     *
     * @param execContextId
     *            Exec context id.
     *
     */
    public static Point getPointerPosition(long execContextId) {

        // A null pointer anywhere in the lookup gives (0, 0) instead of an exception, just like a
        // missing window or missing mouse position.
        try {
            Point position = new Point(0, 0);
            DocController nspireWnd = parent_app.getNspireWndFromExecId(execContextId);

            if (nspireWnd == null) {
                return position;
            } else {
                position = nspireWnd.getCardViewer().getMousePosition();
                if (position != null) {
                    return position;
                } else {
                    return new Point(0, 0);
                }
            }
        } catch (java.lang.NullPointerException e) {
            return new Point(0, 0);
        }
    }

    /**
     * getCursor Return the cursor image
     *
     * @param nCursorId
     *            - one of e_MOEWindowNone, e_MOEWindowPointer, etc.
     * @return Cursor
     */
    public static Cursor getCustomCursor(int nCursorId) {
        return customCursors.getCursor(nCursorId);
    }

    /**
     * Sets mouse pointer image.
     *
     * @param execContextId
     *            Exec context id.
     * @param cursorId
     *            Cursor's ID.
     */

    public static void setCursor(long execContextId, int cursorId) {

        if (LOG.isLoggable(Level.FINEST)) {
            LOG.finest("SetCursor on execContext:" + execContextId + "  with cursorId:" + cursorId);
        }

        DocController nspireWnd = null;

        if (!ProductConfig.isWebplayer()) {
            nspireWnd = parent_app.getNspireWndFromExecId(execContextId);
        } else {
            nspireWnd = ((IDocFocusManager) parent_app.getDocumentApp().getFocusManager()).getCurrentDocController();
        }

        // Cursors for Review application windows are never changed here.
        if (nspireWnd == null || nspireWnd.getApplication().getName().equals(Application.REVIEW_APP)) {
            return;
        }

        EmulatorWindow emuWnd = getEmulatorWindow();
        // In device mode the real cursor is made invisible and the chosen image is painted
        // instead. Cursor id -1 is the invisible cursor used for this.
        if (nspireWnd.getDocumentMode().isDeviceMode()) {
            // In device mode, the cursor is drawn by SetCursorImage; we should invoke SetCursor with a clear (invisible)
            // cursor rather than a predefined Java cursor (which could overlay the cursor drawn by us).
            nspireWnd.getCardViewer().setCursor(customCursors.getCursor(-1));
            if (emuWnd != null) {
                emuWnd.getCardViewer().setCursor(customCursors.getCursor(-1));
            }
            // Cursor image and hotspot are static on CardViewer, so they are shared by every card
            // viewer, the emulator window included.
            CardViewer.setCursorImage(customCursors.getImage(cursorId));
            CardViewer.setCursorHotspot(customCursors.getHotspot(cursorId));
        } else {
            // Set current view cursor shape.
            nspireWnd.getCardViewer().setCursor(customCursors.getCursor(cursorId));
            if (emuWnd != null) {
                emuWnd.getCardViewer().setCursor(customCursors.getCursor(cursorId));
            }
        }

    }

    /**
     * Returns emulator window.
     *
     * @return Emulator window, or null in the web player.
     */
    protected static EmulatorWindow getEmulatorWindow() {
        if (!ProductConfig.isWebplayer()) {
            return nspire_app.getEmulatorWindow();
        } else {
            return null;
        }
    }

    protected static Timer mHeartBeatTimer;


    /**
     * Creates an app timer.
     *
     * @param timerHandler
     *            Timer notification handler.
     * @param timerRate
     *            Timer's rate.
     * @param timerData
     *            Data passed back with the timer notification.
     * @return New timer's id.
     */
    public static int createAppTimer(long timerHandler, int timerRate, long timerData) {
        // The id comes from AppTimerData. Start, stop, reset and delete look timers up by that id,
        // and the first match wins.
        AppTimerData timer = new AppTimerData(new Timer(timerRate, HostAppInstance),
                timerHandler, timerRate, timerData);

        appTimers.add(timer);
        return (timer.timerId);
    }

    /**
     * Starts existing timer.
     *
     * @param timerHandle
     *            Timer to start.
     * @return error code.
     */
    public static int startAppTimer(long timerHandle) {

        // Returns 0 only when this call actually starts the timer. Starting a running timer is
        // reported the same way as an unknown handle.
        int errCode = -1; // -1 means the timer is not found or already running.

        for (AppTimerData appTimer : appTimers) {
            if (appTimer.timerId == timerHandle) {
                if (!appTimer.timer.isRunning()) {
                    appTimer.timer.start();
                    errCode = 0;
                }
                break; // found the timer
            }
        }

        return errCode;
    }

    /**
     * Stops existing timer.
     *
     * @param timerHandle
     *            Timer to stop.
     * @return error code.
     */
    public static int stopAppTimer(long timerHandle) {

        // Returns 0 only when this call actually stops the timer. A stopped timer and an unknown
        // handle both give -1.
        int errCode = -1; // -1 means the timer is not found or not started.

        for (AppTimerData appTimer : appTimers) {
            if (appTimer.timerId == timerHandle) {
                if (appTimer.timer.isRunning()) {
                    appTimer.timer.stop();
                    errCode = 0;
                }
                break; // found the timer
            }
        }

        return errCode;
    }

    /**
     * Resets an existing paused timer.
     *
     * @param timerHandle
     *            - HANDLE returned by CreateAppTimer.
     * @param timerId
     *            New timer notification handler.
     * @param milliseconds
     *            Number of milliseconds before the timer elapses.
     * @return error code 0 = success;
     */

    public static int resetAppTimer(long timerHandle, long timerId, int milliseconds) {
        // Changes apply only to a stopped timer. A running one returns -1 and keeps its old
        // handler and delay.
        int errCode = -1; // -1 means the timer is not found or is running.

        for (AppTimerData appTimer : appTimers) {
            if (appTimer.timerId == timerHandle) {
                if (!appTimer.timer.isRunning()) {
                    appTimer.timerHandler = timerId;
                    appTimer.timer.setDelay(milliseconds);
                    // Both delays are set, so the first firing after a restart and every repeat
                    // use the new interval. For example, 500 gives a first tick at 500 ms and then
                    // one every 500 ms.
                    appTimer.timer.setInitialDelay(milliseconds);
                    errCode = 0;
                }
                break; // found the timer
            }
        }

        return errCode;
    }

    /**
     * Deletes existing timer.
     *
     * @param timerHandle
     *            Timer to delete.
     * @return error code.
     */
    public static int deleteAppTimer(long timerHandle) {
        // Returns 0 on removal. Returns -1 if the handle is unknown or the timer is still running,
        // so running timers must be stopped before deletion.
        int errCode = -1; // -1 means the timer is not found or is running.
        for (AppTimerData appTimer : appTimers) {
            if (appTimer.timerId == timerHandle) {
                if (!appTimer.timer.isRunning()) {
                    // Removing while iterating is only safe because the loop breaks straight
                    // after. Letting the loop go on would throw ConcurrentModificationException.
                    appTimers.remove(appTimer);
                    errCode = 0;
                }
                break; // found the timer
            }
        }

        return errCode;
    }

    protected static Vector<AppTimerData> appTimers;

    /**
     * Resume paused app timer.
     */
    public void resumeAllAppTimers() {
        for (AppTimerData appTimer : appTimers) {
            // Restarts only timers marked 1 by pauseAllAppTimers, so timers that were stopped
            // before the pause stay stopped.
            if (!appTimer.timer.isRunning() && appTimer.timerState != 0) {
                appTimer.timerState = 1;
                appTimer.timer.start();
            }
        }
    }

    /**
     * Pause currently running app timer.
     */
    public void pauseAllAppTimers() {
        // Records what each timer was doing before the pause: 0 means it was already stopped, 1
        // means it was running and has been stopped here.
        for (AppTimerData appTimer : appTimers) {
            if (!appTimer.timer.isRunning()) {
                appTimer.timerState = 0;
            } else {
                appTimer.timerState = 1;
                appTimer.timer.stop();
            }
        }
    }

    /**
     * Handles app timer events and heartbeat timer events.
     */
    public void actionPerformed(ActionEvent event) {
        // Any source other than the heartbeat timer is treated as an app timer, including sources
        // that match no registered timer; those are ignored after the loop.
        if (event.getSource() != mHeartBeatTimer) {
            // App timer event
            for (AppTimerData appTimer : appTimers) {
                if (appTimer.timer == event.getSource()) {
                    // Record timer handler into a local so it won't be overwritten.
                    final int timerId = appTimer.timerId;
                    final long handler = appTimer.timerHandler;
                    final long data = appTimer.timerData;
                    // Process timer's event in Swing thread.
                    SwingUtilities.invokeLater(new Runnable() {

                        public void run() {
                            // This repeats the lookup at run time. If the timer was stopped or
                            // deleted between firing and this point, the notification is dropped
                            // and never delivered late.
                            boolean successLookup = false;
                            for (AppTimerData appTimer : appTimers) {
                                if (appTimer.timerId == timerId && appTimer.timer.isRunning()) {
                                    successLookup = true; // proceed
                                    break;
                                }
                            }
                            if (successLookup) {
                                // Process event in calculator engine.
                                ApplWrapper.TimerNotification(handler, data);
                                DocController activeWnd = ((IDocFocusManager) Application.getINSTANCE()
                                        .getDocumentApp().getFocusManager()).getCurrentDocController();
                                if (activeWnd != null && activeWnd
                                        .getDocumentDesktopView().getCurrentDocDesktopView() == 1) {
                                    // The action of timer may affect publish view content, so it will call repaint
                                    // of publish view panels.
                                    refreshPublishView(activeWnd);
                                }
                            }
                        }
                    });
                    // Only the first matching timer is handled.
                    break;
                }
            }
            return;
        }

        if (mActive) {
            // getWhen() is a long millisecond value. The cast keeps only its low 32 bits, so the
            // value wraps and can be negative.
            EventClass ec = new EventClass(200, (int) event.getWhen());
            IDocumentApplication app = parent_app.getDocumentApp();
            DocController activeWnd = app.focusManager().getCurrentDocController();

            // Preview windows get no heartbeat events, the same as having no focused window.
            if (activeWnd == null || activeWnd.isPreview()) {
                return; // no active window so there is no timer.
            }

            // Process timer event in calculator engine.
            ApplWrapper.ProcessEvent(activeWnd.getExecContext().getId(), ec);
            // The focused controller is fetched again because processing the event in the engine
            // may have changed focus.
            DocController curActiveWnd = ((IDocFocusManager) Application.getINSTANCE().getDocumentApp()
                    .getFocusManager()).getCurrentDocController();
            if (curActiveWnd != null && activeWnd
                    .getDocumentDesktopView().getCurrentDocDesktopView() == 1) {
                // The action of timer may affect publish view content, so it will call repaint
                // of publish view panels.
                refreshPublishView(curActiveWnd);
            }
        }
    }

    /**
     * Enables or disables heartbeat timer.
     *
     * @param enable
     *            True enables timer, otherwise disables it.
     */
    public void toggleHeartBeatTimer(boolean enable) {
        if (enable) {
            mHeartBeatTimer.start();
        } else {
            mHeartBeatTimer.stop();
        }
    }

    /**
     * Sets active state.
     *
     * @param active
     *            true if application is active, false otherwise.
     */
    public void setActive(boolean active) {
        this.mActive = active;
    }

    /**
     * Sets tooltip message for given execution context.
     *
     * @param execContextId
     *            Exec context id.
     * @param tooltipMsg
     *            Tooltip message.
     * @param x
     *            Offset x.
     * @param y
     *            Offset y.
     */
    public static void setToolTip(long execContextId, String tooltipMsg, int x, int y, int duration) {
        DocController nspireWnd = parent_app.getNspireWndFromExecId(execContextId);

        try {
            if (nspireWnd != null) {
                // Tooltips are only shown while the mouse is over the card viewer. Otherwise the
                // request is dropped silently.
                if (nspireWnd.getCardViewer() == null || nspireWnd.getCardViewer().isMouseIn() == false) {
                    LOG.finer("Mouse is outside Cardviewer area... dismiss tooltip notification");
                    return;
                }

                if (nspireWnd.getDocumentMode().isDeviceMode()) {
                    PopupWindow.showPopup(nspireWnd.getCardViewer(), tooltipMsg, x, y, duration);
                } else {
                    // The offset is scaled by the boldness value of the view
                    double boldnessValue = nspireWnd.getDocumentMode().getBoldnessValue();

                    // Compound assignment of a double into an int truncates toward zero. With
                    // boldness 1.5, x = 10 becomes 15, but x = 7 becomes 10 rather than 10.5.
                    x *= boldnessValue;
                    y *= boldnessValue;
                    if (!ProductConfig.isWebplayer()) {
                        PopupWindow.showPopup(nspireWnd.getCardViewer(), tooltipMsg, x, y, duration);
                    } else {
                        // In the web player, no tooltip is shown while the focused document's
                        // desktop view is 1.
                        if (Application.getINSTANCE().getDocumentApp().focusManager().getCurrentDocController()
                                .getDocumentDesktopView()
                                .getCurrentDocDesktopView() != 1) {
                            PopupWindow.showPopup(nspireWnd.getCardViewer(), tooltipMsg, x, y, duration);
                        }
                    }
                }

            } else {
                LOG.finest("SetTooltip on execContext:" + execContextId + "  with msg:" + tooltipMsg);
            }
        } catch (IllegalComponentStateException e) {
            // Showing a popup on a component that is not yet on screen throws this exception. It
            // is logged here instead of reaching the caller.
            LOG.warning("Trying to SetTooltip before component showng on screen.");
        } catch (Exception e) {
            LOG.warning("SetTooltip exception: " + e.getCause());
        }
    }

    public static void updateMenu(long execContextId, int[] menus, int[] flags) {
        if (!ProductConfig.isWebplayer()) {
            try {
                IDocumentApplication doc_app = parent_app.getDocumentApp();
                IDocFocusManager focusManager = doc_app.focusManager();
                ADocumentActionManager manager = (ADocumentActionManager) doc_app.getActionManager();
                if (focusManager.getCurrentDocController() != null) {
                    // Update menu according to the focused document window. Only the focused
                    // window may affect the activity of menus.
                    if (focusManager.getCurrentDocController().getExecContext()
                            .getId() == execContextId) {
                        // Review application windows never have their menus updated here.
                        if (!doc_app.getName().equals(Application.REVIEW_APP)) {
                            if (PublishViewUtilities.PvAllowsUpdateMenu()) {
                                manager.updateMenu(menus, flags);
                                manager.updateColorMenuAction(menus, flags);
                            }
                        }
                    } else {
                        LOG.finest(
                                "Received menu updates for non focused window/exec ctx:" + execContextId);
                    }
                }
            } catch (Throwable e) {
                LOG.severe(
                        "updateMenu called before the window and document were setup...");
            }
        } else {
            // In the web player, only menu ids 2010 and 2011 have an effect. They set the applet's
            // undo and redo state, and a flag of exactly 1 means enabled. The menus and flags
            // arrays are read in parallel, so flags must be at least as long as menus.
            for (int i = 0; i < menus.length; i++) {
                if (menus[i] == 2010) {
                    PlayerApplet.setUndoState((flags[i] == 1) ? true : false);
                }
                if (menus[i] == 2011) {
                    PlayerApplet.setRedoState((flags[i] == 1) ? true : false);
                }
            }
        }
    }

    /**
     * Does nothing; the hint table it receives is ignored.
     */
    public static void populateHints(int keywordAboutId, int[] aboutHintTbl) {
    }


    static protected Application parent_app;

    // NspireApplication instance.
    private static NspireApplication nspire_app;

    /**
     * Closes Nspire document from emulator.
     *
     * This method should do all the cleanup required when the document is closed.
     *
     * @param execContextId
     */
    public static void closeDocumentFromEmulator(long execContextId) {
        DocController nspireWnd = parent_app.getNspireWndFromExecId(execContextId);
        IDocumentApplication doc_app = parent_app.getDocumentApp();

        // Only the focused window can be closed from the emulator. Requests for any other exec
        // context are ignored.
        if (nspireWnd == null || nspireWnd != doc_app.focusManager().getCurrentDocController()) {
            return;
        }

        // Will close document helper (the helper will do all the required cleanup for the document)
        // and remove the document from the document list.
        if (nspireWnd.getDocument() != null) {
            // Order matters: the helper cleans up first, then the document is removed from the
            // list, and only then is it detached from the window.
            nspireWnd.getDocument().closeHelper();
            doc_app.removeDocument(nspireWnd.getDocument());
            nspireWnd.setDocument(null);

        }


        // The close event is fired even when the window had no document.
        DocumentClosedEvent evt = new DocumentClosedEvent(doc_app.focusManager().getCurrentDocController(),
                0,
                doc_app.focusManager().getCurrentDocController(),
                doc_app.focusManager().getLastDocController(),
                true);
        doc_app.focusManager().getDocumentListenerIterator().fireDocumentClosed(evt);

        // Store the recent files
        doc_app.getDocumentRecentManager().storeRecentDocuments();
    }


    /**
     * Retrieves number of open windows.
     *
     * @return int.
     */
    public static int getWindowCount() {
        return nspire_app.getWindowCount();
    }

    /**
     * Opens existing document from emulator.
     *
     * @param relativePath
     *            A relative file path to a document in the documents directory.
     */
    public static void openDocumentFromEmulator(long execContextId, String relativePath) {
        File file = null;

        // An exec context id of 0 means there is no context, so nothing is opened.
        if (execContextId == 0) {
            // No execution context, nothing to open.
            return;
        }

        if (relativePath != null) {
            // The path is built by plain string concatenation with no separator added. If
            // relativePath is null, the emulator is passed a null file.
            file = new File(PlatformManagement.getApplicationDocumentsFolder() + relativePath);
        }

        nspire_app.openDocumentFromEmulator(file);
    }


    /**
     * Saves Nspire document from emulator.
     *
     * @param execContextId
     * @param docRelativePath
     */
    public static void saveAsDocumentFromEmulator(long execContextId, String docRelativePath) {
        // Saving happens only when the id belongs to the focused window and that window has a
        // document. Otherwise the request is dropped after logging.
        if (validateArguments(execContextId, docRelativePath)) {

            DocController wnd;
            wnd = parent_app.getDocumentApp().focusManager().getCurrentDocController();

            String fullPath = PlatformManagement.getApplicationDocumentsFolder() + docRelativePath;

            Document doc = wnd.getDocument();
            new SaveDocumentHandler(doc).saveAsDocument(true, fullPath);
        }
    }


    /**
     * Renames Nspire file or folder.
     *
     */
    public static void fileOrFolderRenamed(long execContextId, String folderPath, String oldPathName, String newPathName,
                                           int fileOrFolder) {

        // A value of 1 means a single open file was renamed. Any other value is treated as a
        // folder rename and rewrites every open path under it.
        if (fileOrFolder == 1) {

            Document doc = validateRenameArguments(folderPath, oldPathName);

            if (doc != null) {

                // folderPath and newPathName are joined with no separator, so folderPath must end
                // with one when it is not empty.
                String newFullPath = PlatformManagement.getApplicationDocumentsFolder() + folderPath + newPathName;
                File newFileReference = new File(newFullPath);

                IDocumentApplication docApp = parent_app.getDocumentApp();

                doc.setDocumentFile(newFileReference);

                doc.getWnd().updateDocComponent();

                docApp.getParentApp().updateTitle();
                docApp.getOpenedDocumentsManager().updateOpenedDocumentsMenuItems();
            }
        } else {

            updateOpenedDocumentsPath(folderPath, oldPathName, newPathName);
        }
    }


    /**
     * Validates Nspire document arguments from an emulator.
     *
     * @param execContextId:
     *            id to identify a document in a Nspire window
     * @param docRelativePath:
     *            path to document (note: full path to document should be acheaved by adding this path
     *            to the "Documents" folder
     */
    private static boolean validateArguments(long execContextId, String docRelativePath) {
        boolean result = false;
        DocController window = null;

        // check arguments for null cases
        if ((execContextId == 0) || (docRelativePath == null)) {
            LOG.info("<HostApplication: Error in validateArguments, execContext 0 or docRelativePath is Null.");
            return result;
        } else {
            window = parent_app.getNspireWndFromExecId(execContextId);
            // check the current window. If it is the same, return true otherwise return false
            if (window != parent_app.getDocumentApp().focusManager().getCurrentDocController()) {
                LOG.info("<HostApplication: Error in validateArguments, trying to save as document with wrong execution context.");
                return result;
            }
            // check if a document exists. If so, return true.
            if (window.getDocument() == null) {
                LOG.info("<HostApplication: Error in validateArguments, there is no document object for wnd.");
                return result;
            }
        }

        result = true;
        return result;

    }

    /**
     * Returns the opened document at the given path, or null.
     *
     */
    private static Document validateRenameArguments(String docRelativePath, String oldPathName) {
        Document docInstance = null;

        // check arguments for null cases
        if ((docRelativePath == null) || (oldPathName == null)) {
            // Returns null for null arguments, just as it does when no open document matches.
            LOG.info("<HostApplication: Error in validateArguments, execContext 0 or docRelativePath is Null.");
            return docInstance;
        }

        String docPath = PlatformManagement.getApplicationDocumentsFolder() + docRelativePath
                + oldPathName;

        for (DocController window : parent_app.getDocumentApp().getWindows()) {
            if (window != null) {
                Document doc = window.getDocument();
                if (doc != null) {
                    String documentPath = doc.getDocumentFile().getAbsolutePath();
                    // The match is an exact string comparison with the absolute path, so any
                    // difference in separators or case means no match.
                    if (documentPath != null && documentPath.equals(docPath)) {
                        return doc;
                    }
                }
            }
        }
        return null;
    }


    /**
     * Updates the paths of opened documents after a folder rename.
     *
     */
    private static boolean updateOpenedDocumentsPath(String docRelativePath, String oldPathName, String newPathName) {
        boolean result = true;
        String oldPathPrefix = null;
        String newPathPrefix = null;

        try {
            oldPathPrefix = PlatformManagement.getApplicationDocumentsFolder() + docRelativePath
                    + oldPathName;
            newPathPrefix = PlatformManagement.getApplicationDocumentsFolder() + docRelativePath
                    + newPathName;


            IDocumentApplication docApp = parent_app.getDocumentApp();

            // Scan all opened document
            for (DocController window : docApp.getWindows()) {
                // A window with no document throws here. The catch then returns false, and
                // documents updated earlier in the loop keep their new paths.
                Document doc = window.getDocument();

                File openedDocFile = doc.getDocumentFile();

                // If the documents path lies under the old path prefix
                String openedDocPath = openedDocFile.getAbsolutePath();
                if (openedDocPath.startsWith(oldPathPrefix) && (oldPathPrefix.endsWith(File.separator)
                        || openedDocPath.startsWith(File.separator, oldPathPrefix.length()))) {
                    // Get the suffix of the old path
                    String oldPathSuffix = openedDocFile.getAbsolutePath()
                            .substring(oldPathPrefix.length());

                    // Update the opened documents path with the new path plus
                    // the old suffix
                    doc.setDocumentFile(new File(newPathPrefix + oldPathSuffix));
                    doc.getWnd().updateDocComponent();

                    docApp.getParentApp().updateTitle();
                    docApp.getOpenedDocumentsManager().updateOpenedDocumentsMenuItems();

                }
            }

        } catch (NullPointerException e) {
            LOG.info("<HostApplication: Error in updateOpenedDocumentsPath, Null Pointer");
            result = false;
        }

        return result;
    }


    /**
     * Window action callback.
     *
     * @param execContextId
     *            Id of Nspire window number.
     * @param targetMode
     *            The corresponding Mode enum from MainView enum.
     * @param targetView
     *            The corresonding View enum from MainView enum.
     */
    public static void switchViewModesInHandheld(long execContextId, int targetMode, int targetView) {

        IDocumentApplication docsApp = parent_app.getDocumentApp();
        DocController currentWnd = docsApp.focusManager().getCurrentDocController();

        DocController wndFromId = docsApp.getNspireWndFromExecContextId(execContextId);

        // Only the focused window can switch view. A mismatch is logged and ignored.
        if (currentWnd == null || currentWnd != wndFromId) {
            LOG.info("<HostApplication: Error in switchViewModesInHandheld");
            return;
        }
        // The document mode's view is set only in device mode. The handheld actions and the
        // window's view are updated in both modes.
        if (currentWnd.getDocumentMode().isDeviceMode()) {
            currentWnd.getDocumentMode().setView(targetView);
        }
        currentWnd.getDocumentMode().updateHandheldViewActions();

        currentWnd.setDocumentView(targetView);

        if (docsApp.getName().equals(Application.NSPIRE_APP)) {
            UtilitiesPanel panel = (UtilitiesPanel) docsApp.getPerspective().getPanel(
                    MessageUtils.lookupMessage("app.panel.utilities.name"));
            if (panel != null) {
                // Views 0 and 4 show the message panel. Every other view shows the tabs.
                if (0 != targetView && 4 != targetView) {
                    panel.showTabs();
                } else {
                    panel.showMsgPanel();
                }
            }
        }

    }

    /**
     * Reference count for all modal dialogs shown by the handheld: incremented for SetModalDialogUp(1) and
     * decremented for SetModalDialogUp(0).
     */
    private static int modalDialogRefCount = 0;

    /**
     * Called when handheld board calls SetModalDialogUp
     *
     * @param execContextId
     * @param modalFlag
     */
    public static void setModalDialogUpInHandheld(long execContextId, int modalFlag) {

        IDocumentApplication docsApp = parent_app.getDocumentApp();

        // Only a flag of exactly 1 counts as opening a dialog. Every other value counts as closing
        // one.
        boolean isDialogUp = (modalFlag == 1);
        if (isDialogUp) {
            modalDialogRefCount++;
        } else {
            modalDialogRefCount--;
        }

        // The count can drop below zero when closes outnumber opens. Any value of zero or less is
        // treated as no dialog being up.
        boolean setDocsAvailables = (modalDialogRefCount <= 0);

        // Enable or disable the other documents
        docsApp.setEnableAllDocsExceptActive(setDocsAvailables);

        // Remove the border highlight of the last document
        DocController activeDoc = docsApp.focusManager().getLastDocController();
        if (activeDoc != null && activeDoc.getDocComponent() != null) {
            activeDoc.getDocComponent().setBorderHighlighted(false);
        }

        // Lock the document pane while a modal dialog is up
        if (docsApp.getDocViewerManager().getActiveDocViewer() instanceof DocumentPane) {
            ((DocumentPane) docsApp.getDocViewerManager().getActiveDocViewer()).setReorderAllowed(setDocsAvailables);
            ((DocumentPane) docsApp.getDocViewerManager().getActiveDocViewer()).setRearrangeAllowed(setDocsAvailables);
            ((DocumentPane) docsApp.getDocViewerManager().getActiveDocViewer()).setShowContextMenu(setDocsAvailables);
        }

        // Only the Nspire application has a left panel of this type, so the cast is limited to it.
        if (docsApp.getName().equals(Application.NSPIRE_APP)) {
            DocumentsToolbox leftPanel = (DocumentsToolbox) docsApp.getPerspective().getLeftPanel();
            // Block the left panel while a modal dialog is up, unless the emulator keypad is shown
            if (leftPanel != null
                    && !(leftPanel.getSelectedComponent() instanceof EmulatorKeypadPanel)
                    && !docsApp.getParentApp().isHandheldOnly()) {
                // The glass pane blocks the left panel while a dialog is up. It is skipped when
                // the keypad tab is selected or the app is handheld-only, so the keypad stays
                // usable.
                docsApp.getPerspective().getLeftPanel().getGlassPane()
                        .setVisible(!setDocsAvailables);
            }
        }
    }


    /**
     * Refresh/redraw internal applications states.
     */
    public static void updateApp(long reserved) {
        parent_app.updateApp();
    }


    /**
     * Interrupt test callback from the calculator engine.
     *
     * @return Always 0, no events pending.
     */
    public static int interruptAppTest(int reserved) {
        // Always reports no pending interrupt. The argument is ignored.
        return 0;
    }


    /**
     * Used to know if the mouse is over the cardviwer
     *
     * @return true if the mouse is over the card viewer of the current document.
     */
    public static boolean isMouseInCardViewer() {


        IDocumentApplication docsApp = parent_app.getDocumentApp();

        if (docsApp != null) {
            DocController currentDocController = docsApp.focusManager().getCurrentDocController();

            if (currentDocController != null) {
                // Assumes the focused controller always has a card viewer.
                return currentDocController.getCardViewer().isMouseIn();
            }
        }
        return false;

    }


    /**
     * Refresh Publish View UI
     */
    public void refreshPublishView(DocController activeDoc) {
        CardViewer curCardViewer = activeDoc
                .getPublishViewPanel().getPagePanel().getCurrentCardViewer();
        if (curCardViewer != null) {
            PublishViewComponent comp = curCardViewer.getPublishViewComponent();
            Rectangle compRect = comp.getVisibleRect();
            int x = compRect.x;
            int y = compRect.y;
            int width = compRect.width;
            int height = compRect.height;
            // Repaints when either dimension is positive. The viewer is marked changed even when
            // nothing is repainted.
            if (width > 0 || height > 0) {
                // Repaint the publish view component which is just covered with the publish view panel.
                comp.repaint(x, y, width, height);
            }
            // Indicate that the cardviewer has been changed.
            curCardViewer.changed();
        }
    }

    /**************************************************************
     * Error Messages delegate
     * *******************************************************
     *
     */

    public static void showJavaErrorDialog(String dialogTitle, String msg) {
        // A null title falls back to the application title, while a null message shows no dialog.
        if (msg != null) {
            JOptionPane.showMessageDialog(Application.getINSTANCE().getMainFrame(), msg,
                    (dialogTitle != null) ? dialogTitle : Application.getINSTANCE().getTitle(), JOptionPane.ERROR_MESSAGE);
        } else {
            LOG.severe("showJavaErrorDialog should have some msg to show! msg received is null");
        }
    }

    /***************************************************************
     * Documents cache delegate
     *
     ***************************************************************/
    public static boolean isDocumentAlreadyOpen(String docRelativePath) {

        String docPath = null;

        // check arguments for null cases
        if (docRelativePath == null) {
            return false;
        }

        docPath = PlatformManagement.getApplicationDocumentsFolder() + docRelativePath;

        File docFile = new File(docPath);
        Document doc = nspire_app.getDocumentForFile(docFile);

        if (doc != null) {
            DocController cont = doc.getWnd();

            if (cont != null) {
                // An open document is brought forward and its tab selected by window name.
                // Returning true tells the caller not to open it again.
                cont.activate();
                nspire_app.getDocViewerManager().getActiveDocViewer()
                        .setActiveDocument(cont.getName());
                return true;
            }
        }
        return false;
    }


    /**
     * This method returns the font list names
     */
    public static String[] getFontsNames() {
        HashMap fontList = null;

        if (ApplWrapper.isDeviceMode()) {
            fontList = GrContext.getFontListHHView();
        } else {
            fontList = GrContext.getFontListNormalView();
        }
        int fontListSize = fontList.size();
        String myList[] = new String[fontListSize];

        for (int i = 0; i < fontListSize; i++) {
            // The font map is keyed by Integer position. get(i) boxes i, so the keys must run from
            // 0 to size - 1, and any missing key gives a null entry.
            myList[i] = (String) fontList.get(i);
        }

        // Loading the names also makes this map the current font list as a side effect.
        GrContext.setCurrentFontList(fontList);
        return myList;
    }


    /**
     * This method returns the font based on the index Note: If the index is not valid in the list then it
     * returns a blank name
     */
    private static final String FONT_PHOENIX = "TI-Nspire Sans";

    public static String getFontNameFromIndex(int index) {
        String fontName = FONT_PHOENIX;
        HashMap fontList = null;

        if (ApplWrapper.isDeviceMode()) {
            fontList = GrContext.getFontListHHView();
        } else {
            fontList = GrContext.getFontListNormalView();
        }

        // Any index outside 0 to size - 1 gives a single space, not the default font name.
        if (index < 0) {
            fontName = " ";
        } else if (index < fontList.size()) {
            fontName = (String) fontList.get(index);
        } else {
            fontName = " ";
        }

        return fontName;
    }


    /**
     * This method returns the font list sizes
     */
    public static String[] getFontsSizes() {
        String fontSizeList[] = null;

        if (ApplWrapper.isDeviceMode()) {
            fontSizeList = GrContext.getFontsSizesHHView();
        } else {
            fontSizeList = GrContext.getFontsSizesNormalView();
        }

        // Like getFontsNames, this also makes the chosen list current.
        GrContext.setCurrentFontSizeList(fontSizeList);
        return fontSizeList;
    }


    public static int getFontIndexFromName(String fontName) {
        // Returns -1 when the name is not found. An empty list gives 0, and a null name throws if
        // the list is not empty.
        int index = 0;

        // Reloading the names also resets the current font list.
        String[] myList = getFontsNames();

        for (int i = 0; i < myList.length; i++) {
            if (fontName.equals(myList[i])) {
                index = i;
                break;
            } else {
                index = -1;
            }
        }
        return index;
    }

}
