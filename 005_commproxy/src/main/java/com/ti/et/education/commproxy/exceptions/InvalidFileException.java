package com.ti.et.education.commproxy.exceptions;

/**
 * The operation has failed because the file is invalid.
 *
 */
public class InvalidFileException extends NodeCommException {

    /**
     * Fixed serialization identifier for InvalidFileException.
     */
    private static final long serialVersionUID = 400946286078470671L;

    /**
     * Constructs a <code>InvalidFileException</code> with no detail message.
     */
    public InvalidFileException() {
    }

    /**
     * Constructs a <code>InvalidFileException</code> with the specified cause.
     * 
     * @param cause the cause (which is saved for later retrieval by the
     *              {@link #getCause()} method). (A <tt>null</tt> value is
     *              permitted, and indicates that the cause is nonexistent or
     *              unknown.)
     */
    public InvalidFileException(Throwable cause) {
        // Wraps a cause; no node return value is attached.
        super(cause);
    }

    /**
     * Constructs a <code>InvalidFileException</code> with the specified
     * detail message and the associated return value.
     * 
     * @param message              the detail message. The detail message is
     *                             saved for later retrieval by the
     *                             {@link #getMessage()} method.
     * @param nodeReturnValue      the return value from the node with the reason
     *                             for the exception.
     */
    public InvalidFileException(String message, int nodeReturnValue) {
        // Stores the node return value explaining why the file was rejected.
        super(message, nodeReturnValue);
    }

    /**
     * Constructs a <code>InvalidFileException</code> with the specified
     * detail message, the associated return value, and cause.
     * 
     * @param message              the detail message. The detail message is
     *                             saved for later retrieval by the
     *                             {@link #getMessage()} method.
     * @param nodeReturnValue      the return value from the node with the reason
     *                             for the exception.
     * @param cause                the cause (which is saved for later retrieval
     *                             by the {@link #getCause()} method). (A
     *                             <tt>null</tt> value is permitted, and
     *                             indicates that the cause is nonexistent or
     *                             unknown.)
     */
    public InvalidFileException(String message, int nodeReturnValue,
            Throwable cause) {
        super(message, nodeReturnValue, cause);
    }

}
