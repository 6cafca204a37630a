package com.ti.et.education.commproxy.exceptions;

/**
 * The operation has failed because of invalid operation in the request.
 *
 */
public class InvalidOperationException extends NodeCommException {

    /**
     * Changing this value breaks deserialization of InvalidOperationException instances.
     */
    private static final long serialVersionUID = 5779483184643253656L;

    /**
     * Constructs a <code>InvalidOperationException</code> with no detail message.
     */
    public InvalidOperationException() {
    }

    /**
     * Constructs a <code>InvalidOperationException</code> with the specified cause.
     * 
     * @param cause the cause (which is saved for later retrieval by the
     *              {@link #getCause()} method). (A <tt>null</tt> value is
     *              permitted, and indicates that the cause is nonexistent or
     *              unknown.)
     */
    public InvalidOperationException(Throwable cause) {
        // Wraps a cause only; the return value stays at the superclass default.
        super(cause);
    }

    /**
     * Constructs a <code>InvalidOperationException</code> with the specified
     * detail message and the associated return value.
     * 
     * @param message              the detail message. The detail message is
     *                             saved for later retrieval by the
     *                             {@link #getMessage()} method.
     * @param nodeReturnValue      the return value from the node with the reason
     *                             for the exception.
     */
    public InvalidOperationException(String message, int nodeReturnValue) {
        // Carries the node return value for the request the node refused as invalid.
        super(message, nodeReturnValue);
    }

    /**
     * Constructs a <code>InvalidOperationException</code> with the specified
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
    public InvalidOperationException(String message, int nodeReturnValue,
            Throwable cause) {
        super(message, nodeReturnValue, cause);
    }

}
