package com.ti.et.phoenix.exceptions;

/**
 * Thrown when a document cannot be created, read or opened.
 */
public class BadDocumentException extends Exception
{
    /**
     * Exceptions are serializable, and a fixed id keeps their serialized form compatible.
     */
    private static final long serialVersionUID = 1L;

    public BadDocumentException(String message)
    {
        super(message);
    }
}
