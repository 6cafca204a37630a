/*
 * Keeps the registered status bar listeners in a Vector and gives one fire method for each kind of
 * status bar event. Each fire method passes the same event object to every listener in turn,
 * working from a copy of the list.
 */
package com.ti.et.phoenix.statusBar.controller;

import java.util.Vector;

/**
 * Keeps the status bar listeners of an application and sends each status bar event to all of
 * them, in the order they registered.
 */
public class StatusBarItemListenerIterator
{
    private final Vector<StatusBarItemListenerInterface> listeners = new Vector<StatusBarItemListenerInterface>();

    public void addStatusBarItemListenerInterface(StatusBarItemListenerInterface l)
    {
        // Adding the same listener twice makes it receive each event twice.
        listeners.add(l);
    }

    public void removeStatusBarItemListenerInterface(StatusBarItemListenerInterface l)
    {
        // Removes only the first copy of the listener; if the listener is not registered, nothing
        // changes.
        listeners.remove(l);
    }

    private StatusBarItemListenerInterface[] snapshot()
    {
        // Firing walks this copy, so a listener can add or remove listeners during an event
        // without disturbing the current round. Such a change takes effect from the next event.
        return listeners.toArray(new StatusBarItemListenerInterface[0]);
    }

    public void fireStatusBarApplicationStateItemUpdate(StatusBarApplicationStateItemUpdated e)
    {
        // If a listener throws an exception, the listeners after it in the list do not get the
        // event.
        for (StatusBarItemListenerInterface l : snapshot())
            l.statusBarApplicationStateItemUpdated(e);
    }

    public void fireStatusBarPageProbItemUpdate(StatusBarPageProbItemUpdated e)
    {
        for (StatusBarItemListenerInterface l : snapshot())
            l.statusBarPageProbItemUpdated(e);
    }

    public void fireStatusBarSettingsItemUpdate(StatusBarSettingsItemUpdated e)
    {
        for (StatusBarItemListenerInterface l : snapshot())
            l.statusBarSettingsItemUpdated(e);
    }

    public void fireStatusBarScaleItemUpdate(StatusBarScaleItemUpdated e)
    {
        for (StatusBarItemListenerInterface l : snapshot())
            l.statusBarScaleItemUpdated(e);
    }

    public void fireStatusBarBoldItemUpdate(StatusBarBoldItemUpdated e)
    {
        for (StatusBarItemListenerInterface l : snapshot())
            l.statusBarBoldItemUpdated(e);
    }

    public void fireStatusBarZoomItemUpdate(StatusBarZoomItemUpdated e)
    {
        for (StatusBarItemListenerInterface l : snapshot())
            l.statusBarZoomItemUpdated(e);
    }
}
