/*
 * Closes the document window when the action fires, unless a modal state consumes it, and uses a
 * flag so that a close request arriving during an earlier close is ignored.
 */
package com.ti.et.document.actions.controller.file;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.phoenix.app.ADocumentApplication;

import java.awt.event.ActionEvent;

public class CloseAction extends NspireAbstractAction {

	private static final long serialVersionUID = 3351744285379198064L;
	
	/**
	 * Set only while mWnd.close() runs, so a nested trigger during that call returns early.
	 */
	private boolean processingClose = false;

	public CloseAction ( ADocumentApplication aApp, String aActionName ) {
		super(aApp, aActionName);
	}

	public void actionPerformed ( ActionEvent aEvt ) {
        if (NspireModalManager.consumeAction()) return;
		if (processingClose)
			return; // already processing close event
		processingClose = true;
		mWnd.close();
		processingClose = false;
	}
}
