package com.ti.et.utils.upgrade.gui;

import java.awt.Color;

import javax.swing.SwingUtilities;

/**
 * Different GUI utilities which manage the thread of execution of GUI code.
 */
public class GUIUtils {
    public static final Color LIGHTER_GRAY = new Color(215, 215, 215);

    public static final Color INDICATOR_RED = new Color(202, 48, 48);

    public static final Color INDICATOR_YELLOW = new Color(240, 242, 32);

    public static final Color INDICATOR_GREEN = new Color(3, 172, 3);

    public static final Color LIGHTER_BLUE = new Color(58, 95, 205);

    /**
     * Runs GUI code on the event dispatch thread. It chooses between calling {@link Runnable#run()} directly when already on that thread, or
     * {@link SwingUtilities#invokeLater(Runnable)} otherwise.
     * 
     * @param r
     *            the code to execute
     */
    public static void run(Runnable r) {
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            SwingUtilities.invokeLater(r);
        }
    }

}
