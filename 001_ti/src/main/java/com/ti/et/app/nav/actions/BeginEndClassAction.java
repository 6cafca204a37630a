package com.ti.et.app.nav.actions;

import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.app.nav.NavigatorApplication;
import com.ti.et.app.nav.NavigatorBaseAbstractAction;
import com.ti.et.app.nav.view.ClassPicker;
import com.ti.et.classws.utils.ClassUtilities;
import com.ti.et.classws.utils.IClassUtilities;
import com.ti.et.education.commproxy.CommProxyMux;
import com.ti.et.phoenix.app.Application;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.transferTool.implementation.TransferTool;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.JOptionPane;

/** 
 * BeginEndClassAction 
 */
public class BeginEndClassAction extends NavigatorBaseAbstractAction 
                                 implements ClassSession.Listener,
                                            ClassPicker.Listener {
    
    /**
     * Single action that toggles between beginning and ending a class, following class session
     * open and close events.
     */
    private static final long serialVersionUID = -3661060189519341287L;
    
    private static final Logger LOG = Logger.getLogger(BeginEndClassAction.class.getName());
    
    //The mnemonics for begin class and end class
    private int[] mnemonicValues;
    
    private static final int START_MNEMONIC = 0;
    private static final int STOP_MNEMONIC = 1;
    
    /**
     * Enum for action state
     */
    private enum ActionState { START_CLASS, STOP_CLASS };

    // The shared action status
    private static ActionState actionStatus = ActionState.START_CLASS;
    
    //needs to be instance for access from registered callbacks
    private IResourceManagement mResourceManager;

    /**
     * Constructor
     * 
     * @param rm   {@link IResourceManagement}
     * @param name Action name
     */
    public BeginEndClassAction(IResourceManagement rm, String name) {
        super(rm, name);
        mResourceManager = rm;
        // Must run after mResourceManager is assigned, because getMnemonicValues reads it.
        mnemonicValues = getMnemonicValues();
        putValue(Action.NAME, mResourceManager.lookupMessage("action.navigatorws.classroom.beginEndClass.beginClass.text"));
        putValue(Action.MNEMONIC_KEY, mnemonicValues[START_MNEMONIC]);

        // Registering here makes open and closed flip the label and state, and makes updated drive
        // the enabled flag.
        ClassSession.addListener(this);
        ClassPicker.addListener(this);
    }
    
    /**
     * Event handler for actions invoked by user selection via menu or 
     * toolbar. Based on the current action state, we start or end class
     * 
     * @param evt Action event
     */
    public void actionPerformed(ActionEvent evt) {
                
        NavigatorApplication app = (NavigatorApplication) Application.getINSTANCE().
                                   getAppDelegateManager().getDelegate(Application.NAV_APP);
        
        // Starting class is refused while the transfer tool is visible, and also when no network
        // is available.
        if(ActionState.START_CLASS == actionStatus) {
            IClassUtilities utility = ClassUtilities.getInstance();
            if(TransferTool.getInstance().isVisible()){
                //Transfer tool is visible. We did not start the class.
                JOptionPane.showMessageDialog(app.getMainFrame(),
                                              mResourceManager.lookupMessage("dialog.class.started.error.transfer.tool"),
                                              mResourceManager.lookupMessage("dialog.error.text"), 
                                              JOptionPane.ERROR_MESSAGE);
                return;
            }
            
            //Check for a active Network
            if(utility.isNetworkAvailable()) {
                // Only the login service start and toolbar call happen here; the state switches to
                // STOP_CLASS later, when the session's open callback arrives.
                CommProxyMux.getInstance().startLoginService();
                app.getGlobalToolBar().getClassActionsButton().classActionStart();
            } else {
                //Display a message to inform the user we are unable to start the class
                String title = app.getResourceManager().lookupMessage(utility.getNoNetworkAvailableResorceKey() + ".title");
                // The no-network message uses one resource key prefix with ".title" and ".text"
                // suffixes.
                String text = app.getResourceManager().lookupMessage(utility.getNoNetworkAvailableResorceKey() + ".text");
    			JOptionPane.showMessageDialog(app.getMainFrame(), text, title, JOptionPane.ERROR_MESSAGE);    
            }
        } else {  //actionState == ActionState.STOP_CLASS
            // Reaching this branch means a session was opened; the state returns to START_CLASS
            // when closed is called.
            CommProxyMux.getInstance().stopLoginService();
            app.getGlobalToolBar().getClassActionsButton().classActionEnd();
        }
    }

    /**
     * Set Action status
     * 
     * @param status Status of the action
     */
    public void setActionStatus(ActionState status) {
        actionStatus = status;
    }

    /**
     * Class session is opened for the given class period
     * 
     * @param cp Current class period
     */
    public void open(ClassPeriod cp) {
        // Relabels the action as end class and swaps in the end mnemonic.
        setActionStatus(ActionState.STOP_CLASS);
        putValue(Action.NAME, mResourceManager.lookupMessage("action.navigatorws.classroom.beginEndClass.endClass.text"));
        putValue(Action.MNEMONIC_KEY, mnemonicValues[STOP_MNEMONIC]);

    }

    /**
     * Class session is closing
     * 
     */
    public void close() {
        
    }

    /**
     * Class session is closed
     * 
     */
    public void closed() {
        // Restores the begin class label and mnemonic after the session closes; close itself does
        // nothing.
        setActionStatus(ActionState.START_CLASS);
        putValue(Action.NAME, mResourceManager.lookupMessage("action.navigatorws.classroom.beginEndClass.beginClass.text"));
        putValue(Action.MNEMONIC_KEY, mnemonicValues[START_MNEMONIC]);
    }

    /**
     * Remove user session listener
     * 
     * @param session Invoking user's session
     */
    public void removeUserSession(UserSession session) {
        
    }

    /**
     * Add user session listener
     * 
     * @param session Invoking user's session
     */
    public void addUserSession(UserSession session) {
        
    }

    /**
     * @return Get Mnemonic key values based on the resource settings
     */
    public int[] getMnemonicValues() {
        //The mnemonic keys are for begin class and end class.
        
        int mnemonicKeys[] = new int[2]; 
        
        // Uses only the first character of each resource string; an empty string throws
        // StringIndexOutOfBoundsException.
        mnemonicKeys[START_MNEMONIC] = mResourceManager.lookupMessage("action.navigatorws.classroom.beginEndClass.begin.mnemonic").charAt(0);
        mnemonicKeys[STOP_MNEMONIC] = mResourceManager.lookupMessage("action.navigatorws.classroom.beginEndClass.end.mnemonic").charAt(0);
        
        return mnemonicKeys;
    }

    /**
     * Called when the class period selection is updated. If any class period
     * is active, we enable the action, otherwise, we disable it.
     */
    public void updated() {
        // The action is enabled only while at least one class period is active; a null list counts
        // as none.
        List classPeriods = NavCompLocator.getInstance().getHostModelManager().getRoster().getActiveClassPeriods();
        if(classPeriods == null || classPeriods.size() == 0) {
            setEnabled(false);
        } else {
            setEnabled(true);
        }
    }
}
