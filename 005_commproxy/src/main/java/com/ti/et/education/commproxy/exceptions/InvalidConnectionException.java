package com.ti.et.education.commproxy.exceptions;

/**
 * The operation has failed because the connection is invalid.
 *
 */
public class InvalidConnectionException extends NodeCommException {

    /**
     * Set to 1L; it must stay constant for serialized InvalidConnectionException objects to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Constructs a <code>InvalidConnectionException</code> with no detail
     * message.
     */
    public InvalidConnectionException() {
    }

    /**
     * Constructs a <code>InvalidConnectionException</code> with the specified
     * cause.
     * 
     * @param cause the cause (which is saved for later retrieval by the
     *              {@link #getCause()} method). (A <tt>null</tt> value is
     *              permitted, and indicates that the cause is nonexistent or
     *              unknown.)
     */
    public InvalidConnectionException(Throwable cause) {
        // Wraps a lower-level connection failure with no node return value.
        super(cause);
    }

    /**
     * Constructs a <code>InvalidConnectionException</code> with the specified
     * detail message and the associated return value.
     * 
     * @param message              the detail message. The detail message is
     *                             saved for later retrieval by the
     *                             {@link #getMessage()} method.
     * @param nodeReturnValue      the return value from the node with the reason
     *                             for the exception.
     */
    public InvalidConnectionException(String message, int nodeReturnValue) {
        // Keeps the node return value describing why the connection was judged invalid.
        super(message, nodeReturnValue);
    }

    /**
     * Constructs a <code>InvalidConnectionException</code> with the specified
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
    public InvalidConnectionException(String message, int nodeReturnValue,
            Throwable cause) {
        super(message, nodeReturnValue, cause);
    }

}
