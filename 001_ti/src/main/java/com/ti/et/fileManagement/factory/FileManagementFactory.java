/*
 * Keeps a lazily built, fully wired file-management singleton and a registry from lower-case
 * extensions to IFile classes. hostFileFactory looks up a path's extension in the registry and
 * builds the registered class by reflection. It falls back to HostFile when nothing is registered
 * or construction fails.
 */
package com.ti.et.fileManagement.factory;

import com.ti.et.fileConversion.implementation.FileConversion;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.exports.IFileManagement;
import com.ti.et.fileManagement.implementation.FileManagement;
import com.ti.et.fileManagement.implementation.HostFile;
import com.ti.et.navnetcommproxy.NavNetCommProxy;
import com.ti.et.resourceManagement.factory.ResourceManagementFactory;
import com.ti.et.web.handler.WebHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Hands out the one file management instance, joined to the handheld link and the web content,
 * and makes the IFile of a computer path: a path whose extension has a registered type gets that
 * type (e.g. ".tilb" lesson bundles), any other a HostFile.
 */
public class FileManagementFactory {

    private static final Logger LOGGER = Logger.getLogger(FileManagementFactory.class.getName());

    private static IFileManagement fileManagement = null;

    /**
     * Keys include the leading dot, because hostFileFactory looks up the path from its last dot
     * onward.
     */
    private static Map<String, Class<? extends IFile>> hostFileTypes = new HashMap<String, Class<? extends IFile>>();

    /**
     * The instance is stored only after all four collaborators are set, so no caller gets a
     * half-wired one.
     */
    public static synchronized IFileManagement getFileManagement() {
        if (fileManagement == null) {
            FileManagement instance = new FileManagement();
            instance.setResourceManagement(ResourceManagementFactory.getResourceManagement("strings", "/appicons/"));
            instance.setWebHandler(WebHandler.instance);
            instance.setCommProxy(NavNetCommProxy.getInstance());
            instance.setFileConversionAPI(FileConversion.getInstance());
            fileManagement = instance;
        }
        return fileManagement;
    }

    /**
     * A later registration for the same extension replaces the earlier one.
     */
    public static synchronized void registerHostFileType(String extension, Class<? extends IFile> type) {
        hostFileTypes.put(extension.toLowerCase(), type);
    }

    public static IFile hostFileFactory(String path) {
        // For example, "C:/work/Unit.TILB" gives the key ".tilb"; a path with no dot skips the
        // lookup and becomes a HostFile.
        int dot = path.lastIndexOf('.');
        Class<? extends IFile> type = null;
        if (dot >= 0) {
            // Uses the same lock as the synchronized static methods, so this read sees
            // registrations made on other threads.
            synchronized (FileManagementFactory.class) {
                type = hostFileTypes.get(path.substring(dot).toLowerCase());
            }
        }
        if (type != null) {
            try {
                // The registered class needs a public constructor taking the path string. If it
                // lacks one or the constructor throws, the error is logged and a HostFile is made.
                return type.getConstructor(String.class).newInstance(path);
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "Unable to create a " + type.getName() + " for " + path, e);
            }
        }
        return new HostFile(path);
    }
}
