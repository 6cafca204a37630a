package com.ti.eps.pxconnect.ext;

/**
 * The host program's side of the embedding: its current document as a Saveable, and its
 * send-to-class.
 */
public interface ISaveableFactory
{
    /**
     * May return null, and SaveAsToHandheldAction then does nothing.
     */
    public Saveable getSaveableForCurrentDocument();

    public void doSendToClass();
}
