package com.ti.et.phoenix.settings;

import java.awt.Component;

/**
 * A page of a settings dialog: it shows some of the settings and writes them back.
 */
public interface SettingsPage
{
    String getName();

    String getTitle();

    /**
     * Placed in the dialog on every show. loadSettings runs after it is placed.
     */
    Component getContents();

    /**
     * Shows the given settings on the page.
     */
    void loadSettings(Settings settings);

    /**
     * Writes the page's values into the given settings.
     * 
     * @return the settings written
     */
    Settings persistSettings(Settings settings);
}
