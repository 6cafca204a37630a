package com.ti.et.education.commproxy.exceptions;

/**
 * An illegal argument was passed to the node
 *
 */
public class IllegalArgumentInNodeException extends NodeCommException {

    /**
     * Keep fixed for compatibility with serialized IllegalArgumentInNodeException objects.
     */
    private static final long serialVersionUID = 4739576248396730858L;

    /**
     * Constructs a <code>IllegalArgumentInNodeException</code> with no detail message.
     */
    public IllegalArgumentInNodeException() {
    }

    /**
     * Constructs a <code>IllegalArgumentInNodeException</code> with the specified cause.
     * 
     * @param cause the cause (which is saved for later retrieval by the
     *              {@link #getCause()} method). (A <tt>null</tt> value is
     *              permitted, and indicates that the cause is nonexistent or
     *              unknown.)
     */
    public IllegalArgumentInNodeException(Throwable cause) {
        // Wraps a cause when no node return value is available.
        super(cause);
    }

    /**
     * Constructs a <code>IllegalArgumentInNodeException</code> with the specified
     * detail message and the associated return value.
     * 
     * @param message              the detail message. The detail message is
     *                             saved for later retrieval by the
     *                             {@link #getMessage()} method.
     * @param nodeReturnValue      the return value from the node with the reason
     *                             for the exception.
     */
    public IllegalArgumentInNodeException(String message, int nodeReturnValue) {
        // Stores the node return value that reported the rejected argument.
        super(message, nodeReturnValue);
    }

    /**
     * Constructs a <code>IllegalArgumentInNodeException</code> with the specified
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
    public IllegalArgumentInNodeException(String message, int nodeReturnValue,
            Throwable cause) {
        super(message, nodeReturnValue, cause);
    }

}
