package com.ti.et.education.commproxy.exceptions;

/**
 * The operation has failed because of invalid port number.
 *
 */
public class InvalidPortException extends NodeCommException {

    /**
     * Keep fixed so serialized InvalidPortException objects remain readable.
     */
    private static final long serialVersionUID = 3957084330725910075L;

    /**
     * Constructs a <code>InvalidPortException</code> with no detail message.
     */
    public InvalidPortException() {
    }

    /**
     * Constructs a <code>InvalidPortException</code> with the specified cause.
     * 
     * @param cause the cause (which is saved for later retrieval by the
     *              {@link #getCause()} method). (A <tt>null</tt> value is
     *              permitted, and indicates that the cause is nonexistent or
     *              unknown.)
     */
    public InvalidPortException(Throwable cause) {
        // Wraps an underlying port failure with no node return value.
        super(cause);
    }

    /**
     * Constructs a <code>InvalidPortException</code> with the specified
     * detail message and the associated return value.
     * 
     * @param message              the detail message. The detail message is
     *                             saved for later retrieval by the
     *                             {@link #getMessage()} method.
     * @param nodeReturnValue      the return value from the node with the
     *                             reason for the exception.
     */
    public InvalidPortException(String message, int nodeReturnValue) {
        // Stores the node return value reported for the rejected port.
        super(message, nodeReturnValue);
    }

    /**
     * Constructs a <code>InvalidPortException</code> with the specified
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
    public InvalidPortException(String message, int nodeReturnValue,
            Throwable cause) {
        super(message, nodeReturnValue, cause);
    }

}
