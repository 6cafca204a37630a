package com.ti.et.phoenix.utils;

import com.ti.et.phoenix.app.Application;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

public class DesktopUtils
{

//Browsers tried on Unix/Linux.
static final String [] browsers = {"firefox", 
           "opera", "konqueror", "epiphany", "seamonkey", "galeon",
           "kazehakase", "mozilla", "netscape" };

/**
 * Used to launch the uri in a browser
 * @param uri the uri to open
 */
public static void openURL(final String uri)
{
	openURL_old(formatURI(uri));
}

/**
 * @param uri the formatted uri to open
 */
private static void openURL_old(String uri)
{
    String osName = System.getProperty("os.name");
    try {
        // Mac opens file URIs with "open" and other URIs through reflection; Windows goes through
        // rundll32; other systems use the first browser that "which" finds.
        if (PlatformManagement.isMac()) {
        	// Special case for URI's that are files
        	if (uri.startsWith("file"))
        	{
        		// need a special case for files
        		Runtime.getRuntime().exec(new String[] {"open", uri});
        	}
        	else
        	{
        		Class<?> fileMgr = Class.forName("com.apple.eio.FileManager");
        		Method openURL = fileMgr.getDeclaredMethod("openURL",
        				new Class[] {String.class});
        		openURL.invoke(null, new Object[] {uri});
        	}
        }
        else if (osName.startsWith("Windows"))
        {
            Runtime.getRuntime().exec(
            new String[] {"rundll32", "url.dll,FileProtocolHandler", uri});
        }
        else 
        { //assume Unix or Linux
            boolean found = false;
            for (String browser : browsers)
            {
            	if (!found)
            	{
            		found = Runtime.getRuntime().exec(
            			new String[] {"which", browser}).waitFor() == 0;
            		if (found)
            			Runtime.getRuntime().exec(new String[] {browser,uri});
            	}
            }
            // No browser found is raised as an exception so it reaches the same error dialog as
            // other failures.
            if (!found)
                throw new Exception(Arrays.toString(browsers));
        }
    }
    catch (Exception e)
    {
     String errrMsg = MessageUtils.lookupMessage("contentPanel.errorOpeningBrowser"); 
     JOptionPane.showMessageDialog(Application.getINSTANCE().getMainFrame(), errrMsg);
     Logger.getLogger(DesktopUtils.class.getSimpleName()).log(Level.SEVERE, null, e.getMessage());
    }
}

/**
 * @param uri the uri to format
 * @return the trimmed uri, as a file uri or prefixed with http:// where needed
 */
public static String formatURI(String uri)
{
	String newUri = uri.trim();
	// On Mac, paths starting with /, .. or ./ are turned into file uris
	if (PlatformManagement.isMac() && (newUri.startsWith("/") || newUri.startsWith(".." )
			|| newUri.startsWith("./")))
	{
		newUri = new File(newUri).toURI().toString();
	}
	// scheme or UNC path
	else if (newUri.contains(":") || newUri.startsWith("\\\\"))
	{
		// don't do anything
	}
	else if (!newUri.startsWith("http"))
	{
		// web link do we already have http://
		newUri = "http://" + newUri;
	}
	return newUri;
}

}
