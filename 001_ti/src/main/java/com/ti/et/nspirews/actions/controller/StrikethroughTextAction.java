package com.ti.et.nspirews.actions.controller;

import com.ti.et.nspirews.view.NspireFontToolBar;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.nspirews.view.NspirePerspective;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.jni.ApplWrapper;

import java.awt.event.ActionEvent;

/**
 * Selects/deselects the Strikethrough button on the font toolbar.
 * 
 *
 */
public class StrikethroughTextAction extends NspireAbstractAction {

    private static final long serialVersionUID = -1630867447145187680L;
    /**
     * Holds 1 when the button was just selected and 0 otherwise; the core receives it as on or
     * off.
     */
    private int strikethroughBtnSelected;

    /**
     * Selects/deselects the Strikethrough button on the font toolbar.
     * 
     * @param application
     *            Reference to the active application.
     * @param strKey
     *            The action name.
     */
    public StrikethroughTextAction(ADocumentApplication application, final String strKey) {
        super(application, strKey);
    }

    /**
     * @param e
     *            The action event. The toolbar button's selected/deselected state is sent to the core which sets the
     *            text formatting to strikethrough.
     */
    public void actionPerformed(ActionEvent e) {

        if(NspireModalManager.consumeAction())
        	return;
        
    	NspireFontToolBar fontToolBar = ((NspirePerspective) mApp.getPerspective()).getFontToolBar();

        // Strikethrough button selected/deselected
        if (fontToolBar.getStrikethroughButton().isSelected()) {
            fontToolBar.getStrikethroughButton().setSelected(false);
            strikethroughBtnSelected = 0;

        }
        else {
            fontToolBar.getStrikethroughButton().setSelected(true);
            strikethroughBtnSelected = 1;
        }

        // Pass the selected/deselected status to the core
        
        ApplWrapper.setTextFontFormatN(7, strikethroughBtnSelected);

    }

}
