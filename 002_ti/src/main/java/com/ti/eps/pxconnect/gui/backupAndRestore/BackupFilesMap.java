package com.ti.eps.pxconnect.gui.backupAndRestore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The index stored in a backup file: for each file, by its path in the backup, its type (its
 * extension); for each folder, by its key, its path in the backup.
 */
public class BackupFilesMap implements Serializable
{
    /**
     * Fixed so that index files already written stay readable while the fields keep their shape.
     */
    private static final long serialVersionUID = 1L;

    private final HashMap<String, String> mEntries = new HashMap<String, String>();
    private final ArrayList<String> mFolderKeys = new ArrayList<String>();

    public void putFile(String path, String type)
    {
        mEntries.put(path, type);
    }

    public void putFolder(String path)
    {
        // Keys run "folder0", "folder1", … in the order putFolder is called, in the same map as
        // the file paths.
        String key = "folder" + mFolderKeys.size();
        mFolderKeys.add(key);
        mEntries.put(key, path);
    }

    public String get(Object key)
    {
        return mEntries.get(key);
    }

    public List<String> getFoldersKeysList()
    {
        // This is the list itself, not a copy.
        return mFolderKeys;
    }
}
