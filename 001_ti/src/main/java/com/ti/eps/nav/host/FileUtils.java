package com.ti.eps.nav.host;

import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.session.UserSession;
import com.ti.eps.nav.integration.NavCompLocator;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * File helpers of the classroom model: the transfers' temporary folders, tree copy and delete,
 * and file name parts.
 */
public class FileUtils {

    /** Root of the temporary folders of file transfers, under the host's temp folder. */
    public static File getTransfersTmpRootLocation() {
        // Needs NavCompLocator to hold the host's IAppUtils already, and the folder may not exist
        // yet.
        return new File(NavCompLocator.getInstance().getAppUtils().getTmpDir(), "transfers");
    }

    /** Makes and returns a new empty folder under the transfers' root. */
    public static File generateUniqueTmpFolder() {
        File root = getTransfersTmpRootLocation();
        // The result is not checked, because createTempDirectory throws if the root is still
        // missing and that becomes IllegalStateException.
        root.mkdirs();
        try {
            return Files.createTempDirectory(root.toPath(), "tmp").toFile();
        } catch (IOException e) {
            throw new IllegalStateException("can't create a folder in " + root, e);
        }
    }

    /** Deletes a file or a folder with all it holds; true when nothing is left. */
    public static boolean deleteDirTree(File dir) {
        // Children go first because a folder must be empty to be deleted, and listFiles is null
        // for a plain file.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDirTree(child);
            }
        }
        // Also true when the file did not exist, and false whenever anything inside could not be
        // deleted.
        return dir.delete() || !dir.exists();
    }

    /** Copies a file, or a folder with all it holds, to the given place, replacing what is there. */
    public static void copyFiles(File from, File to) throws IOException {
        if (from.isDirectory()) {
            // Existing files in the target are replaced and extra ones are left in place.
            to.mkdirs();
            for (String name : from.list()) {
                copyFiles(new File(from, name), new File(to, name));
            }
        } else {
            if (to.getParentFile() != null) {
                to.getParentFile().mkdirs();
            }
            Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** The extension with its dot (".tns"), or "" when the name has none. */
    public static String getExtension(String name) {
        int dot = name.lastIndexOf('.');
        // A dot before the last separator is not an extension, so "a.b/c" gives "" and ".tns"
        // gives ".tns".
        return (dot <= name.lastIndexOf(File.separatorChar)) ? "" : name.substring(dot);
    }

    public static String filePathWithoutExtension(String name) {
        // "dir/quiz.tns" gives "dir/quiz".
        return name.substring(0, name.length() - getExtension(name).length());
    }

    /** The person logged in through the given user session, or null. */
    public static Person getPerson(UserSession userSession) {
        return (userSession == null) ? null : userSession.getPerson();
    }
}
