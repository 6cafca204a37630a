/*
 * Builds a titled row of a path text field, a browse button and a refresh button, and pushes the
 * chosen path into the enclosing panel, which is either an ImageAndVideoPanel or a
 * PublishViewPreviewPanel. The constructor sets up the file chooser, and createBrowsePanel must
 * run before any method that reads the path, because it creates the text field. Picking a path in
 * the chooser, pressing Enter in the field or clicking refresh all end in updateParentPanel. That
 * method reads the field text, refreshes the parent and stores the path as a user property. For
 * the image panel this work runs on a new thread, and the button is re-enabled later on the Swing
 * event thread.
 */
package com.ti.et.phoenix.publisher.view;

import com.ti.et.nspirews.controller.NspireActionManager;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.app.controller.EditableInterface;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.phoenix.utils.TIFileChooser;
import com.ti.et.userPropertyManagement.implementation.IUserPropertyManagement;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * Listens for Enter in the path field and clicks on the refresh button; the browse button has its
 * own anonymous listener.
 */
public class BrowsePanel implements ActionListener {

    /**
     * Created only in createBrowsePanel, so it is null until that call, and getFolderPath and
     * updateParentPanel depend on it.
     */
    private PathTextField pathTextField;
    private JPanel parent;
    private TIFileChooser chooser;
    /**
     * Chooses both the chooser's selection mode and which dialog method the browse button opens,
     * independently of the parent's type.
     */
    private boolean isFilesOnly;
    private JButton browseRefresh;

    public BrowsePanel(JPanel parent, boolean isFilesOnly) {
        this.parent = parent;
        this.isFilesOnly = isFilesOnly;
        // The chooser starts in the documents folder, but each browse click moves it to the stored
        // last folder first.
        chooser = new TIFileChooser(PlatformManagement.getDocumentsFolder(),
                TIFileChooser.OPEN_DIALOG, PlatformManagement.isMac());
        if (this.isFilesOnly) {
            chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        } else {
            chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        }
        // Any parent other than PublishViewPreviewPanel gets the default title key.
        String dialogTitle = "browsePanel.dialog.pvobjects.title";
        if (parent instanceof PublishViewPreviewPanel) {
            dialogTitle = "browsePanel.dialog.tinspiredoc.title";
        }
        chooser.setDialogTitle(MessageUtils.lookupMessage(dialogTitle));
        chooser.setApproveButtonText(MessageUtils.lookupMessage("browsePanel.dialog.approveText"));
        chooser.setApproveButtonToolTip(MessageUtils.lookupMessage("browsePanel.dialog.approveTooltip"));
    }

    public JPanel createBrowsePanel() {
        JLabel pathLbl = new JLabel();
        pathTextField = new PathTextField();
        pathTextField.setPreferredSize(new Dimension(40, 32));
        // Pressing Enter fires this class's actionPerformed, so a typed path is applied to the
        // parent without using the chooser.
        pathTextField.addActionListener(this);
        JButton pathBrowse = new JButton();
        pathBrowse.setText(MessageUtils.lookupMessage("browsePanel.path.button"));
        pathBrowse.setPreferredSize(new Dimension(25, 20));
        pathBrowse.setToolTipText(MessageUtils.lookupMessage("browsePanel.path.button.desc"));
        pathBrowse.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent event) {
                // Recomputed on every click, so the dialog opens in the last folder saved by
                // updateParentPanel.
                String folderPathStr = getStoredFolder();
                chooser.setParentDir(folderPathStr);
                // Starts as ERROR_OPTION, so nothing is applied unless the dialog returns
                // APPROVE_OPTION.
                int retVal = JFileChooser.ERROR_OPTION;
                
                if (isFilesOnly) {
                    // The menu bar is disabled while the file dialog is open
                    Application.getINSTANCE().getPerspective().getMenuBar().setEnabled(false);
                    // File mode uses showDialog with the menu bar disabled around it; directory
                    // mode uses showDirDialog and leaves the menu bar enabled.
                    retVal = chooser.showDialog(Application.getINSTANCE().getMainFrame());
                    Application.getINSTANCE().getPerspective().getMenuBar().setEnabled(true);
                } else {
                    retVal = chooser.showDirDialog(Application.getINSTANCE().getMainFrame());
                }
                if (retVal == JFileChooser.APPROVE_OPTION) {
                    File selectedFile = chooser.getSelectedFile();
                    // A selection that exists neither as a file nor as a directory, such as a
                    // typed name, skips the update and shows an error dialog naming the file.
                    if ((selectedFile.isDirectory() || selectedFile.isFile())
                            && selectedFile.exists()) {
                        // update the path text field
                        pathTextField.setText(selectedFile.getAbsolutePath());
                        // disable the browse button
                        pathBrowse.setEnabled(false);
                        // starts a thread to do the computation
                        if (parent instanceof ImageAndVideoPanel) {
                            // updateParentPanel runs off the event thread here, and the browse
                            // button is re-enabled through invokeLater once it returns.
                            Runnable doComputation = new Runnable() {

                                public void run() {
                                    // update the image and video panel
                                    updateParentPanel();
                                    SwingUtilities.invokeLater(new Runnable() {

                                        public void run() {
                                            pathBrowse.setEnabled(true);
                                        }
                                    });
                                }
                            };
                            Thread t = new Thread(doComputation);
                            t.start();

                        } else if (parent instanceof PublishViewPreviewPanel) {
                            // The preview panel is updated synchronously on the event thread, so
                            // the button can be re-enabled right away.
                            updateParentPanel();
                            pathBrowse.setEnabled(true);
                        }
                    } else {
                        JOptionPane.showMessageDialog(Application.getINSTANCE().getMainFrame(),
                                MessageUtils.wordWrap(MessageUtils.formatMessage(
                                /* key= */"documentOpenDialog.documentNonExistent.text",
                                        /* values= */ selectedFile.getName())),
                                /* title= */MessageUtils.lookupMessage("documentOpenDialog.documentNonExistent.title.text"),
                                JOptionPane.ERROR_MESSAGE);
                    }
                }
            }

