package com.ti.et.utils.upgrade.gui;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * A dialog based on {@link JDialog} which adds a boolean flag recording when the dialog has been disposed.
 */
public class UpgradeDialog extends JDialog {
    private static final long serialVersionUID = 1L;

    private boolean isDone;

    public UpgradeDialog(JFrame frame) {
        super(frame);
    }

    public UpgradeDialog(JFrame frame, boolean modal) {
        super(frame, modal);
    }

    @Override
    public void dispose() {
        super.dispose();
        // The flag is set after super.dispose returns, and the field is not volatile, so a polling
        // thread on another thread may see the change late.
        isDone = true;
    }

    /**
     * Indicator that the dialog has been terminated.
     * 
     * @return <code>true</code> if it is closed, or <code>false</code> otherwise
     */
    public boolean isDone() {
        return isDone;
    }

}
