/*
 * Shows the emulator loading image as an icon-only JLabel, centered in a BorderLayout panel.
 */
package com.ti.et.phoenix.print.view;

import com.ti.et.nspirews.NspireApplication;

import java.awt.BorderLayout;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class NspireEmulatorLoadingPanel extends JPanel {
   private static final Logger LOG = Logger.getLogger("NspireEmulatorLoadingPanel");

   private static final long serialVersionUID = 1L;

   private NspireApplication mApp;

   public NspireEmulatorLoadingPanel(NspireApplication app) {
      mApp = app;
      setLayout(new BorderLayout());
      try {
         setOpaque(true);
         // The icon's resource name is itself looked up by message key; any failure is logged and
         // the panel stays empty.
         ImageIcon imageIcon = mApp.getResourceManager().createImageIcon(
               mApp.getResourceManager().lookupMessage("loading.NspireEmulatorLoading.icon"));

         JLabel imageLabel = new JLabel(imageIcon);
         add(imageLabel);
      } catch (Exception e) {
         LOG.warning("Issue initializing progress dialog. " + e);
      }
   }

}
