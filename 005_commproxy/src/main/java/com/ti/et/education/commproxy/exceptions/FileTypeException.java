package com.ti.et.education.commproxy.exceptions;

/**
 * 
 * The operation has failed because of the file type.
 *
 */
public class FileTypeException extends NodeCommException {

    /**
     * Fixed identifier; changing it invalidates serialized FileTypeException objects.
     */
    private static final long serialVersionUID = -1854715882535234609L;

    /**
     * Constructs a <code>FileTypeException</code> with no detail message.
     */
    public FileTypeException() {
    }

    /**
     * Constructs a <code>FileTypeException</code> with the specified cause.
     * 
     * @param cause the cause (which is saved for later retrieval by the
     *              {@link #getCause()} method). (A <tt>null</tt> value is
     *              permitted, and indicates that the cause is nonexistent or
     *              unknown.)
     */
    public FileTypeException(Throwable cause) {
        // Wraps a cause only; no node return value is set.
        super(cause);
    }

    /**
     * Constructs a <code>FileTypeException</code> with the specified detail
     * message and the associated return value.
     * 
     * @param message              the detail message. The detail message is
     *                             saved for later retrieval by the
     *                             {@link #getMessage()} method.
     * @param nodeReturnValue      the return value from the node with the
     *                             reason for the exception.
     */
    public FileTypeException(String message, int nodeReturnValue) {
        // Stores the node return value explaining why the file type was refused.
        super(message, nodeReturnValue);
    }

    /**
     * Constructs a <code>FileTypeException</code> with the specified detail
     * message, the associated return value, and cause.
     * 
     * @param message              the detail message. The detail message is
     *                             saved for later retrieval by the
     *                             {@link #getMessage()} method.
     * @param nodeReturnValue      the return value from the node with the
     *                             reason for the exception.
     * @param cause                the cause (which is saved for later retrieval
     *                             by the {@link #getCause()} method). (A
     *                             <tt>null</tt> value is permitted, and
     *                             indicates that the cause is nonexistent or
     *                             unknown.)
     */
    public FileTypeException(String message, int nodeReturnValue,
            Throwable cause) {
        super(message, nodeReturnValue, cause);
    }

}
