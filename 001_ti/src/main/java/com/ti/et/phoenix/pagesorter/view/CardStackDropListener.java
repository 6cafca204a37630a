/*
 * Handles drops onto the card stack tree. dragEnter and dropActionChanged accept or reject a drag
 * by its action and data flavor. dragOver paints a two-pixel gray cue line straight onto the
 * tree's graphics and records the painted area, which dragExit repaints to erase. drop looks only
 * at the first offered flavor. A card drop is mapped to a one-based problem and card position at
 * the cursor and sent through ApplWrapper as a command for copy or SafeMoveCard for move. A
 * problem drop reads the ProblemItem and calls SafeMoveProblem with a target from
 * getProblemIndexForInsert.
 */
package com.ti.et.phoenix.pagesorter.view;

import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.DocProperty;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetContext;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.geom.Rectangle2D;
import java.io.IOException;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * A class to handle when items are dragged and dropped onto the card stack.
 */
class CardStackDropListener implements DropTargetListener {
    /**
     * The viewer whose tree, root, document and current problem and page ids every handler reads.
     */
    private final CardStackViewer cardStackViewer;

    /**
     * The most recently drawn cue line; dragOver repaints its old bounds before moving it, so only
     * one line shows at a time.
     */
    private final Rectangle2D m_raCueLine = new Rectangle2D.Float();
    /**
     * Accumulates every cue line drawn during the drag, so dragExit can repaint the whole area
     * they covered.
     */
    private Rectangle2D m_raGhost = new Rectangle2D.Float();
    private Color m_colorCueLine;

    public CardStackDropListener(CardStackViewer cardStackViewer) {
        this.cardStackViewer=cardStackViewer;
        m_colorCueLine = Color.LIGHT_GRAY;
    }

    /**
     * Maps the drop point to the nearest row, so a drop below the last row still resolves to the
     * closest node; the drop target component must be a JTree.
     */
    private TreeNode getNodeForEvent(DropTargetDropEvent dtde) {
        Point p = dtde.getLocation();
        DropTargetContext dtc = dtde.getDropTargetContext();
        JTree tree = (JTree) dtc.getComponent();
        TreePath path = tree.getClosestPathForLocation(p.x, p.y);
        return (TreeNode) path.getLastPathComponent();
    }

    /**
     * One-based problem position: a leaf (card) uses its parent's position under the root, and any
     * other node uses its own. A card in the third problem gives model index 2 and returns 3.
     */
    private int getProblemIndex(TreeNode node) {
        int i;
        if (node.isLeaf()) {
            i = cardStackViewer.cardStackTree.getModel().getIndexOfChild(
                    cardStackViewer.getRoot(), node.getParent());
        } else {
            i = cardStackViewer.cardStackTree.getModel().getIndexOfChild(
                    cardStackViewer.getRoot(), node);
        }
        return i + 1;
    }

    /**
     * One-based position of a card within its problem, or 0 for a problem row. The second card of
     * a problem returns 2.
     */
    private int getCardIndex(TreeNode node) {
        if (node.isLeaf()) {
            int i = cardStackViewer.cardStackTree.getModel().getIndexOfChild(
                    node.getParent(), node);
            return i + 1;
        } else {
            return 0;
        }
    }

    /**
     * Accepts with the user's current action only when isDragAcceptable passes.
     */
    public void dragEnter(DropTargetDragEvent dtde) {
        if (isDragAcceptable(dtde)) {
            dtde.acceptDrag(dtde.getDropAction());
        } else {
            dtde.rejectDrag();
        }
    }

    /**
     * Erases all cue lines drawn during this drag by repainting their combined bounds.
     */
    public void dragExit(DropTargetEvent dte) {
        cardStackViewer.cardStackTree.repaint(m_raGhost.getBounds());
    }

    /**
     * Returns the one-based position a dragged problem should take, from the row nearest the
     * cursor and the problem's current position. Over a card of problem 3, moving problem 1
     * returns 3 and moving problem 5 returns 4. Over the first problem row, a cursor above half
     * the row height (measured from the tree's top) returns 1.
     */
    public int getProblemIndexForInsert(int currentProblemIndex,
            DropTargetDropEvent dtde) {
        /* Determine where the problem is going */
        Point p = dtde.getLocation();
        TreePath path = cardStackViewer.cardStackTree.getClosestPathForLocation(p.x,
                p.y);
        TreeNode node = (TreeNode) path.getLastPathComponent();
        TreeNode parentNode = null;
        if (path.getParentPath() != null) {
            parentNode = (TreeNode) path.getParentPath().getLastPathComponent();
        }

        int cueY = 0;
        // A card row stands for its parent problem, so the result is based on that problem's
        // position.
        if (node.isLeaf()) {
            cueY = getProblemIndex(node);
            if (currentProblemIndex <= cueY)
                // If moving down, insert after the drop target. If moving up,
                // insert before the drop target.
                return cueY;
            else
                return ++cueY;
        } else if (parentNode.getIndex(node) == 0
                && (cardStackViewer.cardStackTree.getPathBounds(path).height / 2) > p.y) {
            cueY = 1;
            return cueY;
        } else {
            // A problem row's own one-based position among its siblings.
            cueY = parentNode.getIndex(node) + 1;
            if (currentProblemIndex <= cueY)
                return cueY;
            else
                return ++cueY;
        }
    }

