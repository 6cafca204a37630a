package com.ti.et.phoenix.nsdk.events;

import java.util.EventListener;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Process-wide singleton that keeps one listener list per concrete event class.
 */
public final class ApplicationEventPublisher {

    private static final Logger LOG = Logger.getLogger("ApplicationEventPublisher");
    /**
     * Keyed by the exact runtime class, so a listener for a base event class never receives
     * subclass events.
     */
    private final Map<Class, ApplicationEventListenerList> eventToListenerMap = new HashMap<Class, ApplicationEventListenerList>();

    /**
     * Holder idiom: the instance is created lazily and safely on the first getInstance call.
     */
    private static final class HolderClass {

        static final ApplicationEventPublisher INSTANCE = new ApplicationEventPublisher();
    }

    private ApplicationEventPublisher() {
    }

    public static ApplicationEventPublisher getInstance() {
        return HolderClass.INSTANCE;
    }

    public synchronized <L extends EventListener> void registerListener(Class<? extends ApplicationEvent<L>> event, L listener) {
        // The outer lock is on the publisher, the map lock is taken inside it, and the list has
        // its own lock.
        listenersForEvent(event).add(listener);
    }

    /**
     * Finds the list of listeners for a given event. If one doesn't already exist, it is created.
     *
     * @param eventClass the event that we want listeners for
     * @return the list of listeners for the event
     */
    private ApplicationEventListenerList listenersForEvent(Class<? extends ApplicationEvent<? extends EventListener>> eventClass) {

        // Every lookup creates an empty entry if none exists, so firing or deregistering an
        // unregistered event also adds a map entry.
        ApplicationEventListenerList listeners;

        synchronized (eventToListenerMap) {
            listeners = eventToListenerMap.get(eventClass);
            if (listeners == null) {
                listeners = new ApplicationEventListenerList();
                eventToListenerMap.put(eventClass, listeners);
            }
        }

        return listeners;
    }

    /**
     * Deregisters all listeners for a given event.
     *
     * @param event the event that needs to be cleared
     */
    public <L extends EventListener> void deregiseterListeners(Class<? extends ApplicationEvent<L>> event) {
        synchronized (eventToListenerMap) {
            // Removes the whole list; later calls build a new empty one.
            eventToListenerMap.remove(event);
        }
    }

    public <L extends EventListener> void deregisterListener(Class<? extends ApplicationEvent<L>> event, L listener) {
        listenersForEvent(event).remove(listener);
    }

    public <L extends EventListener> void fireEvent(ApplicationEvent<L> event) {
        // The unchecked cast relies on listeners being registered under the matching event class.
        EventListener[] localListeners = listenersForEvent((Class<? extends ApplicationEvent<? extends EventListener>>) event.getClass()).getListenerList();
        // Listeners are called newest first. The array is a snapshot, so changes made during
        // dispatch only affect later fires.
        for (int i = localListeners.length - 1; i >= 0; i--) {
            // A listener that throws stops delivery to the remaining listeners.
            event.fireEvent((L) localListeners[i]);
        } // for each listener
    } // fireEvent(...)

}
