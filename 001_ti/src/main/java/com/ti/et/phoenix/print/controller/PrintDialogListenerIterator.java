package com.ti.et.phoenix.print.controller;

import java.util.Vector;

/**
 * This class is to iterate all kinds of interfaces of each and every item in the print dialog
 */

public class PrintDialogListenerIterator 
{
    public Vector<PrintDialogListenerInterface> printDialogItemListeners = new Vector<PrintDialogListenerInterface>();
    
    /**
     * Add a PrintDialogListenerInterface for this object
     * @param pdli PrintDialogListenerInterface
     */
    public void addPrintDialogListenerInterface(PrintDialogListenerInterface pdli)
    {
        printDialogItemListeners.add(pdli);
    }
    
    /**
     * Remove a specific PrintDialogListenerInterface 
     * @param pdli PrintDialogListenerInterface
     */
    public void removePrintDialogListenerInterface(PrintDialogListenerInterface pdli)
    {
        printDialogItemListeners.remove(pdli);
    }
    
    /**
     * Fire Print Settings change update to all the PrintDialogListenerInterface
     */
    public void firePrintSettingsChangeUpdate(String sId)
    {
        // Iterates over a snapshot, so a listener that adds or removes listeners during the
        // callback does not disturb this loop.
        Object[] listener = printDialogItemListeners.toArray();
        
        if (listener != null) 
        {
            for(int i=0; i<listener.length; i++)
            {
                // Entries of any other type are skipped; a null entry also fails instanceof and
                // gets no call.
                if(listener[i] instanceof PrintDialogListenerInterface)
                {
                    PrintDialogListenerInterface pdli = (PrintDialogListenerInterface)listener[i];
                    pdli.printDialogItemUpdated(sId);
                }
            }
        }
    }
}
