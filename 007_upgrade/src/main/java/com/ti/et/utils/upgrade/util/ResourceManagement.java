/*
 * Central lookup for localized text, link strings and icons. Two bundles, messages under "upgrade"
 * and links under "links.links", are loaded when the class initialises, for the default locale at
 * that moment; the private loaders are called only from the static block. Message keys gain a
 * "unitTest" prefix when the isUnitTesting system property is set, link keys never do, and lookups
 * swallow failures and return null.
 */
package com.ti.et.utils.upgrade.util;

import java.net.URL;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;

public class ResourceManagement {
    
    private static final String COMPONENT_RESOURCE_NAME = "upgrade";
    public static final String RESOURCE_PATH = "/res/";
    public static final String IMAGE_PATH = RESOURCE_PATH + "images/";
    
    private static ResourceBundle instance = null;    
    private static ResourceBundle linksInstace = null;
    
    private static final String PREFIX = (isUnitTestInstace()) ? "unitTest" : "" ;
    
    private static final String LINKS_RESOURCE_NAME = "links";
    private static final String LINKS_RESOURCE_PATH = "links";

    static{
        loadResources();
        loadLinksResources();
    }
    
    private static ResourceBundle loadResources(){
        if( null == instance || instance.getLocale() != Locale.getDefault()){
            instance = ResourceBundle.getBundle(COMPONENT_RESOURCE_NAME, Locale.getDefault());
        }
        return instance;
    }
    
    private static ResourceBundle loadLinksResources(){
        if( null == linksInstace || linksInstace.getLocale() != Locale.getDefault()){
            linksInstace = ResourceBundle.getBundle(LINKS_RESOURCE_PATH+"."+LINKS_RESOURCE_NAME, Locale.getDefault(),ResourceManagement.class.getClassLoader());
        }
        return linksInstace;
    }
    
    /**
     * Uses the first character of the label's text as the mnemonic, or 0 when the key is missing.
     */
    public static int lookupMnemonic(String label){
        
        String buttonLabel = getString(label);
        char buttonMnemonic = '\0';
        if(null != buttonLabel){
            buttonMnemonic = buttonLabel.charAt(0);
        }
        return buttonMnemonic;
    }
    
    public static String formatMessage(String label, Object... replacements ){
        return "<html>" + formatMessageNoHTML(label,replacements) + "</html>";
    }
    
    /**
     * Doubling single quotes makes MessageFormat print them literally: "Don't open {0}" with "X"
     * gives "Don't open X".
     */
    public static String formatMessageNoHTML(String label, Object... replacements ){
        String value = getString(label);
        // Escape single quotes
        value = value.replaceAll("'", "''");
        return MessageFormat.format(value,replacements );
    }
    
    
    // Wraps the message in exactly one pair of html tags
    public static String getHtmlLabel(String strValue){
        // Example: "<HTML>Hi</html>" becomes "<html>Hi</html>"; a missing key gives null.
        String htmlValue = null;
        String messageValue = getString(strValue);
        if(null != messageValue){
            String value = Pattern.compile("<html>", Pattern.CASE_INSENSITIVE).matcher(messageValue).replaceAll("");
            value = Pattern.compile("</html>", Pattern.CASE_INSENSITIVE).matcher(value).replaceAll("");
            htmlValue = "<html>" + value + "</html>";        
        }
        return htmlValue;
    }
    
    
    /**
     * Returns the trimmed value for PREFIX plus the key, or null on any failure such as a missing
     * key.
     */
    public static String getString(String resourceKey) {
        String value = null;
        try {
            value = instance.getString(PREFIX + resourceKey).trim(); 
        } catch (Exception e) {
        }
        return value;
    }
    
    private static boolean isUnitTestInstace(){
        return ( System.getProperty("isUnitTesting") != null);
    }
    
    /**
     * Looks in /images/ at the classpath root rather than IMAGE_PATH; null when the file is
     * absent.
     */
    public static ImageIcon getIcon(String filename){
        final URL url = ResourceManagement.class.getResource("/images/" + filename);
        ImageIcon icon = null;
        if(null != url){
            icon = new ImageIcon(url);
        }
        return icon;
    }
    
    /**
     * Works like getString but on the links bundle and without the test prefix.
     */
    public static String getLink(String resourceKey) {
        String value = null;
        try {
            value = linksInstace.getString(resourceKey).trim(); 
        } catch (Exception e) {
        }
        return value;
    }
}
