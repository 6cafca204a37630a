package com.ti.et.education.commproxy.exceptions;

/**
 * The operation has failed because destination file is invalid.
 *
 */
public class DestInvalidFileException extends NodeCommException {

    /**
     * Fixed identifier; a change makes previously serialized DestInvalidFileException instances
     * unreadable.
     */
    private static final long serialVersionUID = -1831668632924697208L;

    /**
     * Constructs a <code>DestInvalidFileException</code> with no detail
     * message.
     */
    public DestInvalidFileException() {
    }

    /**
     * Constructs a <code>DestInvalidFileException</code> with the specified
     * cause.
     * 
     * @param cause the cause (which is saved for later retrieval by the
     *              {@link #getCause()} method). (A <tt>null</tt> value is
     *              permitted, and indicates that the cause is nonexistent or
     *              unknown.)
     */
    public DestInvalidFileException(Throwable cause) {
        // Wraps a cause only; no node return value is attached.
        super(cause);
    }

    /**
     * Constructs a <code>DestInvalidFileException</code> with the specified
     * detail message and the associated return value.
     * 
     * @param message              the detail message. The detail message is
     *                             saved for later retrieval by the
     *                             {@link #getMessage()} method.
     * @param nodeReturnValue      the return value from the node with the reason
     *                             for the exception.
     */
    public DestInvalidFileException(String message, int nodeReturnValue) {
        // Pairs the message with the node's return value describing why the destination was
        // rejected.
        super(message, nodeReturnValue);
    }

    /**
     * Constructs a <code>DestInvalidFileException</code> with the specified
     * detail message, the associated return value, and cause.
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
    public DestInvalidFileException(String message, int nodeReturnValue,
            Throwable cause) {
        super(message, nodeReturnValue, cause);
    }

}
