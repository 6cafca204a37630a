package com.ti.et.nspirews.actions.controller;

import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.DocumentChangedEvent;
import com.ti.et.phoenix.document.controller.DocumentClosedEvent;
import com.ti.et.phoenix.document.controller.DocumentListenerInterface;
import com.ti.et.phoenix.document.controller.DocumentOpenedEvent;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.gui.PopupWindow;
import com.ti.et.phoenix.jni.ApplWrapper;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * The base action with a handle to the currently active DocController
 * 
 *
 */
public abstract class NspireAbstractAction extends MasterBaseAbstractAction implements DocumentListenerInterface {

    private static final long serialVersionUID = 1L;

    private static final Logger LOG = Logger.getLogger(NspireAbstractAction.class.getSimpleName());
    public static final String MEDIUM_ICON = "MediumIcon";
    public static final String MAC_ICON = "MacIcon";
    public static final String LARGE_ICON = "LargeIcon";
    public static final String OBJECT_NAME = "ObjectName";

    /**
     * action command (where application decides what the user wants to do based
     * on the action)
     */
    private int mCommand = 0;

    /**
     * action command specific parameter
     */
    private int mCommandParam = 0;

    /**
     * reference to the active document
     */
    protected Document mDoc;

    /**
     * reference to the active application
     */
    protected ADocumentApplication mApp;

    /**
     * reference to the active focus manager
     */
    protected IDocFocusManager mFocusManager;

    /**
     * reference to the active document window (NspireWindow)
     */
    protected DocController mWnd;

    public NspireAbstractAction() {
        super();
    }

    /**
     * base action
     * 
     * @param application
     *            reference to the active application
     * @param strKey
     *            action name
     */
    public NspireAbstractAction(ADocumentApplication application, String strKey) {
        // A command of 0 is stored, so the default actionPerformed sends command 0 unless a
        // subclass or setCommand changes it.
        this(application, strKey, 0);
    }

    /**
     * base action
     * 
     * @param application
     *            reference to the active application
     * @param strKey
     *            action name
     * @param command
     *            action command (where application decides what the user wants
     *            to do based on the action)
     */
    public NspireAbstractAction(ADocumentApplication application, final String strKey, int command) {
        super(application.getResourceManager(), strKey);
        mApp = application;
        mFocusManager = mApp.focusManager();
        setCommand(command);

        // Registers this action as a document listener, so mWnd and mDoc stay unset until the
        // first documentChanged event arrives. Any action fired before that dereferences a null
        // mWnd.
        mFocusManager.getDocumentListenerIterator().addDocumentListenerInterface(this);
    }

    /**
     * Returns null when the source is not a JComponent or its window is not a Frame, for example a
     * dialog.
     */
    protected Frame getFrameFromSource(ActionEvent e) {
        Frame frame = null;
        if (e.getSource() instanceof JComponent) {
            // Look up the frame that holds the source component
            Window w = SwingUtilities.getWindowAncestor((JComponent) e.getSource());
            if (w instanceof Frame)
                frame = (Frame) w;
        }
        return frame;
    }

    /**
     * Returns the frame, or the frame behind a popup menu's invoking JMenu, or else the source
     * itself. It can still be null if the source is not a Component and no frame was found.
     */
    protected Component getParentFromSource(ActionEvent e) {
        Component frame = getFrameFromSource(e);
        if (e.getSource() instanceof Component) {
            Component c = (Component) e.getSource();
            // Items of a popup menu take the frame of the menu that opened it
            if (c.getParent() instanceof JPopupMenu) {
                JPopupMenu pop = (JPopupMenu) c.getParent();
                // Assumes the popup was opened by a JMenu; a popup invoked by any other component
                // fails this cast.
                JMenu parentMenu = (JMenu) pop.getInvoker();
                if (frame != parentMenu.getRootPane().getParent()) {
                    frame = (Frame) parentMenu.getRootPane().getParent();
                }
            }
        }
        // If no frame was found, fall back to the event source
        if (frame == null)
            frame = (Component)e.getSource();

        return frame;
    }

