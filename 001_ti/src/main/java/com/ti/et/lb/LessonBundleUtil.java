/*
 * Lazily created singleton that lists, sizes, packages and unpacks bundles with plain files and
 * java.util.zip. getBundleFileList feeds packageBundle and first unpacks a packaged bundle, so
 * listing a packaged bundle turns it on disk into the folder form. extractLessonBundle writes into
 * a temporary sibling folder and swaps it in only after every entry is written. Archives are flat:
 * only top-level, non-hidden files go in, and entries come out under the last part of their name.
 */
package com.ti.et.lb;

import com.ti.eps.nav.host.FileUtils;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.et.lb.exports.ILessonBundleFile;
import com.ti.et.lb.factory.ILessonBundleFactory;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * The files of lesson bundles. On the computer a bundle is a folder named <name>.tilb that holds
 * its files; packaged, it is one zip archive of those files with the same name, written to the
 * package folder (see getPackageFolderPath). A packaged bundle is extracted back into the folder
 * form where it lies.
 */
public class LessonBundleUtil
{
    private static final Logger LOG = Logger.getLogger(LessonBundleUtil.class.getName());
    private static final String PACKAGE_FOLDER_NAME = "Packaged Lesson Bundles";
    private static LessonBundleUtil sInstance = null;

    private ILessonBundleFactory mFactory = null; // the screens of the host program using the bundles

    public static synchronized LessonBundleUtil getInstance()
    {
        if (sInstance == null)
            sInstance = new LessonBundleUtil();
        return sInstance;
    }

    public void configure(ILessonBundleFactory factory)
    {
        mFactory = factory;
    }

    /**
     * The files of the bundle (extracting it first when it is packaged), in name order.
     */
    public File[] getBundleFileList(String bundlePath) throws IOException
    {
        File bundle = new File(bundlePath);
        // A regular file at the bundle path is a packaged bundle. Extracting turns it into a
        // folder at the same path, which the listing below then reads.
        if (bundle.isFile())
            extractLessonBundle(bundlePath);
        List<File> files = new ArrayList<File>();
        File[] children = bundle.listFiles();
        // listFiles gives null when the path is not a folder or cannot be read, and the result is
        // then an empty array.
        if (children != null) {
            // File.compareTo orders by path name, case-insensitively on Windows. Sub-folders and
            // hidden files are left out.
            java.util.Arrays.sort(children);
            for (File f : children)
                if (f.isFile() && !f.isHidden())
                    files.add(f);
        }
        return files.toArray(new File[files.size()]);
    }

    /**
     * Copies (or moves) a file into the bundle.
     */
    public File addFileToBundle(String bundlePath, File file, boolean copy) throws IOException
    {
        File target = new File(bundlePath, file.getName());
        // Adding a file that already is the target returns at once. Opening the output would
        // truncate the file before it was read, and a move would then delete it.
        if (file.getCanonicalFile().equals(target.getCanonicalFile()))
            return target;
        copy(file, target);
        // A move is a copy followed by a delete. A failed delete is logged as a warning, and the
        // copy stays in the bundle.
        if (!copy && !file.delete())
            LOG.warning("Could not remove " + file + " after moving it into the bundle");
        return target;
    }

    public long getLessonBundleSize(ILessonBundleFile lb)
    {
        File bundle = new File(lb.getFullPath());
        // A packaged bundle is sized by its archive, and a folder by the sum of its top-level
        // regular files, hidden ones included; for example, files of 100 and 250 bytes give 350.
        if (bundle.isFile())
            return bundle.length();
        long size = 0;
        File[] children = bundle.listFiles();
        if (children != null)
            for (File f : children)
                if (f.isFile())
                    size += f.length();
        return size;
    }

    public boolean isPackaged(ILessonBundleFile lb)
    {
        return new File(lb.getFullPath()).isFile();
    }

