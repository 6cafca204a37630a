package com.ti.et.plaf;

import javax.swing.JViewport;

/**
 * A scroll pane viewport with the grey background of the preview areas.
 */
public class PreviewViewport extends JViewport
{
    private static final long serialVersionUID = 1L;

    public PreviewViewport()
    {
        // Uses the same grey as PreviewPanel, so the area around a preview matches it.
        setBackground(PreviewPanel.PREVIEW_BACKGROUND);
    }
}
