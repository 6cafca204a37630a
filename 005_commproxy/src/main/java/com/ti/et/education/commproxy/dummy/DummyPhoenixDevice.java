package com.ti.et.education.commproxy.dummy;

import com.ti.et.education.commproxy.exceptions.NodeCommException;
import com.ti.et.education.commproxy.utils.FileUtils;

import java.io.File;

public class DummyPhoenixDevice {

    //This dialog is the actual app container for the scope of the java DummyPhoenixDevice
    private DummyDeviceDialog dummyDeviceDialog = null;
    
    protected boolean noPrompts = false;
    
    public DummyPhoenixDevice() {
        this(false); //defaults to having prompts.
    }
    
    /**
     * The dialog is built and shown during construction, so the device appears on screen as soon
     * as it is created.
     */
    public DummyPhoenixDevice(boolean noPrompts) {
        this.noPrompts = noPrompts;
        dummyDeviceDialog = new DummyDeviceDialog(this);
        dummyDeviceDialog.setVisible(true); 
    }
    
    /**
     * Tells the device that the host has queued items waiting for it.
     */
    public void pendingQueuedItemsNotification() {
        
        dummyDeviceDialog.processQueue();
    }
    
    public void queueEmptyNotification() {
        
        updateStatus("Queue is now empty.");
    }

    public void sessionHasEnded() {
        dummyDeviceDialog.sessionHasEnded();
        updateStatus("Session has ended");
    }

    /**
     * Gets the list of children for a directory.
     *
     * @param name
     *            The name of the directory. The root directory is "" or "/" or "\\" not
     *            <code>null</code>.
     * @return An array of Strings naming the files and directories in the directory. If the folder
     *         is empty, an empty array is returned. If the path is not a valid navigable folder,
     *         than the return is <code>null</code>.
     */
    public String[] listChildren(final String name) {
        
        final File docRoot = this.getDocRoot();
        if (docRoot != null) {
            File newDir = null;

            // These three spellings of the root map to the document folder itself; name must not
            // be null, or equals throws.
            if (name.equals("") || name.equals("/") || name.equals("\\")) {
                newDir = docRoot;
            } else {
                newDir = new File(docRoot, name);
            }

            if (newDir != null) {
                // File.list() yields null when newDir is not a readable folder and an empty array
                // when it is an empty one.
                return newDir.list();
            }
        }
        return null;
    }

    /**
     * Determines if the path corresponds to a file or folder on the node. A <code>true</code> value
     * is returned if the path corresponds to either a file or a folder on the node.
     *
     * @param path
     *            The path in question.
     * @return true if file or folder.
     */
    public boolean doesPathExist(final String path) {
        
        final File docRoot = this.getDocRoot();
        if (docRoot != null) {
            // The path is resolved against the document folder; any failure to use that folder
            // reads as "does not exist".
            return new File(docRoot, path).exists();
        } else {
            return false;
        }
    }

    /**
     * Determines if the path corresponds to a folder on the Node.
     *
     * @param folderName
     *            The path in question.
     * @return <code>true</code> if path corresponds to a folder, <code>false</code> otherwise.
     */
    public boolean isFolder(final String folderName) {
        
        final File docRoot = this.getDocRoot();
        if (docRoot != null) {
            return new File(docRoot, folderName).isDirectory();
        } else {
            return false;
        }
    }

    /**
     * Determines if the path corresponds to a file on the node.
     *
     * @param fileName
     *            The path in question.
     * @return <code>true</code> if path corresponds to a file, <code>false</code> otherwise.
     */
    public boolean isFile(final String fileName) {
        final File docRoot = this.getDocRoot();
        if (docRoot != null) {
            return new File(docRoot, fileName).isFile();
        } else {
            return false;
        }
    }

    /**
     * Arranges for the creation of the directory named by the path. Each parent folder in the
     * <code>folderName</code> will automatically be created if they don't previously exist.
     *
     * @param folderName
     *            The directory to be created.
     * @return true if successful.
     */
    public boolean mkDir(final String folderName) {

        final File docRoot = this.getDocRoot();
        if (docRoot != null) {
            final File newDir = new File(docRoot, folderName);
            // An existing path counts as success even if it is a file rather than a folder.
            if (newDir.exists() || newDir.mkdirs()) {
                return true;
            }
            return false;

        } else {
            return false;
        }
    }
    
