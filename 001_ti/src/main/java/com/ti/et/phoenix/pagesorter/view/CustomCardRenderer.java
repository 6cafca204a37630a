/*
 * Renders rows of the card stack tree. A node holding a MiniCardPanel returns that panel itself as
 * the cell, after updating its enabled, active and selected states and its labels. The viewer's
 * zero-based positions are converted to one-based numbers. Other rows, the problems, are drawn by
 * the default renderer. When such a row has focus, its tooltip may be set to the current problem's
 * full name if the row text looks like a shortened form of it.
 */
package com.ti.et.phoenix.pagesorter.view;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.utils.PlatformManagement;

import java.awt.Color;
import java.awt.Component;
import java.util.regex.Pattern;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class CustomCardRenderer extends DefaultTreeCellRenderer {
    private static final long serialVersionUID = -7696906327147874359L;
    private CardStackViewer cardStackViewer;

    public CustomCardRenderer(CardStackViewer cardStackViewer) {
        this.cardStackViewer = cardStackViewer;
        // Selected and unselected rows get the same look-and-feel background, so selection does
        // not change the row color.
        setBackgroundNonSelectionColor(PlatformManagement.getLafBackground());
        setBackgroundSelectionColor(PlatformManagement.getLafBackground());
        setTextSelectionColor(Color.black);
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value,
            boolean selected, boolean expanded, boolean leaf, int row,
            boolean hasFocus) {
        Component c = null;

        if (value != null && value instanceof DefaultMutableTreeNode) {
            Object o = ((DefaultMutableTreeNode) value).getUserObject();
            // The panel is reused as the cell component, so its state is reset on each call before
            // it is returned.
            if (o instanceof MiniCardPanel) {
                MiniCardPanel cP = (MiniCardPanel) o;
                cP.setEnabled(cardStackViewer.getCardStackTree().isEnabled());
                // For the second card of the third problem, cardIndex is 2 and probId is 3; the
                // panel is active only if the viewer's page id is 2 and its problem id is 3.
                int cardIndex = cardStackViewer
                        .getCardIndexInProblem((DefaultMutableTreeNode) value) + 1;
                int probId = cardStackViewer
                        .getProblemIndexOfCard((DefaultMutableTreeNode) value) + 1;
                cP.setActive(cardIndex == cardStackViewer.getPageId()
                        && probId == cardStackViewer.getProblemId());
                cP.setSelected(selected);
                // Position of the card across the whole document, while the label shows its
                // position within its problem.
                int cardId = cardStackViewer.getCardIndexInDocument(
                        (DefaultMutableTreeNode) value) + 1;
                cP.setMiniCardLabel(Integer.toString(cardIndex));
                cP.setOverallCardIndex(cardId);
                c = cP;
            } else {
                DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) value;
                IDocumentApplication docApp = Application.getINSTANCE()
                        .getDocumentApp();
                if (docApp.focusManager() != null
                        && docApp.focusManager().getCurrentDocController() != null
                        && (treeNode != null)
                        && !(o instanceof MiniCardPanel)) {
                    Document doc = docApp.focusManager()
                            .getCurrentDocController().getDocument();
                    if (doc != null) {

                        // The name fetched belongs to the focused document's current problem,
                        // whatever row is being drawn.
                        String problemName = ApplWrapper.GetProblemName(doc
                                .getWnd().getExecContext().getId(), doc.getWnd()
                                .getDocument().getProblemId());
                        String text = "";
                        Pattern removeTags = Pattern.compile("<[^>]*>");
                        if ((problemName != null) && (hasFocus)) {
                            // Removes anything between angle brackets from the row text, such as
                            // bold tags.
                            text = removeTags.matcher(
                                    treeNode.getUserObject().toString().trim())
                                    .replaceAll("");// remove style tags (e.g.
                                                    // bold)
                            String probName = removeTags.matcher(
                                    problemName.replaceAll("<", "&lt;"))
                                    .replaceAll("")
                                    .replaceAll("&lt;", "<");// remove style
                                                             // tags (e.g. bold)
                            int widthPS = docApp.getPerspective()
                                    .getPanel(
                                            docApp.getMainFrame()
                                                    .getPerspectiveManager()
                                                    .getCurrentPerspectiveKey()
                                                    + "pagesorter")
                                    .getWidth();
                            try {
                                // The tooltip is set when the row text, minus its last four
                                // characters, is a prefix of the name and the name is longer than
                                // width/15 characters. A 300-pixel panel needs more than 20
                                // characters. Text of four characters or fewer clears the tooltip.
                                if ((text.length() - 4) > 0) {
                                    if (probName
                                            .startsWith(text.substring(0,
                                                    (text.length() - 4)))
                                            && (probName.length() > (widthPS / 15))) {
                                        setToolTipText(probName);
                                    } else {
                                        setToolTipText(null);
                                    }
                                } else {
                                    setToolTipText(null);
                                }
                            } catch (IndexOutOfBoundsException ioobe) {
                                ioobe.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        // Non-card rows fall through to the default renderer, which uses the colors set in the
        // constructor.
        if (c == null) {
            Component adr = super.getTreeCellRendererComponent(
                    tree, value, selected, expanded, leaf, row, hasFocus);
            return adr;
        } else {
            return c;
        }

    }

}
