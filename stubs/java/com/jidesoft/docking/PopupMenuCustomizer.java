/*
 * Stand-in for com.jidesoft.docking.PopupMenuCustomizer of the commercial JIDE docking library,
 * which no registry serves: edits a frame's context menu before it shows.
 */
package com.jidesoft.docking;

import javax.swing.JPopupMenu;

public interface PopupMenuCustomizer {

    void customizePopupMenu(JPopupMenu popup, DockingManager manager, DockableFrame dockableFrame, boolean floating);
}
