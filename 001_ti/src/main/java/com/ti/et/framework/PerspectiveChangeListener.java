package com.ti.et.framework;

import java.util.EventListener;

/**
 * Told when the main window switches from one perspective to another.
 */
public interface PerspectiveChangeListener extends EventListener
{
    /**
     * oldPerspectiveKey is the perspective left; newPerspectiveKey is the one now shown.
     */
    void perspectiveChanged(String oldPerspectiveKey, String newPerspectiveKey);
}
