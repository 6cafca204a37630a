/*
 * Menu action that switches the document window's view mode with the flag true, and does nothing
 * when no window is set.
 */
package com.ti.et.document.actions.controller.view;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.phoenix.app.ADocumentApplication;

import java.awt.event.ActionEvent;

public class ViewHandheldAction extends NspireAbstractAction {
	private static final long serialVersionUID = 3351744285379198064L;

	public ViewHandheldAction(ADocumentApplication app, String menuPath) {
		super(app, menuPath);
	}

	public void actionPerformed(ActionEvent event) {

		if (mWnd == null)
			return;
		
		// Passes true, whereas ViewNormalAction passes false for the other mode.
		mWnd.getDocumentMode().switchViewMode(true);		
	}
}
