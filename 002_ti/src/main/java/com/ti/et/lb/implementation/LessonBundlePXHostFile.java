/*
 * Represents a lesson bundle stored as a host file, with most file behavior taken unchanged from
 * PXHostFile. Packaged state, size, packaging and extraction are handled by the LessonBundleUtil
 * singleton, which receives either this object or its full path.
 */
package com.ti.et.lb.implementation;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.PXHostFile;
import com.ti.et.lb.LessonBundleUtil;
import com.ti.et.lb.exports.ILessonBundleFile;
import com.ti.et.lb.metadata.IMetadataStorage;

import java.io.File;
import java.io.IOException;

import javax.swing.Icon;

public class LessonBundlePXHostFile extends PXHostFile implements ILessonBundleFile
{
    public LessonBundlePXHostFile(String fullName)
    {
        super(fullName);
    }

    public LessonBundlePXHostFile(File file)
    {
        super(file);
    }

    /**
     * Only the other file's full path is carried over, so any other state that file holds is not
     * passed on.
     */
    public LessonBundlePXHostFile(PXHostFile otherFile)
    {
        super(otherFile.getFullPath());
    }

    /**
     * These plain overrides only forward to PXHostFile and change no behavior.
     */
    @Override
    public void delete() throws DeviceException
    {
        super.delete();
    }

    @Override
    public boolean isDeleteable()
    {
        // Deletion is reported as allowed for every bundle, regardless of whether the file exists
        // or is writable.
        return true;
    }

    @Override
    public boolean doesExist()
    {
        return super.doesExist();
    }

    public void extractLessonBundle() throws IOException
    {
        // An unpackaged bundle returns without any work, and an IOException from the utility
        // propagates to the caller.
        if (isPackaged())
        {
            LessonBundleUtil.getInstance().extractLessonBundle(getFullPath());
        }
    }

    @Override
    public String getDisplayName()
    {
        return super.getDisplayName();
    }

    @Override
    public String getExtension()
    {
        return super.getExtension();
    }

    @Override
    public String getFullPath()
    {
        return super.getFullPath();
    }

    @Override
    public String[] getHierarchy()
    {
        return super.getHierarchy();
    }

    @Override
    public Icon getIcon()
    {
        return super.getIcon();
    }

    public IMetadataStorage getMetadata()
    {
        return null;
    }

    @Override
    public long getModifiedDate()
    {
        return super.getModifiedDate();
    }

    @Override
    public String getName()
    {
        return super.getName();
    }

    @Override
    public String getParentName()
    {
        return super.getParentName();
    }

    @Override
    public String getParentPath()
    {
        return super.getParentPath();
    }

    public String getPreviewString()
    {
        return null;
    }

    @Override
    public String getRenameablePortionOfName()
    {
        return super.getRenameablePortionOfName();
    }

    @Override
    public long getSize()
    {
        // The size comes from the utility for this bundle, not from the superclass.
        return LessonBundleUtil.getInstance().getLessonBundleSize(this);
    }

    @Override
    public String getTypeString()
    {
        return super.getTypeString();
    }

    @Override
    public boolean isConvertibleFromSupported()
    {
        return super.isConvertibleFromSupported();
    }

    @Override
    public boolean isConvertibleToSupported()
    {
        return super.isConvertibleToSupported();
    }

    @Override
    public boolean isFile()
    {
        return super.isFile();
    }

    @Override
    public boolean isFolder()
    {
        return super.isFolder();
    }

    public boolean isPackaged()
    {
        // Nothing is cached here; each call asks the utility again, and extractLessonBundle relies
        // on this answer.
        return LessonBundleUtil.getInstance().isPackaged(this);
    }

    @Override
    public boolean isReadable()
    {
        return super.isReadable();
    }

    @Override
    public boolean isWritable()
    {
        return super.isWritable();
    }

    @Override
    public void mkDir() throws DeviceException
    {
        super.mkDir();
    }

    public boolean packageLessonBundle()
    {
        // Returns the utility's result as a boolean instead of throwing, so callers must check it
        // to detect a failed package.
        return LessonBundleUtil.getInstance().packageBundle(this);
    }

    @Override
    public void rename(String newName) throws DeviceException
    {
        super.rename(newName);
    }
}
