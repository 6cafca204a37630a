package com.ti.et.phoenix.pagesorter.controller;

import com.ti.et.phoenix.pagesorter.view.ACardStackViewer;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.logging.Logger;

import javax.swing.JTree;

/**
 * On focus return from the tree, focus moves to the selected card or problem in the viewer.
 */
public class PageSorterFocusListener implements FocusListener {

    private ACardStackViewer cardStackViewer;

    static final Logger LOG = Logger.getLogger("PageSorterFocusListener");

    public PageSorterFocusListener(ACardStackViewer cardsStackViewer) {
        cardStackViewer = cardsStackViewer;
    }

    /**
     * This will gets called when the focus gets on the tree/mini Card Panel.
     *
     * @param fe <code>FocusEvent</code> focus event happened on tree or mini card panel.
     */
    public void focusGained(FocusEvent fe) {

        // Only acts when the tree was the component focused last.
        if (cardStackViewer.getLastFocusedComponent() instanceof JTree) {

            if (cardStackViewer.isCardSelected()) {
                cardStackViewer.focusCardInViewer();
            } else {
                cardStackViewer.focusProblemInViewer(true);
            }
        }

        // Menus are refreshed on every focus gain, whatever component had focus before.
        cardStackViewer.updateMenuState();
    }

    /**
     * This will gets called when the focus is lost from the tree/mini Card Panel.
     *
     * @param fe <code>FocusEvent</code> focus event happened on tree/mini card panel.
     */
    public void focusLost(FocusEvent fe) {

        LOG.finest("focus lost in cardstackviewer");
    }

}
