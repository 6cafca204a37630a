/*
 * Builds player pages whose draw panel, header and footer are the player variants, and leaves out
 * the base page listeners. The header and footer use the draw panel's root component, so they can
 * only be created after the draw panel has been assigned.
 */
package com.ti.et.phoenix.app.web.view;

import com.ti.et.phoenix.publisher.view.DrawPanel;
import com.ti.et.phoenix.publisher.view.FooterPanel;
import com.ti.et.phoenix.publisher.view.HeaderPanel;
import com.ti.et.phoenix.publisher.view.PagePanel;
import com.ti.et.phoenix.publisher.view.PublishViewPage;

public class PlayerPublishViewPage extends PublishViewPage{

	private static final long serialVersionUID = 1L;


	public PlayerPublishViewPage(int index, PagePanel parent) { super(index, parent); }

	@Override
	public DrawPanel getNewDrawPanel(int x, int y, int width) {
		// Gives this page as the owner, so the draw panel can reach its page and root component.
		return new PlayerDrawPanel(x, y, width, this);
	}

	@Override
	protected void addListeners() { }

	@Override
	public HeaderPanel getHeader(int index, int width) {
		// The width argument is ignored: the header is always letter width, as is the footer
		// below.
		return new PlayerHeaderPanel(
				index, PublishViewPage.LETTER_WIDTH,
				drawPanel.getRootComponent().getPublisherViewTempDir()
		);
	}

	@Override
	public FooterPanel getFooter(int index, int width) {
		return new PlayerFooterPanel(
				index, PublishViewPage.LETTER_WIDTH,
				drawPanel.getRootComponent().getPublisherViewTempDir()
		);
	}

}
