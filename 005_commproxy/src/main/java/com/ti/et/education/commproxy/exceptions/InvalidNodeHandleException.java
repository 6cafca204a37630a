package com.ti.et.education.commproxy.exceptions;

/**
 * The operation has failed because the node handle is invalid.
 *
 */
public class InvalidNodeHandleException extends NodeCommException {

    /**
     * Keep unchanged for compatibility with serialized InvalidNodeHandleException objects.
     */
    private static final long serialVersionUID = 1701546209048359772L;

    /**
     * Constructs a <code>InvalidNodeHandleException</code> with no detail message.
     */
    public InvalidNodeHandleException() {
    }

    /**
     * Constructs a <code>InvalidNodeHandleException</code> with the specified cause.
     * 
     * @param cause the cause (which is saved for later retrieval by the
     *              {@link #getCause()} method). (A <tt>null</tt> value is
     *              permitted, and indicates that the cause is nonexistent or
     *              unknown.)
     */
    public InvalidNodeHandleException(Throwable cause) {
        // Wraps a cause when the stale or unknown handle is found indirectly.
        super(cause);
    }

    /**
     * Constructs a <code>InvalidNodeHandleException</code> with the specified
     * detail message and the associated return value.
     * 
     * @param message              the detail message. The detail message is
     *                             saved for later retrieval by the
     *                             {@link #getMessage()} method.
     * @param nodeReturnValue      the return value from the node with the reason
     *                             for the exception.
     */
    public InvalidNodeHandleException(String message, int nodeReturnValue) {
        // Records the node return value reported for the unrecognized node handle.
        super(message, nodeReturnValue);
    }

    /**
     * Constructs a <code>InvalidNodeHandleException</code> with the specified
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
    public InvalidNodeHandleException(String message, int nodeReturnValue,
            Throwable cause) {
        super(message, nodeReturnValue, cause);
    }

}
