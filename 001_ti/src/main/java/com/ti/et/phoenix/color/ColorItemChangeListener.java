package com.ti.et.phoenix.color;

import com.ti.et.nspirews.NspireApplication;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class handles the preview of color items in the document.
 */
public class ColorItemChangeListener implements ChangeListener
{
   private String            actionCommand = "";
   private ColorPreview colorPreview;

   public ColorItemChangeListener(NspireApplication nspireApplication)
   {
      colorPreview = new ColorPreview(nspireApplication);
   }

   public void stateChanged(ChangeEvent e)
   {
      if (e.getSource() instanceof JCheckBoxMenuItem)
      {
         JCheckBoxMenuItem checkBoxMenuItem = (JCheckBoxMenuItem) e.getSource();
         // When, applying the color, store the action command of the color in the member variable 'actionCommand'
         // When escape key is pressed, reset the color prior to apply the selection, which is done by comparing the action command.
         if (getActionCommand().equals(checkBoxMenuItem.getActionCommand()))
         {
            setActionCommand("");
            colorPreview.revertColorPreviewFromESCKey(e);
         }
         else
         {
            // The command is remembered so the next event from this same item reverts the preview
            // rather than applying it again.
            setActionCommand(checkBoxMenuItem.getActionCommand());
            colorPreview.applyColorInPreview(e);
         }
      }
   }

   /**
    * @param actionCommand
    *           the actionCommand to set
    */
   private void setActionCommand(String actionCommand)
   {
      this.actionCommand = actionCommand;
   }

   /**
    * @return the actionCommand
    */
   private String getActionCommand()
   {
      return actionCommand;
   }
}
