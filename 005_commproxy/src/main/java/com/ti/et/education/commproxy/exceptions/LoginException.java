package com.ti.et.education.commproxy.exceptions;

/**
 * The operation has failed because of a login failure.
 *
 */
public class LoginException extends NodeCommException {

    /**
     * Changing this identifier invalidates serialized LoginException instances.
     */
    private static final long serialVersionUID = 5195209473721724732L;

    /**
     * Constructs a <code>LoginException</code> with no detail message.
     */
    public LoginException() {
    }

    /**
     * Constructs a <code>LoginException</code> with the specified cause.
     * 
     * @param cause the cause (which is saved for later retrieval by the
     *              {@link #getCause()} method). (A <tt>null</tt> value is
     *              permitted, and indicates that the cause is nonexistent or
     *              unknown.)
     */
    public LoginException(Throwable cause) {
        // Wraps the underlying login failure without a node return value.
        super(cause);
    }

    /**
     * Constructs a <code>LoginException</code> with the specified detail
     * message and the associated return value.
     * 
     * @param message              the detail message. The detail message is
     *                             saved for later retrieval by the
     *                             {@link #getMessage()} method.
     * @param nodeReturnValue      the return value from the node with the reason
     *                             for the exception.
     */
    public LoginException(String message, int nodeReturnValue) {
        // Stores the node return value reported for the failed login.
        super(message, nodeReturnValue);
    }

    /**
     * Constructs a <code>LoginException</code> with the specified detail
     * message, the associated return value, and cause.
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
    public LoginException(String message, int nodeReturnValue, Throwable cause) {
        super(message, nodeReturnValue, cause);
    }

}
