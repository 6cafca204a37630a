package com.ti.et.app.nav.actions;

import com.ti.eps.nav.host.actionSupport.NameFormat;
import com.ti.eps.nav.host.actionSupport.NameFormatManager;
import com.ti.et.app.nav.NavigatorBaseAbstractAction;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

/** Action for setting the name format to Display Name */
public class DisplayNameAction extends NavigatorBaseAbstractAction {
	
    private static final long serialVersionUID = 1L;
    
    /**
     * The fixed format that this action applies when it runs.
     */
    private static final NameFormat DISPLAY_NAME = NameFormat.DISPLAY_NAME;
    
	/** Class constructor
     * 
     * @param resourceManager
     * @param resourceKey
     */
	public DisplayNameAction(IResourceManagement resourceManager, String resourceKey) {
		super(resourceManager, resourceKey);
	}

	/** Switches the name format to Display Name.
	 * 
	 * @param evt
	 */
	@Override
	public void actionPerformed(ActionEvent evt) {
		// Changes the name format through the NameFormatManager static method, so the change is
		// global and not kept per instance.
		NameFormatManager.setNameFormat(DISPLAY_NAME);
	}
}
