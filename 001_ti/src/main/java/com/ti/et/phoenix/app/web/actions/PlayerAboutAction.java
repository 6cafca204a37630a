package com.ti.et.phoenix.app.web.actions;

import com.ti.et.phoenix.app.web.view.PlayerAboutDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * 
 *         Action fired when User chooses to see About dialog
 * 
 */
public class PlayerAboutAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    @Override
    public void actionPerformed(ActionEvent e) {

        // A new About dialog is created each time the action fires.
        new PlayerAboutDialog().setVisible(true);

    }

}
