/*
 * Document controller for the player that swaps in player-specific collaborators: a player
 * document mode, a player card viewer, a player publish view panel and a player page adjustment
 * listener. Each override replaces a creation hook from DocController, either assigning an
 * inherited field or returning a new object.
 */
package com.ti.et.phoenix.app.web.document.controller;

import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.app.web.document.view.PlayerCardViewer;
import com.ti.et.phoenix.app.web.view.PlayerPublishViewPanel;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.PageAdjustmentListener;

import java.util.logging.Logger;

/**
 * This class should replace the DocController so that the card only looks the
 * same in player mode
 */
public class PlayerDocController extends DocController {

	public static Logger LOG = Logger.getLogger(PlayerDocController.class.getSimpleName());

	public PlayerDocController(IDocumentApplication mApp, boolean isInternalFrame,  final int documentType){
		// Passes null as the third superclass argument and forwards the others unchanged.
		super(mApp, isInternalFrame, null, documentType);
	}

	@Override
	protected void initDocumentMode(IDocumentApplication mApp) {
		documentMode = new PlayerDocumentMode(mApp, this);
	}

	@Override
	protected void createCardViewer() {
		cardViewer = new PlayerCardViewer(mApp, this);
	}

	@Override
	public void newPublishViewPanel() {
		// cardViewer and the publish view panel end up as the same PlayerPublishViewPanel object,
		// so the cast on the next line always succeeds.
		cardViewer = new PlayerPublishViewPanel(mApp, this);
		setPublishViewPanel((PlayerPublishViewPanel)cardViewer);
	}

	@Override
	public PageAdjustmentListener getNewPageAdjustmentListener(DocController docController) {
		return new PlayerPageAdjustmentListener(docController);
	}
}
