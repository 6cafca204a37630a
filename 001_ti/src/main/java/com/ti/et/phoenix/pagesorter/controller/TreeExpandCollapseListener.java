package com.ti.et.phoenix.pagesorter.controller;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;

/**
 * TreeExpandCollapseListener will handle the expand and collapse functionality of the card stack.
 *
 *
 */
public class TreeExpandCollapseListener implements TreeWillExpandListener {

    /**
     * Handles the expanding of the card stack.
     *
     * @param tee <code>TreeExpansionEvent</code> expand event which generated.
     */
    public void treeWillExpand(TreeExpansionEvent tee) throws ExpandVetoException {

        // A local constant false, so the exception below is never thrown.
        boolean expandAction = false;

        if (expandAction) {
            throw new ExpandVetoException(tee);
        }
    }

    /**
     * Handles the collapsing of the card stack.
     *
     * @param tee <code>TreeExpansionEvent</code> collapse event which generated.
     */
    public void treeWillCollapse(TreeExpansionEvent tee) throws ExpandVetoException {

        boolean expandAction = false;

        if (expandAction) {
            throw new ExpandVetoException(tee);
        }
    }

}
