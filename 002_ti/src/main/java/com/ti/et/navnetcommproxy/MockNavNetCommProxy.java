/*
 * Answers the handheld calls of NavNetCommProxy from a folder on the computer. Each handheld path
 * is resolved under root, so listings, attributes, copies, folder changes and deletes become plain
 * file operations mapped to handheld errors. Each call resolves its node through node(id) and
 * passes on its NodeNotResponsiveException. Every file transfer, including an OS or dictionary
 * install, goes through transfer for progress and cancelling. installOS removes the node from the
 * nodes map, then puts a fresh one back from a background thread, with disconnect and connect
 * events around it.
 */
package com.ti.et.navnetcommproxy;

import com.ti.eps.navnet.FileAttributes;
import com.ti.eps.navnet.NodeInfo;
import com.ti.eps.navnet.Rectangle;
import com.ti.eps.navnet.Version;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.exceptions.DestFileNotFoundException;
import com.ti.et.education.commproxy.exceptions.FileNotFoundInNodeException;
import com.ti.et.education.commproxy.exceptions.INavNetErrors;
import com.ti.et.education.commproxy.exceptions.NodeCommException;
import com.ti.et.education.commproxy.exceptions.NodeNotResponsiveException;
import com.ti.et.education.commproxy.exceptions.PathExistsException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Vector;

/**
 * A simulated handheld on USB: one handheld, connected from the start, whose files live in the
 * folder the setting {@value NavNetCommProxy#SIMULATED_HANDHELD_PROPERTY} names (a temporary
 * folder without it). Transfers report progress and can be cancelled; its screen is a 320 x 240
 * gray picture, 4 bits a pixel.
 */
public class MockNavNetCommProxy extends NavNetCommProxy {

    private static final short DEVICE_CODE = 0x0E;
    private static final Rectangle SCREEN = new Rectangle(320, 240, 4);
    /** How long the handheld takes to restart after an OS install. */
    private static final long RESTART_MILLIS = 1000;

    private static MockNavNetCommProxy instance = null;

    private final File root;
    private final NavNetNodeID nodeID = new NavNetNodeID("Simulated handheld");

    /**
     * Created lazily under the class lock. The constructor registers the single node, so the
     * handheld counts as connected as soon as the instance exists.
     */
    public static synchronized MockNavNetCommProxy getInstance() {
        if (instance == null) {
            instance = new MockNavNetCommProxy();
        }
        return instance;
    }

    private MockNavNetCommProxy() {
        // When the setting names a folder, that folder is used as it is. Otherwise a new temporary
        // folder is made on each start. If that fails, a folder named handheld under
        // java.io.tmpdir is used, and mkdirs creates it when missing.
        String folder = System.getProperty(SIMULATED_HANDHELD_PROPERTY);
        File dir;
        try {
            dir = folder != null ? new File(folder) : Files.createTempDirectory("handheld").toFile();
        } catch (IOException e) {
            dir = new File(System.getProperty("java.io.tmpdir"), "handheld");
        }
        root = dir;
        root.mkdirs();
        nodes.put(nodeID, new NavNetNodeInfo(nodeInfo()));
    }

    private NodeInfo nodeInfo() {
        Version os = new Version(3, 0, 1);
        // The second value is SIM plus root's hash code in hex; a hash of 255 gives SIMff. Total
        // and usable space are read from the disk holding root each time this runs, so the node
        // rebuilt after installOS reports current figures.
        return new NodeInfo(nodeID.getIDDisplayString(), "SIM" + Integer.toHexString(root.hashCode()), "SIM-1",
                DEVICE_CODE, os, os, os, SCREEN, ".tns", ".tnc", 100, 0, 100, 0, root.getTotalSpace(),
                root.getUsableSpace(), 64 * 1024 * 1024, 32 * 1024 * 1024, 1, 150, 1, 1);
    }

    /** The handheld's file at a path such as "/docs/a.tns". */
    private File file(INodeID id, String path) throws NodeNotResponsiveException {
        // Called only for its node check; the result is dropped. File(root, path) appends even a
        // leading slash, so /docs/a.tns becomes root/docs/a.tns.
        node(id);
        return new File(root, path);
    }

    private File existing(INodeID id, String path) throws NodeNotResponsiveException, NodeCommException {
        File f = file(id, path);
        // A missing path becomes the handheld's file-not-found error. Listing, attributes,
        // getFile, copyFile, rmDir, rename and deleteFileFromNode all get it this way.
        if (!f.exists()) {
            throw new FileNotFoundInNodeException(INavNetErrors.TI_NN_ERR_FILE_NOT_FOUND_MSG,
                    NodeCommException.DEVICE_FILE_ERROR);
        }
        return f;
    }

