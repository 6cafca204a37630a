/*
 * Contract of the manager that owns the main window's perspectives, reachable by key or by index.
 * It switches among them and notifies PerspectiveChangeListeners.
 */
package com.ti.et.framework;

import javax.swing.JComponent;

/**
 * Holds the perspectives of the main window, shows one at a time and tells listeners when the
 * current one changes.
 */
public interface IPerspectiveManager
{
    void initialize(String defaultPerspective);

    JComponent getPerspectiveSwitcher();

    JComponent getPerspectiveComponent();

    JComponent getGlobalToolBar();

    boolean addPerspective(IPerspective perspective);

    int getIndexForPerspective(String key);

    boolean initPerspective(IPerspective perspective);

    IPerspective removePerspective(String key);

    String getCurrentPerspectiveKey();

    IPerspective getPerspective(String key);

    IPerspective getPerspective(int index);

    IPerspective[] getPerspectives();

    boolean loadPerspective(String key);

    boolean switchPerspective(String key);

    void addPerspectiveChangeListener(PerspectiveChangeListener listener);

    void removePerspectiveChangeListener(PerspectiveChangeListener listener);

    PerspectiveChangeListener[] getPerspectiveChangeListeners();

    /**
     * The two keys become the arguments of PerspectiveChangeListener.perspectiveChanged, old key
     * first.
     */
    void firePerspectiveChangeEvent(String oldPerspectiveKey, String newPerspectiveKey);

    void shutdown();
}
