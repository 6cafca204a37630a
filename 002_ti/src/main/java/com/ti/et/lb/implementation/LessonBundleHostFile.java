package com.ti.et.lb.implementation;

import com.ti.et.fileManagement.exports.FileManagementException;
import com.ti.et.fileManagement.implementation.HostFile;
import com.ti.et.lb.LessonBundleAPI;
import com.ti.et.lb.LessonBundleUtil;
import com.ti.et.lb.exports.ILessonBundleFile;

import java.io.File;
import java.io.IOException;

import javax.swing.Icon;

/**
 * Computer file of the main program that acts as a lesson bundle. Size, packaging and extraction
 * go through the LessonBundleUtil singleton; everything else comes from HostFile.
 */
public class LessonBundleHostFile extends HostFile implements ILessonBundleFile
{
    public LessonBundleHostFile(String fullName)
    {
        super(fullName);
    }

    public LessonBundleHostFile(File file)
    {
        super(file);
    }

    /**
     * Gives the name the bundle extension when it does not have it yet.
     */
    public static String convertToLessonBundleName(String name)
    {
        // A name without the bundle extension gets it appended, e.g. "algebra" becomes "algebra" +
        // LESSON_BUNDLE_EXT. A name that is already a bundle is returned unchanged.
        return LessonBundleAPI.isLessonBundle(name) ? name : name + LessonBundleAPI.LESSON_BUNDLE_EXT;
    }

    @Override
    public Icon getIcon()
    {
        try
        {
            return super.getIcon();
        }
        catch (FileManagementException e)
        {
            // A failed icon lookup gives null instead of an exception, so callers must accept a
            // bundle without an icon.
            return null;
        }
    }

    @Override
    public boolean isDeleteable()
    {
        // Always deletable, whatever HostFile would say.
        return true;
    }

    @Override
    public long getSize()
    {
        return LessonBundleUtil.getInstance().getLessonBundleSize(this);
    }

    public boolean isPackaged()
    {
        return LessonBundleUtil.getInstance().isPackaged(this);
    }

    public boolean packageLessonBundle()
    {
        return LessonBundleUtil.getInstance().packageBundle(this);
    }

    public void extractLessonBundle() throws IOException
    {
        // A bundle that is not packaged is left as it is, with no exception.
        if (isPackaged())
        {
            LessonBundleUtil.getInstance().extractLessonBundle(getFullPath());
        }
    }
}
