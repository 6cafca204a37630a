/*
 * Stand-in for com.jidesoft.shortcut.ShortcutSchema of the commercial JIDE library, which no
 * registry serves: which keyboard shortcuts trigger which named action. Those who apply it are
 * told of each change.
 */
package com.jidesoft.shortcut;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

public class ShortcutSchema {

    private final String name;
    private final Map<String, List<KeyboardShortcut>> shortcuts = new LinkedHashMap<String, List<KeyboardShortcut>>();
    private final Set<KeyStroke> cleared = new HashSet<KeyStroke>();
    private final EventListenerList listeners = new EventListenerList();

    public ShortcutSchema(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Set<String> getActionNames() {
        return shortcuts.keySet();
    }

    public List<KeyboardShortcut> getShortcuts(String actionName) {
        List<KeyboardShortcut> list = shortcuts.get(actionName);
        return list == null ? new ArrayList<KeyboardShortcut>() : new ArrayList<KeyboardShortcut>(list);
    }

    /** Key strokes whose shortcuts were cleared, so that they no longer do what they used to. */
    public Set<KeyStroke> getClearedKeyStrokes() {
        return new HashSet<KeyStroke>(cleared);
    }

    public void addShortcut(String actionName, KeyboardShortcut shortcut) {
        List<KeyboardShortcut> list = shortcuts.get(actionName);
        if (list == null) {
            list = new ArrayList<KeyboardShortcut>();
            shortcuts.put(actionName, list);
        }
        if (!list.contains(shortcut)) {
            list.add(shortcut);
        }
        fireChanged();
    }

    public void clearShortcuts(String actionName) {
        List<KeyboardShortcut> list = shortcuts.remove(actionName);
        if (list != null) {
            for (KeyboardShortcut s : list) {
                cleared.add(s.getKeyStroke());
            }
            fireChanged();
        }
    }

    /** Takes the shortcut away from every action but the one named. */
    public void removeConflicts(String actionName, KeyboardShortcut shortcut) {
        boolean changed = false;
        for (Map.Entry<String, List<KeyboardShortcut>> e : shortcuts.entrySet()) {
            if (!e.getKey().equals(actionName) && e.getValue().remove(shortcut)) {
                changed = true;
            }
        }
        if (changed) {
            fireChanged();
        }
    }

    public void addChangeListener(ChangeListener l) {
        listeners.add(ChangeListener.class, l);
    }

    public void removeChangeListener(ChangeListener l) {
        listeners.remove(ChangeListener.class, l);
    }

    private void fireChanged() {
        ChangeEvent e = new ChangeEvent(this);
        for (ChangeListener l : listeners.getListeners(ChangeListener.class)) {
            l.stateChanged(e);
        }
    }
}
