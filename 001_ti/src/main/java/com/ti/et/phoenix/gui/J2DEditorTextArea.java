/*
 * A bare JComponent whose constructor takes five settings and keeps none, so it behaves as a plain
 * JComponent.
 */
package com.ti.et.phoenix.gui;

import javax.swing.JComponent;

public class J2DEditorTextArea extends JComponent {

    private static final long serialVersionUID = -4939345710900829539L;

    public J2DEditorTextArea(boolean canvasHasFocusAfterTyping, final boolean limitAutogrowColumnWidth, String toolTip,
            int columns, int rows) {
    }

}
