/*
 * Mouse handling for the card stack tree: a press or release selects the nearest node, brings the
 * page sorter panel forward in page view, updates focus and menu state, and shows the card or
 * problem popup menu when the event is the platform's popup trigger. Problem nodes also toggle
 * expansion on a click count of 2.
 */
package com.ti.et.phoenix.pagesorter.controller;

import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.pagesorter.view.CardStackViewer;
import com.ti.et.phoenix.pagesorter.view.MiniCardPanel;
import com.ti.et.phoenix.pagesorter.view.PageSorterPanel;
import com.ti.et.phoenix.panel.GenericPanel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class PageSorterPopupListener extends MouseAdapter {

    private CardStackViewer cardStackViewer;

    public PageSorterPopupListener(CardStackViewer cardStackViewer) {

        this.cardStackViewer = cardStackViewer;
    }

    @Override
    public void mousePressed(MouseEvent me) {
        // Both press and release call handlePopup because AWT reports the popup trigger on press
        // on some platforms and on release on others.
        handlePopup(me);

    }

    @Override
    public void mouseReleased(MouseEvent me) {

        // Releases are ignored while the native side reports any modal dialog open; presses are
        // not checked.
        if (ApplWrapper.getModalDialogCount() == 0) {
            handlePopup(me);
        }
    }

    /**
     * Show the card tree menu.
     *
     * @param me <code>MouseEvent<code> MouseEvent which was generated.
     */
    private void handlePopup(MouseEvent me) {

        DefaultMutableTreeNode selectedNode;
        String[] cardActionId = {"action.Rename"};
        GenericPanel panel;
        
        // The closest row is used, so a click below the last row still selects that row; the path
        // is null only when the tree shows no rows.
        TreePath path = cardStackViewer.getCardStackTree().getClosestPathForLocation(me.getX(), me.getY());

        // if cliked on valid location
        if (path != null) {

            selectedNode = (DefaultMutableTreeNode) path.getLastPathComponent();

            cardStackViewer.gotoPath(path);
            
            // String concatenation never yields null, so the null test below always passes; what
            // matters is whether a panel is registered under this key.
            String perspKey = cardStackViewer.getApp().getMainFrame().getPerspectiveManager().getCurrentPerspectiveKey() + "pagesorter";

            if (perspKey != null) {
                 panel = (GenericPanel) cardStackViewer.getApp().getPerspective().getPanel(perspKey);
                if (panel != null) {
                    cardStackViewer.getApp().getFocusManager().setCurrentFocusedComponent(panel);

                    if (panel instanceof PageSorterPanel) {
                        ((PageSorterPanel) panel).switchToPageView();
                    }
                }
            }

            // check whether the selected leaf is card or problem
            if (selectedNode.getUserObject() instanceof MiniCardPanel) {

                // set focus to grm panel
                cardStackViewer.focusCardInViewer();

                // set the last focussed component
                cardStackViewer.setLastFocusedComponent(cardStackViewer.getCardStackTree());

                cardStackViewer.updateCurrentCardIndex();

                // set the actions
                cardStackViewer.updateMenuState();

                // display the popup
                if (me.isPopupTrigger()) {
                    // The menu opens at the mouse position on the component that received the
                    // event.
                    cardStackViewer.getCardTreeMenu().show(me.getComponent(), me.getX(), me.getY());
                }

            } else {
                // On a click count of 2, the problem node is collapsed if expanded and expanded if
                // collapsed.
                if (me.getClickCount() == 2) {

                    // if expanded, collapse it
                    if (!cardStackViewer.getCardStackTree().isCollapsed(path)) {
                        cardStackViewer.getCardStackTree().collapsePath(path);
                        // if collapsed,  expand it
                    } else {
                        cardStackViewer.getCardStackTree().expandPath(path);
                    }
                }

                // set the last focussed component
                cardStackViewer.setLastFocusedComponent(cardStackViewer.getCardStackTree());

                // set the actions
                cardStackViewer.updateMenuState();

                // display the popup
                if (me.isPopupTrigger()) {
                    cardStackViewer.getProblemTreeMenu().show(me.getComponent(), me.getX(), me.getY());
                }

                // focus on edit panels based on current card selection
                cardStackViewer.focusProblemInViewer(true);
            }
           
        }
    }

}
