/*
 * Shows the player's print dialog, owned by the document application's main frame, then hides that
 * frame and reports the dialog as shown.
 */
package com.ti.et.phoenix.app.web.print;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.app.web.print.view.PlayerPrintDialog;
import com.ti.et.phoenix.print.PrintControl;
import com.ti.et.phoenix.publisher.view.DJNativeFlashPlayer;
import com.ti.et.phoenix.publisher.view.PublishViewVideo;

import javax.swing.JFrame;

public class PlayerPrintControl extends PrintControl {

    /* (non-Javadoc)
     * @see com.ti.et.phoenix.print.PrintControl#showPrintDialog()
     */
    @Override
    protected boolean showPrintDialog() {

        IDocumentApplication docApp = Application.getINSTANCE().getDocumentApp();

        docApp.getDocViewerManager();

        JFrame docViewWindow = docApp.getMainFrame();

        mPrintDialog = new PlayerPrintDialog(docViewWindow);
        mPrintDialog.setVisible(true);
        // When video publishing is enabled, every Flash player in allFlashPlayers is asked for a
        // screenshot, and only after the dialog has been made visible.
        if (PublishViewVideo.isVideoEnabled()){
        	for (DJNativeFlashPlayer fp: DJNativeFlashPlayer.allFlashPlayers){
        		fp.getScreenShot(true);
        	}
        }
        // The frame is hidden after the dialog opens, and the method returns true on every path.
        docViewWindow.setVisible(false);

        return true;
    }

}
