package com.ti.et.lb.gui;

/**
 * A window showing one bundle.
 */
public interface ILessonBundleWindow
{
    public void setVisible(boolean visible);

    /**
     * In the panel, read-only mode disables only the add and remove buttons.
     */
    public void setReadOnlyMode(boolean readOnly);
}
