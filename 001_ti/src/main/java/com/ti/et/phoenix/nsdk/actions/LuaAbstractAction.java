/*
 * Base for the Lua IDE's actions: it loads optional icons, names, tooltips and a default selected
 * state from resource keys derived from each action's key, and records whether the action is a
 * toggle. A lookup result of "###" or an empty string is treated as absent, and each optional
 * value is stored only when the lookup gives something else. Subclasses reach the IDE through
 * luaIdeApp and read toggle state through isSelected; hideActionText changes are broadcast as
 * property changes.
 */
package com.ti.et.phoenix.nsdk.actions;

import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.phoenix.app.AbstractApplication;
import com.ti.et.phoenix.nsdk.LuaIdeApplication;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import javax.swing.Action;
import javax.swing.ImageIcon;

public abstract class LuaAbstractAction extends MasterBaseAbstractAction {

    /**
     * Copied from the action type at construction; nothing here changes it later.
     */
    private boolean isToogleAction;
    private boolean hideActionText;
    public static String ON_ICON_KEY = "onIcon";
    public static String OFF_ICON_KEY = "offIcon";
    public static final String BUTTON_NAME_KEY = "buttonName";
    public static final String ACTION_ON_TEXT_KEY = "onName";
    public static final String ACTION_OFF_TEXT_KEY = "offName";
    public static final String TOOL_TIP_OFF_TEXT_KEY = "tooltipOff";
    public static final String TOOL_TIP_ON_TEXT_KEY = "tooltipOn";
    public static final String HIDE_ACTION_TEXT_PROPERTY = "hide_action_text";
    public static final String ENABLED_ACTION_PROPERTY = "disable_action";
    /**
     * Set only when the owning application is the Lua IDE; otherwise it stays null, and subclasses
     * that call through it rely on that type.
     */
    LuaIdeApplication luaIdeApp;

    /**
     * Constructor
     *
     * @param abstractApplication
     * @param luaActionType
     */
    LuaAbstractAction(final AbstractApplication abstractApplication, LuaActions luaActionType) {
        super(abstractApplication.getResourceManager(), luaActionType.getKey());

        final IResourceManagement resourceManager = abstractApplication.getResourceManager();

        if (abstractApplication instanceof LuaIdeApplication) {
            this.luaIdeApp = (LuaIdeApplication) abstractApplication;
        }

        isToogleAction = luaActionType.isToggleAction();
        hideActionText = false;

        // For a key K the off icon comes from "K.off.mediumIcon" and is stored both as the off
        // icon and under "MediumIcon".
        String path = resourceManager.lookupMessage(luaActionType.getKey() + ".off.mediumIcon"); //$NON-NLS-1$
        if (!path.equals("###") && !path.equals("")) {
            ImageIcon icon = resourceManager.createImageIcon(path);
            putValue(OFF_ICON_KEY, icon);
            putValue("MediumIcon", icon);
        }

        // The on icon is stored only under ON_ICON_KEY, where getToolBarIconForToggledState can
        // fetch it.
        String onPath = resourceManager.lookupMessage(luaActionType.getKey() + ".on.mediumIcon");
        if (!onPath.equals("###") && !onPath.equals("")) {
            ImageIcon onIcon = resourceManager.createImageIcon(onPath);
            putValue(LuaAbstractAction.ON_ICON_KEY, onIcon);
        }

    }

