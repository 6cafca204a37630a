/*
 * Gives the card viewer focus and runs command codes 2200 and 2201, with no publish-view
 * preparation and no undo entry; InsertGrapherAction sends the same pair of codes.
 */
package com.ti.et.document.actions.controller.insert;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.phoenix.app.ADocumentApplication;

import java.awt.event.ActionEvent;

public class InsertGeoGrapherAction extends NspireAbstractAction {


	private static final long serialVersionUID = -3021222322513938426L;

	public InsertGeoGrapherAction(ADocumentApplication application, String name) {
		super(application, name);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {

		mDoc.getCardViewer().requestFocusInWindow();

		DoCommand(2200, 2201);

	}
}
