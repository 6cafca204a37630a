/*
 * Keeps a list of ActionListeners and passes an ActionEvent to each of them in the order they were
 * added. Delivery is skipped when the event's source is a KeyEvent that has already been consumed.
 */
package com.ti.et.phoenix.screenCapture;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Iterator;

public class TIActionSource {
    /**
     * A raw list, so duplicates are allowed: a listener added twice is called twice, and each
     * remove call drops only its first occurrence.
     */
    private ArrayList actionListeners = new ArrayList();

    public void addActionListener(ActionListener listener) {
        this.actionListeners.add(listener);
    }

    public void removeActionListener(ActionListener listener) {
        this.actionListeners.remove(listener);
    }

    public void fireActionPerformed(ActionEvent e) {
        Iterator itr = this.actionListeners.iterator();
        Object source = e.getSource();
        while (itr.hasNext()) {
            // A consumed KeyEvent source returns before any listener is called. A null or non-key
            // source reaches every listener, and entries that are not ActionListeners are skipped.
            if (!(source instanceof KeyEvent) || !((KeyEvent) source).isConsumed()) {
                Object o = itr.next();
                if (o instanceof ActionListener) {
                    ((ActionListener) o).actionPerformed(e);
                }
            } else {
                return;
            }
        }
    }
}
