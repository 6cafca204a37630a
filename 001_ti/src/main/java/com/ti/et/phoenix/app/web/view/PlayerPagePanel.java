/*
 * Adapts the publisher's page panel for the player by creating its pages through a single shared
 * player page factory. The panel passes itself to the factory, so each page it builds is tied to
 * this panel. Zoom is fixed at 1.0, the scroll pane shows the inherited main panel directly, and
 * horizontal scrolling appears only when the content is wider than the view.
 */
package com.ti.et.phoenix.app.web.view;

import com.ti.et.phoenix.app.web.model.PlayerPublishViewPageFactory;
import com.ti.et.phoenix.publisher.view.PagePanel;
import com.ti.et.phoenix.publisher.view.PublishViewPage;
import com.ti.et.phoenix.publisher.view.PublishViewPanel;

import java.awt.Component;

import javax.swing.ScrollPaneConstants;

public class PlayerPagePanel extends PagePanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Page factory for report pages
	 */
	private PlayerPublishViewPageFactory playerReportPageFactory =
		(PlayerPublishViewPageFactory) PlayerPublishViewPageFactory.getInstance();


	public PlayerPagePanel(PublishViewPanel publishViewPanel) {
		super(publishViewPanel);
	}

	/* (non-Javadoc)
	 * @see com.ti.et.phoenix.publisher.view.PagePanel#getReportPageFactory(int)
	 */
	@Override
	public PublishViewPage getReportPageFactory(int pageIndex) {
		// Builds a page instead of returning a factory: the page index and this panel go to the
		// factory, which creates the page.
		return playerReportPageFactory.createReportPage(pageIndex, this);
	}

	public void addTextToolBarLayer() { }

	@Override
	protected double getZoomValue(String string) { return 1.0; }

	/**
	 * The inherited main panel is placed in the scroll pane as it is, with no extra wrapper.
	 */
	protected Component getScrollPaneView() { return mainPanel; }

	@Override
	protected int getHorizontalScrollBarPolicy() { return ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED; }

}
