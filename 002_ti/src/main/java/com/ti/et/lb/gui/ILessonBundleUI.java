/*
 * Controls the bundle screens on behalf of the host: the flyout that lists a bundle's files, the
 * bundle windows, and the message shown after packaging. LessonBundlePanel calls
 * showPackageMessage after a successful package. The window factory methods call
 * addFlyoutAsListener on the window they make.
 */
package com.ti.et.lb.gui;

import com.ti.et.lb.exports.ILessonBundleFile;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * The bundle screens: the flyout, the bundle windows and their messages.
 */
public interface ILessonBundleUI
{
    public void hideFlyout();

    public void hideFlyoutRegardlessFocus();

    public JDialog getFlyout(Component locationComponent, ILessonBundleFile lb);

    public void bringToFrontFlyout();

    public boolean isFlyoutFocused();

    public boolean isFlyoutVisible();

    public void showWindow(ILessonBundleFile lb);

    public void showWindow(ILessonBundleFile lb, boolean allowPackage);

    public void showPackageMessage(ILessonBundleFile lb);

    public JPanel getLessonBundlePanel(ILessonBundleFile lb);

    public void addFlyoutAsListener(Window window);
}
