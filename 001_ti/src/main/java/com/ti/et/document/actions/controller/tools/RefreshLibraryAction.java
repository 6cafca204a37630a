package com.ti.et.document.actions.controller.tools;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.utilities.view.CatalogLibraryGadget;

import java.awt.event.ActionEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Action that refreshes the libraries. If a CatalogLibraryGadget has been registered, its
 * refreshLibraries method is called, otherwise ApplWrapper.refreshLibrary is called.
 *
 */
public class RefreshLibraryAction extends NspireAbstractAction {
    private static final Logger LOG = Logger.getLogger(RefreshLibraryAction.class.getSimpleName());

    private static final long serialVersionUID = 1L;

    /**
     * Shared by all instances; the last gadget registered wins.
     */
    static CatalogLibraryGadget utilitiesLibrary = null;

    private ADocumentApplication mApp;

    /**
     * Constructor
     *
     * @param app document application
     * @param actionKey key in the resources file describing this action
     */
    public RefreshLibraryAction(ADocumentApplication app, String actionKey) {
        super(app, actionKey);
        mApp = app;
    }

    /**
     * Refreshes the libraries while showing the wait cursor.
     */
    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        if (NspireModalManager.consumeAction())
            return;

        // The wait cursor stays until the refresh returns, because it is reset only afterwards.
        mApp.getParentApp().setWaitCursor();
        if (LOG.isLoggable(Level.FINE)) {
            LOG.fine("Calling refresh library...");
        }

        // The registered gadget takes precedence; otherwise the native refresh is called.
        if (utilitiesLibrary != null)
            utilitiesLibrary.refreshLibraries();
        else
            ApplWrapper.refreshLibrary();

        if (LOG.isLoggable(Level.FINE)) {
            LOG.fine("Calling refresh library...done");
        }

        mApp.getParentApp().setDefaultCursor();
    }

    public static void addLibraryPanel(CatalogLibraryGadget lib) {
        // Replaces any previously registered library gadget.
        utilitiesLibrary = lib;
    }

    public void registerWindow(DocController docController) {
        // Without a registered gadget there is nothing to register the window with.
        if (utilitiesLibrary != null) {
            utilitiesLibrary.registerWindow(docController);
        }
    }
}