            // Uses the lastFolder property for the parent's type and falls back to the preloaded
            // images folder or a relocated subfolder of the application documents folder. If the
            // stored path no longer exists, for example a deleted folder, the application
            // documents folder is used instead.
            private String getStoredFolder() {
                String folderPathStr = "";
                if (parent instanceof ImageAndVideoPanel) {
                    String propValue = Application.getINSTANCE().getApp().getUserPropertyManager().
                            getUserProperty("publishView.imageAndVideoPanel.lastFolder");
                    folderPathStr = (propValue == null) ? PlatformManagement.getPreLoadedImagesFolder() : propValue;
                } else {
                    String preBundled = PlatformManagement.getApplicationDocumentsFolder()
                                + File.separator + MessageUtils.lookupMessage("app.gettingStarted.relocate.folder");
                    String propValue = Application.getINSTANCE().getApp().getUserPropertyManager().
                             getUserProperty("publishView.previewPanel.lastFolder");
                    folderPathStr = propValue == null ? preBundled : propValue;
                }
                if (!new File(folderPathStr).exists()) {
                    folderPathStr = PlatformManagement.getApplicationDocumentsFolder();
                }
                return folderPathStr;
            }
        }
        );

        String iconPath = MessageUtils.lookupMessage("action.browsePanel.refresh.smallIcon");
        // The refresh icon's resource path is itself looked up from the message bundle.
        ImageIcon icon = Application.getINSTANCE().getResourceManager().createImageIcon(iconPath);

        browseRefresh = new JButton(icon);
        browseRefresh.setName(MessageUtils.lookupMessage("action.browsePanel.refresh.name"));
        browseRefresh.setToolTipText(MessageUtils.lookupMessage("action.browsePanel.refresh.text"));
        browseRefresh.setPreferredSize(new Dimension(25, 20));
        // Refresh clicks go to this class's actionPerformed, just as Enter in the field does.
        browseRefresh.addActionListener(this);
        JPanel browsePanel = new JPanel();
        browsePanel.setLayout(new BoxLayout(browsePanel, BoxLayout.LINE_AXIS));
        // The border title follows the same parent-type choice as the dialog title.
        String borderTitle = "browsePanel.path.border.pvobjects.text";
        if (parent instanceof PublishViewPreviewPanel) {
            borderTitle = "browsePanel.path.border.tinspiredocs.text";
        }
        browsePanel.setBorder(BorderFactory.createTitledBorder(
                MessageUtils.lookupMessage(borderTitle)));
        browsePanel.add(pathLbl);
        browsePanel.add(pathTextField);
        browsePanel.add(pathBrowse);
        browsePanel.add(browseRefresh);
        return browsePanel;
    }

    /**
     * Updates the parent panel from the current path and remembers that path
     * as the last used folder.
     */
    public void updateParentPanel() {
        IUserPropertyManagement properties = Application.getINSTANCE().getApp().getUserPropertyManager();
        if (parent instanceof ImageAndVideoPanel) {
            ((ImageAndVideoPanel) parent).updateImagesAndVideoList(getFolderPath());
            properties.setUserProperty("publishView.imageAndVideoPanel.lastFolder", getFolderPath());
            if (!(new File(getFolderPath()).exists()) && !"".equals(getFolderPath())) {
                JOptionPane.showMessageDialog(Application.getINSTANCE().getMainFrame(),
                        MessageUtils.lookupMessage("browsePanel.tinspiredocs.message.folderexists"), /*title=*/null, JOptionPane.WARNING_MESSAGE);

            }
        } else if (parent instanceof PublishViewPreviewPanel) {
            PublishViewPreviewPanel publishPanel = (PublishViewPreviewPanel) parent;
            // The current document is closed first, so it is gone even when the new path turns out
            // to be invalid.
            publishPanel.closeCurrentDocument();
            File f = new File(getFolderPath());
            // Only an existing regular file is previewed, and the file path itself is stored under
            // the lastFolder key. An empty path clears the tns path, and anything else, such as a
            // directory, shows a warning.
            if (f.exists() && f.isFile()) {
                publishPanel.updateCardsPreview(getFolderPath());
                properties.setUserProperty("publishView.previewPanel.lastFolder", getFolderPath());
            } else if ("".equals(getFolderPath())) {
                publishPanel.setTnsPath("");
            } else if (!"".equals(getFolderPath())) {
                JOptionPane.showMessageDialog(Application.getINSTANCE().getMainFrame(),
                        MessageUtils.lookupMessage("browsePanel.pvobjects.message.fileexists"), /*title=*/null, JOptionPane.WARNING_MESSAGE);
            }
        }
        // The tooltip shows the full text, which may be longer than the narrow field can display.
        pathTextField.setToolTipText(getFolderPath());
    }

    /**
     * Returns the raw field text without trimming, so a path with stray spaces fails the existence
     * checks.
     */
    public String getFolderPath() {
        return pathTextField.getText();
    }

    public TIFileChooser getChooser() {
        return chooser;
    }

    /**
     * Replaces the chooser that the browse button opens; the constructor's title, mode and button
     * settings are not applied to the new one here.
     */
    public void setChooser(TIFileChooser chooser) {
        this.chooser = chooser;
    }

    public void actionPerformed(ActionEvent e) {
        /* Check which action performed the event */
        if (e.getSource().equals(pathTextField) || e.getSource().equals(browseRefresh)) {
            if (parent instanceof ImageAndVideoPanel) {
                // As with browsing, the image panel update runs on a new thread and revalidates
                // the parent after the list changes.
                Runnable doComputation = new Runnable() {

                    public void run() {
                        updateParentPanel();
                        parent.revalidate();
                        SwingUtilities.invokeLater(new Runnable() {

                            public void run() {
                                browseRefresh.setEnabled(true);
                            }
                        });
                    }
                };
                Thread t = new Thread(doComputation);
                t.start();
            } else if (parent instanceof PublishViewPreviewPanel) {
                // The preview panel is updated and revalidated synchronously on the event thread.
                updateParentPanel();
                parent.revalidate();
                browseRefresh.setEnabled(true);
            }
        }
    }

    /**
     * Lets the application's edit commands act on the path field. Gaining focus registers the
     * field as the focused component, and each caret move asks the action manager to refresh the
     * enabled state of the edit actions.
     */
    private class PathTextField extends JTextField implements EditableInterface, FocusListener, CaretListener {

        /**
         * Generated serial version UID
         */
        private static final long serialVersionUID = -7090115826620688921L;

        public PathTextField() {
            addFocusListener(this);
            addCaretListener(this);
        }

        public void doCut() {
            cut();
        }

        public void doCopy() {
            copy();
        }

        public void doPaste() {
            paste();
        }

        /**
         * Rename and delete do nothing, which matches their enablement methods always returning
         * false.
         */
        public void doRename() {
        }

        public void doDelete() {
        }

        public boolean isCutEnabled() {
            // Cut and copy are enabled only while some text is selected; caretUpdate keeps the
            // actions in step as the selection changes.
            return (getSelectedText() != null);
        }

        public boolean isCopyEnabled() {
            return (getSelectedText() != null);
        }

        public boolean isPasteEnabled() {
            // Paste depends on the application clipboard holding plain text, not on the field's
            // own state.
            return Application.getINSTANCE().getClipboardManager().isDataTypeAvailable("text/plain");
        }

        public boolean isRenameEnabled() {
            return false;
        }

        public boolean isDeleteEnabled() {
            return false;
        }

        public void focusGained(FocusEvent e) {
            // Registers this field so that application-level cut, copy and paste act on it.
            Application.getINSTANCE().getDocumentApp().getFocusManager().setCurrentFocusedComponent(this);
        }

        public void focusLost(FocusEvent e) {
        }

        public void caretUpdate(CaretEvent e) {
            IDocumentApplication docApp = Application.getINSTANCE().getDocumentApp();

            // The refresh only happens when the action manager is an NspireActionManager; with any
            // other manager, caret moves change nothing.
            if (docApp.getActionManager() instanceof NspireActionManager) {
                ((NspireActionManager) docApp.getActionManager()).updateEditableActions();
            }
        }
    }
}
