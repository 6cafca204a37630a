package com.ti.et.phoenix.pagesorter.controller;

import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.gui.PopupWindow;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.DocProperty;
import com.ti.et.phoenix.pagesorter.view.CardStackViewer;
import com.ti.et.phoenix.pagesorter.view.MiniCardPanel;
import com.ti.et.phoenix.statusBar.controller.StatusBarPageProbItemUpdated;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Provides selection functionality for card stack and mini card panels.
 *
 *
 */
public class CardSelectionListener implements TreeSelectionListener {

    /**
     * Shared viewer whose processing flag also guards against the selection changes made by
     * navigation itself.
     */
    private CardStackViewer cardStackViewer;

    /**
     * Constructs <code>CardSelectionListener</code> object.
     *
     * @param propertyViewer
     */
    public CardSelectionListener(CardStackViewer propertyViewer) {
        cardStackViewer = propertyViewer;
    }

    /**
     * Selects a single node.
     *
     * @param e Fired when the user has (de)selected one or more nodes in the tree. the event that characterizes the selection(s)
     */
    public void valueChanged(TreeSelectionEvent e) {

        //  ignore selections while we're loading the tree
        if (cardStackViewer.isProcessingStack()) {
            // Menus are still refreshed while the tree is being rebuilt, but navigation is
            // skipped.
            cardStackViewer.updateMenuState();
            return;
        }

        // get selected note
        DefaultMutableTreeNode node = null;
        // get events after changing selection
        TreePath oldPath = e.getOldLeadSelectionPath();

        TreePath newPath = e.getNewLeadSelectionPath();

        if (null != newPath) {
            node = ((DefaultMutableTreeNode) newPath.getLastPathComponent());
        }

        // A cleared selection leaves no node, so nothing happens and the menus are not refreshed.
        if (node == null) {
            return;
        }

        // Selecting the node that is already the lead selection causes no navigation and no
        // refresh.
        if (oldPath != null && oldPath.equals(newPath)) {
            return;
        }

        // get CardIndex
        int cardIndexToSelect = cardStackViewer.getCardIndexInDocument(node) + 1;
        // get Exec Context Id linked to Document
        long execContextId = cardStackViewer.getDocument().getWnd().getExecContext().getId();

        // if selected tree is mini card
        if (node.getUserObject() instanceof MiniCardPanel) {

            // update Card Index
            cardStackViewer.updateCurrentCardIndex();

            // set to current card index
            if ((DocProperty.getOverallCardIndex(execContextId, cardStackViewer.getProblemId(), cardStackViewer.getPageId()) != cardIndexToSelect) && ApplWrapper.getModalDialogCount() == 0) {
                // beginProcessing makes the selection events caused by the command return early
                // instead of running this method again.
                cardStackViewer.beginProcessing();
                PopupWindow.hidePopup();
                // navigate to the card
                ApplWrapper.DoCommand(execContextId, 2008, cardIndexToSelect);
                cardStackViewer.endProcessing(false);
            }

            // Card index is updated again because the command has changed the current card.
            cardStackViewer.updateCurrentCardIndex();
            // if selected tree is Problem
        } else if (cardStackViewer.getRoot().isNodeChild(node)) {

            // The child index is 0-based, while problem ids are 1-based, which is why +1 is added
            // below.
            int problemId = cardStackViewer.getRoot().getIndex(node);

            // If not the same problem
            if (cardStackViewer.getProblemId() != problemId + 1) {

                // update Card Index
                cardStackViewer.updateCurrentCardIndex();

                // get current overall card index
                int overalCardIndex = DocProperty.getOverallCardIndex(execContextId, cardStackViewer.getProblemId(), cardStackViewer.getPageId());

                // get starting overall card index +1
                int startCardIndex = DocProperty.getStartingCardIndexForProblem(execContextId, problemId + 1);

                // set focus to false
                cardStackViewer.setFocusOnSelectCard(false);

                // set to current card index
                if (overalCardIndex != startCardIndex) {
                    cardStackViewer.beginProcessing();
                    PopupWindow.hidePopup();
                    // navigate to the card
                    ApplWrapper.DoCommand(execContextId, 2008, startCardIndex);
                    cardStackViewer.endProcessing(false);
                }

                cardStackViewer.updateCurrentCardIndex();
                cardStackViewer.setFocusOnSelectCard(true);
            }
        }

        // repaint everything
        cardStackViewer.getCardStackTree().repaint();

        // notify the status bar of the page/problem change
        IDocFocusManager focusManager = (IDocFocusManager) cardStackViewer.getApp().getFocusManager();
        focusManager.getStatusBarItemListenerIterator().fireStatusBarPageProbItemUpdate(new StatusBarPageProbItemUpdated(
                cardStackViewer.getDocument()));

        cardStackViewer.updateMenuState();
    }

}
