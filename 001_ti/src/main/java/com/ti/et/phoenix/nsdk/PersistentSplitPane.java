/*
 * Saves and loads the divider position through a LayoutStore. It uses the layout name plus
 * ".splitPane" as the entry and one property, "divider", for the location in pixels. Set the
 * profile key, preference flag and directory before loading or saving, since they go straight to
 * the store.
 */
package com.ti.et.phoenix.nsdk;

import com.jidesoft.swing.LayoutPersistence;
import com.jidesoft.swing.LayoutStore;

import java.util.Properties;

import javax.swing.JSplitPane;

/**
 * A split pane whose divider location is saved and loaded with the rest of the window layout,
 * beside the docking layout under the same name.
 */
public class PersistentSplitPane extends JSplitPane implements LayoutPersistence {

	private static final long serialVersionUID = 1L;

	private static final String SUFFIX = ".splitPane";
	private static final String DIVIDER = "divider";

	private final LayoutStore store = new LayoutStore();

	public void setProfileKey(String profileKey) {
		store.setProfileKey(profileKey);
	}

	public void setUsePref(boolean usePref) {
		store.setUsePref(usePref);
	}

	public void setLayoutDirectory(String layoutDirectory) {
		store.setLayoutDirectory(layoutDirectory);
	}

	/**
	 * Nothing to prepare here; the divider is set inside loadLayoutDataFrom.
	 */
	public void beginLoadLayoutData() {
	}

	/**
	 * For example, layout "default" is looked up as "default.splitPane".
	 */
	public boolean isLayoutAvailable(String layoutName) {
		return store.exists(layoutName + SUFFIX);
	}

	public void loadLayoutDataFrom(String layoutName) {
		Properties p = store.load(layoutName + SUFFIX);
		// Integer.parseInt throws NumberFormatException if the property is absent or not a number,
		// so check isLayoutAvailable first.
		setDividerLocation(Integer.parseInt(p.getProperty(DIVIDER)));
	}

	public void saveLayoutDataAs(String layoutName) {
		Properties p = new Properties();
		p.setProperty(DIVIDER, String.valueOf(getDividerLocation()));
		store.save(layoutName + SUFFIX, p);
	}

	/**
	 * Goes back to the sizes the two sides prefer, not to any saved location.
	 */
	public void resetToDefault() {
		resetToPreferredSizes();
	}
}
