/*
 * Opens lesson bundle content in two ways. As a Swing action, it shows the window of the bundle
 * the event came from. As the open-file handler, doOpenProcessing decides by the file's name: it
 * sends document types to the document workspace after switching perspective, and passes every
 * other file to the platform's open. Failures of the platform open are logged only.
 */
package com.ti.et.lb.actions;

import com.ti.eps.pxconnect.gui.deviceExplorer.SupportedFileTypes;
import com.ti.eps.pxconnect.util.PlatformManagementHelper;
import com.ti.et.framework.IPerspectiveManager;
import com.ti.et.lb.exports.ILBActionManager;
import com.ti.et.lb.factory.LessonBundlePXFactory;
import com.ti.et.lb.gui.LBContainer;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Opens a file of a lesson bundle in the main program: a document in the documents workspace,
 * any other file with the platform. As a swing action it opens the window of the bundle.
 */
public class LBActionOpenFile extends AbstractAction implements ILBActionManager.ILBAction,
        OpenFileInWS1Action.LBOpenFileHandler
{
    private static final Logger LOG = Logger.getLogger(LBActionOpenFile.class.getName());
    /**
     * Used to switch to the document perspective before a document is opened.
     */
    private final IPerspectiveManager mPerspectiveManager;

    public LBActionOpenFile(IResourceManagement rsm, IPerspectiveManager perspectiveManager, ILBActionManager lbManager,
            MyFilesApplication uiApplication)
    {
        super(rsm.lookupMessage("LessonBundle.Action.Open"));
        mPerspectiveManager = perspectiveManager;
    }

    public Action getSwingAction()
    {
        return this;
    }

    public void actionPerformed(ActionEvent e)
    {
        LBContainer container = LBActionManager.getContainer(e);
        // Events that did not come from a bundle view do nothing.
        if (container != null)
        {
            LessonBundlePXFactory.getInstance().getLessonBundleUI().showWindow(container.getBundle());
        }
    }

    public void doOpenProcessing(File file)
    {
        // Only the file's name decides which branch is taken.
        if (SupportedFileTypes.isDocumentFileType(file.getName()))
        {
            // The perspective is switched first, then the document is handed to the document
            // application.
            mPerspectiveManager.switchPerspective(Application.NSPIRE_PERSPECTIVE);
            Application.getINSTANCE().getDocumentApp().openDocument(file);
        }
        else
        {
            try
            {
                // A new helper is made for each call; its IOException is logged at SEVERE with its
                // message.
                new PlatformManagementHelper().open(file);
            }
            catch (IOException ex)
            {
                LOG.log(Level.SEVERE, ex.getMessage(), ex);
            }
        }
    }
}
