package com.ti.et.nspirews.actions.controller;

import com.ti.et.nspirews.view.NspireFontToolBar;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.nspirews.view.NspirePerspective;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.jni.ApplWrapper;

import java.awt.event.ActionEvent;

/**
 * Selects/deselects the Superscript button on the font toolbar.
 * 
 *
 */
public class SuperscriptTextAction extends NspireAbstractAction {

    private static final long serialVersionUID = -1630867447145187680L;
    /**
     * Holds 1 when the button was just selected and 0 otherwise.
     */
    private int superscriptBtnSelected;

    /**
     * Selects/deselects the Superscript button on the font toolbar.
     * 
     * @param application
     *            Reference to the active application.
     * @param strKey
     *            The action name.
     */
    public SuperscriptTextAction(ADocumentApplication application, final String strKey) {
        super(application, strKey);
    }

    /**
     * @param e
     *            Default java action event. The toolbar button's selected/deselected state is sent to the core which
     *            sets the text formatting as superscript.
     */
    public void actionPerformed(ActionEvent e) {  
        
        if(NspireModalManager.consumeAction())
        	return;
        
    	NspireFontToolBar fontToolBar = ((NspirePerspective) mApp.getPerspective()).getFontToolBar();

        // Superscript button selected/deselected
        if (fontToolBar.getSuperscriptButton().isSelected()) {
            fontToolBar.getSuperscriptButton().setSelected(false);
            superscriptBtnSelected = 0;

        }
        else {
            fontToolBar.getSuperscriptButton().setSelected(true);
            superscriptBtnSelected = 1;
        }

        // Pass the selected/deselected status to the core
        ApplWrapper.setTextFontFormatN(4, superscriptBtnSelected);
    }

}
