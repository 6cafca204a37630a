package com.ti.et.app.actions.view;

import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;
import java.util.MissingResourceException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

/**
 * Base action whose properties are configured from resources using its action ID.
 */
public abstract class ACAction extends AbstractAction {
	/**
	 * Every resource lookup is keyed as "Action." + actionId + "." + suffix, so the ID chooses all
	 * text, icons and keys below.
	 */
	private static final long serialVersionUID = 8092783072522870617L;
	protected JFrame parentFrame = null;

    /** Identifier of this action within the application. */
    protected String actionId;

	// these define the keys used for the icon and name configuration
	public static final String SMALL_ICON = "smallIcon";
	public static final String MEDIUM_ICON = "mediumIcon";
	public static final String LARGE_ICON = "largeIcon";
	public static final String NAME = "name";

    /** Key for the object name of the action. The value has to be a String. */
    public static final String OBJECT_NAME = "ObjectName";
    
   
	private IResourceManagement resourceMgr;

	/**
	 * The resource manager is stored first because setActionId immediately runs
	 * configureFromResources, which reads it; a null actionId or one with a space throws
	 * IllegalArgumentException before any lookup.
	 */
	public ACAction(IResourceManagement resourceMgr, String actionId, JFrame parentFrame) {
		this.resourceMgr = resourceMgr;
        if (actionId == null) {
            throw new IllegalArgumentException("actionId cannot be null");
        }
        // disallow any spaces
        if (actionId.indexOf(" ")>=0) {
            throw new IllegalArgumentException("actionId '"+actionId+"' cannot contain spaces");
        }

        this.parentFrame = parentFrame;
        setActionId(actionId);
	}

