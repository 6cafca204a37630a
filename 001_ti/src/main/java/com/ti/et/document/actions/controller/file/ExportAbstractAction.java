/*
 * Base for export actions: actionPerformed returns when a modal state consumes the event and
 * otherwise calls the subclass's doExportAction, logging any IOException or runtime exception
 * instead of passing it on. Subclasses also get an error dialog helper, a UTF-8 file writer and
 * the paths of two HTML templates.
 */
package com.ti.et.document.actions.controller.file;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.view.MainFrame;
import com.ti.et.phoenix.utils.Filename;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.event.ActionEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

public abstract class ExportAbstractAction extends NspireAbstractAction {
	private static final long serialVersionUID = 1L;
	/**
	 * Named after the concrete subclass, so log lines show which export ran.
	 */
	protected Logger LOG;
	protected boolean isReady = false;
	
	public static final String FILE_ENCODING = "UTF8";
	public static final String WEBPAGE_TEMPLATE = "templates/starterpage.html";
	public static final String IFRAME_TEMPLATE = "templates/createiframe.html";

	public ExportAbstractAction (ADocumentApplication aApp, String aActionName) {
		super(aApp, aActionName);
		// isReady is still false at this point, so the action is disabled at construction unless a
		// subclass enables it.
		setEnabled(isReady);
		LOG = Logger.getLogger(this.getClass().getSimpleName());
	}

	@Override
	public void actionPerformed(ActionEvent aEvt) {
		if (NspireModalManager.consumeAction()) return;
		try {
			doExportAction();
		} catch (IOException aEx) {
           LOG.log(Level.SEVERE, "actionPerformed IOException:", aEx );
		} catch (RuntimeException aEx) {
           LOG.log(Level.SEVERE, "actionPerformed RuntimeException:", aEx );
		}
	}

	/**
	 * Actual implementation of the subclass's action
	 */
	protected abstract void doExportAction() throws IOException;

	/**
	 * With a file, the message key is formatted with the file name cut by Filename.truncate to
	 * 100; without one, the key's text is shown as it is.
	 */
	protected void doErrorMsg(File aErrFile, String aMsgKey) {
		MainFrame frame = mApp.getMainFrame();
        String msg = null;
        if (aErrFile != null) {
        	msg = MessageUtils.formatMessage(aMsgKey, Filename.truncate(aErrFile.getName(),100, true));
        } else {
        	msg = MessageUtils.lookupMessage(aMsgKey);
        }
        JOptionPane.showMessageDialog(
      		  frame,
    		  MessageUtils.wordWrap(msg),
    		  MessageUtils.lookupMessage("app.error"),
    		  JOptionPane.ERROR_MESSAGE
        );
    }
	
	 /**
	  * Writes the whole string with UTF8 encoding, replacing any existing content; an IOException
	  * is logged and not rethrown, so callers cannot tell that the write failed.
	  */
	 protected void writeFile(File outFile, String iFrameContent) {
	        try {
	            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(
	                    new FileOutputStream(outFile), FILE_ENCODING ));
	            writer.write(iFrameContent);
	            writer.close();
	        } catch (IOException e) {
	            LOG.log(Level.SEVERE, "Error while writing file: ", e);
	        }
	    }
	 
}