    /**
     * Chooses where to draw the cue line. For a problem drag over a card, the line shows only
     * under the last card of that problem. Over the top half of the first problem row, it goes on
     * that row's top edge. Over any other problem row, it goes on the bottom edge, but only if
     * that row is collapsed; otherwise nothing is drawn. Card drags always use the bottom edge of
     * the nearest row.
     */
    public void dragOver(DropTargetDragEvent dtde) {
        // Get cursor location
        Point p = dtde.getLocation();
        TreePath path = cardStackViewer.cardStackTree.getClosestPathForLocation(p.x,
                p.y);
        TreeNode node = null;
        TreeNode parentNode = null;

        // Get y position of problem top/bottom line
        int cueY = 0;
        // Only the first offered flavor decides between problem and card handling.
        if (ProblemItem.PROBLEM_FLAVOR.equals(dtde.getCurrentDataFlavors()[0])) {
            node = (TreeNode) path.getLastPathComponent();
            if (path.getParentPath() != null) {
                parentNode = (TreeNode) path.getParentPath()
                        .getLastPathComponent();
            }

            if (node.isLeaf()) {
                // Only show the line after the last card of the problem.
                if (parentNode.getChildCount() != parentNode.getIndex(node) + 1) {
                    return;
                }
                cueY = (cardStackViewer.cardStackTree.getPathBounds(path).y + cardStackViewer.cardStackTree
                        .getPathBounds(path).height);
            } else if (parentNode.getIndex(node) == 0
                    && (cardStackViewer.cardStackTree.getPathBounds(path).height / 2) > p.y) {
                cueY = cardStackViewer.cardStackTree.getPathBounds(path).y;
            } else {
                // if not dropping on the top, it must be dropped on the bottom
                // of
                // a problem, so show line on bottom of selected node, but only
                // if it is collapsed
                if (cardStackViewer.cardStackTree.isCollapsed(path)) {
                    cueY = (cardStackViewer.cardStackTree.getPathBounds(path).y + cardStackViewer.cardStackTree
                            .getPathBounds(path).height);
                } else {
                    return;
                }
            }
        } else {
            // Moving cards, where it goes is clear
            cueY = (cardStackViewer.cardStackTree.getPathBounds(path).y + cardStackViewer.cardStackTree
                    .getPathBounds(path).height);
        }

        // Draws outside the normal paint cycle; paintImmediately first wipes the previous line so
        // it does not linger.
        Graphics2D g2 = (Graphics2D) cardStackViewer.cardStackTree.getGraphics();
        cardStackViewer.cardStackTree.paintImmediately(m_raCueLine.getBounds());
        // A full-width bar two pixels high at the chosen y.
        m_raCueLine.setRect(0, cueY, cardStackViewer.cardStackTree.getWidth(), 2);
        g2.setColor(m_colorCueLine);
        g2.fill(m_raCueLine);
        m_raGhost = m_raGhost.createUnion(m_raCueLine);
    }

    public void dropActionChanged(DropTargetDragEvent dtde) {
        if (isDragAcceptable(dtde)) {
            dtde.acceptDrag(dtde.getDropAction());
        } else {
            dtde.rejectDrag();
        }
    }

