/*
 * Loads module icons from the classpath under /icons/, choosing the subfolder by module ID through
 * mModuleIDMap and the file by index through IconsIds.MODULE_ICON_MAP. Each ImageIcon it loads is
 * cached by resource URL and reused. A failed lookup ends in the shared blob.gif icon, so getIcon
 * returns null only when blob.gif is also missing.
 */
package com.ti.et.phoenix.utils;

import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.IconsIds;

import java.net.URL;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;

public class ResUtils {

    private static final Logger LOG = Logger.getLogger( "ResUtils");

    // Module IDs are four-character codes packed into an int, mapped to their icon folder names.
    public static HashMap<Integer, String> mModuleIDMap = new HashMap<Integer, String>();
    static {
        mModuleIDMap.put( 0x67656f67, "geog");
        mModuleIDMap.put( 0x73637064, "scpd");
        mModuleIDMap.put( 0x64636F6C, "dcol");
        mModuleIDMap.put( 0x6E747064, "ntpd");
        mModuleIDMap.put( 0x63746C67, "ctlg");
        mModuleIDMap.put( 0x74626C74, "tblt");
        mModuleIDMap.put( 0x72326432, "r2d2");
        mModuleIDMap.put( 0x73797374, "syst");
        mModuleIDMap.put( 0x70676564, "pged");
        mModuleIDMap.put( 0x64747374, "dtst");
        mModuleIDMap.put( 0x71756573, "ques");
    }

    // Looks up a module's icon by index, falling back to blob.gif
    public static ImageIcon getIcon( int moduleID, int indexID ) {

        // An unknown moduleID gives a null array, and indexing it throws NullPointerException,
        // which the catch below turns into blob.gif; an out-of-range index is handled the same
        // way.
        String [] iconList = IconsIds.MODULE_ICON_MAP.get( moduleID);
        ImageIcon theImageIcon = null;
        try {
            theImageIcon = ResUtils.createImageIcon( ResUtils.mModuleIDMap.get(moduleID), iconList[indexID] );
        } catch( RuntimeException re ) {
            theImageIcon = ResUtils.createImageIcon( "", "blob.gif" );
        }
        // createImageIcon returns null without throwing when the resource does not exist, so this
        // check covers a listed file that is missing.
        if( null == theImageIcon) {
            theImageIcon = ResUtils.createImageIcon( "", "blob.gif" );
        }
        return theImageIcon;
    }

    public static String getToolItemName(int moduleId, int tbItemBmpId) {
        // Passes both ids straight to ApplWrapper.GetString and returns its string unchanged.
        return ApplWrapper.GetString( moduleId, tbItemBmpId);
    }

    /**
     * Keyed by resolved URL, so the same file asked for through equal paths returns the same
     * ImageIcon instance.
     */
    private static HashMap<URL,ImageIcon> imageIconHashMap = new HashMap<URL,ImageIcon>();

    /** Returns an ImageIcon, or null if the path was invalid. */
    public static ImageIcon createImageIcon( String module, String fileName) {
        ImageIcon i = null;
        String path = null;
        // A null or blank module looks in the /icons/ root, which is how blob.gif is found.
        if( module == null || module.trim().equals( "")) {
            path = "/icons/" + fileName;
        } else {
            path = "/icons/" + module + "/" + fileName;
        }
        // The leading slash makes getResource resolve from the classpath root rather than from
        // this class's package.
        URL imgURL = ResUtils.class.getResource( path);
        if( imgURL != null) {
            if( ( i = imageIconHashMap.get( imgURL)) != null) {
                if( LOG.isLoggable( Level.FINEST)) {
                    LOG.finest( "Returning icon from cache..." + imgURL);
                }
                return i;
            }
            i = new ImageIcon( imgURL, fileName);
            imageIconHashMap.put( imgURL, i);

        } else {
            LOG.severe( "Image file not found for:" + fileName);
        }
        return i;
    }

}
