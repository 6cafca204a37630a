package com.ti.et.phoenix.statusBar;

import com.jidesoft.status.StatusBar;

/**
 * Base of the status bars that the workspaces show at the bottom of the main window.
 */
public abstract class AppStatusBar extends StatusBar
{
    private static final long serialVersionUID = 1L;
}