    /**
     * Runs a transfer: progress 0 and 50, then the copy and 100. A cancel stops it before the copy
     * and sets the error on the status.
     */
    private void transfer(File from, File to, ProgressStatus status) throws NodeCommException {
        for (int i = 0; i < ProgressStatus.MAX_OPERATION_PROGRESS; i += 50) {
            try {
                // An interrupt only cuts the pause short; the loop goes on and the cancel check
                // still decides.
                Thread.sleep(20);
            } catch (InterruptedException e) {
            }
            if (status.hasBeenCancelled()) {
                status.setError(INavNetErrors.TI_NN_ERR_OPERATION_CANCELLED_MSG);
                // A cancel returns without throwing, so callers see it only through the status
                // error, and the destination is not touched.
                return;
            }
            status.setProgressPercentage(i);
        }
        try {
            // REPLACE_EXISTING lets a send, copy or get overwrite a file of the same name. A
            // failing copy becomes a host file error, and progress then stays at its last stage.
            Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new NodeCommException(INavNetErrors.NONAV_ERR_FILE_XFER_MSG_HOST_IO_FAILED,
                    NodeCommException.HOST_FILE_ERROR, e);
        }
        status.setProgressPercentage(ProgressStatus.MAX_OPERATION_PROGRESS);
    }

    private File hostFile(String path) throws NodeCommException {
        File f = new File(path);
        // The host side must be an existing regular file; a folder or a missing path is a host
        // file error.
        if (!f.isFile()) {
            throw new NodeCommException(INavNetErrors.NONAV_ERR_FILE_XFER_MSG_HOST_IO_FAILED,
                    NodeCommException.HOST_FILE_ERROR);
        }
        return f;
    }

    private File destination(File f) throws NodeCommException {
        // Only the parent folder must exist. A target that already exists is replaced later by
        // transfer.
        if (!f.getParentFile().isDirectory()) {
            throw new DestFileNotFoundException(INavNetErrors.TI_NN_ERR_DEST_FILE_NOT_FOUND_MSG,
                    NodeCommException.DEVICE_FILE_ERROR);
        }
        return f;
    }

    @Override
    public Vector<FileAttributesProxy> enumDirectory(INodeID id, String path)
            throws NodeNotResponsiveException, NodeCommException {
        Vector<FileAttributesProxy> entries = new Vector<FileAttributesProxy>();
        File[] files = existing(id, path).listFiles();
        if (files != null) {
            for (File f : files) {
                // Names go out as UTF-8 bytes and dates in whole seconds; a lastModified of 1500
                // ms becomes 1. listFiles gives null for a plain file, so listing a file gives an
                // empty result.
                entries.add(new FileAttributesProxy(f.getName().getBytes(StandardCharsets.UTF_8),
                        f.lastModified() / 1000, f.isDirectory(), f.length()));
            }
        }
        return entries;
    }

    @Override
    public FileAttributes getFileAttributes(INodeID id, String path) throws NodeNotResponsiveException, NodeCommException {
        File f = existing(id, path);
        return new FileAttributes(f.lastModified() / 1000, f.isDirectory(), f.length());
    }

    @Override
    public void sendFile(INodeID id, String hostPath, String nodePath, ProgressStatus status)
            throws NodeNotResponsiveException, NodeCommException {
        // Arguments run left to right, so a bad host file is reported before the node or the
        // handheld path is checked.
        transfer(hostFile(hostPath), destination(file(id, nodePath)), status);
    }

    @Override
    public void getFile(INodeID id, String nodePath, String hostPath, ProgressStatus status)
            throws NodeNotResponsiveException, NodeCommException {
        File from = existing(id, nodePath);
        // Made absolute so a bare name such as a.tns still has a parent folder to check, namely
        // the working folder. The host folder must already exist.
        File to = new File(hostPath).getAbsoluteFile();
        if (!to.getParentFile().isDirectory()) {
            throw new NodeCommException(INavNetErrors.NONAV_ERR_FILE_XFER_MSG_HOST_IO_FAILED,
                    NodeCommException.HOST_FILE_ERROR);
        }
        transfer(from, to, status);
    }

    @Override
    public void copyFile(INodeID id, String fromPath, String toPath, ProgressStatus status)
            throws NodeNotResponsiveException, NodeCommException {
        transfer(existing(id, fromPath), destination(file(id, toPath)), status);
    }

    @Override
    public void mkDir(INodeID id, String path) throws NodeNotResponsiveException, NodeCommException {
        File f = file(id, path);
        // Anything already at the path, file or folder, is PathExistsException. Otherwise the
        // parent must exist, since mkdir makes one level only.
        if (f.exists()) {
            throw new PathExistsException(INavNetErrors.TI_NN_ERR_PATH_EXISTS_MSG, NodeCommException.DEVICE_FILE_ERROR);
        }
        if (!destination(f).mkdir()) {
            throw new NodeCommException(INavNetErrors.NONAV_ERR_MAKE_DIRECTORY_FAILED,
                    NodeCommException.DEVICE_FILE_ERROR);
        }
    }

