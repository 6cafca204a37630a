/*
 * Stand-in for com.jidesoft.swing.LayoutPersistenceManager of the commercial JIDE library, which no
 * registry serves: hands each layout call on to every LayoutPersistence added to it.
 */
package com.jidesoft.swing;

import java.util.ArrayList;
import java.util.List;

public class LayoutPersistenceManager implements LayoutPersistence {

    private final List<LayoutPersistence> persistences = new ArrayList<LayoutPersistence>();

    public void addLayoutPersistence(LayoutPersistence persistence) {
        persistences.add(persistence);
    }

    public void setProfileKey(String profileKey) {
        for (LayoutPersistence p : persistences) {
            p.setProfileKey(profileKey);
        }
    }

    public void setUsePref(boolean usePref) {
        for (LayoutPersistence p : persistences) {
            p.setUsePref(usePref);
        }
    }

    public void setLayoutDirectory(String layoutDirectory) {
        for (LayoutPersistence p : persistences) {
            p.setLayoutDirectory(layoutDirectory);
        }
    }

    public void beginLoadLayoutData() {
        for (LayoutPersistence p : persistences) {
            p.beginLoadLayoutData();
        }
    }

    /** A layout is available when every part has one saved under that name. */
    public boolean isLayoutAvailable(String layoutName) {
        for (LayoutPersistence p : persistences) {
            if (!p.isLayoutAvailable(layoutName)) {
                return false;
            }
        }
        return !persistences.isEmpty();
    }

    public void loadLayoutDataFrom(String layoutName) {
        for (LayoutPersistence p : persistences) {
            p.loadLayoutDataFrom(layoutName);
        }
    }

    public void saveLayoutDataAs(String layoutName) {
        for (LayoutPersistence p : persistences) {
            p.saveLayoutDataAs(layoutName);
        }
    }

    public void resetToDefault() {
        for (LayoutPersistence p : persistences) {
            p.resetToDefault();
        }
    }
}
