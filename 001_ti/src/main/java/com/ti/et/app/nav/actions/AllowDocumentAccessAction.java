package com.ti.et.app.nav.actions;

import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.app.actions.view.JTIToggleButtonMenuItem;
import com.ti.et.app.actions.view.ToggleAbstractAction;
import com.ti.et.app.nav.NavigatorApplication;
import com.ti.et.app.nav.quickpoll.AllowDocumentAccessState;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

/**
 * Toggle action whose actual on/off state lives on the menu item that fired it; this class keeps
 * no state of its own.
 */
public class AllowDocumentAccessAction extends MasterBaseAbstractAction implements ToggleAbstractAction {
    
	private static final long serialVersionUID = 1L;
	
	private NavigatorApplication mApp;
		
    /**
     * Constructor
     * 
     * @param rm - resource manager object required by all action classes
     * @param actionKey - used as tool tip text
     */
    public AllowDocumentAccessAction(IResourceManagement rm, String actionKey, NavigatorApplication app) {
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
        // The cast requires the event source to be a JTIToggleButtonMenuItem; any other source
        // throws ClassCastException.
        boolean isSelected = ((JTIToggleButtonMenuItem)evt.getSource()).getState();
        
        AllowDocumentAccessState state = new AllowDocumentAccessState(isSelected);
        // Broadcasts the new setting to every quick poll options listener through the controller's
        // iterator.
        mApp.getQuickPollController().getQuickPollOptionsListenerIterator().fireAllowDocumentAccessState(state);
    }

    /**
     * Set the toggle state directly
     * 
     * @param toggleState state of button (on/off)
     */
    public void setToggleState(boolean toggleState) {
    }
    
    /**
     * Returns the toggle state of the button
     * 
     * @return - true means on and false if off
     */
    public boolean getToggleState() {
        // Always reports off, since the state is read from the menu item at event time rather than
        // stored here.
        return false;
    }
            
}
