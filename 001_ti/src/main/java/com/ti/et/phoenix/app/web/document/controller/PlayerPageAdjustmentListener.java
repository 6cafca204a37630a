/*
 * Page adjustment listener that sends every goToCard call to the applet's card id parameter when
 * one is set. For example, a request for card 3 with card id 5 set opens card 5.
 */
package com.ti.et.phoenix.app.web.document.controller;

import com.ti.et.phoenix.app.web.PlayerApplet;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.PageAdjustmentListener;

public class PlayerPageAdjustmentListener extends PageAdjustmentListener {

	public PlayerPageAdjustmentListener(DocController docController) {
		super(docController);
	}
	
	@Override
    protected void goToCard(int cardNum) {
		if(PlayerApplet.isCardIdSet()){
			cardNum = PlayerApplet.getCardIdParameter();
		}
		super.goToCard(cardNum);
	}

}
