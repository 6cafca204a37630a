package com.ti.et.resourceManagement.implementation;

import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * @title ResourceManagement
 * @description Provides support for processing internationalization
 */


public class ResourceManagement  implements IResourceManagement
{
	private ResourceBundleUtils rscUtils;	// ResourceBundle facility utilization
	private GuiUtils guiUtils;
	
    public ResourceManagement(String sPropertiesName, String iconsAndImagesPath) 
	{
        super();
		// The bundle is loaded immediately, so a bad name fails here while the instance is built.
		rscUtils = new ResourceBundleUtils(sPropertiesName);
		guiUtils = new GuiUtils(rscUtils, iconsAndImagesPath);
	}


    /**
     * Provides support for returning a formatted String with MessageFormat for substitution
     * @param sKey 	String key trying to find with ResourceBundle
     * @param sReplace Array of Objects to replace the parameters
     * @return the formatted message
     */
    public String getFormattedString(String sKey, Object[] sReplace)
    {
    	// The array is passed on as the varargs argument list.
    	return rscUtils.formatMessage(sKey, sReplace);	
    }

    public String lookupMessage(String sKey)
    {
    	return rscUtils.lookupMessage(sKey);	
    }
    
    public int lookupMnemonic(String sMnemonicKey)
    {
    	return rscUtils.lookupMnemonic(sMnemonicKey);	
    }


	public ImageIcon getImageIcon(String sKey)
	{
		return guiUtils.getImageIcon(sKey);	
	}
	
	public void adjustLocation(JDialog dlg, JFrame parent)
	{
        GuiUtils.adjustLocation(dlg, parent);	
	}

	public Cursor createCursor(Image cursor, Point hotPoint, String cursName)
	{
		return GuiUtils.createCursor(cursor, hotPoint, cursName);	
	}

	public ImageIcon createImageIcon(String imageName)
	{
		return guiUtils.createImageIcon(imageName);	
	}

	public ImageIcon createNullIcon()
	{
		return GuiUtils.createNullIcon();	
	}

	public String getMnemonic(int nMnemonic)
	{
		return GuiUtils.getMnemonic(nMnemonic);	
	}

	public Image loadImage(URL imageUrl)
	{
		return GuiUtils.loadImage( imageUrl );	
	}

}
