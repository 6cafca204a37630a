package com.ti.et.phoenix.jni;

import com.ti.et.phoenix.print.model.DocumentInformation;

/**
 * This class is the JNI interface toward c++ printing code 
 * 
 *
 */
public class PrintWrapper 
{
	/**
	 * Native entry points. Every one except IsPrintDialogVisibleN takes the application reference
	 * as its first argument.
	 */
	public static native int CalculateSheetsN(long ref ,int hPixels, int vPixels);
	public static native int PrepareSheetN(long ref ,long bufferPointer, int sheetNumber);
	public static native int PrepareCardN(long ref ,long bufferPointer, int sheetNumber, int hPixels, int vPixels);
	public static native int GetSheetInfoN(long ref ,int sheetNumber, DocumentInformation info);
	public static native int PrintAllDoneN(long ref );
    public static native int IsDataCollectionActiveN(long ref );
    public static native int IsPrintDialogVisibleN(boolean isVisible );
	
    /**
     * Returns the total number of sheets in the document, in list mode
     * 
     * @param myappRef application reference
	 * @param hPixels width in pixel of the sheet to be created
	 * @param vPixels height in pixel of the sheet to be created
	 * @return total number of sheets to be printed
     */
    public static int getNumberOfSheets(long myappRef, int hPixels, int vPixels)
    {
    	// The sheet count depends on the pixel size passed in, so it must be recomputed whenever
    	// the sheet dimensions change.
    	return CalculateSheetsN(myappRef,hPixels,vPixels);
    	
    }
    
    /**
     * Computes and returns into "bufferPointer" the sheet corresponding to "sheetNumber"
     * 
     * @param myappRef application reference
     * @param bufferPointer pointer to a allocated memory location in which the data will be copied, in order to be retrieved by the JAVA side
     * @param sheetNumber number of the sheet to be rendered
     * @return a integer to verify if native call was successful of not
     */
    public static int getRenderedImage(long myappRef, long bufferPointer, int sheetNumber)
    {
    	// bufferPointer must already point to allocated memory large enough for one rendered
    	// sheet; the native side writes into it.
    	return PrepareSheetN(myappRef, bufferPointer, sheetNumber);
    }
    
    /**
     * Computes and returns card into "bufferPointer" the sheet corresponding to "sheetNumber" and card corresponding to "cardPosition" in list mode
     * 
     * @param myappRef application reference
     * @param bufferPointer pointer to an allocated memory location into which the data will be copied
     * @param sheetNumber the sheet number 
     * @param cardPosition the card number 
     * @param viewSelector flag selecting the view of the card
     * @return the status of the native call
     */
    public static int getCardImage(long myappRef, long bufferPointer,int sheetNumber, int cardPosition, int viewSelector)
    {
    	// The card position and view selector are passed in the native hPixels and vPixels
    	// argument slots.
    	return PrepareCardN(myappRef,bufferPointer,sheetNumber, cardPosition, viewSelector);
    }
    
    /**
     * 
     * Obtains the sheet informations from the native printing code
     * 
     * @param myappRef application reference
     * @param sheetNumber the sheet number
     * @return sheet info (problemType,problem/card number...) 
     */
    public static DocumentInformation getSheetInfo(long myappRef, int sheetNumber)
    {
    	// A fresh object is created on each call and the native side fills it in place. The native
    	// status is not returned, so a failed call yields an object left in its default state.
    	DocumentInformation currentDocInfo = new DocumentInformation();
    	GetSheetInfoN(myappRef, sheetNumber, currentDocInfo);
    	
    	return currentDocInfo;
    	
    }
    
    /**
     * Notifies the native printing code that printing is done
     * 
     * @param myappRef application reference
     * @return the status of the native call
     */
    public static int printAllDone(long myappRef)
    {
    	return PrintAllDoneN(myappRef);
    }
    
    /**
     * Returns the status of printing's data collection
     * 
     * @param myappRef application reference
     * @return true if data collection is active; false otherwise
     */
    public static boolean isDataCollectionActive(long myappRef)
    {
    	// Any non-zero native result counts as active.
    	if(IsDataCollectionActiveN(myappRef) != 0)
    		return true;
    	else
    		return false;
    }
    
    /**
     * Tells the native printing code whether the print dialog is visible
     * 
     * @param ivIsVisible true if the print dialog is currently active; false otherwise 
     */
    public static void isPrintDialogVisible(boolean ivIsVisible)
    	{
    		// The native status is discarded.
    		IsPrintDialogVisibleN(ivIsVisible);
    	}
}
