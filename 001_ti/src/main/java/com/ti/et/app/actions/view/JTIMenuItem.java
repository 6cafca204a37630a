package com.ti.et.app.actions.view;

import com.ti.et.document.actions.controller.view.MouseOverComponent;
import com.ti.et.phoenix.app.Application;

import javax.swing.Action;
import javax.swing.JMenuItem;

/**
 * JTIMenuItem enhances a plain JMenuItem by clearing its tooltip
 * and adding a mouse-over listener.
 * It also sets the name of the menu item based on the "ObjectName" value
 * of the action that is associated with the menu item. 
 */
public class JTIMenuItem extends JMenuItem {
	private static final long serialVersionUID = 997461009864440713L;

	/** The constant MENU_ITEM_NAME_PREFIX == "menu" */
	public static final String MENU_ITEM_NAME_PREFIX = "menu";

	/** construct this JTIMenuItem from action a
	 * @param a the action */
	public JTIMenuItem(Action a) {
		super(a);
		init();
		setName(getActionName(a));
	}

	/** construct this JTIMenuItem in the normal un-bound state 
	 * @see javax.swing.JMenuItem#setAction(javax.swing.Action)*/
	public JTIMenuItem() {
		super();
	}

    /**
     * get the name of the action based on its ObjectName property.
     * 
     * @param action
     *            The action
     */
    private String getActionName(Action action) {
        String namePrefix = MENU_ITEM_NAME_PREFIX;
        String s = (String) action.getValue(ACAction.OBJECT_NAME);
        
    	if (s == null)
    		 s = "";
        // application names are used as they are, others get the prefix
        if (!isExemptAction(s) && !startsWithPrefix(namePrefix, s))
            s = namePrefix + s;
        return s;
    }

    private boolean isExemptAction(String s) {
    	if (s.equals(Application.MYFILES_APP) || 
                s.equals(Application.CLASS_APP) || 
                s.equals(Application.NSPIRE_APP) ||
                s.equals(Application.REVIEW_APP) ||
                s.equals(Application.PORTFOLIO_APP))
    		return true;
		return false;
	}

	private boolean startsWithPrefix(String p, String s) {
    	if(null==s){
        	s="";
        }else{
        	s = s.toLowerCase();
        }
        return s.startsWith(p);
    }
    
		
	/** 
	 * Does standard initialization of components.
	*/
	private void init(){
		    
        setToolTipText(null);

		addMouseListener(new MouseOverComponent());
	}

}
