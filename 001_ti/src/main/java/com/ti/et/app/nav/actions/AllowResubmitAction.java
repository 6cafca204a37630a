package com.ti.et.app.nav.actions;

import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.app.actions.view.JTIToggleButtonMenuItem;
import com.ti.et.app.actions.view.ToggleAbstractAction;
import com.ti.et.app.nav.NavigatorApplication;
import com.ti.et.app.nav.quickpoll.AllowResubmitState;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

/**
 * Toggle action whose on/off state is taken from the firing menu item; nothing is stored in this
 * class.
 */
public class AllowResubmitAction extends MasterBaseAbstractAction implements ToggleAbstractAction {
    
	private static final long serialVersionUID = 1L;
	
	private NavigatorApplication mApp;
		
    /**
     * Constructor
     * 
     * @param rm - resource manager object required by all action classes
     * @param actionKey - used as tool tip text
     */
    public AllowResubmitAction(IResourceManagement rm, String actionKey, NavigatorApplication app) {
        super(rm, actionKey);
        
        setEnabled(true);
        mApp = app;
    }
       
    /**
     * Event handler for actions invoked by user selection via menu or toolbar.
     * 
     * @param evt - action event
     */
    public void actionPerformed(ActionEvent evt) {
        // The event source must be a JTIToggleButtonMenuItem or this cast throws
        // ClassCastException.
        boolean isSelected = ((JTIToggleButtonMenuItem)evt.getSource()).getState();
        
        AllowResubmitState state = new AllowResubmitState(isSelected);
        // Notifies all quick poll options listeners of the resubmit setting.
        mApp.getQuickPollController().getQuickPollOptionsListenerIterator().fireAllowResubmitState(state);
    }

    /**
     * Set the toggle state directly
     * 
     * @param toggleState state of button (on/off)
     */
    public void setToggleState(boolean toggleState) {
        return;
    }
    
    /**
     * Returns the toggle state of the button
     * 
     * @return - true means on and false if off
     */
    public boolean getToggleState() {
        // Always off; the real state is read from the menu item each time the action fires.
        return false;
    }
            
}
