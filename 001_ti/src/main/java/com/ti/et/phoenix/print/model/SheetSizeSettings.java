package com.ti.et.phoenix.print.model;

import com.ti.et.phoenix.print.PrintControl;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.UserPropertyManagement;

import java.awt.Dimension;
import java.awt.print.PageFormat;
import java.util.ArrayList;
import java.util.logging.Logger;

import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;

/**
 * Configure the paper size
 * 
 *
 */
public class SheetSizeSettings implements Settings
{

    private static final Logger LOG = Logger.getLogger("SheetSizeSettings");
    
    /**
     * Media units are micrometres: 25400 per inch, 1000 per millimetre.
     */
    public static final int INCH = 25400;  // unit from Media
    public static final int MILI = 1000;   // unit from Media
    /**
     * Not a MediaSize unit; it selects the conversion to points at 72 per inch.
     */
    public static final int PIXEL = 2;     // unit from calculation
    
    private  ArrayList<MediaSizeName> mediaSizeName = 
                              new ArrayList<MediaSizeName>(5);
    private  ArrayList<String> mediaSizeText = 
                              new ArrayList<String>(5);
    
    static MediaSizeName   mSavedMediaSize = null;
    private MediaSizeName mCurrentMediaSize;
    private PrintControl mPrintControl;
    /**
     * Must be set before the lists are built, because it decides whether A5 and A3 are offered.
     */
    private boolean isPublishView = false;
    
    public SheetSizeSettings( boolean isPublishView)
    {
        this.isPublishView = isPublishView;
        // Initialize the text values for localized media size values
        mPrintControl = PrintControl.getINSTANCE();
        // Both lists must be built, in matching order, before reset, which maps names through
        // them.
        initializeMediaSizeName();
        initializeMediaSizeText();
        reset();
    }
  
    // Call this method for initializing the list of paper sizes; it matches the
    // order of the localized texts
    private void initializeMediaSizeName ()
    {
        mediaSizeName.add( MediaSizeName.NA_LETTER);   
        mediaSizeName.add( MediaSizeName.NA_LEGAL);
        mediaSizeName.add( MediaSizeName.ISO_A4);
        // Published view offers only Letter, Legal and A4; the text list must skip the same
        // entries so indexes stay aligned.
        if (isPublishView == false){
            mediaSizeName.add( MediaSizeName.ISO_A5);
            mediaSizeName.add( MediaSizeName.ISO_A3);
        }
    }  
    
    private void initializeMediaSizeText ()
    {
        mediaSizeText.add(MessageUtils
                              .lookupMessage("printDialog.controlPanel.printService.paperSize.letter")) ;
        mediaSizeText.add(MessageUtils
                              .lookupMessage("printDialog.controlPanel.printService.paperSize.legal")) ;
        mediaSizeText.add(MessageUtils
                              .lookupMessage("printDialog.controlPanel.printService.paperSize.a4")) ;
        if (isPublishView == false){
            mediaSizeText.add(MessageUtils
                                  .lookupMessage("printDialog.controlPanel.printService.paperSize.a5")) ;
            mediaSizeText.add(MessageUtils
                                  .lookupMessage("printDialog.controlPanel.printService.paperSize.a3")) ;
        }
    }

    public ArrayList<String> getMediaSizeText()
    {
        // This returns the textual representation of the available media size names
        return mediaSizeText;
    }

    /**
     * Reset this setting to the default media size
     * @throws IllegalStateException If the implementing class is not ready to be reset
     */
    public void reset() throws IllegalStateException
    {
        String defaultValue = getDefaultMediaSize();
        // The default travels as its localized text and is mapped back through the same lists.
        setValue(defaultValue);
    }

    public String getMediaName()
    {
        return getLocalizedName(mCurrentMediaSize);
    }

    /**
     * Returns the setting value
     * @return The actual value of this setting
     * @throws IllegalArgumentException If this is not possible with the received parameters 
     */
    public MediaSizeName getValue() throws IllegalArgumentException
    {
        return mCurrentMediaSize; 
    }

    /**
     * Set a new value for this setting
     * @param newValue The localized name of the new media size
     */
    public void setValue(Object newValue)
    {
        // Unknown text leaves the current size null, which getMediaSize cannot handle.
        mCurrentMediaSize = getMediaSizeNameFromString((String) newValue); 
    }


    public String getSavedValue ()
    {
        if (mSavedMediaSize!= null){
            return getLocalizedName(mSavedMediaSize);
        }
        else return null;
    }      

    public void setSavedValue ()
    {
        mSavedMediaSize = mCurrentMediaSize;
    }    

    public String getDefaultMediaSize()
    {
        // The United States, Mexico and Canada default to Letter; every other country, including
        // none, defaults to A4.
        String country = UserPropertyManagement.getLocaleCountry();
        MediaSizeName defaultSize = null;
        if ("US".equals(country)) {
          defaultSize = MediaSizeName.NA_LETTER;
        }
        else if ("MX".equals(country)) {
          defaultSize = MediaSizeName.NA_LETTER;
        }
        else if ("CA".equals(country)) {
            defaultSize = MediaSizeName.NA_LETTER;
          }
        else {
          defaultSize = MediaSizeName.ISO_A4;
        }
        return getLocalizedName(defaultSize);
    }
    
    public String getLocalizedName (MediaSizeName name)
    {
        String localizedName = null;
        try {
            // A name not in the list gives index -1, which makes get throw; the catch turns that
            // into null.
            int idx = mediaSizeName.indexOf(name);
            localizedName = mediaSizeText.get(idx);
        }
        catch (Exception e) {
            // Any lookup failure is logged and null is returned
            LOG.warning("Issue looking media size name "  + e);
        }
        return localizedName;
    }    
    
    public MediaSizeName getMediaSizeNameFromString (String text)
    {
        MediaSizeName size = null;
        try {
            // Text not in the list, including null, gives -1 and ends in a logged null result.
            int idx = mediaSizeText.indexOf(text);
            size = mediaSizeName.get(idx);
        }
        catch (Exception e) {
            // Any lookup failure is logged and null is returned
            LOG.warning("Issue looking media size name "  + e);
        }            
        return size;        
    }    
    
    /**
     * Returns the current media size
     * 
     * @return the media size
     */
    public Dimension getMediaSize(int unit)
    {
        //default media
        Dimension dim = new Dimension();
        // With a null current size this lookup yields null, and the next call throws
        // NullPointerException.
        MediaSize mediaSize = MediaSize.getMediaSizeForName(mCurrentMediaSize);

        // PIXEL is converted from inches at 72 points per inch
        double x, y;
        if (unit == PIXEL) {
            // A4 is 8.27 x 11.69 in, so about 595 x 842 points.
            x = mediaSize.getX(INCH) * 72;
            y = mediaSize.getY(INCH) * 72;
        }
        else {
            // Other units go straight to MediaSize, e.g. MILI gives millimetres, 210 x 297 for A4.
            x = mediaSize.getX(unit);
            y = mediaSize.getY(unit);
        }
        dim.setSize(x, y);

        // and then apply the orientation settings
        Integer orientation = 0;
           // Published view always counts as portrait; otherwise the shared layout setting is
           // used.
           if (isPublishView==true) orientation = 1;
           else orientation = mPrintControl.getPrintAttribute().getLayoutSettings().getValue();
        // The Integer is unboxed against LANDSCAPE; a null layout value throws
        // NullPointerException.
        if(orientation == PageFormat.LANDSCAPE){
            // x and y swap as landscape has x & y applied
            dim.setSize(y, x);
        }

        return dim;
    }
}
