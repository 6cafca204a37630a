/*
 * Stages clipboard data in a flavor-keyed table, publishes it to the AWT system clipboard, and
 * reads the system clipboard back as ClipboardObject byte payloads. Writing follows a fixed order:
 * createClipboard builds the table, setClipboardContents adds one entry per MIME type, and commit
 * hands the table to the system clipboard and empties it. Reads map text/plain to the string
 * flavor, image/x-java-image to the image flavor, and any other type to a private flavor whose
 * class is ClipboardObject. Every ClipboardObject built here carries the Application's hashCode,
 * which isDataFromSameApp compares to tell this app's data from foreign data.
 */
package com.ti.et.phoenix.jni;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ImageConverter;
import com.ti.et.phoenix.gui.DataSelection;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;

import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

public class ClipboardManager implements ClipboardOwner {
    private final Logger kLog = Logger.getLogger("ClipboardManager");
    private static final String kPlainTextMimeType = "text/plain";
    private static final String kImageMimeType = "image/x-java-image";

    //maps data flavors to the data
    private Hashtable<DataFlavor, Object> mTable = null;
    /**
     * Source of the id stamped on each ClipboardObject this class builds; fetched once in the
     * constructor.
     */
    private Application mApp = null;

    /**
     * mTable stays null here, so createClipboard must be called before any staging method, because
     * synchronizing on a null table throws NullPointerException.
     */
    public ClipboardManager() {
        mApp = Application.getINSTANCE();
        ClipboardInit(); 
    }

    public native void ClipboardInit();

    public void createClipboard() {
        kLog.finest("createClipboard");
        // Replaces any earlier table, so entries staged but not yet committed are dropped.
        mTable = new Hashtable<DataFlavor, Object>();
    }

    public void clearClipboardContents() {
        kLog.finest("clearClipboardContents");
        synchronized(mTable) {
            mTable.clear();
        }
    }

    public boolean setClipboardContents(byte data[], int dataSize, String type) {
        kLog.finest("setClipboardContents byte[] = " + new String(data) + ", size = " + dataSize + ", type = " + type);
        Object obj = null;
        DataFlavor df = null;

        // contentEquals needs an exact match, so a type with a parameter such as
        // text/plain;charset=utf-8 falls to the private-flavor branch.
        if (type.contentEquals(kPlainTextMimeType)) { 
            df = DataFlavor.stringFlavor;
            try {
                // The bytes are decoded as UTF-8, so the staged value for text is a String rather
                // than a ClipboardObject.
                obj = (Object)new String(data, "UTF8");
            } catch (UnsupportedEncodingException e) {
                kLog.log(Level.SEVERE, "ClipboardManger", e);
            }          
        } else {
            df = new DataFlavor(type + ";class=com.ti.et.phoenix.jni.ClipboardObject", "TI Private MimeType");
            // The stored size is data.length; the dataSize argument is only logged.
            obj = new ClipboardObject(data, data.length, df, mApp.hashCode());
        }
        synchronized(mTable) {
            // Hashtable.put replaces an entry with an equal flavor, so a second call with the same
            // type overwrites the first instead of adding to it.
            mTable.put(df, obj);
        }
        return true;
    }    

    public void commit() {
        kLog.finest("Commit clipboard");
    
        synchronized(mTable) {
            // An empty table leaves the system clipboard as it was.
            if (mTable.isEmpty() == false) {
                try {
                    DataSelection dsel = new DataSelection(mTable);       
                    // Passing this as the owner makes lostOwnership fire when another program
                    // takes the clipboard.
                    Toolkit.getDefaultToolkit().getSystemClipboard().setContents(dsel, this);
                  } catch (ClassCastException ex) {
                    kLog.log(Level.SEVERE, "ClipboardManger", ex);
                } 
            }
        }
        
        // Runs whether or not anything was published, so the next batch starts from an empty
        // table.
        clearClipboardContents();
    }

