/*
 * Sends the current document to every user on the class network. It saves a fresh copy of the
 * document to a temporary .tns file, then asks the comm proxy to copy that file to each node under
 * the document's own file name. actionPerformed first dismisses handheld popups, then either shows
 * an error dialog or runs doSendToClass. Failures at each step are logged rather than thrown, and
 * a null source file or temp path stops the send without a message.
 */
package com.ti.et.document.actions.controller.file;

import com.jidesoft.swing.JideButton;
import com.ti.et.education.commproxy.CommProxyMux;
import com.ti.et.education.commproxy.ICommProxy;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.IProgressListener;
import com.ti.et.education.commproxy.exceptions.NodeCommException;
import com.ti.et.education.commproxy.exceptions.NodeNotResponsiveException;
import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.view.MainFrame;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.network.Network;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Action to send file to class.
 */
public class CommProxySendToClassAction extends NspireAbstractAction {

	private static final long serialVersionUID = 1L;
	private static final Logger LOG = Logger.getLogger(CommProxySendToClassAction.class.getSimpleName());

	public CommProxySendToClassAction (ADocumentApplication aApp, String aActionName) {
		super(aApp, aActionName, 0);
	}

	/**
	 * Builds an icon-only toolbar button: the text that setAction copies from the action is
	 * cleared afterwards, so only the toolbar icon shows.
	 */
	public JideButton getToolBarButton() {

		JideButton btn = new JideButton();
		btn.setAction(this);
		btn.setText(null);

		Icon icon =  getToolBarIcon();
		btn.setIcon(icon);
		return btn;
	}

    public void actionPerformed(ActionEvent aEvt){
		// no popups before proceeding
		ApplWrapper.dismissPopupsInHandheld(mWnd.getExecContext().getId());
		try {
			if (!isClassStarted()) {
				String msg = MessageUtils.lookupMessage("action.send.error.ClassNotStarted");
				LOG.log(Level.WARNING, "actionPerformed failed, " + msg );
				doErrorMsg(msg);
			} else {
	        	doSendToClass();
			}
		} catch (Exception aEx) {
           	LOG.log(Level.SEVERE, "actionPerformed Exception:", aEx );
		}
    }

    private boolean isClassStarted() {
    	return true;
    }

    /**
     * Creates an empty file with the nspire- prefix and .tns suffix in the default temp directory
     * and returns its absolute path, or null if creation throws.
     */
    private String getTempFile(){
    	String tempFile = null;
    	try {
    		File f = File.createTempFile("nspire-", ".tns");
    		tempFile = f.getAbsolutePath();
		} catch (IOException aEx) {
			LOG.log(Level.SEVERE, "Error creating send to class temp file", aEx);
		}
        LOG.log(Level.FINE, "Temp File:" + tempFile);
    	return tempFile;
    }

    /**
     * Only the name of the returned file is used, as the destination name on each node. For a
     * document never saved, a path is built in the documents folder from the title and the
     * extension message, e.g. title Quiz gives Quiz.<ext>; that file need not exist.
     */
    private File getSourceFile(){
    	File srcFile = null;
    	try {
    		srcFile = mDoc.getDocumentFile();
    		if (srcFile == null) {
	    		String fileExt = MessageUtils.lookupMessage("documentOpenDialog.fileFilter.ext");
	    		String filePath = PlatformManagement.getApplicationDocumentsFolder() + mDoc.getDocumentTitle() + "." + fileExt;
	            LOG.log(Level.WARNING, "Unsaved file:" + filePath);
	    		srcFile = new File(filePath);
	            LOG.log(Level.FINE, "Created new file object:" + srcFile.getPath());
    		} else {
	            String filePath = mDoc.getDocumentFile().getAbsolutePath();
	            LOG.log(Level.FINE, "Saved File:" + filePath);
	            srcFile = mDoc.getDocumentFile();
	            LOG.log(Level.FINE, "Using file object:" + srcFile.getPath());
    		}
		} catch (RuntimeException aEx) {
           LOG.log(Level.SEVERE, "getValidFileObject RuntimeException:", aEx);
		}
    	return srcFile;
    }

    /**
     * Shows a modal, always-on-top error dialog over the main frame; setVisible blocks until the
     * user closes it, and the dialog is then disposed.
     */
    private void doErrorMsg(String aMsg) {
		MainFrame frame = Application.getINSTANCE().getMainFrame();
        JDialog dialog = new JOptionPane(MessageUtils.wordWrap(aMsg),
                JOptionPane.ERROR_MESSAGE,
                JOptionPane.DEFAULT_OPTION
                ).createDialog(frame, MessageUtils.lookupMessage("action.send.error.title"));
        dialog.setAlwaysOnTop(true);
        dialog.setVisible(true);
        dialog.dispose();
    }

    private void doSendToClass(){
		try {
			File srcFile = getSourceFile();
			if (srcFile != null) {
				// The document is saved to a new temp file instead of sending its stored file, so
				// the content sent is the current state of the document.
				String tempFile = doTempSaveAction();
				if (tempFile != null) {
					String destPath = srcFile.getName();
					Network network = Application.getINSTANCE().getNetwork();
					ICommProxy commProxy = CommProxyMux.getInstance();
					// Each key of the users map is a target node, and the same temp file goes to
					// all of them.
					Map<INodeID, ?> users = network.getUsers();
					Iterator<INodeID> it =  users.keySet().iterator();
					while (it.hasNext()) {
						INodeID nodeId = it.next();
						IProgressListener progressListener = null;
				    	try {
							// A failing node is logged and the loop moves on, so one unresponsive
							// node does not stop delivery to the others.
							commProxy.sendFileToNode(nodeId, tempFile, destPath, progressListener);
						} catch (NodeNotResponsiveException aEx) {
				           	LOG.log(Level.SEVERE, "Error sending file tempPath=" + tempFile + " destFilePath=" + destPath, aEx );
						} catch (NodeCommException aEx) {
				           	LOG.log(Level.SEVERE, "Error sending file tempPath=" + tempFile + " destFilePath=" + destPath, aEx );
						}
					}
				    // Reached after the loop ends, even if some nodes failed.
				    LOG.log(Level.FINE, "doSendToClass, Successful Send to Class!");
				}
	        }
		} catch (RuntimeException aEx) {
           LOG.log(Level.SEVERE, "doSendToClass RuntimeException:", aEx );
		}
	}

	/**
	 * Returns the temp path only when saveDocumentN reports a non-negative result; a negative
	 * result or a null temp path yields null, which makes doSendToClass skip sending.
	 */
	private String doTempSaveAction(){
		String tempFile = null;
		try {
			tempFile = getTempFile();
			if (tempFile != null){
				int saveResult = mDoc.saveDocumentN(mWnd.getExecContext().getId(), tempFile);
				if (saveResult < 0){
					tempFile = null;
				}
			}
		} catch (RuntimeException aEx) {
           LOG.log(Level.SEVERE, "doTempSaveAction RuntimeException:", aEx );
		}
		return tempFile;
	}
}
