package com.ti.et.education.commproxy.exceptions;

/**
 * The operation has failed because the state is invalid.
 *
 */
public class InvalidStateException extends NodeCommException {
    /**
     * Keep stable for compatibility with serialized InvalidStateException objects.
     */
    private static final long serialVersionUID = -5995296925399655260L;

    /**
     * Constructs a <code>InvalidStateException</code> with no detail message.
     */
    public InvalidStateException() {
    }

    /**
     * Constructs a <code>InvalidStateException</code> with the specified cause.
     * 
     * @param cause the cause (which is saved for later retrieval by the
     *              {@link #getCause()} method). (A <tt>null</tt> value is
     *              permitted, and indicates that the cause is nonexistent or
     *              unknown.)
     */
    public InvalidStateException(Throwable cause) {
        // Wraps a cause when the bad state is detected through another exception.
        super(cause);
    }

    /**
     * Constructs a <code>InvalidStateException</code> with the specified
     * detail message and the associated return value.
     * 
     * @param message              the detail message. The detail message is
     *                             saved for later retrieval by the
     *                             {@link #getMessage()} method.
     * @param nodeReturnValue      the return value from the node with the reason
     *                             for the exception.
     */
    public InvalidStateException(String message, int nodeReturnValue) {
        // Keeps the node return value describing the state the node was in.
        super(message, nodeReturnValue);
    }

    /**
     * Constructs a <code>InvalidStateException</code> with the specified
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
    public InvalidStateException(String message, int nodeReturnValue,
            Throwable cause) {
        super(message, nodeReturnValue, cause);
    }

}
