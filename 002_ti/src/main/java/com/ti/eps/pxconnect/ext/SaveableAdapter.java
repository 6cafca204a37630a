/*
 * A base Saveable that keeps the handheld, handheld path and file name in plain fields. It
 * supplies no-op open and saveComplete and returns false for the open and read-only checks, so a
 * subclass only has to implement save.
 */
package com.ti.eps.pxconnect.ext;

import com.ti.eps.pxconnect.app.PXDevice;

import java.io.IOException;

/**
 * A Saveable that keeps the handheld, path and name it is associated with; subclasses do the
 * document work.
 */
public abstract class SaveableAdapter implements Saveable
{
    /**
     * These are the result codes passed to saveComplete; SaveAsToHandheldAction passes
     * SAVE_CANCELLED when its dialog is not approved.
     */
    public static final int SAVE_SUCCEEDED = 0;
    public static final int SAVE_CANCELLED = 1;
    public static final int SAVE_FAILED = 2;

    private PXDevice mHandheld = null;
    private String mHandheldPath = null;
    private String mHandheldFilename = null;

    public abstract void save(String path) throws IOException;

    public void open(String path) throws IOException
    {
    }

    public void saveComplete(int successOrFailureSource)
    {
    }

    public boolean isAlreadyOpen()
    {
        return false;
    }

    public boolean isReadOnly()
    {
        return false;
    }

    public PXDevice getHandheld()
    {
        return mHandheld;
    }

    public void setHandheld(PXDevice handheld)
    {
        mHandheld = handheld;
    }

    public String getHandheldPath()
    {
        return mHandheldPath;
    }

    public String getHandheldFolderPath()
    {
        // Returns everything up to and including the last '/', so "/a/b.tns" gives "/a/". A path
        // with no '/' gives an empty result because lastIndexOf returns -1. The path must be set
        // before this is called.
        return mHandheldPath.substring(0, mHandheldPath.lastIndexOf('/') + 1);
    }

    public void setHandheldPath(String path)
    {
        mHandheldPath = path;
    }

    public String getHandheldFilename()
    {
        return mHandheldFilename;
    }

    public void setHandheldFilename(String name)
    {
        mHandheldFilename = name;
    }
}
