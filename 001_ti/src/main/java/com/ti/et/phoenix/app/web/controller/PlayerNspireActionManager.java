/*
 * Action manager that, when built, subscribes itself through the inherited focus manager as both a
 * document listener and a document viewer listener, then calls initActions and addActionsToVector.
 * In this class both hooks, every listener callback and the edit and swap-mode methods are empty,
 * so the subscription has no visible effect in the code shown.
 */
package com.ti.et.phoenix.app.web.controller;

import com.ti.et.document.actions.controller.tools.RefreshLibraryAction;
import com.ti.et.phoenix.app.controller.ADocumentActionManager;
import com.ti.et.phoenix.app.controller.DocumentViewerChangedEvent;
import com.ti.et.phoenix.app.controller.DocumentViewerListenerInterface;
import com.ti.et.phoenix.app.web.nspirews.PlayerNspireApplication;
import com.ti.et.phoenix.document.controller.DocumentChangedEvent;
import com.ti.et.phoenix.document.controller.DocumentClosedEvent;
import com.ti.et.phoenix.document.controller.DocumentListenerInterface;
import com.ti.et.phoenix.document.controller.DocumentOpenedEvent;

/**
 *
 * Action manager for the Player App.
 */
public class PlayerNspireActionManager extends ADocumentActionManager
        implements DocumentListenerInterface,
                DocumentViewerListenerInterface{

    /** Creates a new instance of PlayerNspireActionManager */
    public PlayerNspireActionManager(PlayerNspireApplication theOwner) {

        super(theOwner);

        // initActions and addActionsToVector are public overridable methods called from the
        // constructor, so a subclass override runs before that subclass's own fields are
        // initialised.
        registerListeners();
        initActions();
        addActionsToVector();

    }

    /**
     * Returns the inherited refreshLibraryAction field; nothing in this class assigns it, so it
     * holds whatever the base class set, possibly null.
     */
    public RefreshLibraryAction getrla(){
        return this.refreshLibraryAction;
    }
    private void registerListeners() {
        // mFocusManager is inherited and must already be set by the super constructor, or this
        // throws NullPointerException.
        mFocusManager.getDocumentListenerIterator().addDocumentListenerInterface(this);
        mFocusManager.getDocumentViewerListenerIterator().addDocumentViewerListenerInterface(this);
    }

    @Override
    public void addActionsToVector() {
    }

    @Override
    public void initActions() {
    }

    public void updateEditableActions() {
    }

    /**
     * Implementation of the DocumentViewerListenerInterface
     * This will be called when a new document viewer is displayed.
     */
    public void documentViewerChanged(DocumentViewerChangedEvent theDocumentViewerChangedEvent) {

    }

    @Override
    public void cancelSwapWidgetMode() {
    }

    /**
     * Document change, open and close notifications are received but ignored.
     */
    public void documentChanged(DocumentChangedEvent theChangedEvent) {
    }

    public void documentOpened(DocumentOpenedEvent theOpenedNotification) {
    }

    public void documentClosed(DocumentClosedEvent theClosedNotification) {
    }
}
