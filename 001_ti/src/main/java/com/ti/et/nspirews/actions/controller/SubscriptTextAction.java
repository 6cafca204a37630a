package com.ti.et.nspirews.actions.controller;

import com.ti.et.nspirews.view.NspireFontToolBar;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.nspirews.view.NspirePerspective;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.jni.ApplWrapper;

import java.awt.event.ActionEvent;

/**
 * Selects/deselects the Subscript button on the font toolbar 
 * 
 *
 */
public class SubscriptTextAction extends NspireAbstractAction {

    private static final long serialVersionUID = -1630867447145187680L;
    /**
     * Holds 1 when the button was just selected and 0 otherwise.
     */
    private int subscriptBtnSelected;

    /**
     * Selects/deselects the Subscript button on the font toolbar
     * 
     * @param application
     *            Reference to the active application
     * @param strKey
     *            The action name
     */
    public SubscriptTextAction(ADocumentApplication application, final String strKey) {
        super(application, strKey);
    }

    /**
     * Subscript action handling
     * 
     * @param e default java action event
     */
    public void actionPerformed(ActionEvent e) {

        if(NspireModalManager.consumeAction())
        	return;
        NspireFontToolBar fontToolBar = ((NspirePerspective) mApp.getPerspective()).getFontToolBar();

        // Subscript button selected/deselected
        if (fontToolBar.getSubscriptButton().isSelected()) {
            fontToolBar.getSubscriptButton().setSelected(false);
            subscriptBtnSelected = 0;

        }
        else {
            fontToolBar.getSubscriptButton().setSelected(true);
            subscriptBtnSelected = 1;
        }

        // Pass the selected/deselected status to the core
        ApplWrapper.setTextFontFormatN(5, subscriptBtnSelected);

    }

}
