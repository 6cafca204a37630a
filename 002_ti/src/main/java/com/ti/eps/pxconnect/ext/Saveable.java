package com.ti.eps.pxconnect.ext;

import com.ti.eps.pxconnect.app.PXDevice;

import java.io.IOException;

/**
 * A document of the host program that can be saved to and opened from a handheld.
 */
public interface Saveable
{
    /** Writes the document to the given computer file, which then goes to the handheld. */
    public void save(String path) throws IOException;

    /** Opens the given computer copy of the document's handheld file. */
    public void open(String path) throws IOException;

    /** The result of a save: SaveableAdapter.SAVE_SUCCEEDED, SAVE_CANCELLED or SAVE_FAILED. */
    public void saveComplete(int successOrFailureSource);

    /**
     * The adapter answers false.
     */
    public boolean isAlreadyOpen();

    public boolean isReadOnly();

    /** The handheld the document was last saved to or opened from, or null. */
    public PXDevice getHandheld();

    /**
     * saveTo sets this after a successful save.
     */
    public void setHandheld(PXDevice handheld);

    /** The document's path on that handheld, or null. */
    public String getHandheldPath();

    /**
     * saveTo sets this to the target's full handheld path after a successful save.
     */
    public void setHandheldPath(String path);

    /** The file name the document goes by (the suggested name on the handheld). */
    public String getHandheldFilename();

    public void setHandheldFilename(String name);
}
