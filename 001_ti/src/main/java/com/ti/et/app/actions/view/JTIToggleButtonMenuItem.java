/*
 * Check-box menu item for a toggle action. It is named from the action's ObjectName with a "menu"
 * prefix, and it does not take focus when clicked.
 */
package com.ti.et.app.actions.view;

import com.ti.et.app.actions.controller.MasterBaseAbstractAction;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;

public class JTIToggleButtonMenuItem extends JCheckBoxMenuItem {

    public static final String TOGGLE_MENU_ITEM_NAME_PREFIX = "menu";

    private static final long serialVersionUID = 1L;
    ToggleAbstractAction mAction;
        
    public JTIToggleButtonMenuItem(MasterBaseAbstractAction action)
    {
        super(action);
        // The action must also be a ToggleAbstractAction; any other MasterBaseAbstractAction makes
        // this cast throw ClassCastException.
        mAction = (ToggleAbstractAction)action;
        init();
        setName(getActionName(action));          
    }
    
    private String getActionName(Action action){
        String namePrefix = TOGGLE_MENU_ITEM_NAME_PREFIX;
        String s = (String)action.getValue(ACAction.OBJECT_NAME);
        String lower;
        if(null==s){
        	lower="";
        }else{
        	lower = s.toLowerCase();
        }
        // The test ignores case, e.g. "Grid" becomes "menuGrid" while "MenuGrid" stays as is.
        boolean bNamePrefixed = lower.startsWith(namePrefix);
        if(!bNamePrefixed){
            s = namePrefix + s;
        }
        return s;
    }
       
    private void init(){
            setToolTipText(null);
            updateUI();              // trigger update of this toggle menu item
            // Clicking the item then does not request keyboard focus.
            setRequestFocusEnabled(false);
    }
}