    /**
     * Rejected drops invalidate the tree so it is laid out again; accepted ones branch on the
     * first flavor and finish with dropComplete(true).
     */
    public void drop(DropTargetDropEvent dtde) {
        if (!isDropAcceptable(dtde)) {
            dtde.rejectDrop();
            cardStackViewer.cardStackTree.invalidate();
            return;
        }
        Transferable t = dtde.getTransferable();
        DataFlavor[] df = t.getTransferDataFlavors();
        // See if we dropped a CARD_DATA_FLAVOR item.
        if (df[0].equals(MiniCardPanel.CARD_DATA_FLAVOR)) {
            // The target comes from the nearest row; dropping on a problem row gives card 0.
            int sourceProblem = getProblemIndex(getNodeForEvent(dtde));
            int sourceCard = getCardIndex(getNodeForEvent(dtde));
            // Within the current problem, a drop on the current page is rejected. A target after
            // the current page is decremented: with page 2 current, a drop on card 4 becomes 3 and
            // is sent as 4.
            if (sourceProblem == cardStackViewer.mDoc.getProblemId()) {
                if (sourceCard == cardStackViewer.mDoc.getPageId()) {
                    // dropped on itself, so reject
                    dtde.rejectDrop();
                    return;
                } else if (sourceCard > cardStackViewer.mDoc.getPageId()) {
                    sourceCard--;
                }
                if (sourceCard < 0) {
                    sourceCard = 0;
                }
            }
            dtde.acceptDrop(dtde.getDropAction());
            if (dtde.getDropAction() == DnDConstants.ACTION_COPY) {
                // Copy sends the card's absolute position: the problem's starting card index plus
                // sourceCard minus one.
                int startCard = DocProperty
                        .getStartingCardIndexForProblem(cardStackViewer.getDocument()
                                .getWnd().getExecContext().getId(), sourceProblem);

                ApplWrapper.DoCommand(cardStackViewer.getDocument().getWnd()
                        .getExecContext().getId(), 2008,
                        startCard + (sourceCard - 1));
            } else {
                CardStackViewer.LOG.info("SafeMoveCard("
                        + cardStackViewer.mDoc.getProblemId() + "."
                        + cardStackViewer.mDoc.getPageId() + " - " + sourceProblem
                        + "." + (sourceCard + 1) + ")");
                // Move sends the current problem and page as source and sourceCard + 1 as
                // destination. A drop on card 2 of another problem sends 3.
                ApplWrapper.SafeMoveCard(cardStackViewer.getDocument().getWnd()
                        .getExecContext().getId(), cardStackViewer.mDoc
                        .getProblemId(), cardStackViewer.mDoc.getPageId(),
                        sourceProblem, sourceCard + 1);
            }

            CardStackViewer.LOG.info("Moved to "
                    + cardStackViewer.getDocument().getWnd().getExecContext()
                            .getId());
        }

        // See if we dropped a PROBLEM_FLAVOR item.
        if (df[0].equals(ProblemItem.PROBLEM_FLAVOR)) {
            CardStackViewer.LOG.fine("moving problem");
            ProblemItem item = null;
            try {
                item = (ProblemItem) t.getTransferData(ProblemItem.PROBLEM_FLAVOR);
            } catch (UnsupportedFlavorException e) {
                e.printStackTrace();
                dtde.dropComplete(false);
                return;
            } catch (IOException e) {
                e.printStackTrace();
                dtde.dropComplete(false);
                return;
            }

            /*
             * Move the problem from the index associate with the ProblemItem to
             * the problem index associated with the drop location.
             */

            int probIndexMove = item.getCurrentIndex(); // Get the current index
            int probIndexTo = getProblemIndexForInsert(probIndexMove, dtde);

            ApplWrapper.SafeMoveProblem(cardStackViewer.getDocument().getWnd()
                    .getExecContext().getId(), probIndexMove, probIndexTo);
            CardStackViewer.LOG.fine("Moved problem from " + probIndexMove + " to "
                    + probIndexTo);
        }
        // Both the card path and the problem path end here, clearing the viewer's defer-delete
        // flag before reporting success.
        cardStackViewer.setDeferDeleteProblem(false);
        dtde.dropComplete(true);
    }

    /**
     * Accepts only a copy or move action that offers a card or problem flavor.
     */
    public boolean isDragAcceptable(DropTargetDragEvent dtde) {
        if ((dtde.getDropAction() & DnDConstants.ACTION_COPY_OR_MOVE) == 0) {
            return false;
        }
        if (!(dtde.isDataFlavorSupported(MiniCardPanel.CARD_DATA_FLAVOR) || dtde
                .isDataFlavorSupported(ProblemItem.PROBLEM_FLAVOR))) {
            return false;
        }
        return true;
    }

    /**
     * Applies the same action and flavor tests as isDragAcceptable, on the drop event.
     */
    public boolean isDropAcceptable(DropTargetDropEvent dtde) {
        if ((dtde.getDropAction() & DnDConstants.ACTION_COPY_OR_MOVE) == 0) {
            return false;
        }
        if (!(dtde.isDataFlavorSupported(MiniCardPanel.CARD_DATA_FLAVOR) || dtde
                .isDataFlavorSupported(ProblemItem.PROBLEM_FLAVOR))) {
            return false;
        }
        return true;
    }
}
