package com.ti.et.plaf;

import java.awt.Color;

import javax.swing.JPanel;

/**
 * A panel with the grey background of the preview areas.
 */
public class PreviewPanel extends JPanel
{
    private static final long serialVersionUID = 1L;
    /**
     * Package-private so PreviewViewport uses the same grey.
     */
    static final Color PREVIEW_BACKGROUND = new Color(196, 196, 196);

    public PreviewPanel()
    {
        setBackground(PREVIEW_BACKGROUND);
    }
}