    /**
     * The folder that packaged bundles are written to.
     */
    public String getPackageFolderPath(String bundlePath) throws IOException
    {
        File folder = new File(PlatformManagement.getApplicationDocumentsFolder(), PACKAGE_FOLDER_NAME);
        if (!folder.isDirectory() && !folder.mkdirs())
            throw new IOException("Cannot create " + folder);
        return folder.getPath();
    }

    /**
     * Writes the bundle's files into one archive of the bundle's name in the package folder.
     */
    public boolean packageBundle(ILessonBundleFile lb)
    {
        File bundle = new File(lb.getFullPath());
        try {
            // The archive takes the bundle's own name, e.g. "Algebra.tilb", and replaces any
            // archive of that name already in the package folder.
            File target = new File(getPackageFolderPath(lb.getFullPath()), bundle.getName());
            ZipOutputStream zip = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(target)));
            try {
                // On a folder this lists without extracting, and each entry is named by the file
                // name alone.
                for (File f : getBundleFileList(bundle.getPath())) {
                    zip.putNextEntry(new ZipEntry(f.getName()));
                    InputStream in = new BufferedInputStream(new FileInputStream(f));
                    try {
                        pipe(in, zip);
                    } finally {
                        in.close();
                    }
                    zip.closeEntry();
                }
            } finally {
                zip.close();
            }
            return true;
        } catch (IOException e) {
            LOG.log(Level.SEVERE, "Cannot package " + bundle, e);
            return false;
        }
    }

    /**
     * Turns a packaged bundle at bundlePath into the folder form, in place.
     */
    public void extractLessonBundle(String bundlePath) throws IOException
    {
        File packaged = new File(bundlePath);
        if (!packaged.isFile())
            return;
        // The temporary folder is "<name>.extracting" beside the archive. If it already exists,
        // mkdir fails and nothing is extracted.
        File temp = new File(packaged.getParentFile(), packaged.getName() + ".extracting");
        if (!temp.mkdir())
            throw new IOException("Cannot create " + temp);
        ZipInputStream zip = null;
        boolean extracted = false;
        try {
            zip = new ZipInputStream(new BufferedInputStream(new FileInputStream(packaged)));
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                // Only the last part of each entry name is kept, so every file lands directly in
                // the temporary folder. When two entries share a file name, the later one is the
                // one left.
                File out = new File(temp, new File(entry.getName()).getName());
                if (entry.isDirectory())
                    continue;
                OutputStream os = new BufferedOutputStream(new FileOutputStream(out));
                try {
                    // ZipInputStream reads stop at the end of the current entry, so pipe copies
                    // one entry and the loop moves on to the next.
                    pipe(zip, os);
                } finally {
                    os.close();
                }
            }
            extracted = true;
        } finally {
            // The temporary folder is removed only when an entry failed; on success it is kept for
            // the rename below.
            if (!extracted)
                FileUtils.deleteDirTree(temp);
            if (zip != null)
                zip.close();
        }
        // The archive is deleted before the rename because the folder takes over its exact path.
        if (!packaged.delete() || !temp.renameTo(packaged))
            throw new IOException("Cannot extract " + packaged);
    }

    /**
     * Extracts every packaged bundle lying in the folder.
     */
    public void extractLessonBundlesFromFolder(String folderPath) throws IOException
    {
        File[] children = new File(folderPath).listFiles();
        if (children == null)
            return;
        // Only regular files ending in .tilb, in any case, are extracted, and folder-form bundles
        // are skipped. The first failure stops the loop with its IOException.
        for (File f : children)
            if (f.isFile() && LessonBundleAPI.isLessonBundle(f.getPath()))
                extractLessonBundle(f.getPath());
    }


    private static void copy(File from, File to) throws IOException
    {
        InputStream in = new BufferedInputStream(new FileInputStream(from));
        try {
            OutputStream out = new BufferedOutputStream(new FileOutputStream(to));
            try {
                pipe(in, out);
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    private static void pipe(InputStream in, OutputStream out) throws IOException
    {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0)
            out.write(buf, 0, n);
    }
}
