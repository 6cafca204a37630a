/*
 * Stand-in for com.jidesoft.swing.LayoutPersistence of the commercial JIDE library, which no
 * registry serves (jide-oss lacks it): something whose layout is saved under a name, to a file in
 * a layout directory or to the user preferences, and loaded or reset again.
 */
package com.jidesoft.swing;

public interface LayoutPersistence {

    void setProfileKey(String profileKey);

    void setUsePref(boolean usePref);

    void setLayoutDirectory(String layoutDirectory);

    void beginLoadLayoutData();

    boolean isLayoutAvailable(String layoutName);

    void loadLayoutDataFrom(String layoutName);

    void saveLayoutDataAs(String layoutName);

    void resetToDefault();
}
