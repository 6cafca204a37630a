package com.ti.et.phoenix.statusBar.controller;

/**
 * Told when an item of the status bar changes a setting: the page shown, the document settings,
 * the application state, the handheld scale, the boldness or the zoom.
 */
public interface StatusBarItemListenerInterface
{
    /**
     * Every listener gets all six kinds of event. The items shown leave the kinds they don't
     * display as empty methods.
     */
    void statusBarApplicationStateItemUpdated(StatusBarApplicationStateItemUpdated event);

    void statusBarPageProbItemUpdated(StatusBarPageProbItemUpdated event);

    void statusBarSettingsItemUpdated(StatusBarSettingsItemUpdated event);

    void statusBarScaleItemUpdated(StatusBarScaleItemUpdated event);

    void statusBarBoldItemUpdated(StatusBarBoldItemUpdated event);

    void statusBarZoomItemUpdated(StatusBarZoomItemUpdated event);
}
