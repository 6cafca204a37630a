/*
 * Publisher object for the player that swaps in a player card viewer and player publish-view
 * components. The rest of its behavior comes from NspireObject.
 */
package com.ti.et.phoenix.app.web.model;

import com.ti.et.phoenix.app.web.document.view.PlayerCardViewer;
import com.ti.et.phoenix.app.web.view.PlayerPublishViewComponent;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.view.CardViewer;
import com.ti.et.phoenix.publisher.model.NspireObject;
import com.ti.et.phoenix.publisher.view.DrawPanel;
import com.ti.et.phoenix.publisher.view.PublishViewComponent;

import java.awt.Point;

import javax.swing.SwingUtilities;

public class PlayerNspireObject extends NspireObject {

	private static final long serialVersionUID = 1L;

	public PlayerNspireObject(int problemNumber, int cardNumber, DocController wnd) {
		super(problemNumber, cardNumber, wnd);
	}

	@Override
	public CardViewer getNewCardViewer(DocController wnd) {
		return new PlayerCardViewer(wnd.getApplication(), wnd);
	}

	@Override
	protected PublishViewComponent getNewPublishViewComponent(
			final DrawPanel thumbnail, Point p) {
		PublishViewComponent dummy = new PlayerPublishViewComponent(this, thumbnail, p);

		// Focus is requested only after the current event finishes, so the thumbnail gets it once
		// the new component has been built and returned to the caller.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				thumbnail.requestFocus();
			}
		});
		return dummy;
	}

}
