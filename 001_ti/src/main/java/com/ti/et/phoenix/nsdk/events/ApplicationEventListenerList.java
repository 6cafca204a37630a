package com.ti.et.phoenix.nsdk.events;

import java.util.EventListener;

/**
 * Copy-on-write listener store: writers replace the array and never change it in place, so a
 * reader may iterate a returned array without locking.
 */
class ApplicationEventListenerList {

    /**
     * Shared empty array; compared by identity to spot the empty state, so the list never holds a
     * different zero-length array.
     */
    private static final EventListener[] NULL_ARRAY = new EventListener[0];
    private transient EventListener[] listenerList = NULL_ARRAY;

    /**
     * Returns the current listener array.
     *
     * @return the {@code EventListener[]} instance containing the registered listeners
     */
    public EventListener[] getListenerList() {
        // Returns the live array; callers must not modify it, since writers rely on the array
        // never changing after it is published.
        return listenerList;
    }

    /**
     * Returns the total number of listeners for this listener list.
     *
     * @return the total number of listeners for this listener list
     */
    public int getListenerCount() {
        return listenerList.length;
    }

    /**
     * Adds the listener to this list.
     *
     * @param <L> the type of the listener to be added
     * @param listener the L listener to be added
     */
    public synchronized <L extends EventListener> void add(L listener) {

        // A null entry would make the equals call in remove throw.
        if (listener == null) {
            throw new IllegalArgumentException("Listener to add must not be null.");
        }

        // Duplicates are not checked, so the same listener added twice is called twice and needs
        // two removes.
        if (listenerList == NULL_ARRAY) {
            // if this is the first listener added, initialize the lists
            listenerList = new EventListener[]{listener};
        } else {
            // Grow the listener list using the Copy-On-Write strategy
            int i = listenerList.length;
            EventListener[] tmp = new EventListener[i + 1];
            System.arraycopy(listenerList, 0, tmp, 0, i);
            tmp[i] = listener;
            listenerList = tmp;
        }
    }

    /**
     * Removes the listener from this list.
     *
     * @param <L> the type of the listener to be removed
     * @param listener the listener to be removed
     */
    public synchronized <L extends EventListener> void remove(L listener) {

        // A null argument is ignored silently, while add rejects it.
        if (listener == null) {
            return;
        }

        // loop through the listener list and check for the
        // equality of each listener.

        // Search the list in reverse order so that the lifo pattern of
        // addListener/removeListener is efficient
        int index = -1;
        // Only the last matching entry is removed; earlier duplicates stay.
        for (int i = listenerList.length - 1; i >= 0; i--) {
            if (listenerList[i].equals(listener)) {
                index = i;
                break;
            }
        }

        if (index != -1) {
            // For example, with length 3 and index 1, element 0 is copied, then element 2 is
            // copied into slot 1.
            EventListener[] tmp = new EventListener[listenerList.length - 1];
            // Copy the list up to index
            System.arraycopy(listenerList, 0, tmp, 0, index);
            // and copy the remainder

            if (index < tmp.length) {
                System.arraycopy(listenerList, index + 1, tmp, index, tmp.length - index);
            }
            // Going back to NULL_ARRAY keeps the identity test in add working after the last
            // listener is removed.
            listenerList = (tmp.length == 0) ? NULL_ARRAY : tmp;
        }
    }

}
