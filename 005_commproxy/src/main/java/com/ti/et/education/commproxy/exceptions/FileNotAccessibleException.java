package com.ti.et.education.commproxy.exceptions;

/**
 * The operation has failed because the file cannot be accessed.
 *
 */
public class FileNotAccessibleException extends NodeCommException {

    /**
     * Changing this value breaks deserialization of FileNotAccessibleException instances.
     */
    private static final long serialVersionUID = 4954375294512385083L;

    /**
     * Constructs a <code>FileNotAccessibleException</code> with no detail
     * message.
     */
    public FileNotAccessibleException() {
    }

    /**
     * Constructs a <code>FileNotAccessibleException</code> with the
     * specified cause.
     * 
     * @param cause the cause (which is saved for later retrieval by the
     *              {@link #getCause()} method). (A <tt>null</tt> value is
     *              permitted, and indicates that the cause is nonexistent or
     *              unknown.)
     */
    public FileNotAccessibleException(Throwable cause) {
        // Wraps an underlying access failure with no node return value.
        super(cause);
    }

    /**
     * Constructs a <code>FileNotAccessibleException</code> with the
     * specified detail message, the associated return value, and cause.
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
    public FileNotAccessibleException(String message, int nodeReturnValue,
            Throwable cause) {
        super(message, nodeReturnValue, cause);
    }

    /**
     * Constructs a <code>FileNotAccessibleException</code> with the
     * specified detail message and the associated return value.
     * 
     * @param message              the detail message. The detail message is
     *                             saved for later retrieval by the
     *                             {@link #getMessage()} method.
     * @param nodeReturnValue      the return value from the node with the reason
     *                             for the exception.
     */
    public FileNotAccessibleException(String message, int nodeReturnValue) {
        // Its message key in INavNetErrors shares its text with the destination access failure;
        // only the type separates the two cases.
        super(message, nodeReturnValue);
    }
}
