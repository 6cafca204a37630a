/*
 * Stand-in for com.jidesoft.document.PopupMenuCustomizer of the commercial JIDE library, which no
 * registry serves: edits a document tab's context menu before it shows.
 */
package com.jidesoft.document;

import javax.swing.JPopupMenu;

public interface PopupMenuCustomizer {

    void customizePopupMenu(JPopupMenu menu, IDocumentPane pane, String dragComponentName, IDocumentGroup group, boolean onTab);
}
