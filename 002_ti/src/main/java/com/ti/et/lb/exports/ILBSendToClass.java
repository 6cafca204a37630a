package com.ti.et.lb.exports;

/**
 * Sends (the host's current) bundle to the class.
 */
public interface ILBSendToClass
{
    /**
     * The panel shows its button only in the classroom edition.
     */
    public void sendToClass();
}
