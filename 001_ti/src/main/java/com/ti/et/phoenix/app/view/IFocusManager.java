package com.ti.et.phoenix.app.view;

import javax.swing.JComponent;

/**
 * Tracks which component of an application holds the focus.
 */
public interface IFocusManager
{
    /**
     * Records the component that now holds the application's focus.
     */
    void setCurrentFocusedComponent(JComponent comp);

    JComponent getCurrentFocusedComponent();
}
