/*
 * Builds a horizontal panel holding one fixed toolbar whose buttons come from the actions listed
 * by LuaActions.getToolBarValues, with a separator wherever that list has NullAction. The
 * constructor only stores the action manager and sets the layout; init must then run to fill the
 * toolbar and add it. Buttons are kept by action so that hideButtonText can show or hide all their
 * labels together.
 */
package com.ti.et.phoenix.nsdk;

import com.jidesoft.action.CommandBar;
import com.jidesoft.swing.JideButton;
import com.ti.et.phoenix.app.AbstractApplication;
import com.ti.et.phoenix.nsdk.actions.LuaAbstractAction;
import com.ti.et.phoenix.nsdk.actions.LuaActionManager;
import com.ti.et.phoenix.nsdk.actions.LuaActions;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 *The toolbar for Lua Menu items that we can present to the user.
 *
 */
public class LuaIdeToolBar  extends JPanel {
	
	
	private final LuaActionManager actionManager;
    /**
     * One entry per action; if an action appeared twice in the toolbar list, only its last button
     * would stay reachable from hideButtonText.
     */
    private final Map<LuaActions, JideButton> buttonMap = new HashMap<LuaActions, JideButton>();
    private boolean textShown = true;
    private CommandBar toolBar = new CommandBar("luaToolbar");

    /**
     * Create the tool bar
     * @param application - the application to use this tool bar
     */
    public LuaIdeToolBar(AbstractApplication application) {
        super();
        
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        
        this.actionManager = (LuaActionManager) application.getActionManager();
        // Writes to the global UIManager defaults, so it affects every button the look and feel
        // paints, not just this panel's.
        UIManager.put("Synthetica.toolBar.button.pressed.paintBorder", Boolean.TRUE);
        

    }
    
    void init(){
        LuaActions[] toolBarActions = LuaActions.getToolBarValues();
        
        for(LuaActions group : toolBarActions) {
            addToolBarItem(group);        	
        }                
        
        add(toolBar);
        toolBar.addExpansion();
        // Glue after the toolbar takes the spare width in the box layout, keeping the buttons
        // left-aligned.
        add(Box.createHorizontalGlue());
        
        // Focus goes to the toolbar rather than to the wrapping panel.
        setFocusable(false);
        toolBar.setFocusable(true);
        
        toolBar.setRearrangable(false);
        toolBar.setFloatable(false);
        toolBar.setHidable(false);
        toolBar.setChevronAlwaysVisible(false);
        
        toolBar.invalidate();
        invalidate();
    }
        
    private void addToolBarItem(LuaActions luaAction) {
        // NullAction is a separator marker and gets no button or map entry.
        if(luaAction == LuaActions.NullAction) {
            toolBar.add(new JSeparator(SwingConstants.VERTICAL));
        } else {
            JideButton button = luaAction.getToolBarButton((LuaAbstractAction) actionManager.getAction(luaAction));

            button.setVerticalTextPosition(SwingConstants.BOTTOM);
            button.setHorizontalTextPosition(SwingConstants.CENTER);
            
            buttonMap.put(luaAction, button);

            button.validate();
            toolBar.add(button);
            super.validate();
        }
    }
    
    
    /**
     * Will hide or un-hide the button text for ALL the buttons
     *
     * @param flag - true to hide the text, false to show it
     */
    public void hideButtonText(boolean flag) {
        for(JideButton currentButton : buttonMap.values()) {
            currentButton.setHideActionText(flag);
            currentButton.revalidate();
            currentButton.repaint();
        }
    }
    


}
