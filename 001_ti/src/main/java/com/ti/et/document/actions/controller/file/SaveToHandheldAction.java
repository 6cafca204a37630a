/*
 * Wraps a save-to-handheld action obtained lazily from the PXConnect external API, delegating
 * execution to it and tracking its enabled state. The inner action is fetched, and given a
 * property listener, the first time getInnerAction runs after the API reports initialization;
 * until then this wrapper reports itself disabled. When the inner action's enabled property
 * changes, or a document is opened, closed or changed, the combined enabled state is recomputed
 * and pushed through the application's action manager under the id action.saveToHandheld.
 */
package com.ti.et.document.actions.controller.file;

import com.ti.eps.pxconnect.ext.PXConnectExternalAPI;
import com.ti.eps.pxconnect.ext.SaveAsToHandheldAction;
import com.ti.et.lb.gui.LessonBundleWindow;
import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.document.controller.DocumentChangedEvent;
import com.ti.et.phoenix.document.controller.DocumentClosedEvent;
import com.ti.et.phoenix.document.controller.DocumentOpenedEvent;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class SaveToHandheldAction extends NspireAbstractAction {
    /**
     * Long for the serialization ID
     */
    private static final long serialVersionUID = 3351744285379198064L;

    /**
     * variable for the save inner action.
     */
    private SaveAsToHandheldAction innerAction = null;

    /**
     * Listener for enabled-state changes of the inner action.
     */
    private PropertyChangeListener listener = null;

    /**
     * Constructor.
     */
    public SaveToHandheldAction(ADocumentApplication app, String name) {
        super(app, name);
        // This is null while the external API is not initialized, in which case the base enabled
        // state is left as constructed.
        SaveAsToHandheldAction ac = getInnerAction();
        if (ac == null) {
            return;
        }
        // Set the correct initial state.
        super.setEnabled(ac.isEnabled());
    }

    /**
     * Pushes the current combined enabled state to the action manager, and does nothing while the
     * inner action is unavailable.
     */
    public void init() {
        informNewEnableState();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Lesson bundle windows lose their on-top setting for the duration of the inner action and
        // get it back afterwards, even when the inner action is null.
        LessonBundleWindow.setBundleWindowsOnTop(false);
        SaveAsToHandheldAction ac = getInnerAction();
        if (ac != null) {
            ac.actionPerformed(e);
            mWnd.updateDocComponent();
            Application.getINSTANCE().updateTitle();
        }
        LessonBundleWindow.setBundleWindowsOnTop(true);
    }

    @Override
    public boolean isEnabled() {
        // Reports disabled whenever the inner action cannot be obtained, regardless of the stored
        // flag.
        if (getInnerAction() == null) {
            return false;
        }
        return super.isEnabled();
    }

    @Override
    public void setEnabled(boolean newVal) {
        super.setEnabled(newVal);
    }

    @Override
    public void documentOpened(DocumentOpenedEvent e) {
        super.documentOpened(e);
        informNewEnableState();
    }

    @Override
    public void documentClosed(DocumentClosedEvent e) {
        super.documentClosed(e);
        informNewEnableState();
    }

    @Override
    public void documentChanged(DocumentChangedEvent e) {
        super.documentChanged(e);
        informNewEnableState();
    }

    private void informNewEnableState() {
        // Main task: The action is only enabled on active documents.
        // If there is already a QuickPoll in progress, do not allow to save.
        SaveAsToHandheldAction ac = getInnerAction();
        if (ac == null) {
            return;
        }
        String[] ids = new String[] { "action.saveToHandheld" };
        // For example, an enabled inner action, two open documents, no student quick poll and no
        // publish view give true, while any one of these failing gives false.
        boolean[] enables = new boolean[] {
            ac.isEnabled() && isActiveDoc() && !mWnd.isStudentQP()
                    && !isPublishView()
        };
        mApp.getActionManager().updateActions(ids, enables);
    }
    
    /**
     * Synchronized so the fetch and listener registration happen once; the fetch is retried on
     * each call until the API is initialized.
     */
    private synchronized SaveAsToHandheldAction getInnerAction() {
        if (innerAction == null && PXConnectExternalAPI.getInstance().wasInitialized()) {
            innerAction = PXConnectExternalAPI.getInstance().getSaveAsToHandheldAction();
        }

        // The listener is created lazily because the inner action may not be
        // available yet when this action is instantiated.
        if (innerAction != null && listener == null) {
            listener = new PropertyChangeListener() {
                /*
                 * (non-Javadoc)
                 * 
                 * @see
                 * java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
                 */
                public void propertyChange(PropertyChangeEvent evt) {
                    // Only changes to the enabled property trigger a recompute, and other property
                    // events are ignored.
                    if (evt.getPropertyName().equals("enabled")) {
                        informNewEnableState();
                    }
                }
            };
            innerAction.addPropertyChangeListener(listener);
        }

        return innerAction;
    }

    private boolean isActiveDoc() {
        return mApp.getDocumentCount() > 0;
    }
    
    private boolean isPublishView() {
        return PublishViewUtilities.isCurrentDocPublishView();
    }
}
