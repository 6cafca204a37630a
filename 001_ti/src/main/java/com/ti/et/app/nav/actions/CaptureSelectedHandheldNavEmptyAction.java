package com.ti.et.app.nav.actions;

import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.phoenix.app.IApplication;

import java.awt.event.ActionEvent;

/**
 * Empty, disabled placeholder for the capture selected handheld action
 */
public class CaptureSelectedHandheldNavEmptyAction extends MasterBaseAbstractAction {
       
	/**
	 * Disabled placeholder action whose actionPerformed does nothing.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
     * Constructor
     * @param app The application associated with this action
     * @param name Resource manager name
     */
    public CaptureSelectedHandheldNavEmptyAction(IApplication app, String name) {
        super(app.getResourceManager(), name);        
        // Stays disabled; nothing in this class re-enables it.
        setEnabled(false);
    }
     
    /**
     * Does nothing.
     */
    public void actionPerformed(ActionEvent e) {

    }

}
