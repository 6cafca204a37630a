package com.ti.et.lb.gui;

import com.ti.et.lb.LessonBundleUtil;
import com.ti.et.lb.exports.ILBDragAndDropHelper;
import com.ti.et.lb.exports.ILBResourceManagement;
import com.ti.et.lb.exports.ILBSendToClass;
import com.ti.et.lb.exports.ILessonBundleFile;
import com.ti.et.lb.factory.ILessonBundleFactory;

import java.awt.Dialog;

/**
 * The bundle window of a host program with its own bundle actions: a utility window floating
 * over the host's frame, with the host's strings and images.
 */
public class LessonBundleFloatingPanel extends LessonBundleWindow
{
    private static final long serialVersionUID = 1L;

    /**
     * Private, so windows come only from the factory method, which also registers the flyout.
     */
    private LessonBundleFloatingPanel(ILessonBundleFactory factory, LessonBundlePanel panel)
    {
        super(factory.getMainAppFrame(), panel);
        // Modeless, so the host frame stays usable while the bundle window is open.
        setModalityType(Dialog.ModalityType.MODELESS);
        setType(Type.UTILITY);
    }

    public static LessonBundleFloatingPanel createLessonBundleFloatingPanel(ILessonBundleFile bundle, ILessonBundleFactory factory,
            LessonBundleUtil util, ILessonBundleUI ui, ILBResourceManagement resources, ILBDragAndDropHelper dragAndDrop,
            ILBSendToClass sendToClass)
    {
        LessonBundleFloatingPanel window = new LessonBundleFloatingPanel(factory,
                new LessonBundlePanel(bundle, factory, util, ui, resources, dragAndDrop, sendToClass));
        // Registered only once the window is fully built.
        ui.addFlyoutAsListener(window);
        return window;
    }
}
