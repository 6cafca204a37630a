package com.ti.et.phoenix.app.view;

import java.awt.Component;

/**
 * The tabbed tool box on the left of a workspace.
 */
public interface ILeftPanelToolBox
{
    /**
     * The component of the tab now selected in the tool box.
     */
    Component getSelectedComponent();
}
