/*
 * Performs the base command with a card layout number as its parameter, then has the action
 * manager refresh every card layout action.
 */
package com.ti.et.document.actions.controller.edit;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.controller.ADocumentActionManager;

import java.awt.event.ActionEvent;

public class CardLayoutAction extends NspireAbstractAction {
	private static final long serialVersionUID = -5736283702800795777L;

	public CardLayoutAction(NspireApplication app, String name) {
		this(app, name, 2300);
	}

	/**
	 * The stored parameter is 2300 plus index, so index 3 stores 2303, and getCardLayout returns
	 * 2303 rather than 3.
	 */
	public CardLayoutAction(ADocumentApplication app, String name, int index) {
		super(app, name, 2300);
		setCommandParam(2300 + index);
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		// The refresh runs after the base action, so the card layout actions reflect the command's
		// result.
		super.actionPerformed(evt);
		((ADocumentActionManager) mApp.getActionManager()).updateCardLayoutActions();
	}

	public int getCardLayout() {
		return this.getCommandParam();
	}

	public void setCardLayout(int cardLayout) {
		setCommandParam(cardLayout);
	}
}
