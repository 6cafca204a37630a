package com.ti.et.education.commproxy.exceptions;

/**
 * The operation has failed because the destination file is not found.
 *
 */
public class DestFileNotFoundException extends NodeCommException {

    /**
     * Keep this serialization identifier fixed to stay compatible with serialized
     * DestFileNotFoundException objects.
     */
    private static final long serialVersionUID = -5813045493310057555L;

    /**
     * Constructs a <code>DestFileNotFoundException</code> with no detail message.
     */
    public DestFileNotFoundException() {
    }

    /**
     * Constructs a <code>DestFileNotFoundException</code> with the specified cause.
     * 
     * @param cause the cause (which is saved for later retrieval by the
     *              {@link #getCause()} method). (A <tt>null</tt> value is
     *              permitted, and indicates that the cause is nonexistent or
     *              unknown.)
     */
    public DestFileNotFoundException(Throwable cause) {
        // Wraps an underlying failure without a node return value.
        super(cause);
    }

    /**
     * Constructs a <code>DestFileNotFoundException</code> with the specified
     * detail message and the associated return value.
     * 
     * @param message              the detail message. The detail message is
     *                             saved for later retrieval by the
     *                             {@link #getMessage()} method.
     * @param nodeReturnValue      the return value from the node with the reason
     *                             for the exception.
     */
    public DestFileNotFoundException(String message, int nodeReturnValue) {
        // The node return value travels with the message so handlers can distinguish a missing
        // destination from other transfer errors.
        super(message, nodeReturnValue);
    }

    /**
     * Constructs a <code>DestFileNotFoundException</code> with the specified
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
    public DestFileNotFoundException(String message, int nodeReturnValue,
            Throwable cause) {
        super(message, nodeReturnValue, cause);
    }

}
