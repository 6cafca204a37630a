package com.ti.et.app.actions.controller;

import com.jidesoft.utils.ActionSupportForJDK5;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/**
 * Base abstract action that allows an item to be loaded from a resource file
 */
public abstract class MasterBaseAbstractAction extends AbstractAction
{
  private static final long serialVersionUID = 1;
  protected static final Logger LOG = Logger.getLogger("MasterBaseAbstractAction"); 
  
  /** Property name used for setting the medium sized icon. */
  public static final String MEDIUM_ICON = "MediumIcon";
  public static final String MAC_ICON = "MacIcon";
  public static final String LARGE_ICON = "LargeIcon";
  public static final String OBJECT_NAME = "ObjectName";

  private String key;
  
  public MasterBaseAbstractAction ()
   {
   	
  	}
  
  
  public String getName()
  {
  	return this.key;
  	}
  
  /**
   * Creates an action and initializes the properties from the resource file.
   * @param mResourceManagement the resourcemanagement instance
   * @param prefix the prefix to look up in the resource file
   */
  public MasterBaseAbstractAction(IResourceManagement mResourceManagement, String prefix) 
    {
    super();
    key = prefix;
    
    String smallIconName = null;
    ImageIcon smallIcon = null;
    ImageIcon mediumIcon = null;

	// If this is a mac then lookup the named icon.
	if (PlatformManagement.isMac()) 
	  {
	  // Only on a Mac is the ".mac.smallIcon" key tried first, and the generic ".smallIcon" key is
	  // the fallback when it is absent.
	  smallIconName = mResourceManagement.lookupMessage(prefix + ".mac.smallIcon");
	  }//end effect
	  
	// If not found or not mac, use the default icon
	if (smallIconName == null || "###".equals(smallIconName)) 
	  {
	  smallIconName = mResourceManagement.lookupMessage(prefix + ".smallIcon");
	  }//end effect
	  
	
	// smallIconName is dereferenced here, so the resource lookup must not return null for the
	// ".smallIcon" key.
	if (!"###".equals(smallIconName) && !smallIconName.equals(""))
	  {
	  smallIcon = mResourceManagement.createImageIcon(smallIconName);
	  putValue(SMALL_ICON, smallIcon);
	  }//end effect

	String mediumIconName = null;

	//For MacOS, look for the medium icon
	if (PlatformManagement.isMac()) {
		mediumIconName = mResourceManagement.lookupMessage(prefix+".mac.mediumIcon");
	}
	//If not found (for MacIcon, or if on windows), load default medium icon.
	if (mediumIconName == null || "###".equals(mediumIconName)) {
		mediumIconName = mResourceManagement.lookupMessage(prefix + ".mediumIcon");
	}
	
	//Finally, set the medium icon.
    if (!"###".equals(mediumIconName)) {
    	mediumIcon = mResourceManagement.createImageIcon(mediumIconName);
    	putValue(MEDIUM_ICON, mediumIcon);
    	// The medium icon is also registered as the Swing large icon, so components that show
    	// large icons pick it up.
    	ActionSupportForJDK5.setLargeIcon(this, mediumIcon);
    }

	// If this is a mac then lookup the named icon.
	if (PlatformManagement.isMac()) {
		// ".macIcon" is a separate key from ".mac.smallIcon" and is only stored under MAC_ICON,
		// not SMALL_ICON.
		String macIcon = mResourceManagement.lookupMessage(prefix + ".macIcon");

		if (!"###".equals(macIcon)) 
		  {
		  ImageIcon icon = mResourceManagement.createImageIcon(macIcon);
		  putValue(MAC_ICON, icon);
		  }
	}

    // Text, mnemonic, description and accelerator are applied last, after the icon keys have been
    // resolved.
    setupProperties(mResourceManagement, this, prefix);
	
    }//end method
  
  
  /**
   * @param mResourceManagement the resourcemanagement instance
   * @param myAction the action to initialize
   * @param prefix the prefix to look up in the resource file
   */
  public void setupProperties(IResourceManagement mResourceManagement, Action myAction, String prefix) 
	{
	  String actionName = mResourceManagement.lookupMessage(prefix + ".text");
	    
	  // A "###" lookup result means the plain ".text" key is missing, so the product-specific
	  // suffix from ProductConfig is tried instead.
	  if (actionName.equals("###"))
	    {
	    actionName = mResourceManagement.lookupMessage(prefix+ProductConfig.getConfigResourceSuffix(".text"));
	  	}
	  
	  myAction.putValue(javax.swing.Action.NAME, actionName);//MUST HAVE
	  myAction.putValue(OBJECT_NAME, mResourceManagement.lookupMessage(prefix + ".name"));
	  
	  // The prefix doubles as the action command, so listeners can tell actions apart by their
	  // resource prefix.
	  myAction.putValue(javax.swing.Action.ACTION_COMMAND_KEY, prefix);//MUST HAVE
	  
	  try 
	    {
		// Mnemonics are skipped on a Mac; elsewhere a missing mnemonic surfaces as
		// StringIndexOutOfBoundsException and is only logged.
		if (!PlatformManagement.isMac())
		  {
	      myAction.putValue(MNEMONIC_KEY, new Integer(mResourceManagement.lookupMnemonic(prefix + ".mnemonic")));
		  }
	    } 
	  catch (StringIndexOutOfBoundsException e) 
	    {
	    LOG.warning("No mnemonic was specified:" + prefix); 
	    }
                
	  String desc = mResourceManagement.lookupMessage(prefix + ".desc");
	    
	  if (desc !=  "###")
	    {
	  	myAction.putValue(SHORT_DESCRIPTION, desc);
	    }
	    
	  String accelerator = mResourceManagement.lookupMessage(prefix + ".accelerator");
	    
	  if (accelerator != "###") 
	    {	    	
	    // On a Mac, "ctrl " is rewritten to "meta " so Command is used, e.g. "ctrl S" becomes
	    // "meta S".
	    if (PlatformManagement.isMac() && accelerator.indexOf("ctrl ")!=-1)
	      {
	      accelerator = accelerator.replaceAll("ctrl ", "meta ");
	      }
	    
	    // KeyStroke.getKeyStroke returns null for a string it cannot parse, and that null is
	    // stored as the accelerator.
	    KeyStroke keyStroke = KeyStroke.getKeyStroke(accelerator);
	    myAction.putValue(ACCELERATOR_KEY, keyStroke);
	    }// end
	 }//end method
  
  /**
   * Update the action to reflect changes in the underlying model.
   */
  public void updateProperties() 
    {
    /* Default does nothing. */
    }
  
  /**
   * The toolbar uses the medium icon; this is null when no medium icon was loaded.
   */
  public ImageIcon getToolBarIcon()
    {
    return (ImageIcon) getValue(MEDIUM_ICON);
    }//end method
  
}//end class