	// this is final so all classes just override the action() method 
	public final void actionPerformed(ActionEvent e) {
		try {
			action(e);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * This is the pre-action hook. By default, it is a no-op.
	 */
    public void preAction() {
        
    }

    /**
	 * Override this method to perform a given action from a context menu or from an external element. Note that
	 * implementing classes should check for the event parameter before assuming it isn't null !
	 *
	 * @param e The event that occurred.
	 */
	public abstract void action(ActionEvent e);
    
    /**
     * This is the post-action hook. By default, it is a no-op.
     */
    public void postAction() {    
    }
    public String getActionId() {
        return actionId;
    }

    /**
     * Changing the ID re-runs the whole resource configuration, so every value is replaced by the
     * one looked up under the new ID.
     */
    public void setActionId(String actionId) {
        this.actionId = actionId;

        // keep a copy in the action so that things like getActionCommand work
        this.putValue(Action.ACTION_COMMAND_KEY, this.actionId);

        // configure the action using resource properties
        configureFromResources();
    }

    /**
     *
     * @return The accelerator string
     */
    public String getAcceleratorStr() {
        return getActionResourceString("AcceleratorKey", null);
    }

    /**
     * Configure this action from resources using the action ID.
     */
    public void configureFromResources() {
	    // Name
        String name = this.actionId; // name to use if all else fails
        // The label falls back to the raw action ID when no "text" resource exists, so a missing
        // key shows the ID instead of leaving the item blank.
        putValue(Action.NAME, getActionResourceString("text", name));
	    
        putValue(OBJECT_NAME, getActionResourceString("name", this.actionId));


        String keyName = "text";
        // Only the HideTree and ShowTree actions read their mnemonic from "MenuItem.MnemonicKey";
        // every other action uses "MnemonicKey".
        if (this.actionId.equals("HideTree") || this.actionId.equals("ShowTree")) {
            keyName = "MenuItem.Name";
        }
	    // Description
	    String desc = getActionResourceString("desc", null);
	    putValue(Action.SHORT_DESCRIPTION, desc);

        				
	    // Accelerator key and Mnemonic
	    String acceleratorStr = getActionResourceString("AcceleratorKey", null);
	    if ((acceleratorStr != null) && (acceleratorStr.length() > 0)) {
            // A stored accelerator such as "control S" becomes "meta S" on Mac; only the first
            // "control" is replaced. An unparsable string gives a null KeyStroke, which is still
            // stored.
            if (PlatformManagement.isMac()) {
                // On Mac OS X, replace "control" with "meta"
                acceleratorStr = acceleratorStr.replaceFirst("control", "meta");
            }
            KeyStroke accelerator = KeyStroke.getKeyStroke(acceleratorStr);
		    putValue(Action.ACCELERATOR_KEY, accelerator);
	    }
        // Mnemonics are set only off Mac. Only the first character counts, so "File" yields the
        // key code of 'F'.
        if (!PlatformManagement.isMac()) {
            String mnemonicKeyStr;
            if (keyName.equals("MenuItem.Name"))
                mnemonicKeyStr = getActionResourceString("MenuItem.MnemonicKey", null);
            else
                mnemonicKeyStr = getActionResourceString("MnemonicKey", null);
            if ((mnemonicKeyStr != null) && (mnemonicKeyStr.length() > 0)) {
		        Integer mnemonic = new Integer(mnemonicKeyStr.charAt(0));
		        putValue(Action.MNEMONIC_KEY, mnemonic);
	        }
        }

        // default SmallIcon
        String imageIconId;
        // load Mac-specific small icon
        imageIconId = PlatformManagement.isMac()?getActionResourceString("mac." + SMALL_ICON, this.actionId):null;
        if (imageIconId != null) {
        	// These "###" checks compare string content, so any lookup returning "###"
        	// matches.
        	if ("###".equals(imageIconId)) {
		    	imageIconId = getActionResourceString(SMALL_ICON, this.actionId);
		    }
	    }
        else
	    imageIconId = getActionResourceString(SMALL_ICON, this.actionId);

        ImageIcon icon = null;
	    
	    // An empty small icon ID skips loading, so the small icon value stays unset.
	    if ("###".equals(imageIconId) || imageIconId.equals("")) {
		    // do nothing
	    } else {
		    // load the default small icon
		    icon = resourceMgr.createImageIcon(imageIconId);
		    putValue(SMALL_ICON, icon);
	    }

        // default MediumIcon
        // load Mac-specific medium icon
        imageIconId = PlatformManagement.isMac()?getActionResourceString("mac." + MEDIUM_ICON, this.actionId):null;
	    if (imageIconId != null) {
		    if ("###".equals(imageIconId)) {
		    imageIconId = getActionResourceString(MEDIUM_ICON, this.actionId);
		    }
	    }
	    else
	    imageIconId = getActionResourceString(MEDIUM_ICON, this.actionId);

	    if ("###".equals(imageIconId)) {
		    // do nothing
	    } else {
		    // load the default medium icon
		    icon = resourceMgr.createImageIcon(imageIconId);
		    putValue(MEDIUM_ICON, icon);
	    }
    }

    /**
     * Returns the resource for the toolbar medium icon
     * @return The medium icon
     */
    public ImageIcon getToolBarIcon() {
    	// Returns null when no medium icon was stored; the cast fails if something else was stored
    	// under "mediumIcon".
    	return (ImageIcon)this.getValue("mediumIcon");
    }
    
    public Icon getResourceIcon(String resourceKey) {
        String iconResource = getActionResourceString(resourceKey, null);
        return resourceMgr.createImageIcon(iconResource);
    }

    /**
     * @param value  The suffix of the resource key to look up
     * @param defaultValue  The default value in case the resource is not found.
     *
     * @return Returns the message for the key made of "Action." followed by the actionId the action was
     *         constructed with, followed with a period (.), followed by the parameter value; or the default
     *         value if it isn't found.
     */
    public String getActionResourceString(String value, String defaultValue) {
        String result = null;
        String id = "Action." + actionId + "." + value;
        try {
            result = resourceMgr.lookupMessage(id);
        } catch (MissingResourceException e) {
		// fall back to the default value
        }
        if (result == null)
            result = defaultValue;
        return result;
    }
}
