/*
 * Drives a device OS upgrade through the shared DefaultUpgradeHandler. A factory pairs the desktop
 * software with the device's OS, picks a download folder from user properties and builds the
 * handler. getFile records the folder the user chose, and downloadComplete starts the OS install
 * on the Swing event thread. done then shows a download-only confirmation, saves the chosen folder
 * and re-enables the upgrade menu items.
 */
package com.ti.eps.pxconnect.util.webUpdate;

import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actions.InstallOSAction;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.pxconnect.util.UserPropertyManagement;
import com.ti.et.utils.upgrade.DefaultUpgradeHandler;
import com.ti.et.utils.upgrade.software.TIDesktopSoftware;
import com.ti.et.utils.upgrade.software.TISoftware;

import java.io.File;
import java.util.logging.Level;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class OSUpgradeHandler extends DefaultUpgradeHandler 
{
  private boolean installSelected;
  private String selectedFolderPath;
  private static final String DOWNLOAD_FOLDER_KEY 		= "upgrade.downloads.folder";

  static public OSUpgradeHandler createUpgradeHandlerInstanceForDevice( PXDevice aDevice )
  {
    OSUpgradeHandler instance = null;
    TIDesktopSoftware clinkSoftware = ComputerLinkSoftware.getInstance();
    TISoftware deviceOSSoftware = DeviceOSSoftware.createInstance( aDevice);

    // handle root folder
    File standardDownloadFolder = new File( PlatformManagement.getApplicationDocumentsDownloadsFolder());
    // A stored folder is used only if it still exists. When the key is missing or the folder is
    // gone, the standard downloads folder is used and written back, replacing the stale value.
    String downloadsPath = UserPropertyManagement.getUserProperty( DOWNLOAD_FOLDER_KEY );
    boolean needToSaveNewPath = false;
    if ( null != downloadsPath )
    {
      File userDownloadFolder = new File( downloadsPath );        
      if ( userDownloadFolder.exists() ) {
        standardDownloadFolder = userDownloadFolder;
      } else {
        needToSaveNewPath = true;
      }
    }
    else
    {
      needToSaveNewPath = true;
    }
    
    if ( needToSaveNewPath )
    {
      UserPropertyManagement.setUserProperty( DOWNLOAD_FOLDER_KEY, standardDownloadFolder.getAbsolutePath() );
    }

    instance = new OSUpgradeHandler(  
          clinkSoftware, deviceOSSoftware, standardDownloadFolder, MainFrame.getJFrame() );
    
    
    return instance;
  }
  
  private OSUpgradeHandler( TIDesktopSoftware aTiDesktopSoftware, TISoftware aTiSoftware, File aDownloadFolder, JFrame aFrame )
  {
    // User properties reach the upgrade library through the shared WebUpgradePropertiesHandler, so
    // its reads and writes go to the same user preferences file.
    super( aTiDesktopSoftware, aTiSoftware, aDownloadFolder, aFrame, UserPropertyManagement.getWebUpgradePropertiesHandler() );
  }

  @Override
  public File getFile()
  {
    File selectedFile = super.getFile();

    if ( null != selectedFile )
    {
      // A file in the library's temporary folder is removed on JVM exit. Any other parent folder
      // is kept so that done can save it as the preferred folder.
      if ( selectedFile.getParentFile().equals( com.ti.et.utils.upgrade.util.PlatformManagement.getTmpDir() ) )
      {
        selectedFile.deleteOnExit();
      }
      else // user selected a valid download/install folder
      {
        selectedFolderPath = selectedFile.getParent();
      }
    }

    return selectedFile;
  }

  public void downloadComplete()
  {
    // Set before installing so that done skips the download-only confirmation.
    installSelected = true;
    if ( null != upgradeVersion )
    {
      LOG.log( Level.INFO, "Calling InstallOSAction.installOS( " + upgradeVersion.getAbsolutePath() + " )" );

      Runnable installOSTask = new Runnable()
      {
        public void run()
        {
            InstallOSAction.installOS( upgradeVersion.getAbsolutePath() );    
        }
      };
      // The install runs on the Swing event thread. From any other thread, invokeAndWait blocks
      // until the install finishes, and any failure there is only logged.
      if ( SwingUtilities.isEventDispatchThread() ) {
        installOSTask.run();
      }
      else {
          try {
            SwingUtilities.invokeAndWait( installOSTask );
        } catch ( Exception e ) {
          LOG.log( Level.SEVERE, "Exception while calling SwingUtilities.invokeAndWait(installOSTask) : " + e.getMessage());
        } 
      }

    }
    else
    {
      LOG.log( Level.SEVERE, "Trying to call install OS but upgradeVersion is NULL !!!" );
    }
  }

  @Override
  public void done()
  {
    // The base done runs first. The confirmation then shows only when no install was started and
    // the downloaded file exists.
    super.done();
    
    if ( false == installSelected )
    {
      if ( null != upgradeVersion && upgradeVersion.exists() )
      {
        // user chose download only => show him a confirmation
        String title = ResourceManagement.getString( "osupdate.succes.title" );
        String text = ResourceManagement.getFormattedString( "osupdate.succes.text", new Object[] { upgradeVersion.getName(),  upgradeVersion.getParent() }, false );
        JOptionPane.showMessageDialog( parentFrame, text, title, JOptionPane.PLAIN_MESSAGE );
      }
    }
    
    // The chosen folder becomes both the next download folder and the default install folder. With
    // no selection, both keep their values.
    if ( null != selectedFolderPath ) {
      UserPropertyManagement.setUserProperty( DOWNLOAD_FOLDER_KEY, selectedFolderPath);
      // use the default install folder to be the same as the download folder
      UserPropertyManagement.setUserProperty( InstallOSAction.USER_PROPERTY_INSTALL_FOLDER, selectedFolderPath );
    }
    
    // re-enable the menu items
    MainFrame.getMainFrameInstance().enableUpgradeMenuItems( true );
  }
}
