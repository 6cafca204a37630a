/*
 * Swing list model backed by an ArrayList. Each add or remove fires a ListDataEvent so that a
 * bound JList refreshes.
 */
package com.ti.et.phoenix.screenCapture;

import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.AbstractListModel;

public class TIScreenShotListModel extends AbstractListModel implements Serializable {
    private ArrayList list = new ArrayList();

    public int getSize() {
        return this.list.size();
    }

    public Object getElementAt(int index) {
        // An index outside 0..size-1 makes ArrayList throw IndexOutOfBoundsException.
        return this.list.get(index);
    }

    public void addElement(Object element) {
        this.list.add(element);
        // Reports the whole range from 0 to the new size as changed, not just the added index.
        fireContentsChanged(this, 0, getSize());
    }

    public void removeElementAt(int index) {
        this.list.remove(index);
        fireContentsChanged(this, 0, getSize());
    }

    public void removeAll() {
        // The size is read before clearing, so the removed interval is 0..size-1. An empty list
        // fires no event.
        int size = getSize();
        this.list.clear();
        if (size > 0) {
            fireIntervalRemoved(this, 0, size - 1);
        }
    }
}
