/*
 * Menu action that switches the window's view mode with false, unless the modal manager consumes
 * the action, in which case it switches with true instead.
 */
package com.ti.et.document.actions.controller.view;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.phoenix.app.ADocumentApplication;

import java.awt.event.ActionEvent;

public class ViewNormalAction extends NspireAbstractAction {
	private static final long serialVersionUID = 3351744285379198064L;

	public ViewNormalAction(ADocumentApplication app, String menuPath) {
		super(app, menuPath);
	}

	public void actionPerformed(ActionEvent event) {
		
		// Checked first, so consumeAction is never called when there is no window.
		if (mWnd == null)
			return;
		
		if (NspireModalManager.consumeAction())
        {
            mWnd.getDocumentMode().switchViewMode(true);
            return;
        }
		
		mWnd.getDocumentMode().switchViewMode(false);
	}
}
