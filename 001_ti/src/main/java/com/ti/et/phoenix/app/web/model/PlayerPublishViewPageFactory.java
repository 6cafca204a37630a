/*
 * Singleton factory that makes the publisher build PlayerPublishViewPage report pages. The single
 * instance is created eagerly in the static initializer and handed out by getInstance.
 */
package com.ti.et.phoenix.app.web.model;

import com.ti.et.phoenix.app.web.view.PlayerPublishViewPage;
import com.ti.et.phoenix.publisher.model.PublishViewPageFactory;
import com.ti.et.phoenix.publisher.view.PagePanel;
import com.ti.et.phoenix.publisher.view.PublishViewPage;

public class PlayerPublishViewPageFactory extends PublishViewPageFactory {

    private static PlayerPublishViewPageFactory instance;

    static {
        instance = new PlayerPublishViewPageFactory();
    }

    /**
     * Protected, so subclasses can still be made while other callers go through getInstance.
     */
    protected PlayerPublishViewPageFactory() {
    }

    @Override
    public PublishViewPage createReportPage(int currentPageNumber, PagePanel parent) {
        return new PlayerPublishViewPage(currentPageNumber, parent);
    }

    public static PublishViewPageFactory getInstance() {
        return instance;
    }

}