    /** Removes the folder with everything in it. */
    @Override
    public void rmDir(INodeID id, String path) throws NodeNotResponsiveException, NodeCommException {
        // Goes through existing first, so a missing folder gives file-not-found rather than a
        // remove error.
        delete(existing(id, path), INavNetErrors.NONAV_ERR_REMOVE_DIRECTORY_FAILED);
    }

    private void delete(File f, String error) throws NodeCommException {
        // Works depth first: children are deleted before their folder, because a folder must be
        // empty to be deleted. The first failure stops the walk and leaves the remaining files in
        // place.
        File[] children = f.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child, error);
            }
        }
        if (!f.delete()) {
            throw new NodeCommException(error, NodeCommException.DEVICE_FILE_ERROR);
        }
    }

    @Override
    public void rename(INodeID id, String path, String name, String newFullPath)
            throws NodeNotResponsiveException, NodeCommException {
        File from = existing(id, path);
        // The target comes from newFullPath. Unlike transfers, an existing target is refused here
        // rather than replaced.
        File to = file(id, newFullPath);
        if (to.exists()) {
            throw new PathExistsException(INavNetErrors.TI_NN_ERR_PATH_EXISTS_MSG, NodeCommException.DEVICE_FILE_ERROR);
        }
        if (!from.renameTo(to)) {
            throw new NodeCommException(INavNetErrors.NONAV_ERR_RENAME_FAILED, NodeCommException.DEVICE_FILE_ERROR);
        }
    }

    @Override
    public void deleteFileFromNode(INodeID id, String path) throws NodeNotResponsiveException, NodeCommException {
        File f = existing(id, path);
        // A folder is refused here and must go through rmDir. A file that cannot be deleted gives
        // the delete error.
        if (f.isDirectory() || !f.delete()) {
            throw new NodeCommException(INavNetErrors.NONAV_ERR_DELETE_FILE_FAILED, NodeCommException.DEVICE_FILE_ERROR);
        }
    }

    /**
     * Takes an OS file of the handheld's own type; the handheld then restarts, so listeners hear it
     * disconnect and, after {@value #RESTART_MILLIS} ms, connect again.
     */
    @Override
    public void installOS(INodeID id, String osFilePath, ProgressStatus status)
            throws NodeNotResponsiveException, NodeCommException {
        NavNetNodeInfo info = node(id);
        File os = hostFile(osFilePath);
        boolean ownType = false;
        // The OS file matches when its lower-cased name ends with any of the node's OS extensions,
        // so upper-case names also match. With no match, the install is refused before anything is
        // copied.
        for (String extension : info.getOsExtensions()) {
            ownType |= os.getName().toLowerCase().endsWith(extension);
        }
        if (!ownType) {
            throw new NodeCommException("Error.DeviceInstallOS.WrongDeviceType", NodeCommException.INSTALL_OS_BAD_FILE);
        }
        File received;
        try {
            // The copy only simulates receiving the OS. The temporary file is deleted once
            // transfer returns.
            received = File.createTempFile("handheld-os", null);
        } catch (IOException e) {
            throw new NodeCommException(e);
        }
        transfer(os, received, status);
        received.delete();
        // A cancel leaves its error on the status, so the handheld does not restart.
        if (!status.errorOccured()) {
            // The node is removed before the disconnect event, so listeners that look it up during
            // that event find it gone.
            nodes.remove(id);
            fireNodeDisconnected(id);
            new Thread("Simulated handheld restart") {
                @Override
                public void run() {
                    try {
                        Thread.sleep(RESTART_MILLIS);
                    } catch (InterruptedException e) {
                    }
                    // A new NavNetNodeInfo is built, so the space figures are read again, and the
                    // node returns under the same nodeID.
                    nodes.put(nodeID, new NavNetNodeInfo(nodeInfo()));
                    fireNodeConnected(nodeID);
                }
            }.start();
        }
    }

    /** The dictionary goes to the handheld's top folder. */
    @Override
    public void installDictionary(INodeID id, String dictionaryFilePath, ProgressStatus status)
            throws NodeNotResponsiveException, NodeCommException {
        File dictionary = hostFile(dictionaryFilePath);
        // The dictionary keeps its own file name and goes under the path getUserDataPath gives for
        // this node.
        transfer(dictionary, file(id, getUserDataPath(id) + dictionary.getName()), status);
    }

    /** The screen: a repeating gray ramp. */
    @Override
    public byte[] getDeviceDisplayDataArray(INodeID id, int length, ProgressStatus status, Rectangle crop)
            throws NodeNotResponsiveException {
        node(id);
        byte[] screen = new byte[length];
        for (int i = 0; i < length; i++) {
            // i % 255 - 127 rises from -127 to 127 and starts again every 255 bytes: byte 0 is
            // -127, byte 254 is 127, and byte 255 is -127 again. The output has the requested
            // length.
            screen[i] = (byte) ((i % 255) - 127);
        }
        return screen;
    }

    /** The simulated handheld has no light to show. */
    @Override
    public void identifyNode(INodeID id, boolean enable) throws NodeNotResponsiveException {
        node(id);
    }
}