    /**
     * Sets up the action properties from the resource keys derived from the given key.
     *
     * @param resourceManager
     * @param action
     * @param key
     */
    @Override
    public void setupProperties(IResourceManagement resourceManager, Action action, String key) {
        // Each optional entry below overlays what the superclass set; entries that are absent
        // leave earlier values untouched.
        super.setupProperties(resourceManager, action, key);

        String offName = resourceManager.lookupMessage(key + ".off.text"); //$NON-NLS-1$
        if (!offName.equals("###") && !offName.equals("")) {
            action.putValue(ACTION_OFF_TEXT_KEY, offName);
        }

        String onName = resourceManager.lookupMessage(key + ".on.text"); //$NON-NLS-1$
        if (!onName.equals("###") && !onName.equals("")) {
            action.putValue(Action.NAME, onName);
            action.putValue(ACTION_ON_TEXT_KEY, onName);
        }

        // Written after the on text, so when both exist the menu text becomes Action.NAME while
        // ACTION_ON_TEXT_KEY still keeps the on text.
        String menuItemTitle = resourceManager.lookupMessage(key + ".menu.text"); //$NON-NLS-1$
        if (!menuItemTitle.equals("###") && !menuItemTitle.equals("")) {
            action.putValue(Action.NAME, menuItemTitle);
        }

        String strButtonName = resourceManager.lookupMessage(key + ".name.btn"); //$NON-NLS-1$
        if (!strButtonName.equals("###") && !strButtonName.equals("")) {
            action.putValue(BUTTON_NAME_KEY, strButtonName);
        }

        String tooltipOnTitle = resourceManager.lookupMessage(key + ".on.tooltip"); //$NON-NLS-1$
        if (!tooltipOnTitle.equals("###") && !tooltipOnTitle.equals("")) {
            action.putValue(TOOL_TIP_ON_TEXT_KEY, tooltipOnTitle);
        }
        String tooltipOffTitle = resourceManager.lookupMessage(key + ".off.tooltip"); //$NON-NLS-1$
        if (!tooltipOffTitle.equals("###") && !tooltipOffTitle.equals("")) {
            action.putValue(TOOL_TIP_OFF_TEXT_KEY, tooltipOffTitle);
            action.putValue("ToolTipText", tooltipOffTitle);
        } else {
            // Without an off tooltip the tooltip falls back to SHORT_DESCRIPTION read from this
            // instance, not from the action argument.
            action.putValue("ToolTipText", getValue(Action.SHORT_DESCRIPTION));
        }

        // See if there is a default state set to apply to this action
        String sDefaultState = resourceManager.lookupMessage(key + ".default.selectState"); //$NON-NLS-1$
        if (!sDefaultState.equals("###") && !sDefaultState.equals("")) {
            // Boolean.valueOf gives true only for "true" in any letter case; any other text
            // selects false.
            action.putValue(Action.SELECTED_KEY, Boolean.valueOf(sDefaultState));
        }

    }

 
    @Override
    public ImageIcon getToolBarIcon() {
        return super.getToolBarIcon();
    }

    /**
     * value is a property key such as ON_ICON_KEY or OFF_ICON_KEY; a key that was never set gives
     * null.
     */
    public ImageIcon getToolBarIconForToggledState(String value) {
        return (ImageIcon) getValue(value);
    }

    /**
     * Auxilliary method to extract string resources points to the super's
     * getValue()
     *
     * @param propName the name of the property
     * @return the name
     */
    public String getString(String propName) {

        // Missing values become "###", the same marker the resource lookups use for absent keys,
        // so callers test one sentinel.
        String retVal;
        Object rawValue = getValue(propName);

        if (rawValue == null) {
            retVal = "###";
        } else if (rawValue instanceof String) {
            retVal = (String) rawValue;
        } else {
            retVal = rawValue.toString();
        }
        return retVal;
    }

    @Override
    public Object getValue(String key) {
        return super.getValue(key);
    }

    public boolean isToogleAction() {
        return isToogleAction;
    }

    /**
     * Set this action text visible or not
     *
     * @param newHideActionText if true - hide the action text on display
     */
    public void setHideActionText(boolean newHideActionText) {
        // An event fires only on a real change, so repeated calls with the same value stay silent.
        boolean oldHideActionText = isHideActionText();
        hideActionText = newHideActionText;
        if (oldHideActionText != newHideActionText) {
            firePropertyChange(HIDE_ACTION_TEXT_PROPERTY, oldHideActionText, newHideActionText);
        }
    }

    /**
     * Returns true if this action text should be hidden on display
     *
     * @return true if this action text should be hidden on display
     */
    public boolean isHideActionText() {
        return hideActionText;
    }

    public String getText() { 
        // Gives "###" when no name was set.
        return getString(Action.NAME);
    }

    @Override
    protected void firePropertyChange(String property, Object oldValue, Object newValue) {
        super.firePropertyChange(property, oldValue, newValue);
    }
    
    boolean isSelected(){
        LOG.finest(this + " is selected = " + getValue(Action.SELECTED_KEY));
        // Unboxes SELECTED_KEY, so a value must already be set, for example from
        // ".default.selectState"; if none is, unboxing throws NullPointerException.
        return (boolean)getValue(Action.SELECTED_KEY); 
   }
}
