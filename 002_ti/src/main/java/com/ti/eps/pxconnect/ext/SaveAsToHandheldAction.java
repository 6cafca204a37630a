/*
 * Lets the user save the host's current document to a connected handheld. actionPerformed asks the
 * API's saveable factory for the current document and passes it to saveAs. saveAs builds a modal
 * dialog around a handheld file browser and a name field. When the dialog closes, an approved
 * choice becomes a full handheld path that is passed to the API's saveTo, while a cancel is
 * reported back to the Saveable as SAVE_CANCELLED. The action also listens for connected-device
 * changes and is enabled only while at least one handheld is connected.
 */
package com.ti.eps.pxconnect.ext;

import com.ti.eps.pxconnect.app.ConnectedDevicesChangedListener;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.ext.gui.TextFieldFileTableSyncer;
import com.ti.eps.pxconnect.gui.deviceExplorer.FileBrowser;
import com.ti.eps.pxconnect.gui.deviceExplorer.FileNode;
import com.ti.eps.pxconnect.gui.deviceExplorer.FileTable;
import com.ti.eps.pxconnect.gui.deviceExplorer.SupportedFileTypes;
import com.ti.eps.pxconnect.gui.deviceExplorer.ViewType;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Saves the host's current document to a folder and name chosen on the selected handheld.
 */
public class SaveAsToHandheldAction extends AbstractAction implements ConnectedDevicesChangedListener
{
    private static final long serialVersionUID = 1L;

    private final PXConnectExternalAPI mApi;

    public SaveAsToHandheldAction(PXConnectExternalAPI api)
    {
        // The action's name comes from the same resource key as the dialog title.
        super(ResourceManagement.getString("SaveToHandheldDialog.Title"));
        mApi = api;
        // Registering before the first call means the enabled state starts from the current device
        // list and then follows later changes.
        PXConnectApp.getInstance().addConnectedDevicesChangedListener(this);
        connectedDevicesChanged();
    }

    public void actionPerformed(ActionEvent e)
    {
        // If there is no factory, or the factory has no current document, the action does nothing.
        Saveable saveable = mApi.getSaveableFactory() == null ? null : mApi.getSaveableFactory().getSaveableForCurrentDocument();
        if (saveable != null)
            saveAs(saveable);
    }

    /**
     * Shows the handheld's folders for the user to pick a folder and a name, then saves there.
     *
     * @return true when the document was saved
     */
    public boolean saveAs(Saveable saveable)
    {
        PXDevice device = mApi.getActiveHandheld();
        // With no active handheld, or one that is non-responsive, the method returns false at once
        // and, unlike a cancel, never calls saveComplete.
        if (device == null || device.isNonResponsive())
            return false;
        final JDialog dialog = new JDialog(mApi.getHostFrame(), ResourceManagement.getString("SaveToHandheldDialog.Title"), true);
        dialog.setName("SaveToHandheldDialog");
        final FileBrowser browser = new FileBrowser(null, device, device.getHandheldType(), null, true, "DetailView", true);
        ((FileTable) browser.getmTableView()).setView(ViewType.FILES_TABLE);
        // The name field is prefilled with the document's suggested handheld name, and a null name
        // becomes an empty field.
        final JTextField name = new JTextField(saveable.getHandheldFilename() == null ? "" : saveable.getHandheldFilename(), 30);
        name.setName("SaveToHandheldDialog.FileName");
        new TextFieldFileTableSyncer(name, (FileTable) browser.getmTableView()).init();
        // A one-element array lets the anonymous listeners set a result that saveAs reads after
        // the modal dialog returns. It stays false when the dialog is closed by Cancel or by the
        // window frame.
        final boolean[] approved = { false };
        JButton save = new JButton(ResourceManagement.getString("SaveToHandheldDialog.Save"));
        save.setName("SaveToHandheldDialog.Save");
        save.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                // A blank or whitespace-only name keeps the dialog open, so an approval always
                // means a non-empty trimmed name.
                approved[0] = name.getText().trim().length() > 0;
                if (approved[0])
                    dialog.dispose();
            }
        });
        JButton cancel = new JButton(ResourceManagement.getString("Prompt.Cancel"));
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                dialog.dispose();
            }
        });
        JPanel bottom = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        bottom.add(new JLabel(ResourceManagement.getString("SaveToHandheldDialog.FileName")));
        bottom.add(name);
        bottom.add(save);
        bottom.add(cancel);
        dialog.getContentPane().add(browser, BorderLayout.CENTER);
        dialog.getContentPane().add(bottom, BorderLayout.SOUTH);
        // Pressing Enter in the dialog fires Save, with the same blank-name check.
        dialog.getRootPane().setDefaultButton(save);
        dialog.setSize(640, 480);
        dialog.setLocationRelativeTo(mApi.getHostFrame());
        // The app flag is set only while the dialog is showing, and the finally clears it even if
        // showing throws.
        PXConnectApp.getInstance().setIsSaveToHandheldOpen(true);
        try {
            // This call blocks on a modal dialog until dispose, so the code after it runs once the
            // user has chosen.
            dialog.setVisible(true);
        } finally {
            PXConnectApp.getInstance().setIsSaveToHandheldOpen(false);
        }
        if (!approved[0]) {
            saveable.saveComplete(SaveableAdapter.SAVE_CANCELLED);
            return false;
        }
        FileNode folderNode = browser.getSelectedFolderNode();
        // If no folder is selected, the file goes to the handheld's root.
        IPXFile folder = folderNode == null ? device.getRoot() : folderNode.getFile();
        String fileName = name.getText().trim();
        // A name that is not already a document file type gets ".tns" appended, so "notes" becomes
        // "notes.tns".
        if (!SupportedFileTypes.isDocumentFileType(fileName))
            fileName = fileName + ".tns";
        // Whatever saveTo returns becomes the method's result.
        return mApi.saveTo(saveable, device, device.makeFullPath(folder.getFullPath(), fileName));
    }

    public void connectedDevicesChanged()
    {
        // The device count is read on the calling thread. Only setEnabled is deferred to the Swing
        // event thread, and it is deferred even when this already runs there.
        final boolean any = PXConnectApp.getInstance().enumerateConnectedDevices().length > 0;
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                setEnabled(any);
            }
        });
    }
}