    // Perform the actual JNI call
    public static native void performCommitN();

    /*
     * Wraps the native commit call
     */
    public void performCommonCodeCommit() {
        performCommitN();
    }

    public ClipboardObject getClipboardContents(String type) {
        kLog.finest("getClipboardContents " + type);
        Transferable t = null;
        Object obj = null;
        ClipboardObject co = null;
        DataFlavor df = null;

        try {
            if (type.contentEquals(kPlainTextMimeType)) { 
                df = DataFlavor.stringFlavor;
            } else if (type.contentEquals(kImageMimeType)) {
                df = DataFlavor.imageFlavor;
            } else {
               df = new DataFlavor(type + ";class=com.ti.et.phoenix.jni.ClipboardObject", "TI Private MimeType");
            }
           
            // An empty clipboard yields a null Transferable, which lands in the
            // NullPointerException handler; every caught failure leaves obj null, and a null obj
            // makes the method return null.
            t = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(this);
            
            DataFlavor flavors[] = t.getTransferDataFlavors();
            for (DataFlavor f: flavors) {
            	if (kLog.isLoggable(Level.FINEST)) {
            		kLog.finest(f.getMimeType());
            	}
            }
            obj = t.getTransferData(df);
        } catch(IOException e) {
            kLog.log(Level.SEVERE, "ClipboardManger", e);
        } catch (HeadlessException e) {
            kLog.log(Level.SEVERE, "ClipboardManger", e);
        } catch (UnsupportedFlavorException e) {
            // ignored
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // The result is chosen by the Java class of the returned data, not by the requested type.
        if (obj instanceof ClipboardObject) {//See if the data is for ti clipboard
            co = (ClipboardObject)obj;
        } else if (obj instanceof String) { //See if it is plain text
            //Should figure out how we compare the data flavor instead of just assuming what we got is a string    
            String s = (String)obj;
            byte bs[] = null;
            try {
                // The limit counts UTF-16 chars, not UTF-8 bytes: 40,000 characters that each
                // encode to three bytes pass and yield 120,000 bytes. Longer text shows an error
                // dialog and returns null.
                if (s.length() < 65536) {
       		        bs = s.getBytes("UTF8");
		            co = new ClipboardObject(bs, bs.length, DataFlavor.stringFlavor, mApp.hashCode()); 
                } else {
                    kLog.warning("String data flavor is larger than 65536 bytes... show warning");
                    String message = MessageUtils.lookupMessage("app.clipboard.paste.error" );
                    JOptionPane.showMessageDialog(Application.getINSTANCE().getMainFrame(),
                                message,
                                Application.getINSTANCE().getTitle(),
                                JOptionPane.ERROR_MESSAGE);
                }
    	    } catch (UnsupportedEncodingException e) {
                kLog.warning(e.getMessage()); 
    	    }
        } else if (obj instanceof BufferedImage) { //See if it is an image
            
            byte bs[] = null;
            BufferedImage img = (BufferedImage)obj;
            if(PlatformManagement.isMac()) {
            	//On mac, re-set the image data from its own raster
            	WritableRaster raster = img.getRaster();
            	img.setData(raster); 
            }
            // ImageConverter is used in a fixed order: loadImage, then getImageSize to size the
            // buffer, then getImageData to fill it; a false from either step skips the BMP
            // wrapper.
            ImageConverter ic = new ImageConverter();
            boolean success = ic.loadImage(img);
            if (success) {
               int size = ic.getImageSize();
               bs = new byte[size];
               success = ic.getImageData(bs);
               if (success) { 
                  DataFlavor f = new DataFlavor("image/bmp;class=com.ti.et.phoenix.jni.ClipboardObject", "TI Private MimeType");
                  co = new ClipboardObject(bs, size, f, mApp.hashCode()); 
               }
            }              
            
            if (!success) {
                kLog.warning("Image type not supported");
                String message = MessageUtils.lookupMessage("app.clipboard.paste.error" );
                JOptionPane.showMessageDialog(Application.getINSTANCE().getMainFrame(),
                            message,
                            Application.getINSTANCE().getTitle(),
                            JOptionPane.ERROR_MESSAGE);
 	    	    // On failure the caller still gets an object, with null data and size 0, so it has
 	    	    // to check the size rather than test for null.
 	    	    co = new ClipboardObject(null, 0, DataFlavor.stringFlavor, mApp.hashCode());
            }
        }
        return co;
     }

    public boolean isDataFromSameApp(String type) {
         kLog.finest("getClipboardContents " + type);
         Transferable t = null;
         Object obj = null;
         ClipboardObject co = null;
         DataFlavor df = null;

         // Always asks for the private flavor, even for text/plain, so plain text from any source
         // gives false.
         try {
            df = new DataFlavor(type + ";class=com.ti.et.phoenix.jni.ClipboardObject", "TI Private MimeType");
            t = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(this);
            obj = t.getTransferData(df);
         } catch(IOException e) {
             kLog.log(Level.SEVERE, "ClipboardManger", e);
         } catch (HeadlessException e) {
             kLog.log(Level.SEVERE, "ClipboardManger", e);
         } catch (UnsupportedFlavorException e) {
             // ignored
         } catch (NullPointerException e) {
             e.printStackTrace();
         }

         if (obj instanceof ClipboardObject) {//See if the data is for ti clipboard
             co = (ClipboardObject)obj;
         } 
 
         // True only when a private ClipboardObject is present and its id equals this
         // Application's hashCode, the id that setClipboardContents and getClipboardContents
         // stamp.
         return ((co != null) && (co.getId() == mApp.hashCode()));
    }


    /**
     * Asks the clipboard about a flavor without fetching data, using the same exact-match type
     * mapping as the read path.
     */
    public boolean isDataTypeAvailable(String type) {
        kLog.finest("isDataTypeAvailable String " + type);
        boolean isAvailable = false;
        DataFlavor f;
    
        if (type.contentEquals(kPlainTextMimeType)) {
            isAvailable = Toolkit.getDefaultToolkit().getSystemClipboard().isDataFlavorAvailable(DataFlavor.stringFlavor);
        } else if (type.contentEquals(kImageMimeType)) {
            isAvailable = Toolkit.getDefaultToolkit().getSystemClipboard().isDataFlavorAvailable(DataFlavor.imageFlavor);
        } else {
            f = new DataFlavor(type + ";class=com.ti.et.phoenix.jni.ClipboardObject", "TI Private MimeType");
            isAvailable = isDataTypeAvailable(Toolkit.getDefaultToolkit().getSystemClipboard(), f);
        }

        return isAvailable;
    }

    /**
     * Clipboard.isDataFlavorAvailable throws IllegalStateException when the clipboard is
     * unavailable; neither overload catches it.
     */
    private boolean isDataTypeAvailable(Clipboard id, DataFlavor type) {
        kLog.finest("isDataTypeAvailable Clipboard " + id.getName() + " Flavor " + type.getMimeType());
        return id.isDataFlavorAvailable(type);
    }

    /**
     * Each entry is queried separately, so duplicates count once per occurrence: {text/plain,
     * text/plain} with text on the clipboard gives 2.
     */
    public short getAvailableDataTypeCount(String types[]) {
        short cnt = 0;
        
        for (short i = 0; i < types.length; i++) {
            kLog.finest("getAvailableDataTypeCount  " + types[i]);
            if (isDataTypeAvailable(types[i])) cnt++;
        }
        return cnt;
    }


	// ClipboardOwner interface
	@Override
    public void lostOwnership(Clipboard clipboard, Transferable contents) {
        // Only logs; no state changes when another owner takes over.
        kLog.finest("Lost Clipboard Ownership");
    }
}