    /**
     * Sends a file to the node
     */
    public void sendFileToDevice(String hostFilePath, String nodeFileName) throws NodeCommException {
        final File docRoot = this.getDocRoot();
        if (docRoot != null) {
            final File hostFile = new File(hostFilePath); // immutable reference saved
            final File destination = new File(docRoot, nodeFileName); // immutable reference saved
            boolean success = true;
            try {
                FileUtils.filecopy(hostFile, destination);
            } catch (Exception e) {
                success = false;  
            }
            if (!success) {
                updateStatus("Error receiving file at " + nodeFileName);
                // Code -2 marks a source that is missing or unreadable; any other copy failure
                // raises a plain NodeCommException.
                if (!hostFile.exists() || !hostFile.canRead()) {
                    throw new NodeCommException("sendFileToDevice", -2);
                } else {
                    throw new NodeCommException();
                }
            } else {
                updateStatus("Received file at " + nodeFileName);
            }

        } else {
            throw new NodeCommException();
        }
    }

    /**
     * Retrieve a file from the node.
     *
     * @param nodeFilePath
     *            The path to the file on the node.
     * @param hostFilePath
     *            The path to where the file should be saved on the host.
     * @throws NodeCommException exception
     */
    public void receiveFileFromDevice(final String nodeFilePath, final String hostFilePath)
            throws NodeCommException {

        final File docRoot = this.getDocRoot();
        if (docRoot != null) {
            
            final File origin = new File(docRoot, nodeFilePath); // immutable reference saved
            final File hostFile = new File(hostFilePath); // immutable reference saved

            boolean success = true;
            try {
                FileUtils.filecopy(origin, hostFile);
            } catch (Exception e) {
                success = false;  
            }
            if (!success) {
                // The partial host file is removed so a failed copy leaves nothing behind.
                hostFile.delete();
                updateStatus("Error sending file " + nodeFilePath);
                // The -2 code here signals the opposite of sendFileToDevice: the node file existed
                // and was readable, yet the copy failed.
                if (origin.exists() && origin.canRead()) {
                    throw new NodeCommException("receiveFileFromDevice", -2);
                } else {
                    throw new NodeCommException();
                }
            } else {
                updateStatus("Sent file from " + nodeFilePath);
            }

        } else {
            throw new NodeCommException();
        }
    }

    /**
     * Deletes a file on the target.
     *
     * @param nodeFilePath
     *            Path of the file to delete, relative to the document folder.
     * @throws NodeCommException exception
     */
    public void deleteFileFromDevice(final String nodeFilePath) throws NodeCommException {
        final File docRoot = this.getDocRoot();
        if (docRoot != null) {
            final File target = new File(docRoot, nodeFilePath);
            try {
                // delete() reports failure through its return value, while SecurityException is
                // turned into the same NodeCommException and status message.
                if (!target.delete()) {
                    updateStatus("Error deleting file " + nodeFilePath);
                    throw new NodeCommException();
                } else {
                    updateStatus("Delete file from " + nodeFilePath);
                }
            } catch (final SecurityException se) {
                updateStatus("Error deleting file " + nodeFilePath);
                throw new NodeCommException();
            }
        } else {
            throw new NodeCommException();
        }
    }
    
    public DummyNodeID getDeviceID() {
        return dummyDeviceDialog.deviceID;
    }
    
    public void connectAndLogin(String username, String password) {
        // Connect is clicked before the credentials are filled in and login is clicked, so login
        // runs on a connected dialog.
        this.dummyDeviceDialog.connectBtn.doClick();
        this.dummyDeviceDialog.usernameField.setText(username);
        this.dummyDeviceDialog.passwordField.setText(password);
        this.dummyDeviceDialog.loginButton.doClick();
    }    

    /**
     * Tells the software to perform an unprompted file send to the Host Display
     * @param fileName  The path to the File on this virtual device.
     */
    public void unpromptedSendFile(String fileName) {
        // getDocRoot() may return null, in which case the file is resolved relative to the working
        // directory instead.
        this.dummyDeviceDialog.sendFile(new File(getDocRoot(), fileName));
    }


    /** Returns the document folder entered in the dialog, creating it if it doesn't exist.
     *  Returns <code>null</code> if the folder can't be used.
     */
    private File getDocRoot() {
        String path = this.dummyDeviceDialog.docRootPathField.getText();
        File docRoot = new File(path);
        // The text field is read on every call, so editing it redirects all following file
        // operations.
        if (docRoot.exists()) {
            return docRoot;
        } else {
            // An empty field is never created; it falls through to the "doesn't exist" status and
            // null.
            if (!"".equals(path)) {
                if (docRoot.mkdirs()) {
                    return docRoot;
                } else {
                    updateStatus("Document Folder location doesn't exist and couldn't be created!");
                    return null;
                }
            }
        }
        updateStatus("Document Folder location doesn't exist!");
        return null;
    }
    
    private void updateStatus(String message) {
        this.dummyDeviceDialog.statusField.setText(message);
    }
}
