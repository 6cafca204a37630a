/*
 * Keyboard handling for the card stack tree: Enter toggles a problem node's expansion, Backspace
 * runs the registered delete action, F2 renames the current problem, the context-menu key or
 * Shift+F10 opens the card tree menu, and Ctrl or Command with Left or Right steps between cards.
 * Handled keys are consumed so the tree's default bindings do not also act on them. Key release
 * and key typed events are ignored.
 */
package com.ti.et.phoenix.pagesorter.controller;

import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.phoenix.pagesorter.view.CardStackViewer;
import com.ti.et.phoenix.pagesorter.view.MiniCardPanel;
import com.ti.et.phoenix.utils.PlatformManagement;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Listens to the key events on the CardStackViwer.
 *
 *
 */
public class PageSorterKeyEventListener implements KeyListener {

    /**
     * Viewer that supplies the tree, menus, actions and card navigation this listener drives.
     */
    private CardStackViewer cardStackViewer;

    /**
     *
     * Constructs <code>PageSorterKeyEventListener</code> object.
     *
     * @param propertyViewer : Viewer for the card.
     */
    public PageSorterKeyEventListener(CardStackViewer propertyViewer) {

        cardStackViewer = propertyViewer;
    }

    /**
     * This event is invoked when the user presses a key.
     *
     * @param ke <code>KeyEvent</code> KeyEvent which was generated.
     */
    public void keyPressed(KeyEvent ke) {

        // The listener must be attached to a JTree; any other event source fails this cast.
        JTree tree = (JTree) ke.getSource();

        // Enter and Backspace are handled before the switch; their key codes then fall to the
        // switch's default, which does nothing.
        if (ke.getKeyCode() == KeyStroke.getKeyStroke("ENTER").getKeyCode()) {

            ke.consume();
            // get selected path
            TreePath treePath = tree.getSelectionPath();

            if (treePath != null) {
                // Only problem nodes toggle; a node whose user object is a MiniCardPanel is a
                // card, and Enter leaves it unchanged.
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) treePath.getLastPathComponent();

                // if selected tree path is not card.
                if (!(node.getUserObject() instanceof MiniCardPanel)) {

                    // it is collapsed, so expand it
                    if (tree.isCollapsed(treePath)) {
                        tree.expandPath(treePath);
                        // it is expanded, so collapse it
                    } else {
                        tree.collapsePath(treePath);
                    }
                }
            }

        } else if (ke.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
            ke.consume();
            // The delete action is looked up by its key on each press; if none is registered under
            // it, Backspace is still consumed and nothing else happens.
            MasterBaseAbstractAction deleteAction = cardStackViewer.getApp().getActionManager().getAction(
                    "action.Delete");
            if (deleteAction != null) {
                deleteAction.actionPerformed(new ActionEvent(tree, 0, ""));
            }
        }

        // Set only in the arrow cases, so in every other case it is still zero and the
        // context-menu check below always passes.
        int ctrlDepressed = 0;

        switch (ke.getKeyCode()) {

            case KeyEvent.VK_F2:

                if (!cardStackViewer.isCardSelected()) {
                    // Renames the problem the document reports as current; with a card selected,
                    // F2 is not consumed.
                    cardStackViewer.renameProblem(cardStackViewer.getDocument().getProblemId());
                    ke.consume();
                }

                break;

            case KeyEvent.VK_CONTEXT_MENU:

                if (ctrlDepressed == 0) {
                    // Show the Card Tree Menu
                    cardStackViewer.getCardTreeMenu().show(
                            cardStackViewer.getCardStackTree(),
                            cardStackViewer.getCardStackTree().getPathBounds(cardStackViewer.getCardStackTree().getSelectionPath()).x,
                            cardStackViewer.getCardStackTree().getPathBounds(cardStackViewer.getCardStackTree().getSelectionPath()).y);

                    ke.consume();
                }

                break;

            case KeyEvent.VK_LEFT:
            case KeyEvent.VK_KP_LEFT:

                // Either Ctrl or Meta counts, so Command+Left on a Mac steps cards the same way
                // Ctrl+Left does elsewhere. The step happens only while the tree holds focus.
                if ((ke.getModifiers() & (InputEvent.CTRL_MASK | InputEvent.META_MASK)) != 0) {
                    ctrlDepressed = InputEvent.CTRL_MASK;
                }

                if (ctrlDepressed == InputEvent.CTRL_MASK
                        && cardStackViewer.getCardStackTree().isFocusOwner()) {

                    cardStackViewer.previousCard();
                    // Focus is pulled back to the tree after moving, since the next Ctrl+arrow
                    // press acts only while the tree is the focus owner.
                    cardStackViewer.getCardStackTree().requestFocusInWindow();
                    ke.consume();
                }

                break;

            case KeyEvent.VK_RIGHT:
            case KeyEvent.VK_KP_RIGHT:

                if ((ke.getModifiers()
                        & (InputEvent.CTRL_MASK | InputEvent.META_MASK)) != 0) {
                    ctrlDepressed = InputEvent.CTRL_MASK;
                }

                if (ctrlDepressed == InputEvent.CTRL_MASK
                        && cardStackViewer.getCardStackTree().isFocusOwner()) {

                    // Same as the Left case, but moves to the next card.
                    cardStackViewer.nextCard();
                    cardStackViewer.getCardStackTree().requestFocusInWindow();
                    ke.consume();
                }

                break;

            case KeyEvent.VK_F10:

                // The modifiers must be exactly Shift, so Ctrl+Shift+F10 does nothing, and Macs
                // are excluded. With no break, this case falls into default, which only breaks.
                if (!PlatformManagement.isMac() && ke.getModifiers() == InputEvent.SHIFT_MASK) {

                    // Show the Card Tree Menu
                    cardStackViewer.getCardTreeMenu().show(
                            cardStackViewer.getCardStackTree(),
                            cardStackViewer.getCardStackTree().getPathBounds(cardStackViewer.getCardStackTree().getSelectionPath()).x,
                            cardStackViewer.getCardStackTree().getPathBounds(cardStackViewer.getCardStackTree().getSelectionPath()).y);
                    ke.consume();
                }

            default:
                break;
        }
    }

    /**
     * This event is invoked when the user release a key.
     *
     * @param ke <code>KeyEvent</code> keylistener which was generated.
     */
    public void keyReleased(KeyEvent ke) {

    }

    /**
     * This event is invoked when the user types a key.
     *
     * @param ke <code>KeyEvent</code> keylistener which was generated.
     */
    public void keyTyped(KeyEvent ke) {

    }
}