    /**
     * Synchronous action handling. Sends the command to the nspire core of
     * the current window.
     * 
     * @param command
     *            action command (where application decides what the user wants
     *            to do based on the action)
     * @param commandParam
     *            action command specific parameter
     * @return int the status returned by the core, 0 if the command failed
     */
    protected int DoCommand(int command, int commandParam) {
        // Stays 0 when the native call throws, so callers cannot tell a failure from a core status
        // of 0.
        int returnValue = 0;

        // Makes sure that the card stack has been created before using it.
        if (null != mDoc && null != mDoc.getCardStackViewer()) {
            // beginProcessing and endProcessing must stay paired. The RuntimeException catch below
            // ensures endProcessing still runs when the native call throws.
            mDoc.getCardStackViewer().beginProcessing();
        }
        try {
            PopupWindow.hidePopup();
            // The popup is hidden before the core runs the command.
            returnValue = ApplWrapper.DoCommand(mWnd.getExecContext().getId(), command, commandParam);
        } catch (RuntimeException e) {
            LOG.log(Level.SEVERE, "DoCommand:", e);
        }
        // Makes sure that the card stack has been created before using it.
        if (null != mDoc && null != mDoc.getCardStackViewer()) {
            mDoc.getCardStackViewer().endProcessing();
        }
        return returnValue;
    }

    /**
     * This actionPerformed method is overridden by subclasses of
     * NspireAbstractAction
     * 
     * @param e
     *            default java action event
     */
    public void actionPerformed(ActionEvent e) {
    	// The wait cursor is reset only if DoCommand and the repaint return normally. An exception
    	// from the repaint leaves the wait cursor showing.
    	mApp.getParentApp().setWaitCursor();
        DoCommand(getCommand(), getCommandParam());
        mWnd.getCardViewer().repaint();
        mApp.getParentApp().setDefaultCursor();
    }

    /**
     * @return int the action command (where application decides what the user
     *         wants to do based on the action)
     */
    public int getCommand() {
        return mCommand;
    }

    /**
     * @param mCommand
     *            the action command (where application decides what the user
     *            wants to do based on the action)
     */
    public void setCommand(int mCommand) {
        this.mCommand = mCommand;
    }

    /**
     * @return int the action command specific parameter
     */
    public int getCommandParam() {
        return mCommandParam;
    }

    /**
     * @param mCommandParam
     *            the action command specific parameter
     */
    public void setCommandParam(int mCommandParam) {
        this.mCommandParam = mCommandParam;
    }

    /**
     * Document listener interface implementation for DocumentChanged event
     * 
     * @param e
     *            document changed event object
     *            {@link com.ti.et.phoenix.document.controller.DocumentChangedEvent}
     */
    public void documentChanged(DocumentChangedEvent e) {
        // mWnd is replaced even with null, but mDoc is kept in that case, so the two can refer to
        // different windows.
        mWnd = e.getCurrentNspireWindow();
        if (null != mWnd) {
            mDoc = mWnd.getDocument();
        }
    }

    /**
     * Document listener interface implementation for DocumentOpened event
     * 
     * @param e
     *            document opened event object
     *            {@link com.ti.et.phoenix.document.controller.DocumentOpenedEvent}
     */
    public void documentOpened(DocumentOpenedEvent e) {
    }

    /**
     * Document listener interface implementation for DocumentClosed event. When
     * no window is left, the emulator window becomes the active window and the
     * document is set to null.
     * 
     * @param e
     *            document closed event object
     *            {@link com.ti.et.phoenix.document.controller.DocumentClosedEvent}
     */
    public void documentClosed(DocumentClosedEvent e) {
        // The emulator window becomes the target only once the last window closes. Otherwise mWnd
        // and mDoc keep whatever the last documentChanged set.
        if (mApp.getWindowCount() == 0) {

            mWnd = ((NspireApplication) mApp.getParentApp().getAppDelegateManager()
                    .getDelegate(Application.NSPIRE_APP)).getEmulatorWindow();
            mDoc = null;
        }
    }

}
