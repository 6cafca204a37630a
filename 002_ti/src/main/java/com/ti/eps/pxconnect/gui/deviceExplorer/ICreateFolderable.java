/*
 * A view in which folders and lesson bundles can be created and lessons packaged. Create methods
 * may throw DeviceHierarchyException when the handheld's folder rules refuse them.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.DeviceHierarchyException;

/**
 * A view in which folders and lesson bundles can be created.
 */
public interface ICreateFolderable
{
    public boolean canCreateFolder();

    public void createFolder() throws DeviceHierarchyException;

    public boolean canCreateLessonBundle();

    public void createLessonBundle() throws DeviceHierarchyException;

    public boolean canPackageLesson();

    public void packageLesson();

    /**
     * FileViewActions offers none of the lesson-bundle-from-selection or add-files actions in its
     * menus.
     */
    public boolean cancreateLBFromSelected();

    public void createLBFromSelected() throws DeviceHierarchyException;

    public boolean canAddFilesToLBAction();

    public void addFilesToLBAction();
}
