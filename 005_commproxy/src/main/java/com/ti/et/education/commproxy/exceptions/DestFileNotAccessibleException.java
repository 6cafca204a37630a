package com.ti.et.education.commproxy.exceptions;

/**
 * The operation has failed because the destination file cannot be accessed.
 *
 */
public class DestFileNotAccessibleException extends NodeCommException {

    /**
     * Changing this identifier breaks deserialization of existing DestFileNotAccessibleException
     * instances.
     */
    private static final long serialVersionUID = -6412135356516454771L;

    /**
     * Constructs a <code>DestFileNotAccessibleException</code> with no detail
     * message.
     */
    public DestFileNotAccessibleException() {
    }

    /**
     * Constructs a <code>DestFileNotAccessibleException</code> with the
     * specified cause.
     * 
     * @param cause the cause (which is saved for later retrieval by the
     *              {@link #getCause()} method). (A <tt>null</tt> value is
     *              permitted, and indicates that the cause is nonexistent or
     *              unknown.)
     */
    public DestFileNotAccessibleException(Throwable cause) {
        // Wrapping form: only the cause is recorded; message and return value come from the
        // superclass defaults.
        super(cause);
    }

    /**
     * Constructs a <code>DestFileNotAccessibleException</code> with the
     * specified detail message and the associated return value.
     * 
     * @param message              the detail message. The detail message is
     *                             saved for later retrieval by the
     *                             {@link #getMessage()} method.
     * @param nodeReturnValue      the return value from the node with the reason
     *                             for the exception.
     */
    public DestFileNotAccessibleException(String message, int nodeReturnValue) {
        // Its message key in INavNetErrors has the same text as the one for the source-side access
        // failure, so only the exception type tells the two apart.
        super(message, nodeReturnValue);
    }

    /**
     * Constructs a <code>DestFileNotAccessibleException</code> with the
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
    public DestFileNotAccessibleException(String message, int nodeReturnValue,
            Throwable cause) {
        super(message, nodeReturnValue, cause);
    }

}
