/*
 * Opens a file chooser so the user can pick a backup file to write or an existing one to restore,
 * and passes the chosen absolute path to the panel that owns the action. The is_save flag is fixed
 * at construction and decides the action id suffix, the dialog mode and title, and which panel
 * type is required. The last-browsed folders are static, so every instance shares them for the
 * session; each starts at the documents folder and changes only when the user approves a choice.
 */
package com.ti.eps.pxconnect.gui.backupAndRestore.actions;

import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.backupAndRestore.BackupPane;
import com.ti.eps.pxconnect.gui.backupAndRestore.RestorePane;
import com.ti.eps.pxconnect.gui.deviceExplorer.SupportedFileTypes;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.et.phoenix.utils.TIFileChooser;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;

import javax.swing.JFileChooser;
import javax.swing.JPanel;

public class FileChooserAction extends ACAction {

  /**
   * Base id; the constructor appends "Backup" or "Restore", so the two modes register as separate
   * actions.
   */
  protected static final String ACTIONID = "FileChoosing";
  MainFrame mParentFrame = null;
  boolean is_save = false;
  JPanel parent_panel = null;
  /**
   * Shared by all instances, so a second chooser opens where the previous backup choice was made.
   */
  protected static String lastBrowsedBackupDir = PlatformManagement.getDocumentsFolder();
  protected static String lastBrowsedRestoreDir = PlatformManagement.getDocumentsFolder();

  public FileChooserAction(MainFrame parentFrame, JPanel parent_panel,
      boolean is_save) {
    // For example, is_save true gives the id "FileChoosingBackup".
    super(ACTIONID + (is_save ? "Backup" : "Restore"), parentFrame);
    // The frame comes from the application's prompt helper; the parentFrame argument goes only to
    // the superclass.
    mParentFrame = (MainFrame) PXConnectApp.getInstance()
        .getUserInfoAndPrompt().getMainFrame();
    this.is_save = is_save;
    this.parent_panel = parent_panel;
  }

  @Override
  public void action(ActionEvent e) {
    if(is_save){
      TIFileChooser fileChooser = new TIFileChooser(lastBrowsedBackupDir, FileDialog.SAVE, PlatformManagement.isMac());
      fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
      fileChooser.setMultiSelectionEnabled(false);
      fileChooser.addFilter(ResourceManagement.getRes().getString("Backup.Type.Description"), SupportedFileTypes.backupExt);
      fileChooser.setAcceptAllFileFilterUsed(false);
      // With any other panel type the method returns before a dialog appears, so the configured
      // chooser is simply dropped.
      if(!(parent_panel instanceof BackupPane))
        return;
      BackupPane panel = (BackupPane)parent_panel;
      fileChooser.setDialogTitle(ResourceManagement.getRes().getString("Backup.Dialog.Title"));
      // Only APPROVE_OPTION changes anything; cancelling leaves the text field and the remembered
      // folder as they were.
      if(fileChooser.showDialog((MainFrame)PXConnectApp.getInstance().getUserInfoAndPrompt().getMainFrame()) == JFileChooser.APPROVE_OPTION){
        panel.getFileChooserTextField().setText(fileChooser.getSelectedFile().getAbsolutePath());
        // The parent folder is remembered; choosing /home/u/docs/b1 stores /home/u/docs.
        lastBrowsedBackupDir = fileChooser.getSelectedFile().getParent();
      }
    } else {
      // LOAD mode, because restore reads an existing file rather than naming a new one.
      TIFileChooser fileChooser = new TIFileChooser(lastBrowsedRestoreDir,
          FileDialog.LOAD, PlatformManagement.isMac());
      fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
      fileChooser.setMultiSelectionEnabled(false);
      fileChooser.addFilter(ResourceManagement.getRes().getString("Backup.Type.Description"), SupportedFileTypes.backupExt);
      fileChooser.setAcceptAllFileFilterUsed(false);
      // Restore requires a RestorePane, mirroring the BackupPane check in the save branch.
      if(!(parent_panel instanceof RestorePane))
        return;
      RestorePane panel = (RestorePane)parent_panel;
      fileChooser.setDialogTitle(ResourceManagement.getRes().getString("Restore.Dialog.Title"));
      if(fileChooser.showDialog((MainFrame)PXConnectApp.getInstance().getUserInfoAndPrompt().getMainFrame()) == JFileChooser.APPROVE_OPTION){
        panel.getFileChooserComboBox();
        // Unlike backup, restore adds the path to a combo box instead of overwriting a text field.
        panel.addItemToFileChooserComboBox(fileChooser.getSelectedFile().getAbsolutePath());
        lastBrowsedRestoreDir = fileChooser.getSelectedFile().getParent();
      }
    }
  }
}
