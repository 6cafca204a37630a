/*
 * Saves a document to the connected handheld through the external connection API, using save-as
 * instead when the document's saveable reports read-only. When a normal save fails, it shows one
 * of three error dialogs: no handheld can be selected, the active handheld is unresponsive, or the
 * active handheld differs from the one the saveable is tied to. Only in the last case can the user
 * confirm a save-as to the active device.
 */
package com.ti.et.phoenix.clink;

import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.ext.PXConnectExternalAPI;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.utils.MessageUtils;

import javax.swing.JOptionPane;

public class SaveToHandheld
{
   /**
    * Returns the result of the last save or save-as call made, so a canceled different-device
    * prompt returns false.
    */
   public static boolean doSaveToHandheld(Document document)
   {
      // The document must already carry a saveable, since it is used below without a null check.
      NspireSaveable nspireSaveable = document.getNspireSaveable();
      boolean success;

      // A read-only document can't overwrite its handheld copy, so after the error message the
      // user is sent straight to save-as.
      if(nspireSaveable.isReadOnly())
      {
         JOptionPane.showMessageDialog(Application.getINSTANCE().getMainFrame(),
                                          MessageUtils.lookupMessage("documentSaveDialog.fileReadOnly.text"),
                                          MessageUtils.lookupMessage("documentSaveDialog.title"),
                                          JOptionPane.ERROR_MESSAGE);
         success = PXConnectExternalAPI.getInstance().saveAsToHandheld(nspireSaveable);
      }
      else
      {
         success = PXConnectExternalAPI.getInstance().saveToHandheld(nspireSaveable);
         if(!success) //in case of failure
         {
            PXDevice device = PXConnectExternalAPI.getInstance().getActiveHandheld();
            // This comes first, so the no-available-devices message wins over the checks on the
            // active device below.
            if(!PXConnectExternalAPI.getInstance().getSelectHandheldAction().isEnabled())
            {
               JOptionPane.showMessageDialog(Application.getINSTANCE().getMainFrame(),
                                                MessageUtils.formatMessage("MyFilesPanel.Error.Save.NoAvailableDevices", MessageUtils.lookupMessage("MyFilesPanel.Error.Save.SaveToHandheld")),
                                                MessageUtils.lookupMessage("documentSaveDialog.title"),
                                                JOptionPane.ERROR_MESSAGE);
            }
            else if(device.isNonResponsive())
            {
               JOptionPane.showMessageDialog(Application.getINSTANCE().getMainFrame(),
                                                MessageUtils.formatMessage("MyFilesPanel.Error.Save.NoActiveDevice", MessageUtils.lookupMessage("MyFilesPanel.Error.Save.SaveToHandheld")),
                                                MessageUtils.lookupMessage("documentSaveDialog.title"),
                                                JOptionPane.ERROR_MESSAGE);
            }
            else if (!device.equals(nspireSaveable.getHandheld()))
            {
               // The save label sits at index zero, which is what YES_OPTION returns. Cancel is
               // the default button, and closing the dialog also skips the save-as.
               final Object[] options = {
                               MessageUtils.lookupMessage("MyFilesPanel.Error.Save.SaveToHandheld"),
                               MessageUtils.lookupMessage("MyFilesPanel.Error.Save.Cancel")
               };
               
                  int option = JOptionPane.showOptionDialog(Application.getINSTANCE().getMainFrame(),
                                                               MessageUtils.formatMessage("MyFilesPanel.Error.Save.DifferentDevice", MessageUtils.lookupMessage("MyFilesPanel.Error.Save.SaveToHandheld")),
                                                               MessageUtils.lookupMessage("documentSaveDialog.title"),
                                                               JOptionPane.YES_NO_OPTION,
                                                               JOptionPane.ERROR_MESSAGE,
                                                               null,
                                                               options, options[1]);
                  if(option == JOptionPane.YES_OPTION)
                  {
                        success = PXConnectExternalAPI.getInstance().saveAsToHandheld(nspireSaveable);
                  }
               }
         }   
      }
      
      return success;
   }   
}
