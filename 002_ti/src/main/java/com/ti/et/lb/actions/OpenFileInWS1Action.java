/*
 * Opens a file for the lesson bundle UI. It first offers the file to the open handler that the
 * factory's external action manager has registered as "LB_OPEN_ACTION". It falls back to PXConnect
 * when there is no manager, no handler, or any exception along the way. In the fallback, document
 * file types go to PXConnect's open processing and every other file is handed to the platform
 * helper.
 */
package com.ti.et.lb.actions;

import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXHostFile;
import com.ti.eps.pxconnect.ext.gui.OpenProcessing;
import com.ti.eps.pxconnect.gui.deviceExplorer.SupportedFileTypes;
import com.ti.eps.pxconnect.util.PlatformManagementHelper;
import com.ti.et.lb.exports.ILBActionManager;
import com.ti.et.lb.factory.LessonBundlePXFactory;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class OpenFileInWS1Action
{
    private static Logger LOG = Logger.getLogger(OpenFileInWS1Action.class.getName());
    public interface LBOpenFileHandler
    {
        public void doOpenProcessing(File file);
    }
    
    public void doOpenProcessing(final File file) throws IOException {
        // Starts true so that every path which does not end in a successful handler call ends in
        // the fallback.
        boolean doOPenFromPXConnectAction = true;
        LBOpenFileHandler lBOpenFileHandler = null;
        
        ILBActionManager actionManager = LessonBundlePXFactory.getInstance().getActionManager();
        try{
            
            if (actionManager != null) {
                LOG.fine("Open processing from external LBManager");
                lBOpenFileHandler = (LBOpenFileHandler) actionManager.getLBAction("LB_OPEN_ACTION");
                if (lBOpenFileHandler != null){
                    lBOpenFileHandler.doOpenProcessing(file);
                    doOPenFromPXConnectAction = false;
                }
            }
        }catch(Exception e){
            // Any exception lands here and restores the fallback, including a failed cast of the
            // registered action or an error thrown by the handler itself.
            doOPenFromPXConnectAction = true;
        }
       
        if (doOPenFromPXConnectAction) {
            LOG.fine("Open processing pxconnect Action");
            if (SupportedFileTypes.isDocumentFileType(file.getName())){
                OpenProcessing.getInstance().doOpenProcessing(new IPXFile[] {new PXHostFile(file)});
            }else{
                try{
                    // not a document type, let the platform open the file
                    PlatformManagementHelper pmh = new PlatformManagementHelper();
                    pmh.open(file);
                }catch(IOException e){
                    e.printStackTrace();
                    LOG.log(Level.SEVERE, e.getMessage(), e);
                    // The failure is logged and then rethrown, so callers still receive the
                    // platform's IOException.
                    throw e;
                }
            }
        }
    }
}
